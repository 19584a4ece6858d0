package widget;

/**
 * The gradient settings of a gradient ("material") blur, given to VBlurLinearLayout. The layout
 * keeps no value of it yet.
 */
public class MaterialGradientParam {
}
