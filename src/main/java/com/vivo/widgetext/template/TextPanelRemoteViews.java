/*
 * Text panel that forwards the given package name and layout id -309 to its superclass.
 */
package com.vivo.widgetext.template;

public class TextPanelRemoteViews extends BasePanelRemoteViews
{
    public TextPanelRemoteViews(String packageName)
    {
        super(packageName, -309);
    }
}
