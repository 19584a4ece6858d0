/*
 * Lets the first child be dragged past its scroll edges with resistance and springs it back when
 * the drag or fling ends. The layout acts as a nested scrolling parent along its own LinearLayout
 * orientation. The child's unconsumed scroll is damped and applied as a translation held in
 * mMoveDistance, and onPreScroll takes back opposing scroll until that translation returns to
 * zero. When the gesture stops or a fling reaches an edge the child cannot scroll past, a
 * ReboundOverScroller is released or sprung back. computeScroll then copies its positions into the
 * translation frame by frame. onFinishInflate must run first, because it captures the child,
 * creates the scroller and sets the pull limits.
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
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.text.StringHelper;
import sybenix.log.SpringLog;
import physics.overscroll.ReboundOverScroller;
import physics.overscroll.SpringConfigHolder;
import app.spring.SpringConfig;
import app.logger.WidgetUtils;

import com.vivo.sybenix.R;

/**
 * Nested scrolling parent that translates its first child beyond the scroll edges and springs it
 * back through computeScroll.
 */
@Deprecated
public class NestedDragLayout extends LinearLayout implements NestedScrollingParent {
    /**
     * Accepted range for setDragCallMode is DRAG_BEYOND_TOP through DRAG_BEYOND_RIGHT (1 to 4);
     * any other value is ignored.
     */
    public static final int DRAG_BEYOND_TOP = 1;
    public static final int DRAG_BEYOND_BOTTOM = 2;
    public static final int DRAG_BEYOND_LEFT = 3;
    public static final int DRAG_BEYOND_RIGHT = 4;

    /**
     * Edge directions passed to overScroll and doSpringBack: DOWN and UP are detected in a
     * vertical layout, RIGHT and LEFT in a horizontal one.
     */
    private static final int ORIENTATION_DOWN = 0;
    private static final int ORIENTATION_UP = 1;
    private static final int ORIENTATION_RIGHT = 2;
    private static final int ORIENTATION_LEFT = 3;

    private final String TAG = "NestedDragLayout";
    /**
     * Multiplies the damped unconsumed distance in onScroll. With -1, a positive unconsumed dy
     * (scrolling past the end) becomes a negative translation that moves the content up or left.
     */
    private float mScrollFactor = -1f;

    /**
     * True while a release or spring-back drives the scroller; computeScroll then feeds scroller
     * positions into the translation instead of looking for an edge. It is cleared once the
     * scroller finishes.
     */
    private boolean mIsOverScrollTriggered = false;
    /**
     * Each flag also sets one pull limit in onFinishInflate and its setter: top sets
     * mMaxPullDownDistance, bottom mMaxPullUpDistance, right mMaxPullLeftDistance, left
     * mMaxPullRightDistance.
     */
    private boolean mIsTopOverScrollEnabled = true;
    private boolean mIsBottomOverScrollEnabled = true;
    private boolean mIsLeftOverScrollEnabled = true;
    private boolean mIsRightOverScrollEnabled = true;

    // 最大下拉距离
    private int mMaxPullDownDistance;
    // 最大上拉距离
    private int mMaxPullUpDistance;
    // 最大右拉距离
    private int mMaxPullRightDistance;
    // 最大左拉距离
    private int mMaxPullLeftDistance;
    // 最大滑动距离
    private int mMaxDistance;

    /**
     * Raw screen coordinates of ACTION_DOWN. They are not updated on move, so the diffs in
     * dispatchTouchEvent are measured from the down point.
     */
    private float mLastX = 0;
    private float mLastY = 0;
    /**
     * After more than two move events mConsumeMoveEvent turns true, and the parent-intercept
     * decision is no longer re-evaluated for that gesture.
     */
    private boolean mConsumeMoveEvent = false;
    private int mMoveIndex = 0;
    private boolean mIsDisalowInteceptEnable;
    /**
     * Set on ACTION_DOWN and cleared by the first ACTION_MOVE, so a new drag stops any running
     * spring exactly once.
     */
    private boolean mNeedStartScroll;

    /**
     * Previous scroller position per axis. It is reset to 0 when a fling starts, so computeScroll
     * can turn absolute positions into per-frame offsets.
     */
    private int mLastScrollY;
    private int mLastScrollX;

