/*
 * Assembles a fast scroller for a view. Drawables default at build time when unset, the scroll
 * host is chosen by the view's type, and each build creates a fresh host, popup styler and fader.
 */
package app.fastscroll;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.torviria.widget.scrollbar.R;
import com.torviria.widget.scrollbar.VFastListView;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.widgetweather.utils.WidgetAdapter;

import view.config.ViewConfigApplier;

/**
 * Builds the VFastScroller of a fast-scroll view: the scroll host for the view type, the library's
 * default thumb and track drawables, the popup text styling and the fade animator.
 */
public final class FastScrollerBuilder {
    private final ViewGroup view;
    private Drawable thumbDrawable;
    private Drawable trackDrawable;
    private final Rect padding = new Rect();

    public FastScrollerBuilder(ViewGroup view) {
        this.view = view;
    }

    /**
     * Replaces any current thumb; build calls it only when none is set.
     */
    public void applyDefaultThumb() {
        thumbDrawable = view.getContext().getDrawable(R.drawable.torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0);
    }

    public void applyDefaultTrack() {
        trackDrawable = view.getContext().getDrawable(R.drawable.torviria_scrollbar_handle_vertical_rom13_0);
    }

    /**
     * The checks run in this order and the first match wins; any other ViewGroup gets the generic
     * adapter.
     */
    private ColorAware host() {
        if (view instanceof VFastNestedScrollView) {
            return new NestedScrollViewScroller((VFastNestedScrollView) view);
        }
        if (view instanceof VFastListView) {
            return new ViewConfigApplier(view);
        }
        if (view instanceof VFastScrollView) {
            return new WidgetAdapter(view, 0);
        }
        return new WidgetAdapter(view, 5);
    }

    public VFastScroller build() {
        // Defaults load only on the first build, so later builds reuse the same drawable objects.
        if (thumbDrawable == null) {
            applyDefaultThumb();
        }
        if (trackDrawable == null) {
            applyDefaultTrack();
        }
        // The scroller receives this builder's own padding Rect instance.
        return new VFastScroller(view, host(), padding, trackDrawable, thumbDrawable, new PopupTextStyler(), new PopupFader(view));
    }
}
