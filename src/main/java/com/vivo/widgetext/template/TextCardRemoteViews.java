/*
 * Text card template on layout -304. It shows text on view -10101 and can pass false to
 * setHintOnTopOrBottom on view -10001, the same id the base class uses for the click intent.
 */
package com.vivo.widgetext.template;

import android.text.SpannableString;
import android.view.View;

public class TextCardRemoteViews extends BaseTemplateRemoteViews
{
    public final void disableHintOnTop()
    {
        setBoolean(-10001, "setHintOnTopOrBottom", false);
    }

    public final void setText(SpannableString text)
    {
        setTextViewText(-10101, text);
        setViewVisibility(-10101, View.VISIBLE);
    }

    public TextCardRemoteViews(String packageName)
    {
        super(packageName, -304);
    }
}
