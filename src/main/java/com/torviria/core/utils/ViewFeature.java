/*
 * Stores a version string on a view under a resource-id tag key; the other entry points forward to
 * applyFeature.
 */
package com.torviria.core.utils;

import android.view.View;

import com.torviria.core.R;

/**
 * Marks a view with the library component version it was built by (a view tag the OS's UI
 * tools read). Also reached as ComponentVersionUtils and VViewUtils.
 */
public class ViewFeature {
    protected ViewFeature() {
    }

    public static void applyFeature(View view, boolean mark, String version) {
        // A null view or a false mark leaves the view's tag untouched.
        if (view != null && mark) {
            view.setTag(R.id.torviria_vcore_component_version, version);
        }
    }

    public static void setVersionTag(View view, boolean mark, String version) {
        applyFeature(view, mark, version);
    }

    /** Version-tags a view built by the library. */
    public static void initView(View view) {
        applyFeature(view, true, "5.0.0.2");
    }
}
