/*
 * On click, posts a DelayedActionRunnable for a Widget21BaseLayout, passing this listener with its
 * layout, view, flag and tag.
 */
package com.vivo.widgetweather.view;

import android.view.View;

import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;

public final class Widget21ClickListener implements View.OnClickListener {
    public final String tag;
    public final Boolean enabled;
    public final Widget21BaseLayout layout;
    public final View view;

    public Widget21ClickListener(Widget21BaseLayout widget21BaseLayout, View view, Boolean noWrapAndUnPack, String tag) {
        this.layout = widget21BaseLayout;
        this.view = view;
        this.enabled = noWrapAndUnPack;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        Widget21BaseLayout widget21BaseLayout = this.layout;
        // Clicks are ignored when the layout's handler is null or the layout is not attached to a
        // window.
        if (widget21BaseLayout.mHandler != null && widget21BaseLayout.isAttachedToWindow()) {
            widget21BaseLayout.mHandler.post(new DelayedActionRunnable(this, 23));
        }
    }
}
