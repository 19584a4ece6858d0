/*
 * Holds a colour as four float components meant to lie in 0 to 1, filled either from packed ints
 * read as 0xRRGGBBAA or from floats that are clamped. It packs back to an int with alpha in the
 * top byte and red in the bottom (toIntBits, toFloatBits), and equals compares these packed ints,
 * while toString prints RRGGBBAA hex. Only WHITE and BLACK stay as shared constants.
 */
package gfx;

public final class RgbColor {
    public float alpha;
    public float blue;
    public float green;
    public float red;

    public RgbColor(int argb) {
        setArgb(this, argb);
    }

    public RgbColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        clamp();
    }

    public static void setArgb(RgbColor target, int rgba) {
        // Despite the name, the int is read as 0xRRGGBBAA, and the unsigned shift keeps the top
        // byte positive: 0x4169e1ff gives red 65/255, green 105/255, blue 225/255 and alpha 1. No
        // clamp is needed, since each byte divided by 255 stays within 0 to 1.
        target.red = ((rgba & 0xff000000) >>> 24) / 255f;
        target.green = ((rgba & 0x00ff0000) >>> 16) / 255f;
        target.blue = ((rgba & 0x0000ff00) >>> 8) / 255f;
        target.alpha = ((rgba & 0x000000ff)) / 255f;
    }

    /**
     * Reads the int as 0xRRGGBB and keeps alpha. Example: 0x6a5acd gives red 0.42, green 0.35,
     * blue 0.8.
     */
    public static void setFromRgb(RgbColor target, int rgb) {
        target.red = ((rgb & 0x00ff0000) >>> 16) / 255f;
        target.green = ((rgb & 0x0000ff00) >>> 8) / 255f;
        target.blue = (rgb & 0x000000ff) / 255f;
    }

    public void clamp() {
        // A NaN component passes through unchanged, since both comparisons are false for it.
        if (red < 0) red = 0;
        else if (red > 1) red = 1;
        if (green < 0) green = 0;
        else if (green > 1) green = 1;
        if (blue < 0) blue = 0;
        else if (blue > 1) blue = 1;
        if (alpha < 0) alpha = 0;
        else if (alpha > 1) alpha = 1;
    }

    /**
     * Alpha keeps its value but is still clamped along with the other three.
     */
    public void set(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.clamp();
    }

    public void copyFrom(RgbColor color) {
        red = color.red;
        green = color.green;
        blue = color.blue;
        alpha = color.alpha;
    }

    /**
     * Returns false only when all four values are exactly equal; otherwise it stores them
     * unclamped and returns true.
     */
    public boolean setIfChanged(float r, float g, float b, float a) {
        if (alpha == a &&
                red == r &&
                green == g &&
                blue == b)
            return false;
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
        Float.intBitsToFloat((int) (r * 255) | ((int) (g * 255) << 8) | ((int) (b * 255) << 16) | ((int) (a * 255) << 24));
        return true;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        RgbColor color = (RgbColor) obj;
        // Compares the 8-bit packed values, so close floats can be equal: red 0.5 and 0.501 both
        // truncate to 127.
        return this.toIntBits() == color.toIntBits();
    }

    public float toFloatBits() {
        int color = ((int) (255 * alpha) << 24) | ((int) (255 * blue) << 16) | ((int) (255 * green) << 8) | ((int) (255 * red));
        // Clearing bit 24, the low bit of alpha, keeps float exponent bits 30 to 23 from all being
        // set, so the result is never a NaN pattern; alpha 255 is stored as 254.
        return Float.intBitsToFloat(color & 0xfeffffff);
    }

    public int toIntBits() {
        // Truncates each component to 0..255; WHITE packs to 0xffffffff, which is -1 as an int.
        return ((int) (255 * alpha) << 24) | ((int) (255 * blue) << 16) | ((int) (255 * green) << 8) | ((int) (255 * red));
    }

    @Override
    public int hashCode() {
        // The zero checks make 0.0 and -0.0 hash alike.
        int result = (red != 0.0f ? Float.floatToIntBits(red) : 0);
        result = 31 * result + (green != 0.0f ? Float.floatToIntBits(green) : 0);
        result = 31 * result + (blue != 0.0f ? Float.floatToIntBits(blue) : 0);
        result = 31 * result + (alpha != 0.0f ? Float.floatToIntBits(alpha) : 0);
        return result;
    }

    @Override
    public String toString() {
        // Pads with leading zeros: opaque black packs to 0xff and is printed as 000000ff.
        String value = Integer.toHexString(((int) (255 * red) << 24) | ((int) (255 * green) << 16) | ((int) (255 * blue) << 8) | ((int) (255 * alpha)));
        while (value.length() < 8) value = "0" + value;
        return value;
    }

    public RgbColor() {
    }

    public static final RgbColor WHITE;
    public static final RgbColor BLACK;

    // Only WHITE and BLACK are kept; the other palette colours are built and discarded.
    static {
        new RgbColor(0f, 0f, 0f, 0f);
        WHITE = new RgbColor(1f, 1f, 1f, 1f);
        new RgbColor(0xbfbfbfff);
        new RgbColor(0x7f7f7fff);
        new RgbColor(0x3f3f3fff);
        WHITE.toFloatBits();
        BLACK = new RgbColor(0f, 0f, 0f, 1f);
        new RgbColor(0f, 0f, 1f, 1f);
        new RgbColor(0f, 0f, 0.5f, 1f);
        new RgbColor(0x4169e1ff);
        new RgbColor(0x708090ff);
        new RgbColor(0x87ceebff);
        new RgbColor(0f, 1f, 1f, 1f);
        new RgbColor(0f, 0.5f, 0.5f, 1f);
        new RgbColor(0x00ff00ff);
        new RgbColor(0x7fff00ff);
        new RgbColor(0x32cd32ff);
        new RgbColor(0x228b22ff);
        new RgbColor(0x6b8e23ff);
        new RgbColor(0xffff00ff);
        new RgbColor(0xffd700ff);
        new RgbColor(0xdaa520ff);
        new RgbColor(0xffa500ff);
        new RgbColor(0x8b4513ff);
        new RgbColor(0xd2b48cff);
        new RgbColor(0xb22222ff);
        new RgbColor(1f, 0f, 0f, 1f);
        new RgbColor(0xff341cff);
        new RgbColor(0xff7f50ff);
        new RgbColor(0xfa8072ff);
        new RgbColor(0xff69b4ff);
        new RgbColor(1f, 0f, 1f, 1f);
        new RgbColor(0xa020f0ff);
        new RgbColor(0xee82eeff);
        new RgbColor(0xb03060ff);
    }
}
