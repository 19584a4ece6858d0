/*
 * Measures numeric-looking text and marks its digits with centred spans. measureEffectWidth counts
 * every digit as one representative glyph picked by resolveDigits, plus the measured widths of
 * '-', '+' and '.', which keeps the width steady as digit values change. resolveDigits caches its
 * pick per string in a shared static map. applyEffectText checks that the bounds fit the text,
 * then applySpans puts a CenteredTextSpan on each digit inside the bounds before the text is set
 * on the view.
 */
package textEffect;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.torviria.core.utils.VBlurLogger;
import com.torviria.widget.teltano.effect.CenteredTextSpan;

import app.logger.EffectUtils;
import app.logger.TextBounds;
import app.ui.progress.RingLayoutConfig;

import java.util.HashMap;

public abstract class TextMeasureUtils {

    /**
     * Grows by one entry per distinct string resolved and is never cleared here; HashMap is not
     * synchronised.
     */
    public static final HashMap<String, String> digitCache = new HashMap<>();

    /**
     * For "-12.5" the width is 3 digits times the width of the resolved glyph, plus the
     * int-truncated widths of '-' and '.'. Other characters add nothing, and a total of 0 or less
     * falls back to measuring the whole string.
     */
    public static float measureEffectWidth(Paint textPainter, String result, boolean layoutWeightOrWrapContent) {
        if (layoutWeightOrWrapContent) {
            int floatWitdth = 0;
            char ch;
            int digitWidth = 0;
            for (int n = 0; n < result.length(); n++) {
                ch = result.charAt(n);
                if (isDigitChar(ch)) {//if the char is digit
                    digitWidth += 1;
                } else if (isSignChar(ch)) {
                    Float width = textPainter.measureText(ch + "");
                    floatWitdth += width.intValue();
                }
            }

            String digits = resolveDigits(result);
            float totalWidth = digitWidth * textPainter.measureText(digits) + floatWitdth;

            if (totalWidth <= 0) {
                totalWidth = textPainter.measureText(result);
            }
            return totalWidth;
        } else {
            return textPainter.measureText(result);
        }
    }

    /**
     * The checks run in order: an ASCII digit gives "8", then an Arabic-Indic or Extended
     * Arabic-Indic digit gives U+0668, then a Myanmar digit per EffectUtils gives U+1049, else
     * "8".
     */
    public static String resolveDigits(String text) {
        String cached = digitCache.get(text);
        if (cached != null) return cached;

        String result;
        if (text == null || text.isEmpty()) {
            result = null;
        } else {
            result = null;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c >= '0' && c <= '9') { result = "8"; break; }
            }
        }
        if (result == null) {
            if (text != null && !text.isEmpty()) {
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    if ((c >= '\u0660' && c <= '\u0669') || (c >= '\u06f0' && c <= '\u06f9')) { result = "\u0668"; break; }
                }
            }
            if (result == null) {
                result = EffectUtils.containsMyanmarDigit(text) ? "\u1049" : "8";
            }
        }
        digitCache.put(text, result);
        return result;
    }

    public static boolean isDigitChar(char ch) {
        // Fast path for '0' to '9'. Integer.valueOf also parses other Unicode decimal digits, such
        // as Arabic-Indic ones, so they count too; everything else throws and yields false.
        if (9 >= ch - '0' && ch - '0' >= 0) {
            return true;
        }
        try {
            Integer.valueOf(ch + "");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSignChar(char ch) {
        if (ch == '-' || ch == '+' || ch == '.') {
            return true;
        }
        return false;
    }

    public static void applyEffectText(TextView textView, String text, TextBounds textBounds) {
        // The text must reach index textBounds.end, so "123" with end 3 is rejected and the view
        // is left unchanged.
        if (!(text.length() - 1 >= textBounds.end)) {
            VBlurLogger.warn("Text not fit with bounds, ignored!");
            return;
        }
        String s = text;
        Spannable spannable = new SpannableString(s);
        RingLayoutConfig config = new RingLayoutConfig(false, false);
        config.mIsFullLayout = true;
        applySpans(spannable, textBounds, config);
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    public static void applySpans(Spannable spannable, TextBounds textBounds, RingLayoutConfig config) {
        int i = 0;
        // textBounds.end is inclusive, hence end + 1.
        String text = spannable.subSequence(textBounds.start, textBounds.end + 1).toString();

        while (true) {
            if (!(i < text.length())) {
                break;
            }
            if (isDigitChar(text.charAt(i))) {
                // end is the digit's index in the full spannable, so each span covers exactly that
                // one character.
                int end = textBounds.start + i;
                int start = Math.max(0, end);
                if (start > end) {
                    VBlurLogger.warn("TextBounds", "Input end < start, replace with start");
                    end = start;
                }
                CenteredTextSpan zoomTextSpan = new CenteredTextSpan(config);
                // A digit index past the spannable's end is logged and skipped instead of being
                // spanned.
                if (spannable.length() - 1 >= end) {
                    if (spannable.getSpanStart(zoomTextSpan) == -1) {
                        spannable.setSpan(zoomTextSpan, start, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                } else {
                    VBlurLogger.debug("NumberFixedEffect", "Target text bounds is invalid! Ignored.");
                }
            }
            i++;
        }
    }
}