    /**
     * Written by both setMultiplier and setVelocityMultiplier and returned by getMultiplier.
     */
    private float mMultiplier = 1f;

    /**
     * The first child, which is the view that gets translated. It is set in onFinishInflate and
     * must exist before onLayout runs.
     */
    private View mContentLayout;
    private final NestedScrollingParentHelper mParentHelper;
    private DragCallback mNestedDragCallback;
    /**
     * Created once in onFinishInflate with both axis scrollers disabled.
     */
    private ReboundOverScroller mScroller;
    /**
     * Damping coefficients for onScroll: coeff = mCoeffZoom * factor^mCoeffPow + (1 +
     * factor)^mCoeffFixFactorPow * mCoeffFix, where factor is the current pull divided by the
     * limit.
     */
    private float mCoeffZoom = 2.5f;
    private float mCoeffPow = 1f;
    private float mCoeffFix = 1;
    private float mCoeffFixFactorPow = 1.2f;
    /**
     * When false, dispatchTouchEvent consumes every event without passing it to children.
     */
    private boolean mIsTouchEnable = true;

    /**
     * Log tag for the per-frame messages from transContent, computeScroll and onNestedScroll.
     */
    private final String TAG_FRQ = "test>>>";

    /**
     * Maps mStatus to a readable name for logging; any value outside the nine status constants is
     * logged as illegal.
     */
    private void printStatus() {
        String status_string;
        switch (mStatus) {
            case STATUS_SWIPING_TO_REFRESH:
                status_string = "status_swiping_to_refresh";
                break;
            case STATUS_RELEASE_TO_REFRESH:
                status_string = "status_release_to_refresh";
                break;
            case STATUS_REFRESHING:
                status_string = "status_refreshing";
                break;
            case STATUS_REFRESH_RETURNING:
                status_string = "status_refresh_returning";
                break;
            case STATUS_DEFAULT:
                status_string = "status_default";
                break;
            case STATUS_SWIPING_TO_LOAD_MORE:
                status_string = "status_swiping_to_load_more";
                break;
            case STATUS_RELEASE_TO_LOAD_MORE:
                status_string = "status_release_to_load_more";
                break;
            case STATUS_LOADING_MORE:
                status_string = "status_loading_more";
                break;
            case STATUS_LOAD_MORE_RETURNING:
                status_string = "status_load_more_returning";
                break;
            default:
                status_string = "status_illegal!";
                break;
        }
        SpringLog.logInfo("STATUS", "printStatus:" + status_string);
    }

    /**
     * Stored by addDragCallback, setDragCallDistance and setDragCallMode.
     */
    private float mDragCallDistance = 600;
    private int mDragMode = DRAG_BEYOND_TOP;

    /**
     * Starts a spring on the active axis toward rest position 0, passing the axis scroller's
     * current velocity negated and truncated to int. interval is only logged.
     * postInvalidateOnAnimation makes computeScroll run on the next frame.
     */
    private void doSpringBack(int orientation, float interval) {
        SpringLog.logVerbose(TAG, "doSpringBack orientation=" + orientation + " , offset = " + interval);
        if (getOrientation() == LinearLayout.VERTICAL) {
            int velocityY = (int) mScroller.yScroller.velocity;
            if (orientation == ORIENTATION_DOWN) {
                //调回顶部
                mScroller.springBackY(0, -velocityY);
            }
            if (orientation == ORIENTATION_UP) {
                //调回底部
                mScroller.springBackY(0, -velocityY);
            }
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            int velocityX = (int) mScroller.xScroller.velocity;
            if (orientation == ORIENTATION_RIGHT) {
                mScroller.springBackX(0, -velocityX);
            }
            if (orientation == ORIENTATION_LEFT) {
                mScroller.springBackX(0, -velocityX);
            }
        }
        postInvalidateOnAnimation();
    }

    private void handleDrag(float distance) {
    }

