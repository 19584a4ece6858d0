/*
 * Wraps one scrollable child and gives it a rubber-band over-scroll by setting that child's
 * translation along the layout's orientation. The child is the first RecyclerView or
 * NestedScrollView, a ViewPager2 found by reflection, or else child 0. Acting as a nested
 * scrolling parent, it takes the child's unconsumed scroll in onNestedScroll, damps it in onScroll
 * and moves the child through transContent. onNestedPreScroll takes back scroll that points toward
 * zero offset, and onStopNestedScroll hands any remaining offset to a ReboundOverScroller that
 * springs it back. Flings are mirrored by the same scroller from onNestedPreFling, and
 * computeScroll turns a fling that reaches the content's edge into a bounce, then drives the
 * translation from the scroller each frame. mMoveDistance is the shared current offset,
 * mIsOverScrollTriggered marks that the scroller owns it, and a NestedScrollingChildHelper passes
 * scroll and flings on to ancestors.
 */
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.IVivoHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;

import com.vivo.sybenix.R;
import com.vivo.sybenix.snap.SnapFlingListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sybenix.log.SpringLog;
import physics.overscroll.ReboundOverScroller;
import physics.overscroll.SpringConfigHolder;
import app.spring.SpringConfig;
import app.text.StringHelper;
import app.logger.WidgetUtils;

