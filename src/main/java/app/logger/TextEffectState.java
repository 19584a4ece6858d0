package app.logger;

/**
 * Per-view resource state re-applied on configuration changes; the four flag fields start at 31,
 * the five low flag bits, all set.
 */
public class TextEffectState {
    public int backgroundResId;
    public final com.torviria.widget.teltano.effect.EffectHolder effect = new com.torviria.widget.teltano.effect.EffectHolder(2);
    public int paddingFlags = 31;
    public final TextBounds padding = new TextBounds();
    public int marginFlags = 31;
    public final TextBounds margin = new TextBounds();
    public int sizeFlags = 31;
    public int backgroundFlags = 31;
}
