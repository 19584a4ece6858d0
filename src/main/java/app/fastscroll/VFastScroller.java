/*
 * Draws and drives a fast-scroll bar in the overlay of a scrolling host: a track view sized from
 * the host's scroll range, extent and offset, a draggable thumb view, and two popup text views
 * that fade in while dragging. Scroll and fling events call show() or onFlingOffset(), which run
 * updateScrollability(), fade the views in, restart the delayed hide task with postHide() and call
 * refreshVisibility(). refreshVisibility() lays out the track, then the drag thumb, then the popup
 * at the thumb's top. Touch input goes through onTouchEvent(), which toggles setDragging() and
 * turns finger movement into host scrolling in moveThumb(). Every position passes through
 * placeView(), which adds the parent's scroll offset.
 */
package app.fastscroll;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewPropertyAnimator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.util.Consumer;

import app.logger.EffectUtils;
import app.logger.VivoBlurFontUtils;
import app.resmap.MappedContextWrapper;
import app.text.StringHelper;
import util.BezierPathFactory;

import com.torviria.core.utils.TextEffects;
import com.torviria.core.utils.ViewFeature;
import com.torviria.core.utils.ViewRadius;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.widget.teltano.effect.EffectHolder;
import com.torviria.widget.scrollbar.R;
import com.vivo.widgetweather.utils.FfpmUtils;

import java.util.Objects;

/**
 * The public fields carry state shared between the layout, show/hide and touch paths, so a change
 * in one method can affect all of them.
 */
public final class VFastScroller {
    /**
     * These four properties are passed to PropertyValuesHolder.ofInt in layoutPopupView to animate
     * the left, top, right and bottom edges of textView2 together.
     */
    public static final EdgeProperty BOTTOM = new EdgeProperty("bottom", 2);
    public static final EdgeProperty LEFT = new EdgeProperty("left", 3);
    public static final EdgeProperty RIGHT = new EdgeProperty("right", 1);
    public static final EdgeProperty TOP = new EdgeProperty("top", 0);
    /**
     * Holds the popup bounds animation, so a new layout can cancel one still running before it
     * starts the next.
     */
    public AnimatorSet popupAnimator;
    /**
     * Duration in milliseconds of that popup bounds animation; layoutPopupView sets it to 100 when
     * the text changes.
     */
    public int popupDuration;
    /**
     * Insets at the top and bottom of the parent that limit where the track and drag thumb may
     * sit; every layout and drag clamp against these two values.
     */
    public int topPadding;
    public int bottomPadding;
    /**
     * Set only by updateScrollability(); true when either axis has a scroll range larger than its
     * extent. Drawing, touch handling and show() all depend on it.
     */
    public boolean scrollbarShown;
    public float touchDownX;
    public float touchDownY;
    /**
     * Y of the previous touch event, updated at the end of every handled event in onTouchEvent.
     */
    public float lastTouchY;
    /**
     * Y from which the next drag delta is measured; moveThumb moves it forward after each step, so
     * scrolling follows the change in finger position.
     */
    public float dragStartY;
    public boolean dragging;
    /**
     * Over-scroll distance from a fling, already scaled by 0.15. A positive value shrinks the
     * thumb from the bottom, a negative one shrinks it and pushes it down.
     */
    public int overScrollOffset;
    /**
     * Thumb height remembered for the current track length; zero means it has not been measured
     * yet. layoutVerticalThumb bases the drawn height on it.
     */
    public int cachedThumbHeight = 0;
    /**
     * Task that postHide posts with a 3000 ms delay and that setDragging removes while a drag is
     * in progress.
     */
    public final ColorState hideRunnable = new ColorState(this, 0);
    /**
     * Reused by getContentInsets, so each call overwrites the Rect returned by the previous call.
     */
    public final Rect paddingRect = new Rect();
    /**
     * Set true by layoutVerticalThumb when a range exceeds its extent; nothing in this class sets
     * either flag back to false.
     */
    public boolean verticalScrollable = false;
    public boolean horizontalScrollable = false;
    /**
     * Whether the drag thumb takes part in show, hide, layout and touch. Horizontal scrolling
     * forces it off in layoutVerticalThumb.
     */
    public boolean verticalEnabled = false;
    /**
     * Whether the track view is shown and laid out.
     */
    public boolean trackEnabled = true;
    /**
     * Whether the popup text views follow the thumb and fade in while dragging.
     */
    public boolean showPopup = false;
    /**
     * These flags let show() swap the thumb and track backgrounds for RTL only once per instance.
     */
    public boolean dragThumbBackgroundInitialized = false;
    public boolean trackBackgroundInitialized = false;
    /**
     * Track length used to compute cachedThumbHeight; -1 means none yet, which forces a reset on
     * the first layout.
     */
    public int lastTrackLength = -1;
    public final String tag;
    public final int[] dragRange;
    /**
     * Smallest hit area in pixels for the thumb; isWithinRange widens smaller views to this size.
     */
    public final int minTouchTargetSize;
    /**
     * Distance a move must cover before it counts as a drag rather than a tap.
     */
    public final int touchSlop;
    public final ViewGroup parent;
    public final ColorAware scrollHost;
    /**
     * Insets supplied by the caller; when null, getContentInsets falls back to the parent's
     * padding.
     */
    public final Rect contentInsets;
    /**
     * Animates showing and hiding (fadeIn/fadeOut for the track, slideIn/slideOut for the thumb)
     * and records whether the popup is visible.
     */
    public final PopupFader scrollbarAnimator;
    public Drawable trackDrawable;
    public final View trackView;
    public final int trackWidth;
    public final int trackHeight;
    public final int thumbMinHeight;
    public final int dragThumbWidth;
    public final int dragThumbHeight;
    public final View dragThumbView;
    public final Drawable dragThumbDrawable;
    /**
     * Text view placed beside the drag thumb; it is added to the overlay last, so it draws above
     * textView2.
     */
    public final TextView textView1;
    public final int thumbColor;
    /**
     * Wrap-content view handed to the caller's consumer and sized in layoutPopupView to enclose
     * textView1 with its padding.
     */
    public final TextView textView2;
    /**
     * False until textView2 has been placed once. After that, layoutPopupView animates its bounds
     * instead of placing it.
     */
    public boolean popupLaidOut;

