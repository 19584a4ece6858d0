/*
 * Balances the dialog's height between the content scroll area and the button scroll area on each
 * layout change of the view it is attached to. It records the button area's original height once.
 * Then, depending on which area scrolls, it computes a button height and hands it to
 * DialogController.setButtonScrollHeight, which clamps it. At most one of the three cases applies
 * per call, since their flag conditions exclude each other.
 */
package app.dialog;

import android.view.View;

import com.torviria.core.utils.VBlurLogger;
import com.torviria.widget.dialog.VCustomScrollView;

public final class ScrollLayoutListener implements View.OnLayoutChangeListener {
    public final DialogController controller;

    public ScrollLayoutListener(DialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        VCustomScrollView buttonView;

        DialogController controller = this.controller;
        VCustomScrollView scrollView = controller.buttonScrollView;
        // Scroll range of the button area, or 0 when there is none. It is compared against the
        // recorded original height below.
        int currentRange = scrollView != null ? scrollView.getVerticalScrollRange() : 0;
        int heightNow = b - t;
        // Skips work when neither the height nor the top moved, unless the original height is
        // recorded and differs from the current button range, which forces a recalculation.
        if (heightNow == (oldB - oldT) && t == oldT) {
            if (controller.originButtonHeight <= 0 || controller.originButtonHeight == currentRange) {
                return;
            }
        }

        VBlurLogger.debug("VDialog/VController", "dialogBackgroundLayout onLayoutChange layoutHeight = " + heightNow);

        if (controller.contentScrollView != null && (buttonView = controller.buttonScrollView) != null) {
            // The first pass with both scroll views records the button area's measured height as
            // its original height, the cap for later changes.
            if (controller.originButtonHeight <= 0) {
                controller.originButtonHeight = buttonView.getMeasuredHeight();
                VBlurLogger.debug("VDialog/VController", "originButtonHeight = " + controller.originButtonHeight);
            }

            // Nothing is balanced when the original button area is below the minimum or when
            // neither area scrolls.
            if (controller.originButtonHeight < controller.minButtonHeight || (!controller.hasContentScroll && !controller.hasButtonScroll)) {
                return;
            }

            int currentBottomHeight = buttonView.getVerticalScrollRange();
            int titleContentRange = controller.contentScrollView.getVerticalScrollRange();
            int titleContentHeight = controller.contentScrollView.getHeight();
            int buttonHeight = buttonView.getHeight();
            // The visible heights of both areas added together. Each split below gives the button
            // area about half of this sum.
            int totalHeight = titleContentHeight + buttonHeight;
            if (VBlurLogger.debugEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("updateScrollViewState titleContentRange = ").append(titleContentRange);
                sb.append(", titleContentHeight = ").append(titleContentHeight);
                sb.append(", buttonHeight = ").append(buttonHeight);
                sb.append(", totalHeight = ").append(totalHeight);
                sb.append(", originButtonHeight = ").append(controller.originButtonHeight);
                sb.append(", currentBottomHeight = ").append(currentBottomHeight);
                VBlurLogger.debug("VDialog/VController", sb.toString());
            }

            // Only the content scrolls. Once the content is taller than the original button area,
            // it is left alone. Otherwise the buttons get half, or more when the content range
            // barely exceeds its height. Example: content height 300, button 500, total 800, half
            // 400, content range 350, button range 600. 600 minus 50 is 550, the max with 400 is
            // 550, and this is clamped to an original of 500.
            if (controller.hasContentScroll && !controller.hasButtonScroll) {
                if (titleContentHeight > controller.originButtonHeight + 1) {
                    return;
                }
                int halfHeight = totalHeight / 2;
                if (titleContentRange > halfHeight + 1) {
                    controller.setButtonScrollHeight(halfHeight);
                } else {
                    controller.setButtonScrollHeight(Math.max(halfHeight, (currentBottomHeight - (titleContentRange - titleContentHeight)) + 0));
                }
            }

            // Only the buttons scroll. Content taller than the original button area restores the
            // original height.
            if (!controller.hasContentScroll && controller.hasButtonScroll) {
                if (titleContentHeight > controller.originButtonHeight + 1) {
                    controller.setButtonScrollHeight(controller.originButtonHeight);
                } else {
                    // When the content is no taller than the buttons, the button area takes its
                    // original height if both fit under the layout maximum, or else whatever the
                    // maximum leaves. At or above the maximum it is left unchanged. Example: max
                    // 1200, content 300, button 400, original 950. 300 plus 950 exceeds 1200, so
                    // the buttons get 900.
                    if (titleContentHeight <= buttonHeight + 1) {
                        int maxHeight = controller.roundRectLayout.getMaxHeight();
                        if (VBlurLogger.debugEnabled) {
                            VBlurLogger.debug("VDialog/VController", "updateScrollViewState maxHeight = " + maxHeight);
                        }

                        if (totalHeight < maxHeight) {
                            if (titleContentHeight + controller.originButtonHeight < maxHeight) {
                                controller.setButtonScrollHeight(controller.originButtonHeight);
                                return;
                            } else {
                                controller.setButtonScrollHeight(maxHeight - titleContentHeight);
                                return;
                            }
                        }
                        return;
                    }
                    // Otherwise the buttons get half. When the content range does not exceed half
                    // by more than a pixel, the content's range minus its height is added to that
                    // half.
                    int halfHeight = totalHeight / 2;
                    if (titleContentRange > halfHeight + 1) {
                        controller.setButtonScrollHeight(halfHeight);
                    } else {
                        controller.setButtonScrollHeight((titleContentRange - titleContentHeight) + halfHeight);
                    }
                }
            }

            // Both areas scroll. The same half split applies, but only while the round-rect layout
            // fits its maximum height. Example: content height 400, button 400, half 400. Content
            // range 900 gives 400, and range 401 gives 1 plus 400, which is 401.
            if (controller.hasContentScroll && controller.hasButtonScroll && controller.roundRectLayout.getMeasuredHeight() <= controller.roundRectLayout.getMaxHeight()) {
                int halfHeight = totalHeight / 2;
                if (titleContentRange > halfHeight + 1) {
                    controller.setButtonScrollHeight(halfHeight);
                } else {
                    controller.setButtonScrollHeight((titleContentRange - titleContentHeight) + halfHeight);
                }
            }
        }
    }
}