/**
 * Only the axis that matches getOrientation() is handled anywhere below: vertical layouts
 * translate the content in Y, horizontal ones in X, and nested scrolls offered only on the other
 * axis are refused in onStartNestedScroll.
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {

    protected final String TAG = "NestedScrollLayout";
    /**
     * Defaults for the pager spring; onFinishInflate and resetSpringParameter build a SpringConfig
     * from mVpSpringTension and mVpSpringFriction, which start at these values.
     */
    public static final float DEFAULT_VP_SPRING_TENSION = 250;
    public static final float DEFAULT_VP_SPRING_FRICTION = 30;
    public static final float MILLISECONDS_PER_INCH = 100.0f;


    /**
     * Sign applied to each damped step in onScroll. With -1, an unconsumed dy of +30 changes the
     * translation by -30, so the content moves the way the finger moves rather than the way the
     * scroll delta points.
     */
    private float mScrollFactor = -1f;

    /**
     * Set when a release leaves a non-zero offset and when a fling hits the edge; cleared in
     * computeScroll once the scroller finishes. While set, pre-flings are swallowed and the
     * scroller position is used directly as the translation.
     */
    protected boolean mIsOverScrollTriggered = false;
    /**
     * Set by onScroll and cleared by onStopNestedScroll, both only when dynamic disallow intercept
     * is on.
     */
    protected boolean mIsOverDragTriggered = false;
    /**
     * Per-edge switches. A disabled edge gets a zero limit in setMaxPullDistance, which makes
     * onScroll ignore steps toward it, and startFlingIfNeed skips the mirrored fling toward it.
     */
    protected boolean mIsTopOverScrollEnabled = true;
    protected boolean mIsBottomOverScrollEnabled = true;
    protected boolean mIsLeftOverScrollEnabled = true;
    protected boolean mIsRightOverScrollEnabled = true;

    /**
     * Effective limits in px for each direction, derived in setMaxPullDistance. They divide the
     * offset in the damping formula and cap the offset in transContent.
     */
    private int mMaxPullDownDistance;
    private int mMaxPullUpDistance;
    private int mMaxPullLeftDistance;
    private int mMaxPullRightDistance;
    /**
     * A value of 0 or less counts as unset, and the screen size is used instead.
     */
    private int mUserMaxPullDownDistance; // 用户设定的最大下拉距离，单位px
    private int mUserMaxPullUpDistance;
    private int mUserMaxPullLeftDistance;
    private int mUserMaxPullRightDistance;
    /**
     * Scroller position at the previous computeScroll frame; onPreFling resets it to 0 so the
     * first delta is measured from the fling's start.
     */
    private int mLastScrollX;
    private int mLastScrollY;
    /**
     * Raw coordinates of ACTION_DOWN. They are not updated on moves, so every move delta is a
     * total since the touch went down.
     */
    private float mLastX = 0;
    private float mLastY = 0;
    /**
     * Becomes true after the third ACTION_MOVE of a gesture, which ends the per-move intercept
     * toggling in dispatchTouchEvent.
     */
    private boolean mConsumeMoveEvent = false;
    private int mMoveIndex = 0;
    /**
     * When false, dispatchTouchEvent reports every event as handled and passes none on.
     */
    private boolean mIsTouchEnable = true;
    /**
     * Turns on the direction-based intercept toggling during the first moves and the release of
     * that lock on up or cancel.
     */
    private boolean mIsDisalowIntecept = false;
    /**
     * When true, over-scroll steps lock the direct parent and registered views out of
     * intercepting, and the end of a nested scroll lets them intercept again.
     */
    protected boolean mIsDynamicDisallowIntercept = true;
    /**
     * Extra ancestors that receive the same requestDisallowInterceptTouchEvent calls as the direct
     * parent.
     */
    private final List<ViewParent> mDisallowInterceptViews = new ArrayList<ViewParent>();
    /**
     * Armed on ACTION_DOWN; the first move along the layout axis during a running spring aborts it
     * and disarms this flag.
     */
    private boolean mNeedStartScroll = false;
    /**
     * Scales the start velocity in doSpringBack.
     */
    private float mMultiplier = 1f;
    /**
     * Damping coefficients used in onScroll: damp = (1 + p)^mCoeffFixFactorPow * mCoeffFix +
     * mCoeffZoom * p^mCoeffPow, where p is the absolute offset over the pull limit, and each step
     * is divided by damp.
     */
    private float mCoeffZoom = 2.5f;
    private float mCoeffPow = 1f;
    private float mCoeffFix = 1f;
    private float mCoeffFixFactorPow = 1.2f;

    /**
     * Optional helper whose interpolated velocity replaces the scroller's velocity in doSpringBack
     * when the content is a pager.
     */
    private IVivoHelper mVivoPagerSnapHelper;
    private SnapFlingListener mFlingSnapHelper;


    /**
     * Index of the content child; -1 until initContentView first picks one, after which the choice
     * is kept.
     */
    private int mContentIndex = -1;
    /**
     * View that user interact with
     */
    private View mContentLayout;
    private NestedScrollListener mNestedListener;
    /**
     * Current translation of the content along the layout axis; positive means moved down or
     * right, and 0 means no over-scroll is shown.
     */
    protected float mMoveDistance;
    protected ReboundOverScroller mScroller;
    protected View mNestedScrollingTarget;
    protected final int[] mNestedScrollingV2ConsumedCompat = new int[2];
    /**
     * Set by initContentView when the content is a ViewPager2, or by setIsViewPager; selects the
     * pager spring and the direct fling path in doSpringBack.
     */
    private boolean mIsViewPager = false;
    /**
     * When false, onNestedScroll still forwards to ancestors but never translates the content.
     */
    private boolean mEnableOverDrag = true;
    private float mDeltaX = 0;
    private float mDeltaY = 0;
    private float mVpSpringFriction = DEFAULT_VP_SPRING_FRICTION;
    private float mVpSpringTension = DEFAULT_VP_SPRING_TENSION;
    /**
     * Rest thresholds for the pager spring. Values of 0 or less leave the scroller's thresholds
     * alone, and onStartNestedScroll sets them back to -1 at each gesture.
     */
    private int mDisplacementThreshold = -1;
    private int mVelocityThreshold = -1;
    /**
     * Lets a touch that starts outside child 0 drag the content directly, through isDrag.
     */
    private boolean allowedListenOutOfChild = false;
    /**
     * True from an ACTION_DOWN outside child 0 until ACTION_UP or ACTION_CANCEL; while true, moves
     * translate the content by the raw finger offset.
     */
    boolean isDrag = false;
    /**
     * Whether this view also acts as a nested scrolling child toward its ancestors. It is kept in
     * a field because the attribute loop in the constructor can set it before mChildHelper exists.
     */
    private boolean mChildHelperNestedScrollingEnabled = false;
    /**
     * mParentHelper records the accepted nested axes; mChildHelper forwards scroll and flings from
     * this view to its ancestors.
     */
    protected final NestedScrollingParentHelper mParentHelper;
    private final NestedScrollingChildHelper mChildHelper;

    /**
     * Scratch arrays reused by every dispatchNestedPreScroll and dispatchNestedScroll call; their
     * contents are valid only right after a dispatch.
     */
    protected int[] mParentOffsetInWindow = new int[2];
    protected int[] mParentConsumed = new int[2];

    /**
     * True between the first move of a gesture and its end; onPreScroll offers forward steps to
     * ancestors only while it is set.
     */
    private boolean mIsTouchMove = false;
    /**
     * Own height minus the content height, computed in onLayout.
     */
    private int mChildBottomPadding = 0;

    /**
     * When true, moves across the layout axis during a running spring are swallowed in
     * dispatchTouchEvent.
     */
    private boolean mIsConsumeMoveEvent = true;

    /**
     * Set from outside when a page scroll ends; computeScroll reads it to stop a pager spring once
     * the content can scroll both ways.
     */
    private boolean mIsPageScrollEnd = false;

    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each recognised attribute calls its setter. setNestedChildEnable runs before
        // mChildHelper is built, so at that point it only records the flag, which is applied once
        // the helper exists.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.NestedScrollLayout, defStyleAttr, 0);
        try {
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowIntercept(a.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(a.getBoolean(attr, true));
                } else if (attr == R.styleable.NestedScrollLayout_nested_scrolling_enable) {
                    setNestedChildEnable(a.getBoolean(attr, false));
                }
            }
        } finally {
            a.recycle();
        }

        mParentHelper = new NestedScrollingParentHelper(getSelf());
        mChildHelper = new NestedScrollingChildHelper(getSelf());

        // Enables this view's own nested scrolling flag; the child helper gets the flag read from
        // attributes, which is false unless set.
        setNestedScrollingEnabled(true);
        mChildHelper.setNestedScrollingEnabled(mChildHelperNestedScrollingEnabled);

    }

    /**
     * Picks the content child on the first call only, because a chosen index is no longer -1.
     */
    private void initContentView() {
        if (mContentIndex == -1) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                SpringLog.logVerbose(TAG, i + " = " + child.getClass());
                // A RecyclerView or NestedScrollView is taken at once.
                if ((child instanceof RecyclerView) || (child instanceof NestedScrollView)) {
                    mContentIndex = i;
                    break;
                }
                // ViewPager2 is looked up by name, so this class does not need that library at
                // compile time; when the class is missing, the check is skipped.
                try {
                    Class<?> vp2_class = Class.forName("androidx.viewpager2.widget.ViewPager2");
                    if (vp2_class.isInstance(child)) {
                        mIsViewPager = true;
                        mContentIndex = i;
                        break;
                    }
                } catch (ClassNotFoundException e) {
                }
                // A child that matches nothing sets the index to 0, so after the loop the index is
                // either the first matching child or 0.
                mContentIndex = 0;
            }
        }
        SpringLog.logVerbose(TAG, "Is ViewPager?= " + mIsViewPager);
        // getChildAt returns null for an index out of range, so a layout with no children throws
        // here.
        mContentLayout = getChildAt(mContentIndex);
        if (mContentLayout == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
    }

    /**
     * Built once; repeated onFinishInflate calls from onViewAdded keep the same scroller. Both
     * axis scrollers start with their enabled flags cleared.
     */
    private void initScroller() {
        if (mScroller != null) {
            return;
        }
        mScroller = new ReboundOverScroller(getContext());
        mScroller.xScroller.enabled = false;
        mScroller.yScroller.enabled = false;
    }

    private void initScrollChangeListener() {
    }

    /**
     * Recomputes all four limits: a positive user value wins, otherwise the screen height
     * (vertical) or width (horizontal) is used, and a disabled edge gets 0. mMaxPullLeftDistance
     * follows mIsRightOverScrollEnabled and mMaxPullRightDistance follows
     * mIsLeftOverScrollEnabled, matching the single-edge setters. For example, with no user
     * values, a 2400 px tall screen and the top disabled, the down limit is 0 and the up limit is
     * 2400.
     */
    private void setMaxPullDistance() {
        int screenHeight = WidgetUtils.getScreenHeightOrDefault(getContext());
        int screenWidth = WidgetUtils.getScreenWidthOrDefault(getContext());
        if (mUserMaxPullDownDistance > 0) {
            mMaxPullDownDistance = mIsTopOverScrollEnabled ? mUserMaxPullDownDistance : 0;
        } else {
            mMaxPullDownDistance = mIsTopOverScrollEnabled ? screenHeight : 0;
        }
        if (mUserMaxPullUpDistance > 0) {
            mMaxPullUpDistance = mIsBottomOverScrollEnabled ? mUserMaxPullUpDistance : 0;
        } else {
            mMaxPullUpDistance = mIsBottomOverScrollEnabled ? screenHeight : 0;
        }

        if (mUserMaxPullLeftDistance > 0) {
            mMaxPullLeftDistance = mIsRightOverScrollEnabled ? mUserMaxPullLeftDistance : 0;
        } else {
            mMaxPullLeftDistance = mIsRightOverScrollEnabled ? screenWidth : 0;
        }

        if (mUserMaxPullRightDistance > 0) {
            mMaxPullRightDistance = mIsLeftOverScrollEnabled ? mUserMaxPullRightDistance : 0;
        } else {
            mMaxPullRightDistance = mIsLeftOverScrollEnabled ? screenWidth : 0;
        }
    }

    /**
     * The null check covers calls made before onFinishInflate has created the scroller.
     */
    private void abortScroller() {
        if (mScroller != null && !mScroller.isFinished()) {
            SpringLog.logVerbose(TAG, "abortAnimation");
            mScroller.abortAnimation();
        }
    }

    /**
     * Each added child reruns the whole onFinishInflate setup, so children added in code still get
     * a content view, scroller and limits; the content index picked on the first run is kept.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        SpringLog.logVerbose(TAG, "onViewAdded");
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        SpringLog.logVerbose(TAG, "onFinishInflate");
        // Order matters: the content must be found first, because that search may set
        // mIsViewPager, which decides whether the pager spring is written below.
        initContentView();
        initScroller();
        if (mIsViewPager) {
            // The pager spring goes into the static SpringConfigHolder rather than into this
            // instance's scroller.
            SpringConfigHolder.springConfig = new SpringConfig(mVpSpringTension, mVpSpringFriction);
        }
        setMaxPullDistance();
        initScrollChangeListener();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running fling or spring so computeScroll stops moving a detached content view.
        abortScroller();
    }

    /**
     * Resets both rest thresholds to -1 at every nested gesture, so thresholds set by a pager
     * spring in doSpringBack last only until the next touch scroll. The scroll is accepted only
     * when the offered axes include this layout's axis; a vertical layout refuses a
     * horizontal-only scroll.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        SpringLog.logVerbose(TAG, "onStartNestedScroll and reset Displacement+Velocity threshold");
        mScroller.xScroller.restDisplacementThreshold = -1;
        mScroller.yScroller.restDisplacementThreshold = -1;
        SpringLog.logVerbose("ReboundOverScroller", "mRestDisplacementThreshold = -1");
        mScroller.xScroller.restVelocityThreshold = -1;
        mScroller.yScroller.restVelocityThreshold = -1;
        SpringLog.logVerbose("ReboundOverScroller", "mRestVelocityThreshold = -1");
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        SpringLog.logVerbose(TAG, "onNestedScrollAccepted");
        mParentHelper.onNestedScrollAccepted(child, target, axes);
        if (getOrientation() == LinearLayout.VERTICAL) {
            mChildHelper.startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
        } else {
            mChildHelper.startNestedScroll(axes & ViewCompat.SCROLL_AXIS_HORIZONTAL);
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        StringHelper.logFloat(new StringBuilder("onStopNestedScroll, mMoveDistance = "), TAG, mMoveDistance);
        mParentHelper.onStopNestedScroll(target);
        if (mIsDynamicDisallowIntercept) {
            mIsOverDragTriggered = false;
            getParent().requestDisallowInterceptTouchEvent(false);
            requestDisallowIntercept(false);
        }
        if (mMoveDistance != 0) {
            mIsOverScrollTriggered = true;
            if (getOrientation() == LinearLayout.VERTICAL) {
                mScroller.releaseY((int) mMoveDistance, 0);
            } else {
                mScroller.releaseX((int) mMoveDistance, 0);
            }
            postInvalidateOnAnimation();
        }
        mChildHelper.stopNestedScroll();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        boolean scrolled = mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, mParentOffsetInWindow);
        SpringLog.logVerbose(TAG, "scrolled: " + scrolled + ", mParentOffsetInWindow: " +
                mParentOffsetInWindow[0] + ", " + mParentOffsetInWindow[1]);
        if (!scrolled) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // With over-drag on, the leftover plus the offset reported by the ancestor becomes the
        // over-scroll step. For example, dyUnconsumed -20 with no ancestor movement gives
        // onScroll(-20), which with the default factor raises the offset by 20 and pulls the
        // content down.
        if (mEnableOverDrag) {
            SpringLog.logVerbose(TAG, "target.getY=" + target.getY() + " , target.getX=" + target.getX() + " ," +
                    " mConsumeMoveEvent=" + mConsumeMoveEvent);
            // 拦截处理嵌套滚动逻辑
            int verticalOverScroll = dyUnconsumed + mParentOffsetInWindow[1];
            int horizontalOverScroll = dxUnconsumed + mParentOffsetInWindow[0];
            if (getOrientation() == LinearLayout.VERTICAL) {
                SpringLog.logVerbose(TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
                onScroll(verticalOverScroll);
            } else {
                SpringLog.logVerbose(TAG, "onNestedScroll, dxConsumed = " + dxConsumed + ", dxUnconsumed = " + dxUnconsumed);
                onScroll(horizontalOverScroll);
            }
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        StringHelper.logFloat(new StringBuilder("onNestedPreScroll, dx = ").append(dx).append(", dy = ").append(dy)
                .append(", mMoveDistance = "), TAG, mMoveDistance);
        onPreScroll(dx, dy, consumed);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return startFlingIfNeed(velocityX, velocityY) || mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Decides whether to mirror a fling with the scroller. At zero offset, a fling toward a
     * disabled edge returns false at once, with no mirror, leaving the child free to fling. A
     * running spring, or a fling whose sign matches the offset's sign, consumes the fling.
     */
    private boolean startFlingIfNeed(float velocityX, float velocityY) {
        StringHelper.logFloat(new StringBuilder("onNestedPreFling, velocityX = ").append(velocityX).append(", velocityY = ")
                .append(velocityY).append(", moveDistance = "), TAG, mMoveDistance);
        if (mMoveDistance == 0) {
            if (getOrientation() == LinearLayout.VERTICAL) { // 边沿检测
                if (!mIsTopOverScrollEnabled && velocityY < 0) {
                    return false;
                }
                if (!mIsBottomOverScrollEnabled && velocityY > 0) {
                    return false;
                }
            } else if (getOrientation() == LinearLayout.HORIZONTAL) {
                if (!mIsLeftOverScrollEnabled && velocityX < 0) {
                    return false;
                }
                if (!mIsRightOverScrollEnabled && velocityX > 0) {
                    return false;
                }
            }
        }
        if (mIsOverScrollTriggered) { // 如果已经出发回弹了，那么就不响应嵌套滚动的baseline速度
            SpringLog.logVerbose(TAG, "PreFling forbidden, Is over scrolling!");
            return true;
        }
        // For example, offset +50 with velocityY +800 is consumed, and the release in
        // onStopNestedScroll settles that offset instead.
        if (getOrientation() == LinearLayout.VERTICAL) {
            if ((velocityY > 0 && mMoveDistance > 0) || (velocityY < 0 && mMoveDistance < 0)) {
                SpringLog.logVerbose(TAG, "PreFling forbidden!");
                return true;
            }
        } else {
            if ((velocityX > 0 && mMoveDistance > 0) || (velocityX < 0 && mMoveDistance < 0)) {
                SpringLog.logVerbose(TAG, "PreFling forbidden!");
                return true;
            }
        }
        // Otherwise the scroller runs a mirror fling, and false lets the child fling as well.
        onPreFling(velocityX, velocityY);
        return false;
    }

    /**
     * Starts an unbounded fling on the layout axis only, with the other axis fixed at 0, so that
     * computeScroll can follow its positions and catch the frame at which the content can no
     * longer scroll; invalidate schedules the first computeScroll.
     */
    public void onPreFling(float velocityX, float velocityY) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            mLastScrollY = 0;
            mScroller.fling(0, (int) velocityY,
                    0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            mLastScrollX = 0;
            mScroller.fling((int) velocityX, 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    /**
     * Turns an unconsumed scroll step into a damped change of the offset, so the pull gets harder
     * the further the content is already out.
     */
    public void onScroll(float distance) {
        if (distance == 0) {
            return;
        }
        if (mIsDynamicDisallowIntercept) {
            mIsOverDragTriggered = true;
            // 响应过度下拉，拦截滑动事件，避免内容滑动
            getParent().requestDisallowInterceptTouchEvent(true);
            requestDisallowIntercept(true);
        }
        float percent = 0;
        float maxPullDistance = 0;
        // Positive steps use the up limit (vertical) or left limit (horizontal), negative steps
        // the down or right limit; a zero limit means that edge is off, and nothing moves.
        if (getOrientation() == LinearLayout.VERTICAL) {
            maxPullDistance = distance > 0 ? mMaxPullUpDistance : mMaxPullDownDistance;
        } else {
            maxPullDistance = distance > 0 ? mMaxPullLeftDistance : mMaxPullRightDistance;
        }
        if (maxPullDistance == 0) {
            return;
        }
        // Example with the default coefficients: limit 2000, offset -500 and step 30 give p =
        // 0.25, power = 1.25^1.2 ≈ 1.307, damp ≈ 1.307 + 2.5 * 0.25 = 1.932, so the step becomes
        // 15 and the new offset is -500 + 15 * -1 = -515. At offset 0, damp is exactly 1.
        percent = Math.abs(mMoveDistance) / maxPullDistance;
        float power = (float) Math.pow((1 + percent), mCoeffFixFactorPow);
        float damp = power * mCoeffFix + mCoeffZoom * (float) Math.pow(percent, mCoeffPow);
        // The cast truncates, so a small step against a large damp becomes 0; for example 1 / 1.93
        // gives 0.
        distance = (int) (distance / damp);

        transContent(mMoveDistance + distance * mScrollFactor);
    }

    /**
     * Before the child scrolls, any step pointing back toward zero offset is taken here, so the
     * content returns to place before the child moves. If the step is larger than the offset, only
     * the offset is consumed, the rest is offered to ancestors and the offset becomes 0. For
     * example, offset 25 and dy 40 consume 25, offer 15 and reset to 0, while dy 10 consumes 10
     * and leaves 15.
     */
    public void onPreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (dy > 0 && mMoveDistance > 0) {
                if (dy > mMoveDistance) {
                    // consumed is an int array, so += of the float offset drops its fraction.
                    consumed[1] += mMoveDistance;
                    // 有嵌套滚动父布局时，抛出多余的dy给母布局
                    if (mChildHelper.dispatchNestedPreScroll(dx, (int) (dy - mMoveDistance), mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                        consumed[1] += mParentConsumed[1];
                    }
                    transContent(0);
                    return;
                } else {
                    consumed[1] += dy;
                    transContent(mMoveDistance - dy);
                    if (mChildHelper.dispatchNestedPreScroll(dx, 0, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                    }
                    return;
                }
            }
            // Mirror case for a negative offset and a negative step; dy < offset means the step
            // passes zero, as with offset -25 and dy -40.
            if (dy < 0 && mMoveDistance < 0) {
                if (dy < mMoveDistance) {
                    consumed[1] += mMoveDistance;
                    // 有嵌套滚动父布局时，抛出多余的dy给母布局
                    if (mChildHelper.dispatchNestedPreScroll(dx, (int) (dy - mMoveDistance), mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                        consumed[1] += mParentConsumed[1];
                    }
                    transContent(0);
                    return;
                } else {
                    consumed[1] += dy;
                    transContent(mMoveDistance - dy);
                    if (mChildHelper.dispatchNestedPreScroll(dx, 0, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                    }
                    return;
                }
            }
            // With no offset to undo, a forward step during a touch move is offered to ancestors
            // first when nested child mode is on, so an outer scroller can take it before the
            // child does.
            if (mChildHelperNestedScrollingEnabled && mIsTouchMove && dy > 0) {
                if (mChildHelper.dispatchNestedPreScroll(dx, dy, mParentConsumed, mParentOffsetInWindow)) {
                    consumed[0] += mParentConsumed[0];
                    consumed[1] += mParentConsumed[1];
                }
            }
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            if (dx > 0 && mMoveDistance > 0) {
                if (dx > mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    // 有嵌套滚动父布局时，抛出多余的dx给母布局
                    if (mChildHelper.dispatchNestedPreScroll((int) (dx - mMoveDistance), dy, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                        consumed[1] += mParentConsumed[1];
                    }
                    transContent(0);
                    return;
                } else {
                    consumed[0] += dx;
                    transContent(mMoveDistance - dx);
                    if (mChildHelper.dispatchNestedPreScroll(0, dy, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[1] += mParentConsumed[1];
                    }
                    return;
                }
            }
            if (dx < 0 && mMoveDistance < 0) {
                if (dx < mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    // 有嵌套滚动父布局时，抛出多余的dx给母布局
                    if (mChildHelper.dispatchNestedPreScroll((int) (dx - mMoveDistance), dy, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                        consumed[1] += mParentConsumed[1];
                    }
                    transContent(0);
                    return;
                } else {
                    consumed[0] += dx;
                    transContent(mMoveDistance - dx);
                    if (mChildHelper.dispatchNestedPreScroll(0, dy, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[1] += mParentConsumed[1];
                    }
                    return;
                }
            }
            if (mChildHelperNestedScrollingEnabled && mIsTouchMove && dx > 0) {
                if (mChildHelper.dispatchNestedPreScroll(dx, dy, mParentConsumed, mParentOffsetInWindow)) {
                    consumed[0] += mParentConsumed[0];
                    consumed[1] += mParentConsumed[1];
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        // Short-circuits: a null or finished scroller is not advanced by computeScrollOffset.
        boolean isFinished = mScroller == null || mScroller.isFinished() || !mScroller.computeScrollOffset();
        if (isFinished) {
            SpringLog.logVerbose(TAG, "isFinish=" + isFinished);
        }
        if (!isFinished) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                // Holds the y scroller's position for the vertical axis.
                int currX = mScroller.yScroller.position;
                int dy = currX - mLastScrollY;
                mLastScrollY = currX;
                // dy < 0 with WidgetUtils.canScrollUp false for the content starts the downward
                // bounce; dy > 0 with canScrollDown false starts the upward one.
                if (!mIsOverScrollTriggered && dy < 0 && mMoveDistance >= 0 && !WidgetUtils.canScrollUp(mContentLayout)) {
                    SpringLog.logVerbose(TAG, "ORIENTATION_DOWN overScroll");
                    overScroll(Orientation.ORIENTATION_DOWN, dy);
                } else if (!mIsOverScrollTriggered && dy > 0 && mMoveDistance <= 0 && !WidgetUtils.canScrollDown(mContentLayout)) {
                    SpringLog.logVerbose(TAG, "ORIENTATION_UP overScroll");
                    overScroll(Orientation.ORIENTATION_UP, dy);
                } else if (mIsOverScrollTriggered) {
                    // The position is used as an absolute offset here, not as a delta.
                    onSpringScroll(currX);
                }
            } else {
                int currX = mScroller.xScroller.position;
                int dx = currX - mLastScrollX;
                mLastScrollX = currX;
                if (!mIsOverScrollTriggered && dx < 0 && mMoveDistance >= 0 && !WidgetUtils.canScrollLeft(mContentLayout)) {
                    SpringLog.logVerbose(TAG, "ORIENTATION_RIGHT overScroll");
                    overScroll(Orientation.ORIENTATION_RIGHT, dx);
                } else if (!mIsOverScrollTriggered && dx > 0 && mMoveDistance <= 0 && !WidgetUtils.canScrollRight(mContentLayout)) {
                    SpringLog.logVerbose(TAG, "ORIENTATION_LEFT overScroll");
                    overScroll(Orientation.ORIENTATION_LEFT, dx);
                } else if (mIsOverScrollTriggered) {
                    onSpringScroll(currX);
                }
            }
            boolean invalidate = true;
            // For a pager whose page scroll has ended, content that can still scroll both ways
            // stops the animation and the redraw loop, so the spring does not keep running between
            // pages.
            if (mIsViewPager && mIsPageScrollEnd) {
                if (getOrientation() == LinearLayout.HORIZONTAL) {
                    if (WidgetUtils.canScrollLeft(mContentLayout) && WidgetUtils.canScrollRight(mContentLayout)) {
                        SpringLog.logVerbose(TAG, "HORIZONTAL - invalidate false");
                        invalidate = false;
                        abortScroller();
                    }
                } else {
                    if (WidgetUtils.canScrollUp(mContentLayout) && WidgetUtils.canScrollDown(mContentLayout)) {
                        SpringLog.logVerbose(TAG, "VERTICAL - invalidate false");
                        invalidate = false;
                        abortScroller();
                    }
                }
            }
            // Redrawing keeps computeScroll running on the next frame.
            if (invalidate) {
                invalidate();
            }
        } else {
            mIsOverScrollTriggered = false;
            SpringLog.logVerbose(TAG, "OnFlingOverScrollEnd");
        }
    }

    private void overScroll(int orientation, int velocity) {
        // Marking ownership before starting the spring sends the next frames of computeScroll to
        // onSpringScroll instead of starting another bounce.
        SpringLog.logVerbose(TAG, "OnFlingOverScrollStart, orientation = " + orientation + ", offset = " + velocity);
        mIsOverScrollTriggered = true;
        doSpringBack(orientation, velocity);
    }

    private void doSpringBack(int orientation, float velFactor) {
        // Takes the start velocity from the axis scroller, or from the pager helper when one is
        // set for a pager, scales it by mMultiplier with int truncation (1000 * 1.5 gives 1500)
        // and starts the motion with its sign flipped. Pagers fling the axis directly in mode 1
        // and record the fling time; other content uses springBackY or springBackX.
        SpringLog.logVerbose(TAG, "doSpringBack orientation="+orientation+" , offset = "+velFactor);
        if (getOrientation() == LinearLayout.VERTICAL) {
            int velocity;
            velocity = (int) mScroller.yScroller.velocity;
            if (mIsViewPager && mVivoPagerSnapHelper != null) {
                velocity = (int) mVivoPagerSnapHelper.getVPInterpolatorVel();
                SpringLog.logVerbose("VivoPagerSnapHelper", "doSpringBack velocity="+velocity);
            }
            velocity *= mMultiplier;
            SpringLog.logVerbose(TAG, "doSpringBack velocityY="+velocity);
            if (mIsViewPager) {
                // fling the vertical axis directly in mode 1
                mScroller.mode = 1;
                ReboundOverScroller.lastFlingTime = mScroller.currentTime();
                mScroller.yScroller.fling(0, 0, -velocity, 0);
                // Custom rest thresholds are applied only on the vertical pager path and only when
                // positive; onStartNestedScroll clears them at the next gesture.
                if (mDisplacementThreshold > 0) {
                    mScroller.xScroller.restDisplacementThreshold = mDisplacementThreshold;
                    mScroller.yScroller.restDisplacementThreshold = mDisplacementThreshold;
                    SpringLog.logVerbose("ReboundOverScroller", "mRestDisplacementThreshold = " + mDisplacementThreshold);
                }
                if (mVelocityThreshold > 0) {
                    mScroller.xScroller.restVelocityThreshold = mVelocityThreshold;
                    mScroller.yScroller.restVelocityThreshold = mVelocityThreshold;
                    SpringLog.logVerbose("ReboundOverScroller", "mRestVelocityThreshold = " + mVelocityThreshold);
                }
            } else {
                if (orientation == Orientation.ORIENTATION_DOWN) {
                    mScroller.springBackY(0, -velocity);
                } else if (orientation == Orientation.ORIENTATION_UP) {
                    mScroller.springBackY(0, -velocity);
                }
            }
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            int velocity;
            velocity = (int) mScroller.xScroller.velocity;
            if (mIsViewPager && mVivoPagerSnapHelper != null) {
                velocity = (int) mVivoPagerSnapHelper.getVPInterpolatorVel();
                SpringLog.logVerbose("VivoPagerSnapHelper", "doSpringBack velocity="+velocity);
            }
            velocity *= mMultiplier;
            SpringLog.logVerbose(TAG, "doSpringBack velocityX="+velocity);
            if (mIsViewPager) {
                // fling the horizontal axis directly in mode 1
                mScroller.mode = 1;
                ReboundOverScroller.lastFlingTime = mScroller.currentTime();
                mScroller.xScroller.fling(0, 0, -velocity, 0);
            } else {
                if (orientation == Orientation.ORIENTATION_RIGHT) {
                    mScroller.springBackX(0, -velocity);
                } else if (orientation == Orientation.ORIENTATION_LEFT) {
                    mScroller.springBackX(0, -velocity);
                }
            }
        }
        // postInvalidateOnAnimation keeps computeScroll running on the following frames.
        postInvalidateOnAnimation();
    }

    private void onSpringScroll(float distance) {
        // Called from computeScroll with the scroller position as the new offset.
        SpringLog.logVerbose(TAG, "onSpringScroll:" + distance);
        transContent(distance);
    }

    private NestedScrollLayout getSelf() {
        return this;
    }

    private void onStartScroll() {
        // Lets a new finger move interrupt a running spring; clearing mNeedStartScroll limits this
        // to once per gesture.
        abortScroller();
        mNeedStartScroll = false;
    }

    /**
     * 移动content
     *
     * @param distance 移动距离
     */
    private void transContent(float distance) {
        // Every change of mMoveDistance passes through here. A positive offset needs both the left
        // and top switches on, a negative one both the right and bottom switches. Offsets beyond
        // the larger limit of the axis are dropped, not clamped, and the last offset stays; limits
        // 0 and 2400 accept 2400 but not 2401.
        SpringLog.logVerbose(TAG, "transContent : distance = " + distance);
        if (!(mIsLeftOverScrollEnabled && mIsTopOverScrollEnabled) && distance > 0) {
            return;
        }
        if (!(mIsRightOverScrollEnabled && mIsBottomOverScrollEnabled) && distance < 0) {
            return;
        }
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (Math.abs(distance) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                return;
            }
        }
        // Only the translation changes, so the layout bounds of the content stay where onLayout
        // put them.
        mMoveDistance = distance;
        if (mContentLayout != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                mContentLayout.setTranslationY(mMoveDistance);
            } else {
                mContentLayout.setTranslationX(mMoveDistance);
            }
        }
    }

    private void resetSpringParameter() {
        // Applies only once the content is known as a pager and the scroller exists; earlier
        // changes are picked up by onFinishInflate.
        if (mIsViewPager && mScroller != null) {
            SpringConfigHolder.springConfig = new SpringConfig(mVpSpringTension, mVpSpringFriction);
        }
    }

    private void requestDisallowIntercept(boolean disallowIntercept) {
        // Null entries in the list are skipped.
        Iterator<ViewParent> it = mDisallowInterceptViews.iterator();
        while (it.hasNext()) {
            ViewParent parent = it.next();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
    }

    public void addDisallowInterceptView(ViewParent view) {
        // Duplicates are kept, and removeDisallowInterceptView removes one occurrence per call.
        mDisallowInterceptViews.add(view);
    }

    public void clearDisallowInterceptViews() {
        mDisallowInterceptViews.clear();
    }

    public void removeDisallowInterceptView(ViewParent view) {
        mDisallowInterceptViews.remove(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mIsTouchEnable) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                SpringLog.logVerbose(TAG, "MotionEvent.ACTION_DOWN");
                mNeedStartScroll = true;
                mMoveIndex = 0;
                mConsumeMoveEvent = false;
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are totals since ACTION_DOWN, taken in raw screen coordinates, so this
                // view's own translation does not change them.
                float x = ev.getRawX() - mLastX;
                float y = ev.getRawY() - mLastY;
                mDeltaX = x;
                mDeltaY = y;
                if (mNeedStartScroll) {
                    mIsTouchMove = true;
                }
                // While a spring runs, a move along the layout axis stops it so the finger takes
                // over, and a move across the axis is swallowed when mIsConsumeMoveEvent is set.
                // In a vertical layout, x 5 with y 30 stops the spring, and x 30 with y 5 is
                // swallowed.
                if (mIsOverScrollTriggered) {
                    if (getOrientation() == LinearLayout.VERTICAL) {
                        if (Math.abs(x) < Math.abs(y)) {
                            if (mNeedStartScroll) {
                                onStartScroll();
                            }
                        } else {
                            if (mIsConsumeMoveEvent) {
                                SpringLog.logVerbose(TAG, "VERTICAL consume");
                                return true;
                            }
                        }
                    } else if (getOrientation() == LinearLayout.HORIZONTAL) {
                        if (Math.abs(x) > Math.abs(y)) {
                            if (mNeedStartScroll) {
                                onStartScroll();
                            }
                        } else {
                            if (mIsConsumeMoveEvent) {
                                SpringLog.logVerbose(TAG, "HORIZONTAL consume");
                                return true;
                            }
                        }
                    }
                }
                // An outside drag moves the content by the raw finger offset, with no damping and
                // no limit beyond the checks in transContent.
                if (isDrag) {
                    if (getOrientation() == LinearLayout.VERTICAL) {
                        transContent(y);
                    } else {
                        transContent(x);
                    }
                }
                // During the first three moves only, the parent's interception follows the main
                // direction: moves along the layout axis lock the parent and registered views out,
                // and cross moves let them intercept. A tie counts as along the axis in a
                // horizontal layout and as across it in a vertical one.
                if (!mConsumeMoveEvent && mIsDisalowIntecept) {
                    ViewParent parent = getParent();
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        // 横向嵌套滑动时，根据是否手指上下滑动，切换拦截事件状态
                        if (Math.abs(x) >= Math.abs(y)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestDisallowIntercept(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestDisallowIntercept(false);
                        }
                    } else {
                        // 纵向嵌套滑动时，根据是否手指上下滑动，切换拦截事件状态
                        if (Math.abs(x) < Math.abs(y)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestDisallowIntercept(true);
                        } else {
                            SpringLog.logVerbose(TAG, "request X");
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestDisallowIntercept(false);
                        }
                    }
                }
                // Counts moves; the third one sets mConsumeMoveEvent and freezes the intercept
                // state for the rest of the gesture.
                mMoveIndex++;
                if (!mConsumeMoveEvent && mMoveIndex > 2) {
                    mConsumeMoveEvent = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                SpringLog.logVerbose(TAG, "MotionEvent.ACTION_UP/ACTION_CANCEL");
                mIsTouchMove = false;
                // Releases the lock set during the moves; the offset of an outside drag springs
                // back through onStopNestedScroll.
                if (mIsDisalowIntecept) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallowIntercept(false);
                }
                if (isDrag) {
                    onStopNestedScroll(mContentLayout);
                }
                isDrag = false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        MarginLayoutParams margin = (MarginLayoutParams) mContentLayout.getLayoutParams();
        int left = getPaddingLeft() + margin.leftMargin;
        int top = getPaddingTop() + margin.topMargin;
        int right = getPaddingLeft() + margin.leftMargin + mContentLayout.getMeasuredWidth();
        int bottom = getPaddingTop() + margin.topMargin + mContentLayout.getMeasuredHeight();
        mContentLayout.layout(left, top, right, bottom);
        int selfWidth = getMeasuredWidth();
        int selfHeight = getMeasuredHeight();
        int childWidth = right - left;
        int childHeight = bottom - top;
        SpringLog.logVerbose(TAG, "onLayout: (" + selfWidth + ", " + selfHeight + "), (" + childWidth + "," + childHeight + ")");
        mChildBottomPadding = selfHeight - childHeight;
        SpringLog.logVerbose(TAG, "mChildBottomPadding: " + mChildBottomPadding);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int j = 0; j < count; j++) {
            View child = getChildAt(j);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    public ReboundOverScroller getOverScroller() {
        return mScroller;
    }

    public float getScrollFactor() {
        return mScrollFactor;
    }

    /**
     * Updates only the down limit and only on a change, following the same rule as
     * setMaxPullDistance.
     */
    public void setTopOverScrollEnable(boolean enable) {
        if (enable != mIsTopOverScrollEnabled) { // 状态改变了才更新
            if (mUserMaxPullDownDistance > 0) {
                mMaxPullDownDistance = enable ? mUserMaxPullDownDistance : 0;
            } else {
                mMaxPullDownDistance = enable ? WidgetUtils.getScreenHeightOrDefault(getContext()) : 0;
            }
            mIsTopOverScrollEnabled = enable;
        }
    }

    /**
     * Updates only the up limit and only on a change.
     */
    public void setBottomOverScrollEnable(boolean enable) {
        if (enable != mIsBottomOverScrollEnabled) { // 状态改变了才更新
            if (mUserMaxPullUpDistance > 0) {
                mMaxPullUpDistance = enable ? mUserMaxPullUpDistance : 0;
            } else {
                mMaxPullUpDistance = enable ? WidgetUtils.getScreenHeightOrDefault(getContext()) : 0;
            }
            mIsBottomOverScrollEnabled = enable;
        }
    }

    /**
     * The left switch governs mMaxPullRightDistance, which onScroll uses for negative horizontal
     * steps.
     */
    public void setLeftOverScrollEnable(boolean enable) {
        if (enable != mIsLeftOverScrollEnabled) { // 状态改变了才更新
            if (mUserMaxPullRightDistance > 0) {
                mMaxPullRightDistance = enable ? mUserMaxPullRightDistance : 0;
            } else {
                mMaxPullRightDistance = enable ? WidgetUtils.getScreenWidthOrDefault(getContext()) : 0;
            }
            mIsLeftOverScrollEnabled = enable;
        }
    }

    /**
     * The right switch governs mMaxPullLeftDistance, which onScroll uses for positive horizontal
     * steps.
     */
    public void setRightOverScrollEnable(boolean enable) {
        if (enable != mIsRightOverScrollEnabled) { // 状态改变了才更新
            if (mUserMaxPullLeftDistance > 0) {
                mMaxPullLeftDistance = enable ? mUserMaxPullLeftDistance : 0;
            } else {
                mMaxPullLeftDistance = enable ? WidgetUtils.getScreenWidthOrDefault(getContext()) : 0;
            }
            mIsRightOverScrollEnabled = enable;
        }
    }

    /**
     * Applied to each damped step in onScroll; 1 moves the content with the scroll delta instead
     * of against it.
     */
    public void setScrollFactor(float scrollFactor) {
        mScrollFactor = scrollFactor;
    }

    public void setNestedListener(NestedScrollListener listener) {
        initScrollChangeListener();
    }

    /**
     * Recomputes all four limits, so the current edge switches apply; 0 or a negative value
     * restores the screen-size default.
     */
    public void setUserMaxPullDownDistance(int userMaxPullDownDistance) {
        mUserMaxPullDownDistance = userMaxPullDownDistance;
        setMaxPullDistance();
    }

    public void setUserMaxPullUpDistance(int maxPullUpDistance) {
        mUserMaxPullUpDistance = maxPullUpDistance;
        setMaxPullDistance();
    }

    public void setUserMaxPullLeftDistance(int maxPullLeftDistance) {
        mUserMaxPullLeftDistance = maxPullLeftDistance;
        setMaxPullDistance();
    }

    public void setUserMaxPullRightDistance(int maxPullRightDistance) {
        mUserMaxPullRightDistance = maxPullRightDistance;
        setMaxPullDistance();
    }

    public void setTouchEnable(boolean touchEnable) {
        mIsTouchEnable = touchEnable;
    }

    public void setDisallowIntercept(boolean disallow) {
        SpringLog.logVerbose(TAG, "setDisallowIntercept, disallow = " + disallow);
        mIsDisalowIntecept = disallow;
    }

    /**
     * Writes the same flag as setDisallowIntercept.
     */
    public void setDisallowInterceptEnable(boolean enable) {
        SpringLog.logVerbose(TAG, "setDisalowInterceptEnable, enable = " + enable);
        mIsDisalowIntecept = enable;
    }

    public void setDynamicDisallowInterceptEnable(boolean enable) {
        SpringLog.logVerbose(TAG, "setDynamicDisallowInterceptEnable, enable = " + enable);
        mIsDynamicDisallowIntercept = enable;
    }

    /**
     * Read in doSpringBack; the product is truncated to int.
     */
    public void setVelocityMultiplier(float velocityMultiplier) {
        mMultiplier = velocityMultiplier;
    }


    /**
     * Replaces three of the four damping coefficients; mCoeffFixFactorPow has its own setter.
     */
    public void setDampCoeff(float zoom, float pow, float fix) {
        mCoeffZoom = zoom;
        mCoeffPow = pow;
        mCoeffFix = fix;
    }

    public void setDampCoeffZoom(float zoom) {
        mCoeffZoom = zoom;
    }

    public void setDampCoeffPow(float pow) {
        mCoeffPow = pow;
    }

    public void setDampCoeffFix(float fix) {
        mCoeffFix = fix;
    }

    public void setDampCoeffFactorPow(float factorPow) {
        mCoeffFixFactorPow = factorPow;
    }

    /**
     * Both helper setters fill the same field, which is read only in doSpringBack for pagers.
     */
    public void setVivoHelper(IVivoHelper vivoPagerSnapHelper) {
        mVivoPagerSnapHelper = vivoPagerSnapHelper;
    }

    public void setVivoPagerSnapHelper(VivoPagerSnapHelper vivoPagerSnapHelper) {
        mVivoPagerSnapHelper = vivoPagerSnapHelper;
    }

    public void setFlingSnapHelper(SnapFlingListener flingSnapHelper) {
    }

    public boolean isEnableOverDrag() {
        return mEnableOverDrag;
    }

    public void setEnableOverDrag(boolean enableOverDrag) {
        mEnableOverDrag = enableOverDrag;
    }

    /**
     * Stored here and applied to the static holder only for a pager that has a scroller.
     */
    public void setSpringTension(float springTension) {
        mVpSpringTension = springTension;
        resetSpringParameter();
    }

    public void setSpringFriction(float springFriction) {
        mVpSpringFriction = springFriction;
        resetSpringParameter();
    }

    public void setSpringStiffness(float stiffness) {
        setSpringTension(stiffness);
    }

    /**
     * friction = 2 * ratio * sqrt(tension), using the tension already stored, so set stiffness
     * first; tension 250 with ratio 1 gives about 31.6.
     */
    public void setSpringDampingRatio(float dampingRatio) {
        setSpringFriction((float) (2 * dampingRatio * Math.sqrt(mVpSpringTension)));
    }

    /**
     * Writes the static holder directly, whatever the pager flag, so every instance shares it;
     * onFinishInflate for a pager overwrites it with the mVp values.
     */
    public void setSpringConfig(double springTension, double springFriction) {
        SpringConfigHolder.springConfig = new SpringConfig(springTension, springFriction);
    }

    /**
     * Also static, so shared across instances.
     */
    public void setBounceConfig(double springTension, double springFriction) {
        SpringConfigHolder.bounceConfig = new SpringConfig(springTension, springFriction);
    }

    public float getSpringTension() {
        return mVpSpringTension;
    }

    public float getSpringFriction() {
        return mVpSpringFriction;
    }

    /**
     * initContentView can also set this to true; onFinishInflate reads it when deciding on the
     * pager spring.
     */
    public void setIsViewPager(boolean isViewPager) {
        mIsViewPager = isViewPager;
    }

    /**
     * Read in doSpringBack on the vertical pager path; only positive values take effect.
     */
    public void setDisplacementThreshold(int displacementThreshold) {
        mDisplacementThreshold = displacementThreshold;
    }

    public void setVelocityThreshold(int velocityThreshold) {
        mVelocityThreshold = velocityThreshold;
    }

    public void setAllowedListenOutOfChild(boolean allowedListenOutOfChild) {
        this.allowedListenOutOfChild = allowedListenOutOfChild;
    }

    public boolean getAllowedListenOutOfChild() {
        return allowedListenOutOfChild;
    }

    private boolean inChild(int x, int y) {
        // Tests against child 0, which is not always the content child, shifting its vertical
        // bounds by this view's scrollY. With top 0, bottom 800 and scrollY 0, y 800 is outside
        // because the bottom edge is exclusive.
        if (getChildCount() > 0) {
            final int scrollY = getScrollY();
            final View child = getChildAt(0);
            return !(y < child.getTop() - scrollY
                    || y >= child.getBottom() - scrollY
                    || x < child.getLeft()
                    || x >= child.getRight());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (allowedListenOutOfChild && e.getAction() == MotionEvent.ACTION_DOWN && !inChild((int) e.getX(), (int) e.getY())) {
            isDrag = true;
        }
        return super.onTouchEvent(e) || isDrag;
    }

    public void setNestedChildEnable(boolean nestedChildEnable) {
        // The null check covers the call from the attribute loop in the constructor, before
        // mChildHelper is created.
        SpringLog.logVerbose(TAG, "setNestedChildEnable: " + nestedChildEnable);
        mChildHelperNestedScrollingEnabled = nestedChildEnable;
        if (mChildHelper != null) {
            mChildHelper.setNestedScrollingEnabled(nestedChildEnable);
        }
    }

    public boolean isNestedChildEnabled() {
        return mChildHelperNestedScrollingEnabled;
    }

    public void setPageScrollStateChangeEnd(boolean pageScrollStateChangeEnd) {
        // Read in computeScroll on the pager path.
        mIsPageScrollEnd = pageScrollStateChangeEnd;
    }

    public void setConsumeMoveEvent(boolean consumeMoveEvent) {
        // Read in dispatchTouchEvent while a spring runs.
        SpringLog.logVerbose(TAG, "setConsumeMoveEvent: " + consumeMoveEvent);
        mIsConsumeMoveEvent = consumeMoveEvent;
    }

    /**
     * Value from the latest onLayout; 0 before the first layout.
     */
    public int getChildBottomPadding() {
        return mChildBottomPadding;
    }

    /**
     * Direction codes passed from computeScroll through overScroll to doSpringBack; DOWN and UP
     * arise in vertical layouts, RIGHT and LEFT in horizontal ones.
     */
    private interface Orientation {
        int ORIENTATION_DOWN = 0;
        int ORIENTATION_UP = 1;
        int ORIENTATION_RIGHT = 2;
        int ORIENTATION_LEFT = 3;
    }

    public int getUserMaxPullDownDistance() {
        return mUserMaxPullDownDistance;
    }

    public int getUserMaxPullLeftDistance() {
        return mUserMaxPullLeftDistance;
    }

    public int getUserMaxPullRightDistance() {
        return mUserMaxPullRightDistance;
    }

    public int getUserMaxPullUpDistance() {
        return mUserMaxPullUpDistance;
    }

    public float getVelocityMultiplier() {
        return mMultiplier;
    }

}
