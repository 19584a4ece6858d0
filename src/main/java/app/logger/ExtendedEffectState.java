package app.logger;

/**
 * Adds the image flags to the shared text effect state.
 */
public final class ExtendedEffectState extends TextEffectState {
    public int imageFlags;
}
