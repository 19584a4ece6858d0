package app.logger;

/**
 * Per-text effect state; the four hash fields start at 31, the usual seed for an accumulated hash.
 */
public class TextEffectState {
    public int count;
    public final com.torviria.widget.teltano.effect.EffectHolder effect = new com.torviria.widget.teltano.effect.EffectHolder(2);
    public int hashCodeA = 31;
    public final TextBounds paramsA = new TextBounds();
    public int hashCodeB = 31;
    public final TextBounds paramsB = new TextBounds();
    public int hashCodeC = 31;
    public int hashCodeD = 31;
}
