/*
 * Layer between KeyguardRemoteViews and the card templates. It passes package name and layout id
 * through unchanged and adds one setter that attaches a click PendingIntent to view -10001.
 */
package com.vivo.widgetext.template;

import android.app.PendingIntent;

import com.vivo.widgetext.core.KeyguardRemoteViews;

public class BaseTemplateRemoteViews extends KeyguardRemoteViews
{
    public final void setClickIntent(PendingIntent intent)
    {
        setOnClickPendingIntent(-10001, intent);
    }

    public BaseTemplateRemoteViews(String packageName, int layoutId)
    {
        super(packageName, layoutId);
    }
}