    /**
     * Creates all four views in the host's overlay and hooks into the host's scroll events. It
     * throws IllegalArgumentException when the drag thumb drawable has a negative intrinsic width
     * or height, because its size fixes the thumb view's size.
     */
    public VFastScroller(ViewGroup parent, ColorAware srollHost, Rect mContentInsets,
            Drawable trackDrawable, Drawable dragThumbDrawable, Consumer popupViewConsumer, PopupFader callback) {
        this.tag = "VFastScroller";
        "1".equals(EffectUtils.getString("persist.vivo.support.lra", "0"));
        // Two-slot buffer that moveThumb fills with the drag range, from 0 to the parent height.
        this.dragRange = new int[2];
        VBlurLogger.logDebug("VFastScroller", "vscrollbar_5.0.0.2");
        this.minTouchTargetSize = parent.getResources()
                .getDimensionPixelSize(R.dimen.vfastscroll_min_touch_target_size);
        MappedContextWrapper themedContext = VivoBlurFontUtils.createThemedContext(parent.getContext());
        this.touchSlop = ViewConfiguration.get(themedContext).getScaledTouchSlop();
        this.parent = parent;
        this.scrollHost = srollHost;
        this.contentInsets = mContentInsets;
        this.scrollbarAnimator = callback;
        this.trackDrawable = trackDrawable;
        // The track drawable's intrinsic width becomes the track width and also the minimum thumb
        // length.
        trackView = new View(themedContext);
        BezierPathFactory.setViewNightMode(trackView, 0);
        trackView.setForceDarkAllowed(false);
        trackWidth = this.trackDrawable.getIntrinsicWidth();
        int intrinsicHeight = this.trackDrawable.getIntrinsicHeight();
        trackView.setBackground(this.trackDrawable);
        // A negative intrinsic height means the drawable has no fixed height, so the track uses a
        // square size based on its width.
        trackHeight = intrinsicHeight < 0 ? trackWidth : intrinsicHeight;
        // The thumb never gets shorter than the track is wide, even when a large range or
        // over-scroll would make it smaller.
        thumbMinHeight = trackWidth;
        int thumbSize = dragThumbDrawable.getIntrinsicWidth();
        if (thumbSize < 0) {
            throw new IllegalArgumentException("dragThumbDrawable.getIntrinsicWidth() < 0");
        } else {
            dragThumbWidth = thumbSize;
            thumbSize = dragThumbDrawable.getIntrinsicHeight();
            if (thumbSize < 0) {
                throw new IllegalArgumentException("dragThumbDrawable.getIntrinsicHeight() < 0");
            } else {
                dragThumbHeight = thumbSize;
                dragThumbView = new View(themedContext);
                this.dragThumbDrawable = dragThumbDrawable;
                // Single line, ellipsized in the middle and right-aligned, so long popup text
                // keeps its start and end.
                TextView popupView = new TextView(themedContext);
                popupView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                popupView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                popupView.setGravity(Gravity.RIGHT);
                popupView.setIncludeFontPadding(false);
                popupView.setSingleLine(true);
                int textColor = themedContext.getResources()
                        .getColor(R.color.torviria_vscrollbar_popupView_text_color_rom13_5);
                boolean effectsEnabled = TextEffects.enabled;
                popupView.setTextColor(textColor);
                TextEffects.applyEffect(popupView.getContext(), true, new EffectHolder(popupView, themedContext, 6), 0);
                int textSize = themedContext.getResources()
                        .getDimensionPixelSize(R.dimen.vfastscroll_popupview_text_size);
                popupView.setTextSize(0, (float) textSize);
                ViewRadius.setRadius(popupView, 70);
                textView1 = popupView;
                BezierPathFactory.setViewNightMode(textView1, 0);
                // Tint used for the RTL track drawable that show() builds.
                thumbColor = themedContext.getResources()
                        .getColor(R.color.torviria_vscrollbar_thumbDrawable_color_rom13_5);
                // Wrap-content size (-2 is LayoutParams.WRAP_CONTENT). The consumer can style this
                // view before it joins the overlay.
                textView2 = new TextView(themedContext);
                BezierPathFactory.setViewNightMode(textView2, 0);
                textView2.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                popupViewConsumer.accept(textView2);
                popupLaidOut = false;
                // Overlay children draw in the order they are added: track, thumb, popup
                // background, then popup text on top.
                ViewGroupOverlay overlay = srollHost.getOverlay();
                overlay.add(trackView);
                overlay.add(dragThumbView);
                overlay.add(textView2);
                overlay.add(textView1);
                // Starts the hide timer at once, so the bar hides again after the delay unless
                // scrolling shows it. Both popup views start fully transparent.
                postHide();
                textView1.setAlpha(0.0F);
                textView2.setAlpha(0.0F);
                // Host scroll events reach this instance through the listener registered here.
                srollHost.addScrollListener(new ColorState(this, 1));
                srollHost.addTouchListener(new FfpmUtils(11));
                if (srollHost instanceof RecyclerViewScroller) {
                    RecyclerViewScroller recyclerScroller = (RecyclerViewScroller) srollHost;
                }

                // Runs once the parent has processed its pending messages, which comes after the
                // current layout pass.
                parent.post(new ColorState(this, 2));
                ViewFeature.applyFeature(trackView, true, "5.0.0.2");
                ViewFeature.applyFeature(dragThumbView, true, "5.0.0.2");
                ViewFeature.applyFeature(textView2, true, "5.0.0.2");
                ViewFeature.applyFeature(textView1, true, "5.0.0.2");
                Vibrator vibrator = themedContext.getSystemService(Vibrator.class);
            }
        }
    }

    /**
     * Fades out the track and slides out the thumb. Each one is affected only if enabled, and
     * nothing happens during a drag.
     */
    public final void hideViews() {
        if (dragging) {
            // 拖动时，不要隐藏滚动条
            return;
        }
        PopupFader callback = scrollbarAnimator;
        if (trackEnabled) {
            ((PopupFader) callback).fadeOut(trackView);
        }

        if (verticalEnabled) {
            ((PopupFader) callback).slideOut(dragThumbView);
        }
    }

    /**
     * Returns the caller's insets when given, else the parent's padding, copied into the shared
     * paddingRect.
     */
    public final Rect getContentInsets() {
        Rect contentInsets = paddingRect;
        Rect rect = this.contentInsets;
        if (rect != null) {
            contentInsets.set(rect);
        } else {

            contentInsets.set(
                    parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getPaddingRight(),
                    parent.getPaddingBottom()
            );
        }

        return contentInsets;
    }