    /**
     * Requires at least one child and throws RuntimeException otherwise. Only RecyclerView and
     * NestedScrollView content gets its overscroll mode changed.
     */
    private void initContentView() {
        mContentLayout = getChildAt(0);
        if (mContentLayout == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        } else if ((mContentLayout instanceof RecyclerView || mContentLayout instanceof NestedScrollView)) {
            // The layout draws the overscroll itself, so the content's own edge glow is turned off.
            if (mContentLayout.getOverScrollMode() != View.OVER_SCROLL_NEVER) {
                mContentLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }
    }

    /**
     * Returns early if the scroller already exists, so calling it again keeps the running
     * instance.
     */
    private void initScroller() {
        if (mScroller != null) {
            return;
        }
        mScroller = new ReboundOverScroller(getContext());
        mScroller.xScroller.enabled = false;
        mScroller.yScroller.enabled = false;
    }

    /**
     * Null-checked and a no-op when no animation is running. It is called on the first move of a
     * touch and on detach.
     */
    private void abortScroller() {
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    /**
     * Current translation of the content: positive shifts it down or right, negative up or left,
     * and 0 means at rest. It is only changed through transContent.
     */
    private float mMoveDistance;

    /**
     * Starts an unbounded fling from 0 along the layout axis, with zero bounds on the other axis.
     * The matching mLastScroll field is reset so the first computeScroll offset is measured from
     * 0.
     */
    private void onPreFling(float velocityX, float velocityY) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            mLastScrollY = 0;
            mScroller.fling(0, (int) (velocityY), 0, 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            mLastScrollX = 0;
            mScroller.fling((int) (velocityX), 0, Integer.MIN_VALUE, Integer.MAX_VALUE,
                    0, 0);
        }
        invalidate();
    }

    /**
     * Before the child scrolls, a drag opposite to the current translation is used first to pull
     * the content back toward 0. Example: with mMoveDistance 40 and dy 15, 15 is consumed and the
     * translation becomes 25. With dy 60, 40 is consumed, the translation becomes 0, and 20 is
     * left for the child.
     */
    private void onPreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (dy > 0 && mMoveDistance > 0) {
                if (dy > mMoveDistance) {
                    consumed[1] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[1] += dy;
                    transContent(mMoveDistance - dy);
                }
            } else if (dy < 0 && mMoveDistance < 0) {
                // Both values are negative here, so dy < mMoveDistance means the drag is larger
                // than the remaining negative translation.
                if (dy < mMoveDistance) {
                    consumed[1] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[1] += dy;
                    transContent(mMoveDistance - dy);
                }

            }
        } else {
            if (dx > 0 && mMoveDistance > 0) {
                if (dx > mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    transContent(mMoveDistance - dx);
                }
            } else if (dx < 0 && mMoveDistance < 0) {
                if (dx < mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    transContent(mMoveDistance - dx);
                }
            }
        }
    }

    /**
     * Applies the child's unconsumed scroll as extra translation. A positive amount (past the end)
     * is limited by the up or left limit, a negative one by the down or right limit.
     */
    private void onScroll(float unconsumedDistance2) {
        if (unconsumedDistance2 == 0) {
            return;
        }
        float maxPullDistance = 0;
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (unconsumedDistance2 > 0) {
                maxPullDistance = mMaxPullUpDistance;
            } else {
                maxPullDistance = mMaxPullDownDistance;
            }
        } else {
            if (unconsumedDistance2 > 0) {
                maxPullDistance = mMaxPullLeftDistance;
            } else {
                maxPullDistance = mMaxPullRightDistance;
            }
        }
        // A zero limit means that direction is disabled. Returning here also avoids dividing by
        // zero below.
        if (maxPullDistance == 0) return;
        float factor = Math.abs(mMoveDistance) / maxPullDistance;
        float fact = (float) Math.pow(1 + factor, mCoeffFixFactorPow);
        // Example with limit 2000 and pull 1000: factor 0.5, fact = 1.5^1.2 ≈ 1.627, coeff ≈ 1.25
        // + 1.627 = 2.877. At rest, factor is 0 and coeff is 1, so the first pixels pass through
        // undamped.
        float coeff = mCoeffZoom * (float) Math.pow(factor, mCoeffPow) + fact * mCoeffFix;
        float unconsumedDistanceZoomedFlaot = unconsumedDistance2 / coeff;
        // Truncation toward zero drops small steps under heavy damping. Example: 2 / 2.877 ≈ 0.69
        // becomes 0, so the content does not move.
        int unconsumedDistanceZoomed = (int) unconsumedDistanceZoomedFlaot;

        handleDrag(mMoveDistance + unconsumedDistanceZoomed * mScrollFactor);
        transContent(mMoveDistance + unconsumedDistanceZoomed * mScrollFactor);
    }

    /**
     * The scroller position is used directly as the translation.
     */
    private void onSpringScroll(float currY) {
        transContent(currY);
    }

    private void onStartScroll() {
        abortScroller();
        mNeedStartScroll = false;
    }

    /**
     * Marks the spring as running so that later computeScroll frames map scroller positions into
     * the translation. offset is only logged.
     */
    private void overScroll(int orientation, int offset) {
        SpringLog.logVerbose(TAG, "overScroll, orientation = " + orientation + ", offset = " + offset);
        mIsOverScrollTriggered = true;
        doSpringBack(orientation, offset);
    }

    /**
     * Negative values are refresh-side states and positive values load-more-side states. setStatus
     * and printStatus use them for logging, and computeScroll and ACTION_DOWN reset them to
     * STATUS_DEFAULT.
     */
    private static final int STATUS_SWIPING_TO_REFRESH = -1;
    private static final int STATUS_RELEASE_TO_REFRESH = -2;
    private static final int STATUS_REFRESHING = -3;
    private static final int STATUS_REFRESH_RETURNING = -4;
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
    private static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
    private static final int STATUS_LOADING_MORE = 3;
    private static final int STATUS_LOAD_MORE_RETURNING = 4;
    private int mStatus = STATUS_DEFAULT;

    /**
     * mMaxDistance becomes the larger of the two pull limits on the active axis; it is only logged
     * afterwards.
     */
    private void refreshBound() {
        if (getOrientation() == LinearLayout.VERTICAL) {
            mMaxDistance = Math.max(mMaxPullDownDistance, mMaxPullUpDistance);
        } else {
            mMaxDistance = Math.max(mMaxPullLeftDistance, mMaxPullRightDistance);
        }
        SpringLog.logVerbose(TAG, "mMaxDistance=" + mMaxDistance);
    }

    private void setStatus(int status) {
        SpringLog.logVerbose(TAG, "setStatus from:" + mStatus + " to:" + status);
        mStatus = status;
        printStatus();
    }

    /**
     * Positive distances pass only if both the left and top flags are set, and negative ones only
     * if both the right and bottom flags are set; zero always passes. A distance beyond the larger
     * pull limit on the axis is ignored rather than clamped. Example: with limit 2000, a distance
     * of 2100 leaves the previous translation in place.
     */
    private void transContent(float distance) {
        SpringLog.logVerbose(TAG_FRQ, "transContent : distance = " + distance);
        if ((mIsLeftOverScrollEnabled && mIsTopOverScrollEnabled) || !(distance > 0)) {
            if ((mIsRightOverScrollEnabled && mIsBottomOverScrollEnabled) || !(distance < 0)) {
                if (getOrientation() == LinearLayout.VERTICAL) {
                    if (Math.abs(distance) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                        return;
                    }
                } else {
                    if (Math.abs(distance) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                        return;
                    }
                }
                mMoveDistance = distance;
                if (mContentLayout != null) {
                    if (getOrientation() == LinearLayout.VERTICAL) {
                        mContentLayout.setTranslationY(mMoveDistance);
                    } else {
                        mContentLayout.setTranslationX(mMoveDistance);
                    }
                }
            }
        }
    }

    /**
     * Runs during drawing. While a fling is active and no spring has started, a move toward an
     * edge the content cannot scroll past (content not already translated the other way) triggers
     * overScroll. After that, each frame's scroller position becomes the translation.
     */
    public void computeScroll() {
        if (mScroller != null && !mScroller.isFinished() && mScroller.computeScrollOffset()) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                int currY = mScroller.yScroller.position;
                int offset = currY - mLastScrollY;
                mLastScrollY = currY;
                if (!mIsOverScrollTriggered && offset < 0 && mMoveDistance >= 0 && !WidgetUtils.canScrollUp(mContentLayout)) {
                    SpringLog.logVerbose(TAG, "ORIENTATION_DOWN overScroll");
                    overScroll(ORIENTATION_DOWN, offset);
                } else if (!mIsOverScrollTriggered && offset > 0 && mMoveDistance <= 0 && !WidgetUtils.canScrollDown(mContentLayout)) {
                    SpringLog.logVerbose(TAG, "ORIENTATION_UP overScroll");
                    overScroll(ORIENTATION_UP, offset);
                } else if (mIsOverScrollTriggered) {
                    SpringLog.logVerbose(TAG_FRQ, "currY=" + currY);
                    onSpringScroll(currY);
                }
            } else {
                int currX = mScroller.xScroller.position;
                int offset = currX - mLastScrollX;
                mLastScrollX = currX;
                if (!mIsOverScrollTriggered && offset < 0 && mMoveDistance >= 0 && !WidgetUtils.canScrollLeft(mContentLayout)) {
                    SpringLog.logVerbose(TAG, "ORIENTATION_RIGHT overScroll");
                    overScroll(ORIENTATION_RIGHT, offset);
                } else if (!mIsOverScrollTriggered && offset > 0 && mMoveDistance <= 0 && !WidgetUtils.canScrollRight(mContentLayout)) {
                    SpringLog.logVerbose(TAG, "ORIENTATION_LEFT overScroll");
                    overScroll(ORIENTATION_LEFT, offset);
                } else if (mIsOverScrollTriggered) {
                    SpringLog.logVerbose(TAG_FRQ, "currX=" + currX);
                    onSpringScroll(currX);
                }
            }
            // Requests another frame so computeScroll keeps running until the scroller finishes.
            invalidate();
        } else {
            if (mStatus != STATUS_DEFAULT) {
                setStatus(STATUS_DEFAULT);
            }
            SpringLog.logVerbose(TAG, "computeScroll finish!");
            // Cleared so the next fling can detect an edge again.
            mIsOverScrollTriggered = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!mIsTouchEnable) {
            // Touch is disabled: the event is reported as handled and never reaches the children.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mNeedStartScroll = true;
                mMoveIndex = 0;
                mConsumeMoveEvent = false;
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                // A new touch on content at rest drops any leftover status back to default.
                if (mMoveDistance == 0 && mStatus != STATUS_DEFAULT) {
                    setStatus(STATUS_DEFAULT);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mNeedStartScroll) {
                    onStartScroll();
                }
                float diffX = event.getRawX() - mLastX;
                float diffY = event.getRawY() - mLastY;
                //在前几次移动中，沿布局方向滑动时禁止父View拦截事件，否则允许父View拦截
                if (!mConsumeMoveEvent && mIsDisalowInteceptEnable) {
                    // The parent is blocked only when motion is mostly along the layout axis. Ties
                    // go to this layout when it is horizontal (>=) and to the parent when it is
                    // vertical (<). Example: a vertical layout with diffX 10 and diffY 10 lets the
                    // parent intercept.
                    ViewParent parentView = getParent();
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        if (Math.abs(diffX) >= Math.abs(diffY)) {
                            parentView.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parentView.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (Math.abs(diffX) < Math.abs(diffY)) {
                            parentView.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parentView.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                mMoveIndex++;
                if (mMoveIndex > 2) {
                    mConsumeMoveEvent = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifts the intercept block at the end or cancel of the gesture, so the next
                // gesture starts unrestricted.
                if (mIsDisalowInteceptEnable) {
                    ViewParent parentView = getParent();
                    parentView.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // Apart from the disabled case, every event still goes through normal dispatch to the
        // children.
        return super.dispatchTouchEvent(event);
    }

    public float getMultiplier() {
        return mMultiplier;
    }

    public float getScrollFactor() {
        return mScrollFactor;
    }

    /**
     * Stops a running spring or fling when the view leaves the window.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        abortScroller();
    }

    /**
     * The order matters: the content and scroller are set up before the limits. Each enabled
     * direction allows up to one screen height or width of pull, and a disabled one gets 0.
     */
    public void onFinishInflate() {
        super.onFinishInflate();
        initContentView();
        initScroller();
        int screenHeight = WidgetUtils.getScreenHeightOrDefault(getContext());
        int screenWidth = WidgetUtils.getScreenWidthOrDefault(getContext());
        mMaxPullDownDistance = mIsTopOverScrollEnabled ? screenHeight : 0;
        mMaxPullUpDistance = mIsBottomOverScrollEnabled ? screenHeight : 0;
        mMaxPullLeftDistance = mIsRightOverScrollEnabled ? screenWidth : 0;
        mMaxPullRightDistance = mIsLeftOverScrollEnabled ? screenWidth : 0;
        refreshBound();
    }

    /**
     * Positions only the first child, at padding plus margins with its measured size. The
     * overscroll offset is applied as a translation, so layout does not undo it.
     */
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cast works because LinearLayout's own layout params extend MarginLayoutParams.
        MarginLayoutParams lp = (MarginLayoutParams) mContentLayout.getLayoutParams();
        mContentLayout.layout(getPaddingLeft() + lp.leftMargin,
                getPaddingTop() + lp.topMargin,
                getPaddingLeft() + lp.leftMargin + mContentLayout.getMeasuredWidth(),
                getPaddingTop() + lp.topMargin + mContentLayout.getMeasuredHeight());
    }

    /**
     * After the LinearLayout pass, every child is measured again against the full parent specs
     * with its margins and no used space.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * At rest, a fling toward a disabled edge is declined without starting the scroller. Otherwise
     * the fling starts, and it is consumed only when it would move the content back toward 0.
     * Example: vertical, mMoveDistance 50 and velocityY 800 returns true, so the child does not
     * fling.
     */
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        StringHelper.logFloat(new StringBuilder("onNestedPreFling, velocityX = ").append(velocityX)
                .append(", velocityY = ").append(velocityY).append(", moveDistance = "), TAG, mMoveDistance);
        if (mMoveDistance == 0) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                if (!mIsTopOverScrollEnabled && velocityY < 0) {
                    return false;
                }
                if (!mIsBottomOverScrollEnabled && velocityY > 0) {
                    return false;
                }
            } else {
                if (!mIsLeftOverScrollEnabled && velocityX < 0) {
                    return false;
                }
                if (!mIsRightOverScrollEnabled && velocityX > 0) {
                    return false;
                }
            }
        }
        onPreFling(velocityX, velocityY);
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (velocityY > 0 && mMoveDistance > 0) || (velocityY < 0 && mMoveDistance < 0);
        } else {
            return (velocityX > 0 && mMoveDistance > 0) || (velocityX < 0 && mMoveDistance < 0);
        }
    }

    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onPreScroll(dx, dy, consumed);
    }

    /**
     * The log shows the dy values even in a horizontal layout; only the unconsumed amount on the
     * layout axis is passed to onScroll.
     */
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        SpringLog.logVerbose(TAG_FRQ, "onNestedScroll, dyConsumed = "+ dyConsumed+ ", dyUnconsumed = " + dyUnconsumed);

        if (getOrientation() == LinearLayout.VERTICAL) {
            onScroll(dyUnconsumed);
        } else {
            onScroll(dxUnconsumed);
        }
    }

    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.mParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    /**
     * Accepts a nested scroll only when its axes include this layout's own orientation.
     */
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        boolean z = false;
        if (getOrientation() == LinearLayout.VERTICAL) {
            if ((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0) {
                z = true;
            }
            return z;
        }
        if ((nestedScrollAxes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0) {
            z = true;
        }
        return z;
    }

    /**
     * If the content is still displaced, the scroller is released from the translation truncated
     * to int, with zero velocity. The flag makes computeScroll copy positions into the translation
     * until it settles.
     */
    public void onStopNestedScroll(View target) {
        StringHelper.logFloat(new StringBuilder("onStopNestedScroll, mMoveDistance = "), TAG, mMoveDistance);
        if (mMoveDistance != 0) {
            mIsOverScrollTriggered = true;
            if (getOrientation() == LinearLayout.VERTICAL) {
                mScroller.releaseY((int) mMoveDistance, 0);
            } else {
                mScroller.releaseX((int) mMoveDistance, 0);
            }
            postInvalidateOnAnimation();
        }
    }

    public NestedDragLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getIndexCount covers only attributes actually present, so unset ones keep their defaults:
     * intercept blocking off and touch on. recycle runs in finally even if a setter throws.
     */
    public NestedDragLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created before the attributes are read, because the nested scrolling callbacks depend on
        // this helper.
        mParentHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout, defStyle, 0);
        try {
            int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowInterceptEnable(a.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(a.getBoolean(attr, true));
                }
            }
        } finally {
            a.recycle();
        }
    }

    public void addDragCallback(DragCallback dragCallback) {
    }

    /**
     * Only the distance is stored; the callback argument is not kept.
     */
    public void addDragCallback(DragCallback dragCallback, float dragCallDistance) {
        mDragCallDistance = dragCallDistance;
    }

    private void doDragCall() {
    }

    public void removeDragCallback() {
    }

    /**
     * Same release as onStopNestedScroll but without the zero check, so it also runs when the
     * content is already at rest.
     */
    public void resetSpring() {
        StringHelper.logFloat(new StringBuilder("directReset: mMoveDistance="), TAG, mMoveDistance);
        mIsOverScrollTriggered = true;
        if (getOrientation() == LinearLayout.VERTICAL) {
            mScroller.releaseY((int) mMoveDistance, 0);
        } else {
            mScroller.releaseX((int) mMoveDistance, 0);
        }
        postInvalidateOnAnimation();
    }

    /**
     * Recomputes the up-pull limit immediately. Disabling it sets the limit to 0, so onScroll
     * ignores positive vertical overscroll.
     */
    public void setBottomOverScrollEnable(boolean enable) {
        mMaxPullUpDistance = enable ? WidgetUtils.getScreenHeightOrDefault(getContext()) : 0;
        mIsBottomOverScrollEnabled = enable;
        refreshBound();
    }

    // 设置越界拖拽回弹使用的全局弹簧参数
    public void setBounceConfig(double tension, double friction) {
        // The config is assigned to a static field, so it reaches every layout that reads
        // SpringConfigHolder, not only this one.
        SpringConfigHolder.bounceConfig = new SpringConfig(tension, friction);
    }

    public void setDisallowInterceptEnable(boolean enable) {
        SpringLog.logVerbose(TAG, "setDisalowInterceptEnable, enable = " + enable);
        mIsDisalowInteceptEnable = enable;
    }

    public void setDragCallDistance(float distance) {
        mDragCallDistance = distance;
    }

    /**
     * Out-of-range modes return early and keep the previous mode.
     */
    public void setDragCallMode(int mode) {
        if (mode < DRAG_BEYOND_TOP || mode > DRAG_BEYOND_RIGHT) {
            return;
        }
        mDragMode = mode;
    }

    /**
     * The left flag sets mMaxPullRightDistance from the screen width; mMaxDistance is then
     * recomputed.
     */
    public void setLeftOverScrollEnable(boolean enable) {
        mMaxPullRightDistance = enable ? WidgetUtils.getScreenWidthOrDefault(getContext()) : 0;
        mIsLeftOverScrollEnabled = enable;
        refreshBound();
    }

    public void setMultiplier(float multiplier) {
        mMultiplier = multiplier;
    }

    /**
     * The right flag sets mMaxPullLeftDistance from the screen width; mMaxDistance is then
     * recomputed.
     */
    public void setRightOverScrollEnable(boolean enable) {
        mMaxPullLeftDistance = enable ? WidgetUtils.getScreenWidthOrDefault(getContext()) : 0;
        mIsRightOverScrollEnabled = enable;
        refreshBound();
    }

    /**
     * The boxed Float is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setScrollFactor(Float factor) {
        mScrollFactor = factor;
    }

    // 设置连续滑动使用的全局弹簧参数
    public void setSpringConfig(double tension, double friction) {
        SpringConfigHolder.springConfig = new SpringConfig(tension, friction);
    }

    /**
     * Recomputes the down-pull limit from the screen height; 0 when disabled.
     */
    public void setTopOverScrollEnable(boolean enable) {
        mMaxPullDownDistance = enable ? WidgetUtils.getScreenHeightOrDefault(getContext()) : 0;
        mIsTopOverScrollEnabled = enable;
        refreshBound();
    }

    /**
     * False makes dispatchTouchEvent consume all events.
     */
    public void setTouchEnable(boolean interpect) {
        mIsTouchEnable = interpect;
    }

    /**
     * Writes the same field as setMultiplier.
     */
    public void setVelocityMultiplier(float multiplier) {
        mMultiplier = multiplier;
    }
}
