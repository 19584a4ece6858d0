package ui.widget;

/**
 * Told about a VBlurLinearLayout's blur: its blur alpha, divider alpha, blur result and background
 * changed.
 */
public interface StateListener {
    public abstract void onBlurAlphaChanged();

    public abstract void onDividerAlphaChanged();

    public abstract void onBlurResult();

    public abstract void onBackgroundChanged();
}
