/*
 * Icon card template on layout -303 that sets a title text and an icon image on fixed view ids.
 */
package com.vivo.widgetext.template;

import android.view.View;

public class IconCardRemoteViews extends BaseTemplateRemoteViews
{
    public final void setTitleText(CharSequence text)
    {
        setTextViewText(-10101, text);
        // Setting a title also makes the title view show.
        setViewVisibility(-10101, View.VISIBLE);
    }

    public final void setIconResource(int resId)
    {
        // A resource id of 0 clears view -10006 with a null bitmap instead of loading a resource.
        // View -10007's bitmap is set to null in both branches, so calling this always clears it.
        if (resId == 0)
        {
            setImageViewBitmap(-10006, null);
        }
        else
        {
            setImageViewResource(-10006, resId);
        }
        setImageViewBitmap(-10007, null);
    }

    public IconCardRemoteViews(String packageName)
    {
        super(packageName, -303);
    }
}
