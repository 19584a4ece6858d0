package app.logger;

/**
 * Adds per-TextView flag fields to the shared effect state.
 */
public final class TextViewAttrs
extends TextEffectState {
    public int endFlags;
    public int startFlags;
    public int flags;
    public int extraFlags;
}
