/*
 * Adds no behaviour over BaseTemplateRemoteViews; panel subclasses pass their package name and
 * layout id straight through.
 */
package com.vivo.widgetext.template;

/**
 * Base of the panel templates (text panel, icon-text panel): a template RemoteViews on one of the
 * lock screen's panel layouts.
 */
public class BasePanelRemoteViews extends BaseTemplateRemoteViews
{
    public BasePanelRemoteViews(String packageName, int layoutId)
    {
        super(packageName, layoutId);
    }
}