    /**
     * Checks whether position lies in [start, end). A span shorter than minTouchTargetSize is
     * widened evenly around its centre to that size and kept inside [0, limit]. Example with a
     * minimum of 48: span 100–110 (size 10) becomes 81–129. Span 5–15 would start at -14, so it is
     * moved to 0–48. With limit 120, span 100–110 ends at 120 and starts at 72.
     */
    public final boolean isWithinRange(int start, float position, int end, int limit) {
        int size = end - start;
        if (size >= minTouchTargetSize) {
            if (position >= (float) start && position < (float) end) {
                return true;
            }
        } else {
            // Moves start back by half the missing size; the next steps clamp start at zero and
            // set end to start plus the minimum.
            start -= (minTouchTargetSize - size) / 2;
            end = start;
            if (start < 0) {
                end = 0;
            }

            int target = end + minTouchTargetSize;
            start = end;
            end = target;
            // When the widened span runs past the parent edge, it is anchored at the edge and may
            // shrink only if the parent is smaller than the minimum.
            if (target > limit) {
                end = limit;
                start = limit - minTouchTargetSize;
                if (start < 0) {
                    start = 0;
                }
            }

            if (position >= (float) start && position < (float) end) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares a touch point with a view's bounds in parent coordinates. The parent scroll is
     * subtracted because placeView added it when the view was laid out.
     */
    public final boolean isThumbHit(View view, float x, float y) {
        ViewGroup parent = this.parent;
        int scrollX = parent.getScrollX();
        int scrollY = parent.getScrollY();
        ColorAware host = this.scrollHost;

        // For a NestedScrollViewScroller host, the touch y is shifted by the vertical scroll
        // offset before the hit test.
        if (host instanceof NestedScrollViewScroller)
            y -= (float) ((NestedScrollViewScroller) host).scrollView.getVerticalScrollOffset();

        return this.isWithinRange(view.getLeft() - scrollX, x, view.getRight() - scrollX, parent.getWidth())
                && this.isWithinRange(view.getTop() - scrollY, y, view.getBottom() - scrollY, parent.getHeight());
    }

    /**
     * Positions textView1 beside the drag thumb whose top is thumbTop, and sizes textView2 around
     * it. textView2 is placed directly the first time and animated afterwards.
     */
    public final void layoutPopupView(int thumbTop) {
        ColorAware srollHost = scrollHost;
        // The host prepares its scroll metrics before they are read.
        srollHost.prepare();
        Rect contentInserts = getContentInsets();
        ViewGroup parent = this.parent;
        boolean isLayoutRtl = false;
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            isLayoutRtl = true;
        }

        int layoutStartX = 0;
        int viewWidth = parent.getWidth();
        int viewHeight = parent.getHeight();
        TextView popupTextView = textView1;
        boolean hasText = !popupTextView.getText().equals(null);
        // 如果文本为空，则直接返回，不更新位置
        if (!TextUtils.isEmpty(null)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) popupTextView.getLayoutParams();
            boolean sameText = Objects.equals(popupTextView.getText(), null);
            if (!sameText) {
                // New text uses a 100 ms bounds animation and needs a new measurement.
                popupDuration = 100;
                popupTextView.setText(null);
                // Width available is the parent width minus the thumb view width. Insets, thumb
                // width and margins count as used space, and the same is done for height with
                // vertical insets and margins.
                popupTextView.measure(
                        ViewGroup.getChildMeasureSpec(
                                View.MeasureSpec.makeMeasureSpec(
                                        viewWidth - dragThumbView.getWidth(), View.MeasureSpec.EXACTLY),
                                contentInserts.left + contentInserts.right + dragThumbWidth + layoutParams.leftMargin + layoutParams.rightMargin,
                                layoutParams.width
                        ),
                        ViewGroup.getChildMeasureSpec(
                                View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY),
                                contentInserts.top + contentInserts.bottom + layoutParams.topMargin + layoutParams.bottomMargin,
                                layoutParams.height
                        )
                );
            }

            int measuredWidth = popupTextView.getMeasuredWidth();
            int measuredHeight = popupTextView.getMeasuredHeight();
            boolean isOverlayNotEqual = srollHost.getOverlay() != parent.getOverlay();
            // The parent's left edge is added when the host overlay differs from the parent's
            // overlay in RTL, or matches it in LTR. The same rule is used in layoutDragThumb.
            if (isOverlayNotEqual ? isLayoutRtl : !isLayoutRtl) {
                layoutStartX = parent.getLeft();
            }

            int targetLeft;
            TextView textView2 = this.textView2;
            // In RTL the text starts just right of the thumb, on the left side. In LTR it ends
            // just left of the thumb, on the right side. Either way it is pushed out by the
            // margins and textView2 padding.
            if (isLayoutRtl) {
                targetLeft = contentInserts.left + layoutStartX + dragThumbWidth + layoutParams.leftMargin;
                targetLeft = targetLeft + textView2.getPaddingRight();
            } else {
                targetLeft = parent.getRight() - contentInserts.right - layoutStartX - dragThumbWidth - layoutParams.rightMargin - measuredWidth
                        - textView2.getPaddingLeft();
            }

            int dragThumbHeight = this.dragThumbHeight;
            int heightDiff = dragThumbHeight - measuredHeight;
            // Centres the text vertically on the drag thumb. Example: thumb height 40 and text
            // height 30 give an offset of 5 below thumbTop.
            int targetDragTop = heightDiff / 2;
            targetDragTop += thumbTop;
            int targetBottom = measuredHeight + targetDragTop + textView2.getPaddingTop();

            placeView(popupTextView, targetLeft, targetDragTop, targetLeft + measuredWidth, targetBottom);

            // The background spans the text plus textView2's left and right padding, from thumbTop
            // down to the bottom of the drag thumb.
            int backgroundLeft = targetLeft - textView2.getPaddingRight();
            int backgroundRight = textView2.getPaddingRight() + (measuredWidth + backgroundLeft);
            backgroundRight = textView2.getPaddingLeft() + backgroundRight;
            int backgroundBottom = thumbTop + dragThumbHeight;
            // After the first placement, moves use translation and an animator. The running
            // animation is cancelled first, so overlapping moves do not fight.
            if (popupLaidOut) {
                textView2.setTranslationY((float) (thumbTop - textView2.getTop()));
                if (hasText) {
                    Rect rect = new Rect(backgroundLeft, textView2.getTop(), backgroundRight, textView2.getBottom());
                    AnimatorSet set = this.popupAnimator;
                    if (set != null) {
                        set.cancel();
                    }

                    Animator animate = ObjectAnimator.ofPropertyValuesHolder(textView2,
                            PropertyValuesHolder.ofInt(LEFT, rect.left), PropertyValuesHolder.ofInt(TOP, rect.top),
                            PropertyValuesHolder.ofInt(RIGHT, rect.right), PropertyValuesHolder.ofInt(BOTTOM, rect.bottom));
                    animate.setDuration(popupDuration);
                    (this.popupAnimator = new AnimatorSet()).play(animate);
                    this.popupAnimator.start();
                }
            } else {
                placeView(textView2, backgroundLeft, thumbTop, backgroundRight, backgroundBottom);
                popupLaidOut = true;
            }
        }
    }

    /**
     * Places the drag thumb and returns its top. The thumb's top is mapped into the track's span
     * so the thumb reaches the very top and bottom of the usable height. Example, with paddings
     * and insets 0: height 1000, range 5000, extent 1000, offset 1000 and drag thumb height 40.
     * The track thumb is 200 tall at 200. The extra offset is (200-40)*200/800 = 40, so the drag
     * thumb goes at 240. At offset 4000 it would go at 960, the bottom.
     */
    public final int layoutDragThumb() {
        ColorAware parentView = scrollHost;
        int scrollExtent = parentView.getVerticalScrollRange();
        int thumbOffset = parentView.getVerticalScrollOffset();
        ViewGroup viewGroup = parent;
        int left = 0;
        boolean getLayoutDirection = false;
        if (viewGroup.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            getLayoutDirection = true;
        }

        Rect rect = getContentInsets();
        // Same overlay and direction rule as in layoutPopupView; in RTL the thumb sits at the left
        // inset, otherwise at the right edge.
        if (parentView.getOverlay() != viewGroup.getOverlay() ? getLayoutDirection : !getLayoutDirection) {
            left = viewGroup.getLeft();
        }

        int thumbLeft;
        if (getLayoutDirection) {
            thumbLeft = rect.left + left;
        } else {
            thumbLeft = viewGroup.getRight() - rect.right - left - dragThumbWidth;
        }

        // Long multiplication avoids int overflow on large ranges. The vertical range is the
        // divisor, so it must not be zero.
        int thumbTop = Math.round((long) (viewGroup.getHeight() - bottomPadding - topPadding) * thumbOffset / scrollExtent);
        int scaledTrackLength = viewGroup.getHeight() - bottomPadding - topPadding;
        // Track-thumb length in proportion to the visible part of the content.
        int scaledThumbSize = parentView.getVerticalScrollExtent() * scaledTrackLength / scrollExtent;
        int adjustedThumbHeight;
        // Positive over-scroll only shortens the thumb. Otherwise the thumb is shortened by the
        // negative offset and moved down by the same amount, clamped so its bottom stays inside
        // the track.
        if (overScrollOffset > 0) {
            adjustedThumbHeight = scaledThumbSize - overScrollOffset;
            if (adjustedThumbHeight < thumbMinHeight) {
                adjustedThumbHeight = thumbMinHeight;
            }
        } else {
            adjustedThumbHeight = scaledThumbSize + overScrollOffset;
            if (adjustedThumbHeight < thumbMinHeight) {
                adjustedThumbHeight = thumbMinHeight;
            }

            thumbTop -= overScrollOffset;
            if (thumbTop > viewGroup.getHeight() - adjustedThumbHeight - bottomPadding - topPadding) {
                thumbTop = viewGroup.getHeight() - adjustedThumbHeight - bottomPadding - topPadding;
            }
        }

        int availableTrackHeight = viewGroup.getHeight() - adjustedThumbHeight - bottomPadding;
        int scrollableTrackHeight = availableTrackHeight - topPadding;
        int normalizedThumbTop;
        // With no free track height the extra offset is zero, which avoids dividing by zero.
        if (scrollableTrackHeight == 0) {
            normalizedThumbTop = 0;
        } else {
            normalizedThumbTop = (adjustedThumbHeight - dragThumbHeight) * thumbTop / scrollableTrackHeight;
        }
        int finalThumbTop = topPadding;
        // The result is clamped between topPadding and the lowest top at which the drag thumb
        // still fits above bottomPadding.
        int candidateTop = rect.top + thumbTop + normalizedThumbTop + topPadding;
        if (candidateTop >= finalThumbTop) {
            if (candidateTop > viewGroup.getHeight() - dragThumbHeight - bottomPadding) {
                finalThumbTop = viewGroup.getHeight() - dragThumbHeight - bottomPadding;
            } else {
                finalThumbTop = candidateTop;
            }
        }

        // For a NestedScrollViewScroller host, the scroll offset is subtracted from the final top.
        if (parentView instanceof NestedScrollViewScroller) {
            finalThumbTop -= thumbOffset;
        }

        StringBuilder messageBuilder = StringHelper.newBuilderIntText(thumbMinHeight, "layoutDragThumbView... mThumbMinHeight=", ", mTopPadding=");
        messageBuilder.append(topPadding);
        messageBuilder.append(", mBottomPadding=");
        StringHelper.appendMixed(messageBuilder, bottomPadding, ", srollHeight=", adjustedThumbHeight, ", mFastThumbHeight=");
        StringHelper.appendMixed(messageBuilder, dragThumbHeight, ", dy=", normalizedThumbTop, ", mThumbOffset=");
        StringHelper.appendMixed(messageBuilder, thumbTop, " thumbTop=", finalThumbTop, ", scrollRange=");
        messageBuilder.append(scrollExtent)
                .append(", mViewHeight=")
                .append(viewGroup.getHeight())
                .append(" scrollOffset=")
                .append(thumbOffset)
                .append(", isLayoutRtl=")
                .append(getLayoutDirection)
                .append(" viewLeft=")
                .append(left)
                .append(" thumbLeft=")
                .append(thumbLeft);

        String logMessage = messageBuilder.toString();
        // The message is built on every call but written only when debug logging is on.
        if (VBlurLogger.debugEnabled) {
            VBlurLogger.logDebug(tag, logMessage);
        }

        placeView(dragThumbView, thumbLeft, finalThumbTop, thumbLeft + dragThumbWidth, finalThumbTop + dragThumbHeight);
        return finalThumbTop;
    }

    /**
     * Sets the scroll flags and lays out the track, either along the bottom for horizontal
     * scrolling or along the side for vertical scrolling.
     */
    public final void layoutVerticalThumb() {
        ColorAware host = scrollHost;
        host.getVerticalScrollRange();
        host.getVerticalScrollOffset();
        ViewGroup parentView1 = parent;
        boolean isLayoutRtl = true;
        boolean rtl = parentView1.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Rect rect = getContentInsets();
        if (host.getOverlay() != parentView1.getOverlay() ? rtl : !rtl) {
            parentView1.getLeft();
        }

        if (rtl) {
            int left = rect.left;
        } else {
            parentView1.getRight();
            int right = rect.right;
        }

        // 判断是否包含垂直滚动
        if (host.getVerticalScrollRange() > host.getVerticalScrollExtent()) {
            // The flag is never cleared here, so one scrollable measurement keeps it true for
            // later calls.
            verticalScrollable = true;
        }

        // Horizontal scrolling turns off the drag thumb and popup; from then on only the bottom
        // track is drawn.
        int horizontalScrollRange = host.getHorizontalScrollRange();
        // 判断是否包含水平滚动
        if (horizontalScrollRange > host.getHorizontalScrollExtent()) {
            horizontalScrollable = true;
            verticalEnabled = false;
            showPopup = false;
        }

        // 无滚动，直接返回
        if (!verticalScrollable && !horizontalScrollable) {
            return;
        }

        // The horizontal track uses the same minimum length (the track width) as the vertical one.
        int minThumbSize = thumbMinHeight;
        if (horizontalScrollable) {
            // 获取偏移左侧的距离
            int scrollHorOffset = host.getHorizontalScrollOffset();
            // The horizontal track runs along the bottom edge, trackHeight tall.
            int thumbHorTop = rect.top + parentView1.getHeight() - trackHeight;
            // 背景偏移屏幕左侧距离
            int viewLeft;
            // Track length is width squared over range. Example: width 1000 and range 4000 give
            // 250; offset 2000 puts its left at 500. Positive over-scroll shortens it from the
            // right.
            if (overScrollOffset >= 0) {
                int thumbHorWidth = parentView1.getWidth() * parentView1.getWidth() / horizontalScrollRange;
                int thumbHorMinWidth;
                thumbHorMinWidth = thumbHorWidth - overScrollOffset;
                if (thumbHorMinWidth < minThumbSize) {
                    thumbHorMinWidth = minThumbSize;
                }

                viewLeft = Math.round((long) parentView1.getWidth() * scrollHorOffset / horizontalScrollRange);
                // 相对于偏移屏幕左侧的距离，小滑块的位置
                int thumbHorLeft = viewLeft + rect.left;
                // 小滑块的右侧距离，相对于偏移屏幕的左侧距离
                int thumbHorRight = thumbHorMinWidth - rect.left - rect.right + thumbHorLeft;
                // 依据top和bottom重新布局
                placeView(trackView, thumbHorLeft, thumbHorTop, thumbHorRight, thumbHorTop + trackHeight);
            } else {
                int thumbHorWidth = parentView1.getWidth() * parentView1.getWidth() / horizontalScrollRange;
                int thumbHorMinWidth;
                thumbHorMinWidth = thumbHorWidth + overScrollOffset;
                if (thumbHorMinWidth < minThumbSize) {
                    thumbHorMinWidth = minThumbSize;
                }

                // Negative over-scroll shortens the track and moves it right by the same amount,
                // clamped so it ends at the view's right edge.
                viewLeft = Math.round((long) parentView1.getWidth() * scrollHorOffset / horizontalScrollRange - overScrollOffset);
                if (viewLeft > parentView1.getWidth() - thumbHorMinWidth) {
                    viewLeft = parentView1.getWidth() - thumbHorMinWidth;
                }

                // 相对于偏移屏幕左侧的距离，小滑块的位置
                int thumbHorLeft = rect.left + viewLeft;
                // 小滑块的右侧距离，相对于偏移屏幕的左侧距离
                int thumbHorRight = thumbHorMinWidth - rect.left - rect.right + thumbHorLeft;
                // 依据top和bottom重新布局
                placeView(trackView, thumbHorLeft, thumbHorTop, thumbHorRight, thumbHorTop + trackHeight);
            }

            return;
        }

        // Vertical case: the track follows the same side and overlay rules as the drag thumb,
        // using the track width.
        int scrollRange = host.getVerticalScrollRange();
        int scrollOffset = host.getVerticalScrollOffset();
        if (parentView1.getLayoutDirection() != 1) {
            isLayoutRtl = false;
        }

        Rect insets = getContentInsets();
        int viewLeft;
        if (host.getOverlay() != parentView1.getOverlay() ? !isLayoutRtl : isLayoutRtl) {
            viewLeft = 0;
        } else {
            viewLeft = parentView1.getLeft();
        }

        int trackWidth = this.trackWidth;
        int thumbLeft = isLayoutRtl ? insets.left + viewLeft : parentView1.getRight() - insets.right - viewLeft - trackWidth;
        int extent = host.getVerticalScrollExtent();
        // Example with paddings and insets 0: height 1000, range 5000, extent 1000, offset 2000.
        // The thumb height is 200 and its offset is (1000-200)*2000/4000 = 400, so the track spans
        // 400–600.
        int trackLength = parentView1.getHeight() - topPadding - bottomPadding;
        int roundedThumbHeight = Math.round((long) trackLength * extent / scrollRange);
        int thumbHeight = trackLength * extent / scrollRange;
        // A new track length drops the cached height. Otherwise the first nonzero measurement is
        // kept, so later changes in extent or range do not change the drawn height until the
        // length changes.
        if (lastTrackLength != trackLength) {
            cachedThumbHeight = 0;
            lastTrackLength = trackLength;
        }

        if (cachedThumbHeight == 0) {
            cachedThumbHeight = thumbHeight;
        }

        int cachedHeight = cachedThumbHeight;
        // The thumb's offset is the scroll offset scaled into the track length left after the
        // thumb. The divisor is range minus extent, so it must not be zero.
        int thumbOffset = Math.round((long) (trackLength - roundedThumbHeight) * scrollOffset / (scrollRange - extent));
        int scrollHeight;
        int baseHeight;
        // Positive over-scroll shortens both heights and leaves the offset alone, so the thumb
        // shrinks toward its top.
        if (overScrollOffset > 0) {
            scrollHeight = thumbHeight - overScrollOffset;
            if (scrollHeight < minThumbSize) {
                scrollHeight = minThumbSize;
            }

            baseHeight = cachedThumbHeight - overScrollOffset;
            if (baseHeight < minThumbSize) {
                baseHeight = minThumbSize;
            }
        } else {
            // Negative over-scroll shortens the heights and adds its size to the offset, capped so
            // the thumb's bottom stays at the track end.
            baseHeight = cachedHeight + overScrollOffset;
            if (baseHeight < minThumbSize) {
                baseHeight = minThumbSize;
            }

            scrollHeight = thumbHeight + overScrollOffset;
            if (scrollHeight < minThumbSize) {
                scrollHeight = minThumbSize;
            }

            thumbOffset -= overScrollOffset;
            int maxOffset = trackLength - scrollHeight;
            if (thumbOffset > maxOffset) {
                thumbOffset = maxOffset;
            }
        }

        // The drawn height is the cached height minus the vertical insets.
        int realHeight = baseHeight - (insets.top + insets.bottom);
        int availableOffset = parentView1.getHeight() - scrollHeight - bottomPadding - topPadding;
        int dy;
        if (availableOffset == 0) {
            dy = 0;
        } else {
            // The drawn thumb can differ in length from scrollHeight. This term spreads that
            // difference across the travel, so the thumb still reaches the end when the offset is
            // at its maximum.
            dy = (scrollHeight - realHeight) * thumbOffset / availableOffset;
        }

        int thumbTop = topPadding;
        // The top is clamped between topPadding and the last top where the drawn height still fits
        // above bottomPadding.
        int candidateTop = insets.top + thumbOffset + dy + topPadding;
        if (candidateTop >= thumbTop) {
            if (candidateTop > parentView1.getHeight() - realHeight - bottomPadding) {
                thumbTop = parentView1.getHeight() - realHeight - bottomPadding;
            } else {
                thumbTop = candidateTop;
            }
        }

        // A NestedScrollViewScroller host has its scroll offset subtracted, as in layoutDragThumb.
        if (host instanceof NestedScrollViewScroller) {
            thumbTop -= scrollOffset;
        }

        StringBuilder messageBuilder = StringHelper.newBuilderIntText(minThumbSize,
                "layoutVerticalThumbView... mThumbMinHeight=", ", mTopPadding=");
        messageBuilder.append(topPadding);
        messageBuilder.append(", mBottomPadding=");
        StringHelper.appendMixed(messageBuilder, bottomPadding,
                ", srollHeight=", scrollHeight, ", realHeight=");
        StringHelper.appendMixed(messageBuilder, realHeight, ", dy=",
                dy, ", thumbViewAvailableOffset");
        StringHelper.appendMixed(messageBuilder, availableOffset, ", mThumbOffset=",
                thumbOffset, " thumbTop=");
        StringHelper.appendMixed(messageBuilder, thumbTop, ", scrollRange=",
                scrollRange, ", mViewHeight=");
        String logMessage = messageBuilder.append(parentView1.getHeight())
                .append(" extent=")
                .append(extent)
                .append(", isLayoutRtl=")
                .append(isLayoutRtl)
                .append(" viewLeft=")
                .append(viewLeft)
                .append(" thumbLeft=")
                .append(thumbLeft)
                .toString();
        if (VBlurLogger.debugEnabled) {
            VBlurLogger.logDebug(tag, logMessage);
        }

        parentView1.getScrollX();
        parentView1.getScrollX();
        parentView1.getScrollY();
        parentView1.getScrollY();

        placeView(trackView, thumbLeft, thumbTop, thumbLeft + trackWidth,
                thumbTop + realHeight);
    }

    /**
     * All overlay views are laid out through here. The parent's current scroll is added so the
     * coordinates above stay relative to the visible area.
     */
    public final void placeView(View view, int left, int top, int right, int bottom) {
        ViewGroup parent = this.parent;
        int scrollX = parent.getScrollX();
        int scrollY = parent.getScrollY();
        view.layout(left + scrollX, top + scrollY, right + scrollX, bottom + scrollY);
    }

    /**
     * Popup views are set INVISIBLE when nothing scrolls.
     */
    public final void refreshVisibility() {
        // The scroll state is re-checked first, so the popups' visibility reflects the host's
        // current ranges.
        updateScrollability();
        if (!this.scrollbarShown) {
            this.textView1.setVisibility(View.INVISIBLE);
            this.textView2.setVisibility(View.INVISIBLE);
        } else {
            this.textView1.setVisibility(View.VISIBLE);
            this.textView2.setVisibility(View.VISIBLE);
            if (this.trackEnabled) {
                layoutVerticalThumb();
            }

            if (this.verticalEnabled) {
                // When the parent is a ListView, the thumb is not re-laid during a drag. In that
                // case moveThumb places the thumb directly under the finger.
                if (!(this.parent instanceof ListView)) {
                    int thumbTop = this.layoutDragThumb();
                    if (this.showPopup) {
                        this.layoutPopupView(thumbTop);
                    }
                } else if (!this.dragging) {
                    int thumbTop = this.layoutDragThumb();
                    if (this.showPopup) {
                        this.layoutPopupView(thumbTop);
                    }
                }
            }

        }
    }

    /**
     * Shows the bar if anything scrolls, otherwise hides it. Showing also restarts the hide delay
     * and re-lays all views.
     */
    public final void show() {
        updateScrollability();
        if (!scrollbarShown) {
            hideViews();
        } else {
            PopupFader hideTask = this.scrollbarAnimator;
            ViewGroup parentView = parent;
            if (trackEnabled) {
                // On the first show in RTL, the track background is replaced with a drawable built
                // for that direction in the thumb colour.
                if (!trackBackgroundInitialized) {
                    trackBackgroundInitialized = true;
                    int layoutDirection = parentView.getLayoutDirection();
                    if (layoutDirection == 1) {
                        trackDrawable = SharedColorState.createIndicatorDrawable(
                                parentView.getContext(), layoutDirection, thumbColor);
                        trackView.setBackground(trackDrawable);
                    }
                }

                ((PopupFader) hideTask).fadeIn(this.trackView);
            }

            if (verticalEnabled) {
                // On the first show, the thumb gets its background; in RTL a mirrored copy of the
                // bitmap is used. The background is chosen once, so a later direction change keeps
                // the first choice.
                if (!dragThumbBackgroundInitialized) {
                    dragThumbBackgroundInitialized = true;
                    int layoutDirection = parentView.getLayoutDirection();
                    if (layoutDirection == 1) {
                        // RTL 时水平镜像拖动滑块图片
                        Context context = parentView.getContext();
                        BitmapDrawable drawable = null;
                        if (dragThumbDrawable != null) {
                            // In RTL the thumb drawable must be a BitmapDrawable; any other type
                            // makes this cast throw ClassCastException.
                            Bitmap bitmap = ((BitmapDrawable) dragThumbDrawable).getBitmap();
                            Canvas canvas = new Canvas();
                            Bitmap flipped = Bitmap.createBitmap(context.getResources().getDisplayMetrics(),
                                    bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            canvas.setBitmap(flipped);
                            Matrix matrix = new Matrix();
                            // Scaling x by -1 and then shifting by the width maps each x to width
                            // - x, a horizontal mirror that stays inside the bitmap.
                            matrix.postScale(-1.0F, 1.0F);
                            matrix.postTranslate(bitmap.getWidth(), 0.0F);
                            canvas.drawBitmap(bitmap, matrix, null);
                            drawable = new BitmapDrawable(flipped);
                        }

                        dragThumbView.setBackground(drawable);
                    } else {
                        dragThumbView.setBackground(dragThumbDrawable);
                    }
                }

                ((PopupFader) hideTask).slideIn(this.dragThumbView);
            }

            // Restarts the hide timer before the relayout, so every scroll keeps the bar up for
            // another full delay.
            postHide();
            refreshVisibility();
        }
    }

    /**
     * Turns a fling over-scroll distance into a thumb shrink of 15 percent of the offset: 200 px
     * gives 30, truncated to int. For a RecyclerViewScroller host it applies only at the top
     * (offset 0) or the bottom (offset plus extent at least the range), so mid-list flings leave
     * overScrollOffset unchanged.
     */
    public final void onFlingOffset(float offset) {
        ColorAware scrollHost = this.scrollHost;
        if (scrollHost instanceof RecyclerViewScroller) {
            RecyclerViewScroller recyclerScroller = (RecyclerViewScroller) scrollHost;
            boolean extendedVertical = true;
            float scaledOffset;
            if (!(recyclerScroller.getVerticalScrollOffset() == 0)) {
                int scrollOffset = recyclerScroller.getVerticalScrollOffset();
                int scrollExtent = recyclerScroller.getVerticalScrollExtent();
                if ((scrollOffset + scrollExtent) < recyclerScroller.getVerticalScrollRange()) {
                    extendedVertical = false;
                }
            }

            if (extendedVertical) {
                scaledOffset = offset * 0.15F;
                this.overScrollOffset = (int) scaledOffset;
                this.show();
            }
        } else {
            this.overScrollOffset = (int) (offset * 0.15F);
            this.show();
        }

    }

    /**
     * Consumes touches only while the bar is shown and the drag thumb is enabled. The return value
     * is the drag state after the event.
     */
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (scrollbarShown) {
            if (verticalEnabled) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                Rect insets = getContentInsets();
                int action = motionEvent.getAction();
                View thumbView = dragThumbView;
                // Action 0 is ACTION_DOWN, 1 is ACTION_UP, 2 is ACTION_MOVE and 3 is
                // ACTION_CANCEL. Up and cancel end the drag.
                if (action != 0) {
                    if (action != 1 && action != 3) {
                        if (action == 2) {
                            // A move that starts on the thumb and goes past the touch slop resets
                            // the drag origin to the previous touch y.
                            if (!dragging && this.isThumbHit(thumbView, touchDownX, touchDownY) && Math.abs(y - touchDownY) > touchSlop) {
                                if (isThumbHit(thumbView, touchDownX, touchDownY)) {
                                    dragStartY = lastTouchY;
                                } else {
                                    dragStartY = y;
                                    moveThumb((int) (y - (float) insets.top - dragThumbHeight / 2.0F));
                                }
                            }

                            // Each move while dragging scrolls the host by the change since
                            // dragStartY.
                            if (dragging) {
                                moveThumb(y);
                            }
                        }
                    } else {
                        setDragging(false);
                    }
                } else {
                    // The down point is kept for the slop test of later moves.
                    touchDownX = x;
                    touchDownY = y;
                    // A fully transparent thumb ignores touches, so a hidden bar cannot be
                    // grabbed.
                    if (thumbView.getAlpha() > 0.0F && isThumbHit(thumbView, x, y)) {
                        dragStartY = y;
                        setDragging(true);
                        // For hosts other than RecyclerViewScroller, the down event returns false
                        // at once even though dragging has started. The host still gets the down
                        // event.
                        if (!(this.scrollHost instanceof RecyclerViewScroller)) {
                            return false;
                        }
                    }
                }

                // Stored after handling, so the next move can compare against it.
                lastTouchY = y;
                return dragging;
            }
        }

        return false;
    }

    /**
     * Removes any pending hide before posting it again, so repeated calls restart the 3000 ms
     * delay instead of stacking.
     */
    public final void postHide() {
        this.parent.removeCallbacks(this.hideRunnable);
        PopupFader callback = scrollbarAnimator;
        callback.getClass();
        this.parent.postDelayed(this.hideRunnable, 3000);
    }

    /**
     * Turns a finger y into scrolling. For a ListView parent, the thumb follows the finger and its
     * clamped top is passed to scrollVerticalBy. For other parents, the finger movement is scaled
     * from track length to scroll range.
     */
    public final void moveThumb(float scrollPos) {
        ViewGroup parentView = parent;
        int dragThumbHeight = this.dragThumbHeight;
        ColorAware host = this.scrollHost;
        int scrollBy = 0;
        if (parentView instanceof ListView) {
            boolean isLayoutRtl = parentView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int viewWidth = parentView.getWidth();
            Rect insets = this.getContentInsets();
            float thumbViewTop = this.dragThumbView.getTop();
            // New top is the current top plus the finger movement since the last step.
            int newTop = Math.round(scrollPos - this.dragStartY + thumbViewTop);
            int thumbLeft;
            if (isLayoutRtl) {
                thumbLeft = insets.left;
            } else {
                thumbLeft = viewWidth - insets.right - this.dragThumbWidth;
            }

            int thumbTop = this.topPadding;
            // The top stays between topPadding and the lowest position where the thumb fits above
            // bottomPadding.
            if (newTop >= thumbTop) {
                thumbTop = newTop > parentView.getHeight() - dragThumbHeight - this.bottomPadding
                        ? parentView.getHeight() - dragThumbHeight - this.bottomPadding : newTop;
            }

            host.scrollVerticalBy(thumbTop);

            // The origin moves forward so the next call adds only new movement.
            this.dragStartY = scrollPos;
            this.placeView(this.dragThumbView, thumbLeft, thumbTop, thumbLeft + this.dragThumbWidth, thumbTop + dragThumbHeight);
            if (this.showPopup) {
                this.layoutPopupView(thumbTop);
            }
        } else {
            // The finger y is clamped to the parent's height.
            int[] range = this.dragRange;
            range[0] = 0;
            int rangeEnd = range[1] = parentView.getHeight();
            float clampedPos = Math.max(range[0], Math.min(rangeEnd, scrollPos));
            // Dragging to topPadding or above jumps straight to the top for RecyclerViewScroller
            // hosts and ScrollView parents. It returns before dragStartY is updated.
            if (clampedPos <= this.topPadding) {
                if (host instanceof RecyclerViewScroller) {
                    ((RecyclerViewScroller) host).scrollToTop();
                    return;
                }

                if (parentView instanceof ScrollView) {
                    ((ScrollView) parentView).scrollTo(0, 0);
                    return;
                }
            }

            float lastDragY = this.dragStartY;
            int scrollRange = host.getVerticalScrollRange();
            int scrollOffset = host.getVerticalScrollOffset();
            parentView.getHeight();
            // The thumb travels over the parent height minus thumb height and paddings. If that is
            // zero, no scroll is computed.
            int trackLength = range[1] - range[0] - dragThumbHeight - this.topPadding - this.bottomPadding;
            if (trackLength != 0) {
                int maxScroll = scrollRange - host.getVerticalScrollExtent();
                // Float division keeps small moves. Example: track 960, scroll range 5000, extent
                // 1000 (4000 scrollable). A 24 px move gives 100 px of scroll.
                int delta = (int) ((clampedPos - lastDragY) / trackLength * maxScroll);
                int target = scrollOffset + delta;
                // A delta that would leave [0, maxScroll) is dropped instead of clamped.
                // dragStartY still moves forward, so that movement does not scroll.
                if (target < maxScroll && target >= 0) {
                    scrollBy = delta;
                }
            }

            if (scrollBy != 0) {
                host.scrollVerticalBy(scrollBy);
            }

            this.dragStartY = clampedPos;
        }
    }

    /**
     * Nothing happens if the state is unchanged, so the fades and the timer run only on real
     * transitions.
     */
    public final void setDragging(boolean dragging) {
        if (this.dragging == dragging) {
            return;
        }

        this.dragging = dragging;
        ViewGroup parentView = parent;
        if (dragging) {
            // Stops the grandparent view and its ancestors from intercepting the rest of the
            // gesture while the thumb is held.
            parentView.getParent().requestDisallowInterceptTouchEvent(true);
        }

        View thumbView = this.dragThumbView;
        thumbView.setPressed(this.dragging);
        PopupFader callback = scrollbarAnimator;
        if (this.dragging) {
            // Cancels the pending hide so the bar stays up for the whole drag.
            parentView.removeCallbacks(hideRunnable);
            if (trackEnabled) {
                ((PopupFader) callback).fadeIn(trackView);
            }

            if (verticalEnabled) {
                ((PopupFader) callback).slideIn(thumbView);
            }

            // popupVisible on the fader stops a 200 ms fade from being restarted when it is
            // already showing.
            if (showPopup) {
                PopupFader fader = (PopupFader) callback;
                if (!fader.popupVisible) {
                    fader.popupVisible = true;
                    ViewPropertyAnimator animator = textView1.animate().alpha(1.0F).setDuration(200L);
                    PathInterpolator interpolator = PopupFader.STANDARD_INTERPOLATOR;
                    animator.setInterpolator(interpolator).start();
                    textView2.animate().alpha(1.0F).setDuration(200L).setInterpolator(interpolator).start();
                }
            }
        } else {
            // When the drag ends, the hide timer restarts and the popups fade out if they are
            // showing, even when showPopup is off.
            postHide();
            PopupFader fader = (PopupFader) callback;
            if (fader.popupVisible) {
                fader.popupVisible = false;
                ViewPropertyAnimator animator = textView1.animate().alpha(0.0F).setDuration(200L);
                PathInterpolator interpolator = PopupFader.STANDARD_INTERPOLATOR;
                animator.setInterpolator(interpolator).start();
                textView2.animate().alpha(0.0F).setDuration(200L).setInterpolator(interpolator).start();
            }
        }
    }

    /**
     * Only the disabling case has an effect here: the thumb slides out. Enabling waits for the
     * next show().
     */
    public final void setDragThumbEnabled(boolean enabled) {
        verticalEnabled = enabled;
        if (!enabled) {
            ((PopupFader) scrollbarAnimator).slideOut(dragThumbView);
        }
    }

    /**
     * Unlike setDragThumbEnabled, enabling here also slides the thumb in, restarts the hide timer
     * and re-lays the views, but only when something scrolls.
     */
    public final void updateDragThumbEnabled(boolean enabled) {
        verticalEnabled = enabled;
        View thumbView = this.dragThumbView;
        PopupFader callback = scrollbarAnimator;
        if (!enabled) {
            ((PopupFader) callback).slideOut(thumbView);
        } else {
            updateScrollability();
            if (!scrollbarShown) {
                return;
            }

            ((PopupFader) callback).slideIn(thumbView);
            postHide();
            refreshVisibility();
        }
    }

    /**
     * Only the disabling case has an effect here: the track fades out. Enabling waits for the next
     * show().
     */
    public final void setTrackEnabled(boolean enabled) {
        trackEnabled = enabled;
        if (!enabled) {
            ((PopupFader) scrollbarAnimator).fadeOut(trackView);
        }
    }

    /**
     * Enabling fades the track in, restarts the hide timer and re-lays the views, but only when
     * something scrolls.
     */
    public final void updateTrackEnabled(boolean enabled) {
        trackEnabled = enabled;
        View track = this.trackView;
        PopupFader callback = scrollbarAnimator;
        if (!enabled) {
            ((PopupFader) callback).fadeOut(track);
        } else {
            updateScrollability();
            if (!scrollbarShown) {
                return;
            }

            ((PopupFader) callback).fadeIn(track);
            postHide();
            refreshVisibility();
        }
    }

    /**
     * The bar is hidden only when neither axis can scroll. Example: vertical range 1000 with
     * extent 1000, and horizontal 0 with 0, gives false; a vertical range of 1001 gives true.
     */
    public final void updateScrollability() {
        ColorAware host = scrollHost;
        if (host.getVerticalScrollRange() <= host.getVerticalScrollExtent()
                && host.getHorizontalScrollRange() <= host.getHorizontalScrollExtent()) {
            scrollbarShown = false;
        } else {
            scrollbarShown = true;
        }

        String logMessage = "mScrollbarShow" + scrollbarShown + "verticalScrollRange = " + host.getVerticalScrollRange()
                + " verticalScrollExtent = " + host.getVerticalScrollExtent();
        if (VBlurLogger.debugEnabled) {
            VBlurLogger.logDebug(tag, logMessage);
        }
    }
}
