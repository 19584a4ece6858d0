package app.ui.progress;

import app.render.state.NumberChangeEffectConfig;

/**
 * Holds ring placement settings; only the two constructor flags are final, the rest start at
 * defaults and can be overwritten by applyConfig.
 */
public final class RingLayoutConfig {

    public final boolean isCornerLayout;
    public final boolean isMonochrome;
    public float mOffsetXPercent = 0.5f;
    public float mOffsetYPercent = 0.5f;
    public float mRadiusWidthPercent = 0.8f;
    public float mAngleOffset = 60.0f;
    public Integer mUnfilledRingColor = null;
    public boolean mIsFullLayout = false;

    public RingLayoutConfig(boolean isCornerLayout, boolean isMonochrome) {
        this.isMonochrome = isMonochrome;
        this.isCornerLayout = isCornerLayout;
    }

    /**
     * Centres by half the padding difference, e.g. xPadding 40, yPadding 20 gives 10; a corner
     * layout with offsetX 10 subtracts (40 - 10) / 2 = 15, giving -5.
     */
    public final float computeOffset(float offsetX, float xPadding, float yPadding) {
        float offset = (xPadding - yPadding) / 2.0f;
        // corner layouts additionally shift by half of the space left beside offsetX
        return !this.isCornerLayout ? offset : offset - ((xPadding - offsetX) / 2.0f);
    }

    public final void applyConfig(NumberChangeEffectConfig config) {
        if (config == null) {
            return;
        }
        // Any positive count (full layout mode) turns full layout on; zero or negative turns it off.
        mIsFullLayout = config.count > 0;
        // Angle, vertical offset and radius are reset to their defaults on every apply, so only
        // offsetX and the unfilled color come from the config.
        mAngleOffset = 60.0f;
        mOffsetXPercent = config.scale;
        mOffsetYPercent = 0.5f;
        mRadiusWidthPercent = 0.8f;
        mUnfilledRingColor = config.label;
    }
}
