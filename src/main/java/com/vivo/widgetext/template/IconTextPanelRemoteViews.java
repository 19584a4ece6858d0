/*
 * Its protected constructor forwards a null package name and layout id 0 to the superclass.
 */
package com.vivo.widgetext.template;

public class IconTextPanelRemoteViews extends BasePanelRemoteViews
{
    protected IconTextPanelRemoteViews()
    {
        super(null, 0);
    }
}
