package ui.widget;

/**
 * Registered on a VBlurRelativeLayout to follow its blur alpha. The layout only holds its
 * listeners; it calls no member of them.
 */
public interface BlurAlphaListener {
}
