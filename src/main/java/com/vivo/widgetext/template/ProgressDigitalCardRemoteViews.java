/*
 * Card template on layout -302 that drives view -10004 through setFullRing, setRingType and
 * setProgress calls. It also shows either a left/right number pair on views -10101 and -10102 or a
 * single text on -10103, plus a magnitude on -10005 with view -10105 shown only for negative
 * values. setRange and setText both turn full mode off on -10004 and make their own views visible
 * while hiding the other mode's, so whichever runs last decides what is shown. The range, value
 * and progress setters throw IllegalArgumentException before touching any view.
 */
package com.vivo.widgetext.template;

import android.view.View;

public class ProgressDigitalCardRemoteViews extends BaseTemplateRemoteViews
{
    /**
     * Applies color type 0 to all three text views, -10101, -10102 and -10103.
     */
    public final void setColorTypeDefault()
    {
        setInt(-10103, "setColorType", 0);
        setInt(-10101, "setColorType", 0);
        setInt(-10102, "setColorType", 0);
    }

    /**
     * Both ends must lie in -999..1000 and right must be strictly greater than left: (0, 100)
     * passes, while (5, 5) and (0, 1001) throw. All checks come first, so a rejected call leaves
     * every view as it was.
     */
    public final void setRange(int left, int right)
    {
        if (left < -999 || left > 1000)
        {
            throw new IllegalArgumentException(left + " not in -999..1000");
        }
        if (right < -999 || right > 1000)
        {
            throw new IllegalArgumentException(right + " not in -999..1000");
        }
        if (right <= left)
        {
            throw new IllegalArgumentException(right + " must greater than " + left);
        }

        disableFullRing();
        setTextViewText(-10101, Integer.toString(left));
        setTextViewText(-10102, Integer.toString(right));
        setViewVisibility(-10101, View.VISIBLE);
        setViewVisibility(-10102, View.VISIBLE);
        setViewVisibility(-10103, View.GONE);
    }

    public final void setText(CharSequence text)
    {
        disableFullRing();
        setTextViewText(-10103, text);
        setViewVisibility(-10103, View.VISIBLE);
        setViewVisibility(-10101, View.GONE);
        setViewVisibility(-10102, View.GONE);
    }

    public final void disableFullRing()
    {
        setBoolean(-10004, "setFullRing", false);
    }

    public final void setRingTypeDefault()
    {
        setInt(-10004, "setRingType", 2);
    }

    /**
     * Only the magnitude is written as text; the sign is expressed by toggling -10105. For
     * example, -12 gives "12" with -10105 visible, and 12 gives "12" with it gone.
     */
    public final void setValueWithSign(int value)
    {
        if (value < -999 || value > 1000)
        {
            throw new IllegalArgumentException(value + " not in -999..1000");
        }

        setTextViewText(-10005, String.valueOf(Math.abs(value)));
        if (value < 0)
        {
            setViewVisibility(-10105, View.VISIBLE);
        }
        else
        {
            setViewVisibility(-10105, View.GONE);
        }
    }

    /**
     * Accepts 0..100 inclusive and passes the value unchanged to setProgress on -10004.
     */
    public final void setProgress(int value)
    {
        if (value < 0 || value > 100)
        {
            throw new IllegalArgumentException(value + " not in 0..100");
        }

        setInt(-10004, "setProgress", value);
    }

    public ProgressDigitalCardRemoteViews(String packageName)
    {
        super(packageName, -302);
    }
}
