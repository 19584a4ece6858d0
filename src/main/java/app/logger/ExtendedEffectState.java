package app.logger;

/**
 * Adds an index to the shared text effect state.
 */
public final class ExtendedEffectState extends TextEffectState {
    public int index;
}
