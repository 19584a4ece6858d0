/*
 * Per-view text state that adds color and size flag fields and color resource ids.
 */
package app.logger;

public final class TextViewAttrs
extends TextEffectState {
    public int textColorFlags;
    public int textSizeFlags;
    public int textColorResId;
    public int globalTextColorResId;
}
