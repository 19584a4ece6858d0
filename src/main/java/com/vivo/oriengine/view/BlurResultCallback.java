/*
 * Connects the blur engine's BlurCallback to a VBlurRelativeLayout. The result flag is stored on
 * the layout first, and then the layout's children are updated with that same flag.
 */
package com.vivo.oriengine.view;

import com.torviria.core.blur.VBlurRelativeLayout;

import ui.widget.BlurCallback;

/**
 * Takes the blur result for a VBlurRelativeLayout: records it, and clears the children's own
 * material on success or gives it back on failure.
 */
public final class BlurResultCallback implements BlurCallback {
    public final VBlurRelativeLayout layout;

    public BlurResultCallback(VBlurRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onBlurResult(boolean z) {
        layout.mIsBlurSuccess = z;
        layout.clearChildMaterialAndBackground(layout, z);
    }
}
