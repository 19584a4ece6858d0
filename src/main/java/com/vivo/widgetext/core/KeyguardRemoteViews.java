/*
 * RemoteViews subclass with two shortcut setters on fixed view ids. One writes a number as text
 * into view -404 and, only for a non-null PendingIntent, makes that view clickable; the other
 * empties the text of view -200.
 */
package com.vivo.widgetext.core;

import android.app.PendingIntent;
import android.widget.RemoteViews;

public class KeyguardRemoteViews extends RemoteViews
{
    public final void setBadgeWithIntent(PendingIntent pendingIntent, int num)
    {
        setTextViewText(-404, String.valueOf(num));
        if (pendingIntent != null)
        {
            setOnClickPendingIntent(-404, pendingIntent);
        }
    }

    public final void clearText()
    {
        setTextViewText(-200, "");
    }

    public KeyguardRemoteViews(String packageName, int layoutId)
    {
        super(packageName, layoutId);
    }
}
