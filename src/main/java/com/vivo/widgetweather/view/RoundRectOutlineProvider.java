/*
 * Clips a view to a rounded rectangle whose radius comes from the container. Type 0 expects a
 * WeatherVerticalViewPager and any other type a VCustomRoundRectLayout; a container of the wrong
 * type fails the cast.
 */
package com.vivo.widgetweather.view;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.torviria.core.utils.RoundRectPathUtils;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

public final class RoundRectOutlineProvider extends ViewOutlineProvider {
    public final int type;
    public final ViewGroup container;

    public RoundRectOutlineProvider(ViewGroup container, int type) {
        this.type = type;
        this.container = container;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.type) {
            case 0:
                WeatherVerticalViewPager weatherVerticalViewPager = (WeatherVerticalViewPager) this.container;
                int width = view.getWidth();
                int height = view.getHeight();
                float f = WidgetTheme.getInstance(weatherVerticalViewPager.mContext).weatherTextSize;
                // The radius is WidgetTheme's weatherTextSize, converted from dp to pixels for the
                // pager's context.
                outline.setRoundRect(0, 0, width, height, AppUtils.dpToPx(weatherVerticalViewPager.mContext, f));
                return;
            default:
                VCustomRoundRectLayout vCustomRoundRectLayout = (VCustomRoundRectLayout) this.container;
                // On API 33 and above, the outline is a path with all four corners rounded by
                // mCornerRadius; below that, it is a plain round rect with the same radius.
                if (Build.VERSION.SDK_INT >= 33) {
                    outline.setPath(RoundRectPathUtils.createRoundRectPath(null, 0.0f, 0.0f, view.getWidth(), view.getHeight(), vCustomRoundRectLayout.mCornerRadius, true, true, true, true));
                    return;
                } else {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), vCustomRoundRectLayout.mCornerRadius);
                    return;
                }
        }
    }
}
