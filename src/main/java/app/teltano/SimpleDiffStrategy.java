/*
 * Compares an old and a new number string and emits span effects: a DelayedCharEffect for each
 * changed part, staggered by 50 ms times the list size at that moment, and a SpanRangeEffect for
 * unchanged parts when effectConfig.enabled is set. In mode 0 it also emits a ColonSpanEffect for
 * each colon. Mode 0 works only on strings of equal length, character by character. Every other
 * mode aligns the two strings from the right and lets the leftmost step swap a whole prefix.
 */
package app.teltano;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.TextView;

import app.render.state.NumberChangeEffectConfig;
import app.logger.VivoBlurFontUtils;
import app.logger.TextBounds;
import app.ui.progress.RingLayoutConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class SimpleDiffStrategy implements DiffStrategy {
    public final int mode;
    /**
     * Added to every emitted position; the only constructor sets it to 0.
     */
    public final int offset;

    public SimpleDiffStrategy(int mode) {
        this.mode = mode;
        offset = 0;
    }

    @Override
    public List diff(TextView view, String oldText, String newText, NumberChangeEffectConfig effectConfig) {
        String oldPart = oldText;
        String newPart = newText;
        List list;
        switch (mode) {
            case 0:
                // In mode 0, strings of different length give an empty list.
                if (oldText.length() == newText.length()) {
                    list = new ArrayList();
                    // getClass throws NullPointerException on a null config before any effect is
                    // built.
                    effectConfig.getClass();
                    RingLayoutConfig layoutConfig = new RingLayoutConfig(false, effectConfig.enabled);
                    layoutConfig.applyConfig(effectConfig);
                    // Walks right to left, so the rightmost change gets delay 0. With enabled set,
                    // "13" to "24" gives index 1 delay 0 and index 0 delay 50. "12" to "19"
                    // changes index 1 with delay 0 and gives index 0 a one-character
                    // SpanRangeEffect.
                    int i = oldText.length() - 1;
                    while (true) {
                        int offset = this.offset;
                        if (i < 0) {
                            break;
                        }
                        char oldChar = oldText.charAt(i);
                        char newChar = newText.charAt(i);
                        if (oldChar != newChar) {
                            String oldSubString = String.valueOf(oldChar);
                            String newSubString = String.valueOf(newChar);
                            // The delay counts every effect already in the list, ranges included.
                            list.add(new DelayedCharEffect(i + offset, oldSubString, newSubString, list.size() * 50L, layoutConfig));
                        } else if (effectConfig.enabled) {
                            int i2 = offset + i;
                            list.add(new SpanRangeEffect(new TextBounds(i2, i2), layoutConfig));
                        }
                        i--;
                    }
                    // Colons are marked only when something was emitted, using the first locale of
                    // the view's configuration.
                    if (!list.isEmpty()) {
                        Resources resources = view.getContext().getResources();
                        Configuration configuration = resources.getConfiguration();
                        Locale locale = configuration.getLocales().get(0);

                        for (int j = 0; j < newText.length(); ++j) {
                            if (':' == newText.charAt(j)) {
                                list.add(new ColonSpanEffect(j + offset, locale));
                            }
                        }
                    }
                    return list;
                }
                return Collections.emptyList();
            default:
                try {
                    list = new ArrayList();
                    effectConfig.getClass();
                    RingLayoutConfig layoutConfig1 = new RingLayoutConfig(true, effectConfig.enabled);
                    RingLayoutConfig layoutConfig2 = new RingLayoutConfig(false, effectConfig.enabled);
                    // layoutConfig1 styles the ranges and the leftmost prefix step, and
                    // layoutConfig2 styles single changed characters.
                    layoutConfig1.applyConfig(effectConfig);
                    layoutConfig2.applyConfig(effectConfig);
                    int i = this.offset;
                    // When both strings are negative, their first character is dropped and
                    // positions shift right by one.
                    if (VivoBlurFontUtils.isNegative(oldText) && VivoBlurFontUtils.isNegative(newText)) {
                        oldPart = oldText.substring(1);
                        newPart = newText.substring(1);
                        i++;
                    }
                    if (newText != null) {
                        String text = newText.toString();
                        // Strips the bidi wrapper from the new string, and from the old string
                        // when it is wrapped as well, and shifts positions by one.
                        if (text.startsWith("\u202d") && text.endsWith("\u202c")) {
                            i++;
                            if (oldText.startsWith("\u202d") && oldText.endsWith("\u202c")) {
                                oldPart = oldText.substring(1, oldText.length() - 1);
                            }
                            newPart = newText.substring(1, newText.length() - 1);
                        }
                    }
                    int oldLength = oldPart.length();
                    int newLength = newPart.length();
                    // If only one side is negative, its length counts one less, so the sign joins
                    // the leftmost prefix step. For example, "5" to "-5" becomes a single effect
                    // from "5" to "-5" at index i.
                    if (!VivoBlurFontUtils.isNegative(oldPart) && VivoBlurFontUtils.isNegative(newPart)) {
                        newLength--;
                    } else if (!VivoBlurFontUtils.isNegative(newPart) && VivoBlurFontUtils.isNegative(oldPart)) {
                        oldLength--;
                    }
                    int j = 0;
                    int k;
                    String oldSubString;
                    String newSubString;
                    // When the old string is shorter, steps j = 1..oldLength compare the j-th
                    // characters from the right. For "99" to "100", j=1 changes '9' to '0' at
                    // index 2 with delay 0, and j=2 swaps the prefix "9" for "10" at index i with
                    // delay 50.
                    if (oldLength < newLength) {
                        for (j = 1; j <= oldLength; ++j) {
                            if (j == oldLength) {
                                newSubString = newPart.substring(0, newPart.length() - j + 1);
                                oldSubString = oldPart.substring(0, oldPart.length() - j + 1);
                                if (!Objects.equals(oldSubString, newSubString)) {
                                    list.add(new DelayedCharEffect(i, oldSubString, newSubString, list.size() * 50L, layoutConfig1));
                                }
                                // An equal prefix in this branch adds no range.
                                k = -1;
                            } else {
                                newSubString = String.valueOf(newPart.charAt(newPart.length() - j));
                                oldSubString = String.valueOf(oldPart.charAt(oldPart.length() - j));
                                if (Objects.equals(oldSubString, newSubString)) {
                                    k = newPart.length() - j;
                                } else {
                                    list.add(new DelayedCharEffect(newPart.length() + i - j, oldSubString, newSubString, list.size() * 50L, layoutConfig2));
                                    k = -1;
                                }
                            }

                            // k is the index of an unchanged character within newPart, and the
                            // range covers it shifted by i.
                            if (k >= 0 && effectConfig.enabled) {
                                int i3 = k + newSubString.length() - 1 + i;
                                list.add(new SpanRangeEffect(new TextBounds(i + k, i3), layoutConfig1));
                            }
                        }
                    } else {
                        // When the new string is not longer, the same walk runs over newLength
                        // steps. For "100" to "99", j=1 puts '0' to '9' at index 1, and j=2 swaps
                        // "10" for "9" at index 0.
                        for (j = 1; j <= newLength; ++j) {
                            if (j == newLength) {
                                oldSubString = oldPart.substring(0, oldPart.length() - j + 1);
                                newSubString = newPart.substring(0, newPart.length() - j + 1);
                                if (Objects.equals(oldSubString, newSubString)) {
                                    // Unlike the branch above, an equal prefix here gets a range
                                    // starting at index 0.
                                    k = 0;
                                } else {
                                    list.add(new DelayedCharEffect(i, oldSubString, newSubString, list.size() * 50L, layoutConfig1));
                                    k = -1;
                                }
                            } else {
                                newSubString = String.valueOf(newPart.charAt(newPart.length() - j));
                                oldSubString = String.valueOf(oldPart.charAt(oldPart.length() - j));
                                if (Objects.equals(oldSubString, newSubString)) {
                                    k = newPart.length() - j;
                                } else {
                                    list.add(new DelayedCharEffect(newPart.length() + i - j, oldSubString, newSubString, list.size() * 50L, layoutConfig2));
                                    k = -1;
                                }
                            }

                            if (k >= 0 && effectConfig.enabled) {
                                int i3 = newSubString.length() + k + i - 1;
                                list.add(new SpanRangeEffect(new TextBounds(k + i, i3), layoutConfig1));
                            }
                        }
                    }
                } catch (NumberFormatException ex) {
                    // Any NumberFormatException above falls back to one effect that swaps the
                    // whole old text for the whole new text at index 0 with no delay.
                    list = new ArrayList();
                    effectConfig.getClass();
                    RingLayoutConfig layoutConfig1 = new RingLayoutConfig(true, effectConfig.enabled);
                    layoutConfig1.applyConfig(effectConfig);
                    list.add(new DelayedCharEffect(0, oldText, newText, 0, layoutConfig1));
                }

                return list;
        }
    }
}
