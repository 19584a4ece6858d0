package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;

import app.logger.LogUtils;
import app.logger.WidgetUtils;
import app.spring.SpringConfig;
import app.text.StringHelper;
import com.vivo.sybenix.R;
import com.vivo.sybenix.nestedScroll.NestedScrollListener;
import physics.overscroll.ReboundOverScroller;
import physics.overscroll.SpringConfigHolder;
import sybenix.log.SpringLog;

import java.util.ArrayList;
import java.util.List;

public class NestedScrollRefreshLoadMoreLayout extends LinearLayout implements NestedScrollingParent {
    private final String TAG = "NestedScrollRefreshLoadMoreLayout";
    /**
     * Divisor used by calculateLayoutDistance for movement past a max offset; with 2, each pixel
     * pulled beyond the offset moves the header or footer half a pixel.
     */
    private static final float DEFAULT_DISTANCE_FACTOR = 2f;  //回弹位移因子
    public static final int DRAG_BEYOND_BOTTOM = 2;
    public static final int DRAG_BEYOND_LEFT = 3;
    public static final int DRAG_BEYOND_RIGHT = 4;
    public static final int DRAG_BEYOND_TOP = 1;
    /**
     * Completion styles for requestLoadingMore(false, style): ADD hands index 1 to
     * ResetActionRunnable, DISABLE, OVERTIME and BACK hand it their own value, and HOLD only
     * reports completion and returns the status to 0.
     */
    public static final int FOOTER_COMPLETE_STYLE_ADD = 0;
    public static final int FOOTER_COMPLETE_STYLE_BACK = 4;
    public static final int FOOTER_COMPLETE_STYLE_DISABLE = 2;
    public static final int FOOTER_COMPLETE_STYLE_HOLD = 1;
    public static final int FOOTER_COMPLETE_STYLE_OVERTIME = 3;
    /**
     * Edge the current spring started from: -1 until overScroll stores 0 top, 1 bottom, 2 left or
     * 3 right; onSpringScroll picks header or footer from it, and each ACTION_DOWN sets it back to
     * -1.
     */
    private int mOrientation = -1;
    /**
     * Whether this layout also forwards scrolls to its own nested parent; read from
     * rl_nested_scrolling_enable, pushed into mChildHelper, and checked in onPreScroll before
     * forwarding a scroll the layout does not take itself.
     */
    private boolean mChildHelperNestedScrollingEnabled = false;

    protected View mContentView; // 内容View
    protected View mRefreshHeader; // 刷新头
    protected View mLoadMoreFooter; // 加载更多footer
    protected NestedScrollTag mRefreshListener; //刷新监听(抽象监听)
    protected LoadMoreMarker mLoadMoreListener;    //加载更多监听(抽象监听)
    private NestedScrollListener mNestedListener;

    /**
     * Positive values reveal the refresh header and negative values the load-more footer; only
     * transContent and the reset methods assign it, each first copying the old value into
     * mLastMoveDistance.
     */
    protected float mMoveDistance; // 当前偏移距离
    /**
     * Scratch arrays handed to mChildHelper when a scroll is forwarded to the outer nested parent;
     * their contents are meaningful only right after each dispatch call.
     */
    protected int[] mParentOffsetInWindow = new int[2];
    protected int[] mParentConsumed = new int[2];
    /**
     * Read by computeScroll when the scroller finishes, to tell whether the spring came back from
     * the header side (positive) or the footer side (negative).
     */
    protected float mLastMoveDistance = 0; //上一次偏移距离
    /**
     * Set while a spring runs (overScroll, startRefreshLoadMoreSpring, resetSpring,
     * onStopNestedScroll); while true, computeScroll moves the views to the scroller position
     * instead of watching for an edge, and it is cleared when the scroller finishes or a new drag
     * starts.
     */
    private boolean mIsOverScrollTriggered = false;
    /**
     * Created once in onFinishInflate with the enabled flag of both axes cleared.
     */
    private ReboundOverScroller mScroller;
    /**
     * Scroller position seen on the previous computeScroll frame; onPreFling resets it to 0 so the
     * first frame's delta is the whole position.
     */
    private int mLastScrollX;
    private int mLastScrollY;

    private final NestedScrollingParentHelper mParentHelper; //嵌套父事件帮助类
    /**
     * Carries scrolls and flings that this layout does not consume on to its own nested parent.
     */
    private final NestedScrollingChildHelper mChildHelper;  //嵌套子事件帮助类

    private boolean mIsTouchEnable = true; //是否可触摸
    private boolean mIsDisallowIntercept = false;  //是否禁止拦截父view事件
    /**
     * Extra ancestors that receive the same requestDisallowInterceptTouchEvent calls as the direct
     * parent during a drag; null entries are skipped.
     */
    private final List<ViewParent> mDisallowInterceptViews = new ArrayList<>();

    private boolean mIsTopOverScrollEnabled = true;  //是否启用顶部越界滚动
    private boolean mIsBottomOverScrollEnabled = true;   //是否启用底部越界滚动
    private boolean mIsLeftOverScrollEnabled = true;  //是否启用左侧越界滚动
    private boolean mIsRightOverScrollEnabled = true; //是否启用右侧越界滚动

    private float mLastX = 0; //上一次的x触摸坐标
    private float mLastY = 0; //上一次的y触摸坐标
    private float mLastDeltaX;
    private float mLastDeltaY;
    /**
     * Becomes true on the third ACTION_MOVE of a gesture, after which dispatchTouchEvent stops
     * sending interception requests; mMoveIndex counts the moves and is reset on ACTION_DOWN.
     */
    private boolean mConsumeMoveEvent = false;  //是否消耗此次move事件
    private int mMoveIndex = 0;  //滑动次数统计

    private boolean mNeedStartScroll = false;  //是否需要启动滑动
    private boolean mIsForceScroll = false; //是否强制滑动
    private boolean mIsTouchMove = false;  //判断是否在move状态，用来区分childview嵌套滑动
    private boolean mIsRefreshEnabled = false; //是否启用下拉刷新
    private boolean mIsLoadMoreEnabled = false;    //是否启用加载更多

    /**
     * Phase of the gesture, per the log labels: 0 idle, -1 swiping and -2 release-to-refresh, -3
     * set just before onRefresh; 1 swiping and 2 release-to-load-more, 3 set just before
     * onLoadMore. Negative values belong to the header side and positive ones to the footer side.
     */
    int mStatus = 0;
    /**
     * Delay before a posted ResetActionRunnable runs after refresh or load more is ended.
     */
    private long mCancelRefreshLoadMoreDuration = 200;
    long mResetContentViewDuration = 100;
    private float mRefreshHeaderLength = 0;    //头部长度
    private float mLoadMoreFooterLength = 0;      //底部长度
    /**
     * The header offset is kept positive and the footer offset negative so both compare directly
     * with mMoveDistance; layoutChildren widens each to at least the view's own length.
     */
    private float mRefreshHeaderMaxOffset = 0; //下拉刷新头部最大伸展距离
    private float mLoadMoreFooterMaxOffset = 0;    //上拉加载更多最大伸展距离

    /**
     * Each is the screen height or width when its edge's overscroll is on and 0 otherwise; they
     * cap translations and scale the damping curve. Pull-left follows the right-edge flag and
     * pull-right the left-edge flag, since pulling left exposes the right edge.
     */
    private int mMaxPullDownDistance;    //下拉最大距离
    private int mMaxPullUpDistance;  //上拉最大距离
    private int mMaxPullLeftDistance;    //向左拉最大距离
    private int mMaxPullRightDistance;   //向右拉最大距离

    private int mContentViewLength;    //内容view长度/宽度
    /**
     * Header and footer coordinate along the axis right after layout, with no translation; the
     * homing checks compare getX or getY against these.
     */
    private float mHeaderInitPosition; //头部初始位置
    private float mFooterInitPosition; //底部初始位置

    /**
     * When true, computeScroll turns load more off the next time the scroller finishes;
     * setLoadMoreEnabled(true) clears it.
     */
    boolean mIsCompleteStyleDisable = false;  //是否取消loadMore模式

    /**
     * When false, requestLoadingMore(true) is refused and drags and springs send no footer
     * onPrepare, onMove, onReset, onRelease, onLoadMore or onReboundAnimationEnd, though the
     * footer still moves; the header's onRelease is gated by it too.
     */
    private boolean mNeedContinueLoadWhileNoMoreData = true;
    /**
     * Set by resetFooter so computeScroll moves only the footer to the scroller position; cleared
     * when the scroller finishes or a new drag starts.
     */
    private boolean mIsResetFooterAnim = false;   //是否重置底部动画
    /**
     * With this on, a footer move while the status is neither idle nor loading starts loading at
     * once (status 3, onLoadMore) without waiting for release, and onScroll and onPreScroll leave
     * a loading status alone.
     */
    private boolean mAutoLoadMoreEnabled = false; //自动加载更多的开关
    private float mDistanceFactor = DEFAULT_DISTANCE_FACTOR;  //回弹位移因子
    boolean mNeedFooterAlphaAnim = true;
    /**
     * A linear 0 to 1 animator over 100 ms, built in the constructor; what each frame and the end
     * do is in FooterAlphaUpdateListener and FooterTranslationResetListener.
     */
    ValueAnimator mFooterAlphaAnim;
    private boolean mNeedHeaderAlphaAnim = true;    //是否需要头部透明度动画
    private boolean mTouchCancelRefreshingOrLoading = false; //是否允许在refresh与loadmore中touch中断动画
    private boolean mDisableAdditionalRefresh = false;  //是否禁用顶部额外滑动

    boolean mIsResetSpring = false;
    /**
     * Multiplied into the damped delta in onScroll; the default -1 turns a scroll delta that is
     * positive toward the content's end into a negative translation that reveals the footer.
     */
    private float mScrollFactor = -1; //滑动阻尼因子
    /**
     * Scales the scroller velocity that doSpringBack reads when a fling reaches an edge.
     */
    private float mMultiplier = 1.0f;   //惯性速度倍数

    //阻尼系数
    private float mCoeffZoom = 2.5f;
    /**
     * calculateDampingDistance divides a delta by mCoeffFix·(1+p)^mCoeffFixFactorPow +
     * mCoeffZoom·p^mCoeffPow, where p is the current distance over the max pull distance.
     */
    private float mCoeffPow = 1.0f;
    private float mCoeffFix = 1.0f;
    private float mCoeffFixFactorPow = 1.2f;

    private boolean mIsDragCallTriggered = false;   //是否触发拖拽回调
    private float mDragCallDistance = 600; //滑动多少距离触发拖拽回调
    private NestedRefreshMarker mNestedDragCallback;    //拖拽监听
    private int mDragMode = DRAG_BEYOND_TOP;

    /**
     * Set in onTouchEvent when ACTION_DOWN lands outside the first child; while set,
     * dispatchTouchEvent turns each move into onScroll, and ACTION_UP or ACTION_CANCEL ends it
     * through onStopNestedScroll.
     */
    boolean isDrag = false;
    /**
     * When true, a fling in the direction that retracts a pulled-out header or footer is consumed
     * and dropped, so the release spring alone brings it back.
     */
    private boolean mNeedForbiddenPreFling = true;  //是否禁止预滑动
    /**
     * Both are cast to RefreshHeaderDispatcher and FooterDispatchListener at every callback site.
     */
    private AbstractRefreshHeaderAdapter mRefreshCallback;
    private AbstractRefreshHeaderView mLoadMoreCallback;

    public NestedScrollRefreshLoadMoreLayout addDragCallback(NestedRefreshMarker callback) {
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout(Context context) {
        this(context, null);
    }

    public NestedScrollRefreshLoadMoreLayout addDragCallback(
            NestedRefreshMarker callback, float distance) {
        mDragCallDistance = distance;
        return this;
    }

    /**
     * 主动触发/关闭加载更多，默认的完成回弹
     *
     * @param isLoadMore true：触发加载更多，false：取消加载更多
     */
    public void requestLoadingMore(boolean isLoadMore) {
        // Ending load more through this overload uses the HOLD style.
        requestLoadingMore(isLoadMore, FOOTER_COMPLETE_STYLE_HOLD);
    }

    /**
     * 主动触发/关闭刷新，默认的完成回弹
     *
     * @param isRefresh true：触发刷新，false：取消刷新
     */
    public void requestRefreshing(boolean isRefresh) {
        requestRefreshing(isRefresh, false);
    }

    public NestedScrollRefreshLoadMoreLayout(
            Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollRefreshLoadMoreLayout removeDragCallback() {
        return this;
    }

    /**
     * 主动触发/关闭加载更多
     *
     * @param isLoadMore true：触发加载更多，false：取消加载更多
     * @param style      add or hold or disable or overtime or back
     */
    public void requestLoadingMore(boolean isLoadMore, int style) {
        requestLoadingMore(isLoadMore, style, false);
    }

    /**
     * 主动触发/关闭刷新
     *
     * @param isRefresh      true：触发刷新，false：取消刷新
     * @param isForceRefresh true:强制刷新
     */
    public void requestRefreshing(boolean isRefresh, boolean isForceRefresh) {
        // isRefreshEnabled needs the flag, a header view and top (or left, when horizontal)
        // overscroll all on.
        if (!isRefreshEnabled()) {
            SpringLog.logError(TAG, "refresh失败，可能是开关未开启或刷新头布局为空");
            return;
        }
        StringHelper.logFloat(new StringBuilder("requestRefreshing:")
                        .append(isRefresh)
                        .append(", mStatus:")
                        .append(LogUtils.getRefreshStatusName(mStatus))
                        .append(", mRefreshHeaderMaxOffset: "),
                TAG,
                mRefreshHeaderMaxOffset);
        // Starting is refused unless the status is idle or the call is forced; the status is set
        // to -3 before onRefresh, so startRefreshLoadMoreSpring picks the header offset as its
        // target.
        if (isRefresh) {
            if (!isForceRefresh && !LogUtils.isDefaultStatus(mStatus)) {
                return;
            }
            ((RefreshHeaderDispatcher) mRefreshCallback).onPrepare();
            abortScroller();
            // Makes isRefreshHeaderTrans true before the header has moved, so computeScroll
            // translates the header for the whole spring; cleared when the scroller finishes.
            mIsForceScroll = true;
            setStatus(-3);
            ((RefreshHeaderDispatcher) mRefreshCallback).onRefresh();
            startRefreshLoadMoreSpring();
        } else {
            // Ending acts when forced or while any header-side (negative) status is set; the reset
            // itself runs after mCancelRefreshLoadMoreDuration through ResetActionRunnable with
            // index 0.
            if (isForceRefresh || mStatus < 0) {
                abortScroller();
                ((RefreshHeaderDispatcher) mRefreshCallback).onComplete();
                postDelayed(new ResetActionRunnable(this, 0), mCancelRefreshLoadMoreDuration);
            }
        }
    }

    public NestedScrollRefreshLoadMoreLayout(
            Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The dispatchers exist before any attribute is read; attributes only set flags and
        // offsets.
        mRefreshCallback = new RefreshHeaderDispatcher(this);
        mLoadMoreCallback = new FooterDispatchListener(this);
        TypedArray ty = context.obtainStyledAttributes(
                attrs, R.styleable.NestedScrollRefreshLoadMoreLayout, defStyleAttr, 0);

        try {
            final int indexCount = ty.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = ty.getIndex(i);
                if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable) {
                    mChildHelperNestedScrollingEnabled = ty.getBoolean(attr, false);
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable) {
                    setDisallowIntercept(ty.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_touch_enable) {
                    setTouchEnable(ty.getBoolean(attr, true));
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled) {
                    setRefreshEnabled(ty.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset) {
                    // The header offset is stored as a magnitude, so a negative and a positive
                    // dimension of the same size give the same positive value.
                    float offset = ty.getDimension(attr, 0);
                    if (offset < 0) {
                        mRefreshHeaderMaxOffset = -offset;
                    } else {
                        mRefreshHeaderMaxOffset = offset;
                    }
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled) {
                    setLoadMoreEnabled(ty.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset) {
                    // The footer offset is stored negative, e.g. 60 px becomes -60, to match the
                    // negative mMoveDistance on the footer side.
                    float offset = ty.getDimension(attr, 0);
                    if (offset > 0) {
                        mLoadMoreFooterMaxOffset = -offset;
                    } else {
                        mLoadMoreFooterMaxOffset = offset;
                    }
                }
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if a setter throws.
            ty.recycle();
        }

        mParentHelper = new NestedScrollingParentHelper(this);
        mChildHelper = new NestedScrollingChildHelper(this);
        // The view's own nested-scrolling flag is always on, while the child helper follows
        // rl_nested_scrolling_enable.
        setNestedScrollingEnabled(true);
        mChildHelper.setNestedScrollingEnabled(mChildHelperNestedScrollingEnabled);

        mFooterAlphaAnim = ValueAnimator.ofFloat(0, 1);
        mFooterAlphaAnim.setInterpolator(new LinearInterpolator());
        mFooterAlphaAnim.setDuration(100);
        mFooterAlphaAnim.addUpdateListener(new FooterAlphaUpdateListener(this));
        mFooterAlphaAnim.addListener(new FooterTranslationResetListener(this));
    }

    /**
     * 主动触发/关闭加载更多
     *
     * @param isLoadMore true：触发加载更多，false：取消加载更多
     * @param style      add or hold or disable or overtime or back
     * @param force 是否强制触发/关闭
     */
    public void requestLoadingMore(boolean isLoadMore, int style, boolean force) {
        if (!isLoadMoreEnabled()) {
            SpringLog.logError(TAG, "load more失败，可能是开关未开启或加载更多布局为空");
            return;
        }
        StringHelper.logFloat(new StringBuilder("requestLoadingMore:")
                        .append(isLoadMore)
                        .append(", mStatus:")
                        .append(LogUtils.getRefreshStatusName(mStatus))
                        .append(", mLoadMoreFooterMaxOffset"),
                TAG,
                mLoadMoreFooterMaxOffset);
        if (isLoadMore) {
            // Starting is refused outright when mNeedContinueLoadWhileNoMoreData is false, and
            // otherwise allowed only from idle unless forced; status 3 is set before onLoadMore so
            // startRefreshLoadMoreSpring targets the footer offset.
            if (!mNeedContinueLoadWhileNoMoreData) {
                SpringLog.logError(TAG, "mNeedContinueLoadWhileNoMoreData为false，将不会加载更多数据！");
                return;
            }
            if (!force && !LogUtils.isDefaultStatus(mStatus)) {
                return;
            }
            ((FooterDispatchListener) mLoadMoreCallback).onPrepare();
            abortScroller();
            mIsForceScroll = true;
            setStatus(3);
            ((FooterDispatchListener) mLoadMoreCallback).onLoadMore();
            startRefreshLoadMoreSpring();
        } else {
            // ADD needs a footer-side (positive) status unless forced and hands index 1 to
            // ResetActionRunnable after the cancel delay.
            if (style == FOOTER_COMPLETE_STYLE_ADD) {
                if (!force && !LogUtils.isPositive(mStatus)) {
                    return;
                }
                postDelayed(new ResetActionRunnable(this, 1),
                        mCancelRefreshLoadMoreDuration);
            } else if (style == FOOTER_COMPLETE_STYLE_HOLD) {
                // HOLD reports completion and returns to idle without scheduling anything, so this
                // method leaves the footer where it is.
                if (force || LogUtils.isPositive(mStatus)) {
                    ((FooterDispatchListener) mLoadMoreCallback).onLoadMoreComplete();
                    setStatus(0);
                }
            } else if (style == FOOTER_COMPLETE_STYLE_DISABLE) {
                if (force || LogUtils.isPositive(mStatus)) {
                    ((FooterDispatchListener) mLoadMoreCallback).onComplete();
                    postDelayed(new ResetActionRunnable(this, 2),
                            mCancelRefreshLoadMoreDuration);
                }
            } else if (style == FOOTER_COMPLETE_STYLE_OVERTIME) {
                if (force || LogUtils.isPositive(mStatus)) {
                    ((FooterDispatchListener) mLoadMoreCallback).onComplete();
                    postDelayed(new ResetActionRunnable(this, 3),
                            mCancelRefreshLoadMoreDuration);
                }
            } else if (style == FOOTER_COMPLETE_STYLE_BACK) {
                // BACK ignores force and acts only with a footer-side status; it stops any running
                // spring before scheduling the reset.
                if (LogUtils.isPositive(mStatus)) {
                    abortScroller();
                    ((FooterDispatchListener) mLoadMoreCallback).onComplete();
                    postDelayed(new ResetActionRunnable(this, 4),
                            mCancelRefreshLoadMoreDuration);
                }
            }
        }
    }

    /**
     * Shrinks a raw delta more the further the content is already pulled. Example: max 2000,
     * mMoveDistance 500 gives p 0.25, 1.25^1.2≈1.307 plus 2.5·0.25=0.625, divisor ≈1.932, so a
     * delta of 30 yields 15. The result is truncated to int, so once the divisor exceeds 1 a delta
     * of 1 becomes 0; with a max of 0 the delta passes through unchanged.
     */
    private float calculateDampingDistance(float offset) {
        // A positive delta ends up on the footer side after the negative scroll factor, so it uses
        // the pull-up or pull-left limit.
        int maxPullDistance = isVertical() ? ((offset > 0) ? mMaxPullUpDistance : mMaxPullDownDistance) :
                (offset > 0 ? mMaxPullLeftDistance : mMaxPullRightDistance);
        if (maxPullDistance == 0) {
            return offset;
        }
        float progress = Math.abs(mMoveDistance) / maxPullDistance;
        float y = (float) Math.pow(1.0f + progress, mCoeffFixFactorPow);
        float y1 = (float) Math.pow(progress, mCoeffPow);
        return Float.valueOf(offset / (mCoeffFix * y + mCoeffZoom * y1)).intValue();
    }

    /**
     * Maps a distance past a max offset to a slower layout position. Example with header max 200
     * and factor 2: 300 gives (300+200)/2 = 250, and at exactly 200 it gives 200, so the motion
     * stays continuous at the threshold; footer values work the same with negatives, -300 and -200
     * giving -250.
     */
    private float calculateLayoutDistance(float delta) {
        if (delta == 0) {
            return delta;
        }
        if (delta > 0) {
            return (delta + mRefreshHeaderMaxOffset) / mDistanceFactor;
        } else {
            return (delta + mLoadMoreFooterMaxOffset) / mDistanceFactor;
        }
    }

    void doDragCall() {

    }

    /**
     * Runs once when a mirrored fling reaches an edge; the scroller's current velocity, scaled by
     * mMultiplier and negated, starts a spring on the same axis. The header side always springs
     * back to 0, while the footer side springs to the footer offset when load more is enabled,
     * leaving the footer shown.
     */
    private void doSpringBack(int directionType, float moveDistance) {
        int velocity;
        if (isVertical()) {
            velocity = (int) (mScroller.yScroller.velocity * mMultiplier);
            SpringLog.logVerbose(TAG, "overScroll offset= " + moveDistance + " velocity= " + velocity + ", orientation= " + directionType);

            if (directionType == 0) {
                ((RefreshHeaderDispatcher) mRefreshCallback).onPrepare();
                mScroller.springBackY(0, -velocity);
            } else if (directionType == 1) {
                if (isLoadMoreEnabled()) {
                    if (mNeedContinueLoadWhileNoMoreData) {
                        ((FooterDispatchListener) mLoadMoreCallback).onPrepare();
                    }
                    mScroller.springBackY((int) mLoadMoreFooterMaxOffset, -velocity);
                } else {
                    mScroller.springBackY(0, -velocity);
                }
            }
        } else {
            velocity = (int) (mScroller.xScroller.velocity * mMultiplier);
            SpringLog.logVerbose(TAG, "overScroll offset= " + moveDistance + " velocity= " + velocity + ", orientation= " + directionType);

            if (directionType == 2) {
                ((RefreshHeaderDispatcher) mRefreshCallback).onPrepare();
                mScroller.springBackX(0, -velocity);
            } else if (directionType == 3) {
                if (isLoadMoreEnabled()) {
                    if (mNeedContinueLoadWhileNoMoreData) {
                        ((FooterDispatchListener) mLoadMoreCallback).onPrepare();
                    }
                    mScroller.springBackX((int) mLoadMoreFooterMaxOffset, -velocity);
                } else {
                    mScroller.springBackX(0, -velocity);
                }
            }
        }

        // Schedules the next frame so computeScroll starts stepping the spring.
        postInvalidateOnAnimation();
    }

    private void handleDrag(float offset) {

    }

    /**
     * Tests a point against the first child's bounds, shifting the vertical bounds by this
     * layout's scrollY; x is compared without a scroll shift.
     */
    private boolean inChild(int xPosition, int yPosition) {
        int count = getChildCount();
        final int scrollY = getScrollY();
        if (count > 0) {
            View child = getChildAt(0);
            return (yPosition >= (child.getTop() - scrollY)
                    && yPosition < (child.getBottom() - scrollY)
                    && xPosition >= child.getLeft()
                    && xPosition < child.getRight());
        }
        return false;
    }

    private void initScroller() {
        // Built only once, so repeated inflation callbacks keep the same scroller and its state.
        if (mScroller == null) {
            mScroller = new ReboundOverScroller(getContext());
            mScroller.xScroller.enabled = false;
            mScroller.yScroller.enabled = false;
        }
    }

    /**
     * Assigns roles from the child count: one child is content; with two, a first child that is an
     * OnRefreshListener becomes header and the second content, otherwise content then footer; with
     * three, header, content, footer. A header or footer child of the wrong type is set to null,
     * which disables that side, while content of a header or footer type throws.
     */
    private void initView() {
        int childCount = getChildCount();
        if (childCount <= 0) {
            throw new RuntimeException(TAG + "至少包含1个子view!");
        } else if (childCount > 3) {
            throw new RuntimeException(TAG + "最多支持3个子View!");
        } else {
            if (childCount == 1) {
                mContentView = getChildAt(0);
            } else if (childCount == 2) {
                View firstChild = getChildAt(0);
                if (firstChild instanceof OnRefreshListener) {
                    mRefreshHeader = firstChild;
                    mContentView = getChildAt(1);
                } else {
                    mContentView = firstChild;
                    mLoadMoreFooter = getChildAt(1);
                    if (!(mLoadMoreFooter instanceof LoadMoreListener)) {
                        mLoadMoreFooter = null;
                    }
                }
            } else {
                mRefreshHeader = getChildAt(0);
                mContentView = getChildAt(1);
                mLoadMoreFooter = getChildAt(2);
                if (!(mRefreshHeader instanceof OnRefreshListener)) {
                    mRefreshHeader = null;
                }
                if (!(mLoadMoreFooter instanceof LoadMoreListener)) {
                    mLoadMoreFooter = null;
                }
            }

            if (mContentView == null ||
                    mContentView instanceof RefreshHeader ||
                    mContentView instanceof OnRefreshListener ||
                    mContentView instanceof LoadMoreListener) {
                throw new RuntimeException(TAG + "必须包含一个可滑动view");
            }
            if (mRefreshHeader == null || !(mRefreshHeader instanceof OnRefreshListener)) {
                SpringLog.logVerbose(TAG, "refresh header is null, refresh disabled!");
            }
            if (mLoadMoreFooter == null || !(mLoadMoreFooter instanceof LoadMoreListener)) {
                SpringLog.logVerbose(TAG, "load more header is null, load more disabled!");
            }
            if (mContentView != null) {
                // The content's scroll changes are reported to LayoutScrollListener, which is
                // given this layout.
                mContentView.setOnScrollChangeListener(new LayoutScrollListener(this));
            }
        }
    }

    private boolean isLoadMoreFooterHoming() {
        // True when load more is on and the footer sits exactly at its laid-out position,
        // translation included.
        return isVertical() ? (isLoadMoreEnabled() && mLoadMoreFooter.getY() == mFooterInitPosition) :
                (isLoadMoreEnabled() && mLoadMoreFooter.getX() == mFooterInitPosition);
    }

    private boolean isLoadMoreFooterTrans() {
        // True when the footer has moved from its laid-out position or a programmatic request is
        // running (mIsForceScroll), even before it moves.
        return isVertical() ? (isLoadMoreEnabled() && (mLoadMoreFooter.getY() != mFooterInitPosition || mIsForceScroll)) :
                (isLoadMoreEnabled() && (mLoadMoreFooter.getX() != mFooterInitPosition || mIsForceScroll));
    }

    private boolean isRefreshHeaderHoming() {
        return isVertical() ? (isRefreshEnabled() && mRefreshHeader.getY() == mHeaderInitPosition) :
                (isRefreshEnabled() && mRefreshHeader.getX() == mHeaderInitPosition);
    }

    private boolean isRefreshHeaderTrans() {
        return isVertical() ? (isRefreshEnabled() && (mRefreshHeader.getY() != mHeaderInitPosition || mIsForceScroll)) :
                (isRefreshEnabled() && (mRefreshHeader.getX() != mHeaderInitPosition || mIsForceScroll));
    }

    private void layoutChildren() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        if (mRefreshHeader != null) {
            View header = mRefreshHeader;
            if (isVertical()) {
                mRefreshHeaderLength = header.getMeasuredHeight();
            } else {
                mRefreshHeaderLength = header.getMeasuredWidth();
            }
            StringHelper.logFloat(new StringBuilder("mRefreshHeaderLength: "), TAG, mRefreshHeaderLength);
            // The header offset is raised to the header's length, e.g. a 60 px header with offset
            // 40 ends with 60; setting the offset before layout is therefore corrected here.
            if (mRefreshHeaderMaxOffset < mRefreshHeaderLength) {
                mRefreshHeaderMaxOffset = mRefreshHeaderLength;
            }
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            int left;
            int top;
            if (isVertical()) {
                left = paddingLeft + lp.leftMargin;
                // The header is placed before the padding edge by its own length, so at zero
                // translation it ends where the content begins; its coordinate is kept for the
                // homing checks.
                top = (int) (paddingTop + lp.topMargin - mRefreshHeaderLength);
            } else {
                left = (int) (paddingLeft + lp.leftMargin - mRefreshHeaderLength);
                top = paddingTop + lp.topMargin;
            }
            int right = left + header.getMeasuredWidth();
            int bottom = top + header.getMeasuredHeight();
            mHeaderInitPosition = isVertical() ? top : left;
            header.layout(left, top, right, bottom);
        }

        if (mContentView != null) {
            View content = mContentView;
            if (isVertical()) {
                mContentViewLength = content.getMeasuredHeight();
            } else {
                mContentViewLength = content.getMeasuredWidth();
            }
            SpringLog.logVerbose(TAG, "mContentViewLength: " + mContentViewLength);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            final int top = paddingTop + lp.topMargin;
            final int right = left + content.getMeasuredWidth();
            final int bottom = top + content.getMeasuredHeight();
            content.layout(left, top, right, bottom);
            // Moves the content to the end of the child list so it draws over the header and
            // footer.
            mContentView.bringToFront();
        }

        if (mLoadMoreFooter != null) {
            View footer = mLoadMoreFooter;
            if (isVertical()) {
                mLoadMoreFooterLength = footer.getMeasuredHeight();
            } else {
                mLoadMoreFooterLength = footer.getMeasuredWidth();
            }
            StringHelper.logFloat(new StringBuilder("mLoadMoreFooterLength: "), TAG, mLoadMoreFooterLength);
            // The footer offset is pushed out to at least the footer's length, e.g. a 120 px
            // footer with offset -80 ends with -120.
            if (mLoadMoreFooterMaxOffset > -mLoadMoreFooterLength) {
                mLoadMoreFooterMaxOffset = -mLoadMoreFooterLength;
            }
            MarginLayoutParams lp = (MarginLayoutParams) footer.getLayoutParams();
            int left;
            int top;
            int right;
            int bottom;
            if (isVertical()) {
                // The footer is placed past the bottom (or right) padding edge by its own length,
                // so at zero translation it starts where the content ends.
                bottom = (int) (height - paddingBottom - lp.bottomMargin + mLoadMoreFooterLength);
                right = width - paddingRight - lp.rightMargin;
            } else {
                bottom = height - paddingBottom - lp.bottomMargin;
                right = (int) (width - paddingRight - lp.rightMargin + mLoadMoreFooterLength);
            }
            left = right - footer.getMeasuredWidth();
            top = bottom - footer.getMeasuredHeight();

            mFooterInitPosition = isVertical() ? top : left;
            footer.layout(left, top, right, bottom);
        }
    }

    /**
     * Starts an unbounded fling on the active axis only; computeScroll reads its per-frame
     * movement to find the moment the content reaches an edge.
     */
    private void onPreFling(float velocityX, float velocityY) {
        if (isVertical()) {
            mLastScrollY = 0;
            mScroller.fling(0, (int) velocityY, 0, 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            mLastScrollX = 0;
            mScroller.fling((int) velocityX, 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    private void onPreScroll(int dx, int dy, int[] consumed) {
        if (isVertical()) {
            // The content is pulled toward the header and the child scrolls toward its end, so the
            // layout takes the scroll first to retract.
            if (dy > 0 && mMoveDistance > 0) {
                // The scroll exceeds the pull: take exactly the pulled distance, reset the header,
                // and offer the rest to the outer parent. Example: distance 50, dy 80 takes 50 and
                // offers 30.
                if (dy > mMoveDistance) {
                    consumed[1] += mMoveDistance;
                    if (isRefreshEnabled()) {
                        transHeader(0);
                        setStatus(0);
                        ((RefreshHeaderDispatcher) mRefreshCallback).onReset();
                    }
                    if (mChildHelper.dispatchNestedPreScroll(dx, (int) (dy - mMoveDistance), mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                        consumed[1] += mParentConsumed[1];
                    }
                    transContent(0);
                } else {
                    // The scroll fits inside the pull: take all of it and shrink the distance,
                    // e.g. distance 50, dy 20 leaves 30, with the status following the remaining
                    // distance.
                    consumed[1] += dy;
                    if (isRefreshEnabled()) {
                        transHeader(-dy + mMoveDistance);
                        // Status follows the remaining distance: past the header offset is
                        // release-to-refresh (-2), any positive distance is swiping (-1), and zero
                        // returns to idle with onReset.
                        if (-dy + mMoveDistance > mRefreshHeaderMaxOffset) {
                            setStatus(-2);
                        } else if (-dy + mMoveDistance > 0) {
                            setStatus(-1);
                        } else {
                            setStatus(0);
                            ((RefreshHeaderDispatcher) mRefreshCallback).onReset();
                        }
                    }
                    transContent(-dy + mMoveDistance);
                    if (mChildHelper.dispatchNestedPreScroll(dx, 0, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                    }
                }
            } else if (dy < 0 && mMoveDistance < 0) {
                // Mirror case for the footer side: the scroll toward the start exceeds the
                // negative pull, so the pull is taken and the rest is offered to the outer parent.
                if (dy < mMoveDistance) {
                    consumed[1] += mMoveDistance;
                    if (isLoadMoreEnabled()) {
                        transFooter(0);
                        setStatus(0);
                        if (mNeedContinueLoadWhileNoMoreData) {
                            ((FooterDispatchListener) mLoadMoreCallback).onReset();
                        }
                    }
                    if (mChildHelper.dispatchNestedPreScroll(dx, (int) (dy - mMoveDistance), mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                        consumed[1] += mParentConsumed[1];
                    }
                    transContent(0);
                } else {
                    consumed[1] += dy;
                    if (isLoadMoreEnabled()) {
                        transFooter(-dy + mMoveDistance);
                        // While auto load more is loading, the status is left alone so the footer
                        // stays in the loading state as it retracts.
                        if (mAutoLoadMoreEnabled && isLoadingMore()) {
                            SpringLog.logVerbose(TAG, "onPreScroll mStatus:" + mStatus + ", AutoLoadMore not change status");
                        } else if (-dy + mMoveDistance < mLoadMoreFooterMaxOffset) {
                            setStatus(2);
                        } else if (-dy + mMoveDistance < 0) {
                            setStatus(1);
                        } else {
                            setStatus(0);
                            if (mNeedContinueLoadWhileNoMoreData) {
                                ((FooterDispatchListener) mLoadMoreCallback).onReset();
                            }
                        }
                    }
                    transContent(-dy + mMoveDistance);
                    if (mChildHelper.dispatchNestedPreScroll(dx, 0, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                    }
                }
            } else {
                // Nothing is pulled out, so the scroll is offered to the outer parent only during
                // a touch move toward the content's end with nested forwarding enabled.
                if (mChildHelperNestedScrollingEnabled
                        && mIsTouchMove
                        && dy > 0
                        && mChildHelper.dispatchNestedPreScroll(dx, dy, mParentConsumed, mParentOffsetInWindow)) {
                    consumed[0] += mParentConsumed[0];
                    consumed[1] += mParentConsumed[1];
                }
            }
        } else {
            // The horizontal branch repeats the vertical logic with dx in place of dy.
            if (dx > 0 && mMoveDistance > 0) {
                if (dx > mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    if (isRefreshEnabled()) {
                        transHeader(0);
                        setStatus(0);
                        ((RefreshHeaderDispatcher) mRefreshCallback).onReset();
                    }
                    if (mChildHelper.dispatchNestedPreScroll((int) (dx - mMoveDistance), dy, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                        consumed[1] += mParentConsumed[1];
                    }
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    if (isRefreshEnabled()) {
                        transHeader(-dx + mMoveDistance);
                        if (-dx + mMoveDistance > mRefreshHeaderMaxOffset) {
                            setStatus(-2);
                        } else if (-dx + mMoveDistance > 0) {
                            setStatus(-1);
                        } else {
                            setStatus(0);
                            ((RefreshHeaderDispatcher) mRefreshCallback).onReset();
                        }
                    }
                    transContent(-dx + mMoveDistance);
                    if (mChildHelper.dispatchNestedPreScroll(0, dy, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[1] += mParentConsumed[1];
                    }
                }
            } else if (dx < 0 && mMoveDistance < 0) {
                if (dx < mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    if (isLoadMoreEnabled()) {
                        transFooter(0);
                        setStatus(0);
                        if (mNeedContinueLoadWhileNoMoreData) {
                            ((FooterDispatchListener) mLoadMoreCallback).onReset();
                        }
                    }
                    // The remainder goes to the outer nested parent, and what it consumed is added.
                    if (mChildHelper.dispatchNestedPreScroll((int) (dx - mMoveDistance), dy, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[0] += mParentConsumed[0];
                        consumed[1] += mParentConsumed[1];
                    }
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    if (isLoadMoreEnabled()) {
                        transFooter(-dx + mMoveDistance);
                        if (mAutoLoadMoreEnabled && isLoadingMore()) {
                            SpringLog.logVerbose(TAG, "onPreScroll mStatus:" + mStatus + ", AutoLoadMore not change status");
                        } else if (-dx + mMoveDistance < mLoadMoreFooterMaxOffset) {
                            setStatus(2);
                        } else if (-dx + mMoveDistance < 0) {
                            setStatus(1);
                        } else {
                            setStatus(0);
                            if (mNeedContinueLoadWhileNoMoreData) {
                                ((FooterDispatchListener) mLoadMoreCallback).onReset();
                            }
                        }
                    }
                    transContent(-dx + mMoveDistance);
                    if (mChildHelper.dispatchNestedPreScroll(0, dy, mParentConsumed, mParentOffsetInWindow)) {
                        consumed[1] += mParentConsumed[1];
                    }
                }
            } else {
                if (mChildHelperNestedScrollingEnabled
                        && mIsTouchMove
                        && dx > 0
                        && mChildHelper.dispatchNestedPreScroll(dx, dy, mParentConsumed, mParentOffsetInWindow)) {
                    consumed[0] += mParentConsumed[0];
                    consumed[1] += mParentConsumed[1];
                }
            }
        }
    }

    private void onScroll(float moveDistance) {
        // A zero delta changes nothing and is dropped before any status change.
        if (moveDistance == 0) {
            return;
        }

        // While refreshing with additional refresh disabled, deltas that would pull further toward
        // the header are ignored.
        if (mDisableAdditionalRefresh && isRefreshEnabled() && moveDistance < 0 && isRefreshing()) {
            SpringLog.logVerbose(TAG, "onScroll: " + "return");
            return;
        }
        // The new absolute distance is the old one plus the damped, sign-flipped delta. Example at
        // rest: p is 0, divisor is 1, so a delta of 20 becomes 20 × -1 = -20, on the footer side.
        moveDistance = mMoveDistance + calculateDampingDistance(moveDistance) * mScrollFactor;

        // Leaving idle picks a side from the sign of the new distance and sends onPrepare before
        // the first swiping status.
        if (LogUtils.isDefaultStatus(mStatus)) {
            if (isRefreshEnabled() && moveDistance > 0) {
                SpringLog.logVerbose(TAG, "distance > 0 onScroll mStatus:" + mStatus + ", case of isStatusDefault will call mRefreshCallback.onPrepare()");
                ((RefreshHeaderDispatcher) mRefreshCallback).onPrepare();
                setStatus(-1);
            } else if (isLoadMoreEnabled() && moveDistance < 0) {
                SpringLog.logVerbose(TAG, "distance < 0 onScroll mStatus:" + mStatus + ", case of isStatusDefault will call mLoadMoreCallback.onPrepare()");
                if (mNeedContinueLoadWhileNoMoreData) {
                    ((FooterDispatchListener) mLoadMoreCallback).onPrepare();
                }
                setStatus(1);
            }
        }

        // Header side: once release-to-refresh (-2) is reached, the status stays there while the
        // drag continues, even if the distance drops below the offset.
        if (isRefreshEnabled() && mStatus < 0) {
            if (mStatus != -2) {
                if (moveDistance >= mRefreshHeaderMaxOffset) {
                    SpringLog.logVerbose(TAG, "onScroll mStatus:" + mStatus + "--> STATUS.STATUS_RELEASE_TO_REFRESH");
                    setStatus(-2);
                } else {
                    SpringLog.logVerbose(TAG, "onScroll mStatus:" + mStatus + "--> STATUS.STATUS_SWIPING_TO_REFRESH");
                    setStatus(-1);
                }
            }
            transHeader(moveDistance);
        } else if (isLoadMoreEnabled() && LogUtils.isPositive(mStatus)) {
            // Footer side works the same way with release-to-load-more (2), except that an auto
            // load in progress keeps its status.
            if (mStatus != 2) {
                if (mAutoLoadMoreEnabled && isLoadingMore()) {
                    SpringLog.logVerbose(TAG, "onScroll mStatus:" + mStatus + ", AutoLoadMore not change status");
                } else {
                    if (moveDistance <= mLoadMoreFooterMaxOffset) {
                        SpringLog.logVerbose(TAG, "onScroll mStatus:" + mStatus + "--> STATUS.STATUS_RELEASE_TO_LOAD_MORE");
                        setStatus(2);
                    } else {
                        SpringLog.logVerbose(TAG, "onScroll mStatus:" + mStatus + "--> STATUS.STATUS_SWIPING_TO_LOAD_MORE");
                        setStatus(1);
                    }
                }
            }
            transFooter(moveDistance);
        }
        handleDrag(moveDistance);
        // The content moves last, after the header or footer has read the new distance.
        transContent(moveDistance);
    }

    private void onSpringScroll(float currentY) {
        // Directions 0 and 2 began at the header edge and 1 and 3 at the footer edge; the content
        // follows in every case.
        if (mOrientation == 0 || mOrientation == 2) {
            transHeaderByFling(currentY);
        } else if (mOrientation == 1 || mOrientation == 3) {
            transFooterByFling(currentY);
        }
        transContent(currentY);
    }

    private void overScroll(int state, int diff) {
        // Marks the spring as running before it starts, so later computeScroll frames stop looking
        // for an edge and instead apply positions.
        mIsOverScrollTriggered = true;
        mOrientation = state;
        doSpringBack(state, diff);
    }

    /**
     * 禁止父view拦截
     *
     * @param disallowIntercept 是否禁止
     */
    private void requestDisallowIntercept(boolean disallowIntercept) {
        // Sends the same request to every registered ancestor, skipping null entries.
        for (ViewParent parent : mDisallowInterceptViews) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
    }

    /**
     * Springs from the current distance back to 0 while computeScroll moves only the footer; the
     * content's translation is not touched on this path.
     */
    final void resetFooter() {
        mIsResetFooterAnim = true;
        if (isVertical()) {
            mScroller.releaseY((int) mMoveDistance, 0);
        } else {
            mScroller.releaseX((int) mMoveDistance, 0);
        }
        postInvalidateOnAnimation();
    }

    private boolean startFlingIfNeed(float velocityX, float velocityY) {
        StringHelper.logFloat(new StringBuilder("onNestedPreFling, velocityX = ")
                        .append(velocityX)
                        .append(", ")
                        .append("velocityY = ")
                        .append(velocityY)
                        .append(", ")
                        .append("moveDistance = "),
                TAG,
                mMoveDistance);

        // At rest, a fling toward a disabled edge is left to the child and the outer parent.
        if (mMoveDistance == 0) {
            if (isVertical()) {
                if (!mIsTopOverScrollEnabled && velocityY < 0) {
                    return false;
                }
                if (!mIsBottomOverScrollEnabled && velocityY > 0) {
                    return false;
                }
            } else {
                if (!mIsRightOverScrollEnabled && velocityX < 0) {
                    return false;
                }
                if (!mIsLeftOverScrollEnabled && velocityX > 0) {
                    return false;
                }
            }
        }
        // While refreshing with additional refresh disabled, a fling with negative vertical
        // velocity is consumed.
        if (mDisableAdditionalRefresh && isRefreshEnabled() && velocityY < 0 && isRefreshing()) {
            return true;
        }
        // A spring is already running, so the fling is consumed to keep the child from fighting
        // it.
        if (mIsOverScrollTriggered) {
            SpringLog.logVerbose(TAG, "PreFling forbidden, Is over scrolling!");
            return true;
        }
        if (isVertical()) {
            // A fling that would retract a pulled-out header or footer is consumed when
            // mNeedForbiddenPreFling is set; otherwise the running spring is stopped and the fling
            // is mirrored.
            if ((velocityY > 0 && mMoveDistance > 0) || (velocityY < 0 && mMoveDistance < 0)) {
                if (mNeedForbiddenPreFling) {
                    SpringLog.logVerbose(TAG, "PreFling forbidden!");
                    return true;
                }
                abortScroller();
            }
        } else {
            if ((velocityX > 0 && mMoveDistance > 0) || (velocityX < 0 && mMoveDistance < 0)) {
                if (mNeedForbiddenPreFling) {
                    SpringLog.logVerbose(TAG, "PreFling forbidden!");
                    return true;
                }
                abortScroller();
            }
        }

        // Returns false after starting the mirror fling, so the child flings its content as well.
        onPreFling(velocityX, velocityY);

        return false;
    }

    /**
     * Footer alpha follows how far it is pulled: 0 at rest, distance over the max offset up to
     * that offset, then 1. Example: -60 against -120 gives 0.5. Positive distances leave the alpha
     * unchanged.
     */
    private void startFooterAlphaAnim(float moveDistance) {
        if (moveDistance == 0) {
            if (mLoadMoreFooter.getAlpha() != 0) {
                mLoadMoreFooter.setAlpha(0);
            }
            SpringLog.logVerbose(TAG, "footer alpha: 0");
        } else if (moveDistance < 0) {
            if (moveDistance >= mLoadMoreFooterMaxOffset) {
                float progress = moveDistance / mLoadMoreFooterMaxOffset;
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > 1) {
                    progress = 1;
                }
                mLoadMoreFooter.setAlpha(progress);
                SpringLog.logVerbose(TAG, "footer alpha: " + progress);
            } else {
                if (mLoadMoreFooter.getAlpha() != 1) {
                    mLoadMoreFooter.setAlpha(1);
                }
            }
        }
    }

    /**
     * Header alpha works the same on the positive side: 0 at rest, distance over the max offset up
     * to it (e.g. 50 against 200 gives 0.25), then 1.
     */
    private void startHeaderAlphaAnim(float moveDistance) {
        if (moveDistance == 0) {
            if (mRefreshHeader.getAlpha() != 0) {
                mRefreshHeader.setAlpha(0);
            }
            SpringLog.logVerbose(TAG, "header alpha: 0");
        } else if (moveDistance > 0) {
            if (moveDistance <= mRefreshHeaderMaxOffset) {
                float progress = moveDistance / mRefreshHeaderMaxOffset;
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > 1) {
                    progress = 1;
                }
                mRefreshHeader.setAlpha(progress);
                SpringLog.logVerbose(TAG, "header alpha: " + progress);
            } else {
                if (mRefreshHeader.getAlpha() != 1) {
                    mRefreshHeader.setAlpha(1);
                }
            }
        }
    }

    /**
     * Springs from the current distance to the header or footer offset according to the status;
     * with any other status nothing is released, yet the spring flag is still set.
     */
    private void startRefreshLoadMoreSpring() {
        mIsOverScrollTriggered = true;
        if (isVertical()) {
            if (LogUtils.isRefreshing(mStatus)) {
                mScroller.releaseY((int) mMoveDistance, (int) mRefreshHeaderMaxOffset);
            } else if (LogUtils.isLoadingMore(mStatus)) {
                mScroller.releaseY((int) mMoveDistance, (int) mLoadMoreFooterMaxOffset);
            }
        } else {
            if (LogUtils.isRefreshing(mStatus)) {
                mScroller.releaseX((int) mMoveDistance, (int) mRefreshHeaderMaxOffset);
            } else if (LogUtils.isLoadingMore(mStatus)) {
                mScroller.releaseX((int) mMoveDistance, (int) mLoadMoreFooterMaxOffset);
            }
        }

        postInvalidateOnAnimation();
    }

    private void transContent(float moveDistance) {
        // A positive move needs both left and top overscroll on, and a negative move both right
        // and bottom, whatever the orientation; a rejected move leaves mMoveDistance unchanged.
        if (moveDistance > 0 && !(mIsLeftOverScrollEnabled && mIsTopOverScrollEnabled)) {
            return;
        } else if (moveDistance < 0 && !(mIsRightOverScrollEnabled && mIsBottomOverScrollEnabled)) {
            return;
        }

        if (isVertical()) {
            // A distance beyond the larger pull limit is ignored rather than clamped.
            if (Math.abs(moveDistance) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                return;
            }
        } else {
            if (Math.abs(moveDistance) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                return;
            }
        }
        SpringLog.logVerbose(TAG, "transContent:" + moveDistance);
        mLastMoveDistance = mMoveDistance;
        mMoveDistance = moveDistance;
        if (mContentView != null) {
            if (isVertical()) {
                mContentView.setTranslationY(mMoveDistance);
            } else {
                mContentView.setTranslationX(mMoveDistance);
            }
        }
    }

    private void transFooter(float moveDistance) {
        // The footer only takes zero or negative distances, and only while load more is enabled.
        if (!isLoadMoreEnabled() || moveDistance > 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(moveDistance) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                return;
            }
        } else {
            if (Math.abs(moveDistance) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                return;
            }
        }

        if (mNeedFooterAlphaAnim) {
            startFooterAlphaAnim(moveDistance);
        }

        // Between the max offset and 0 the footer follows the distance 1:1; beyond the offset it
        // moves by calculateLayoutDistance, and onMove's second argument tells which case applies.
        if (moveDistance > mLoadMoreFooterMaxOffset) {
            if (isVertical()) {
                mLoadMoreFooter.setTranslationY(moveDistance);
            } else {
                mLoadMoreFooter.setTranslationX(moveDistance);
            }
            if (mNeedContinueLoadWhileNoMoreData) {
                // Auto load fires here once the footer moves while the status is neither idle nor
                // loading, so loading starts during the drag.
                if (mAutoLoadMoreEnabled && !isLoadingMore() && !isDefaultStatus()) {
                    SpringLog.logVerbose(TAG, "transFooter onAutoLoadMore distances = " + moveDistance);
                    setStatus(3);
                    ((FooterDispatchListener) mLoadMoreCallback).onLoadMore();
                } else {
                    ((FooterDispatchListener) mLoadMoreCallback).onMove((int) moveDistance, false, false, !mIsForceScroll);
                }
            }
        } else {
            float distances = calculateLayoutDistance(moveDistance);
            if (isVertical()) {
                mLoadMoreFooter.setTranslationY(distances);
            } else {
                mLoadMoreFooter.setTranslationX(distances);
            }
            if (mNeedContinueLoadWhileNoMoreData) {
                if (mAutoLoadMoreEnabled && !isLoadingMore() && !isDefaultStatus()) {
                    SpringLog.logVerbose(TAG, "transFooter onAutoLoadMore MaxOffset");
                    setStatus(3);
                    ((FooterDispatchListener) mLoadMoreCallback).onLoadMore();
                } else {
                    ((FooterDispatchListener) mLoadMoreCallback).onMove((int) distances, true, false, !mIsForceScroll);
                }
            }
        }
    }

    private void transFooterByFling(float currentY) {
        if (isLoadMoreEnabled() && currentY <= 0) {
            if (isVertical()) {
                if (Math.abs(currentY) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                    return;
                }
            } else {
                if (Math.abs(currentY) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                    return;
                }
            }

            if (mNeedFooterAlphaAnim) {
                startFooterAlphaAnim(currentY);
            }

            // During a spring, the footer follows the scroller position 1:1 inside the max offset.
            if (currentY > mLoadMoreFooterMaxOffset) {
                if (isVertical()) {
                    mLoadMoreFooter.setTranslationY(currentY);
                } else {
                    mLoadMoreFooter.setTranslationX(currentY);
                }

                if (mNeedContinueLoadWhileNoMoreData) {
                    SpringLog.logVerbose(TAG, "transFooterByFling(): onMove distance = " + currentY);

                    ((FooterDispatchListener) mLoadMoreCallback).onMove((int) currentY, false, true, !mIsForceScroll);
                }
            } else if (LogUtils.isDefaultStatus(mStatus)) {
                // Past the offset this only runs from idle, which switches straight to loading
                // (status 3) with onMove and onLoadMore; a non-idle status leaves the footer where
                // it is.
                float distances = calculateLayoutDistance(currentY);
                if (isVertical()) {
                    mLoadMoreFooter.setTranslationY(distances);
                } else {
                    mLoadMoreFooter.setTranslationX(distances);
                }
                setStatus(3);
                if (mNeedContinueLoadWhileNoMoreData) {
                    SpringLog.logVerbose(TAG, "transFooterByFling(): onLoadMore");

                    ((FooterDispatchListener) mLoadMoreCallback).onMove((int) distances, true, true, !mIsForceScroll);
                    ((FooterDispatchListener) mLoadMoreCallback).onLoadMore();
                }
            }
        }
    }

    private void transHeader(float moveDistance) {
        // The header only takes zero or positive distances, and only while refresh is enabled.
        if (!isRefreshEnabled() || moveDistance < 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(moveDistance) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                return;
            }
        } else {
            if (Math.abs(moveDistance) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                return;
            }
        }

        if (mNeedHeaderAlphaAnim) {
            startHeaderAlphaAnim(moveDistance);
        }

        // Below the offset the header gets the raw distance and onMove's second argument false; at
        // or past it, the header moves by calculateLayoutDistance and the flag is true, e.g. max
        // 200 and distance 300 give 250.
        if (moveDistance < mRefreshHeaderMaxOffset) {
            ((RefreshHeaderDispatcher) mRefreshCallback).onMove((int) moveDistance, false, mIsForceScroll, !mIsForceScroll);
        } else {
            moveDistance = calculateLayoutDistance(moveDistance);
            ((RefreshHeaderDispatcher) mRefreshCallback).onMove((int) moveDistance, true, mIsForceScroll, !mIsForceScroll);
        }

        if (isVertical()) {
            mRefreshHeader.setTranslationY(moveDistance);
        } else {
            mRefreshHeader.setTranslationX(moveDistance);
        }
    }

    private void transHeaderByFling(float currentY) {
        if (isRefreshEnabled() && currentY >= 0) {
            if (isVertical()) {
                if (Math.abs(currentY) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                    return;
                }
            } else {
                if (Math.abs(currentY) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                    return;
                }
            }

            if (mNeedHeaderAlphaAnim) {
                startHeaderAlphaAnim(currentY);
            }

            // Same split as transHeader, but the third onMove argument is always true to mark
            // movement from the scroller.
            if (currentY < mRefreshHeaderMaxOffset) {
                ((RefreshHeaderDispatcher) mRefreshCallback).onMove((int) currentY, false, true, !mIsForceScroll);
            } else {
                currentY = calculateLayoutDistance(currentY);
                ((RefreshHeaderDispatcher) mRefreshCallback).onMove((int) currentY, true, true, !mIsForceScroll);
            }

            if (isVertical()) {
                mRefreshHeader.setTranslationY(currentY);
            } else {
                mRefreshHeader.setTranslationX(currentY);
            }
        }
    }

    /**
     * 停止动画
     */
    public void abortScroller() {
        // Stops only a running animation.
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    /**
     * 添加禁止拦截监听
     *
     * @param viewParent layout
     */
    public NestedScrollRefreshLoadMoreLayout addDisallowInterceptView(ViewParent viewParent) {
        mDisallowInterceptViews.add(viewParent);
        return this;
    }

    /**
     * 清除不拦截监听列表
     */
    public NestedScrollRefreshLoadMoreLayout clearDisallowInterceptViews() {
        mDisallowInterceptViews.clear();
        return this;
    }

    @Override
    public void computeScroll() {
        if (mScroller != null && !mScroller.isFinished() && mScroller.computeScrollOffset()) {
            if (isVertical()) {
                // The scroller position is a total since the fling began, so the per-frame
                // movement is its difference from the previous frame.
                int curY = mScroller.yScroller.position;
                int moveY = curY - mLastScrollY;
                mLastScrollY = curY;

                // A mirrored fling moving toward the start while nothing is pulled toward the
                // footer, with WidgetUtils.canScrollUp false, has hit the top edge, so the spring
                // starts there.
                if (!mIsOverScrollTriggered && moveY < 0 && mMoveDistance >= 0 &&
                        !WidgetUtils.canScrollUp(mContentView)) {
                    overScroll(0, moveY);
                } else if (!mIsOverScrollTriggered && moveY > 0 && mMoveDistance <= 0 &&
                        !WidgetUtils.canScrollDown(mContentView)) {
                    overScroll(1, moveY);
                } else {
                    // Once a spring runs, the scroller position is an absolute distance, so the
                    // views are set to it directly instead of by delta.
                    if (mIsResetFooterAnim) {
                        if (isLoadMoreFooterTrans()) {
                            transFooter(curY);
                        }
                    } else if (mIsOverScrollTriggered) {
                        if (isRefreshHeaderTrans()) {
                            transHeader(curY);
                        } else if (isLoadMoreFooterTrans()) {
                            transFooter(curY);
                        }
                        // onSpringScroll also moves the header or footer, by mOrientation, then
                        // the content.
                        onSpringScroll(curY);
                    }
                }
            } else {
                int curX = mScroller.xScroller.position;
                int moveX = curX - mLastScrollX;
                mLastScrollX = curX;

                if (!mIsOverScrollTriggered && moveX < 0 && mMoveDistance >= 0 &&
                        !WidgetUtils.canScrollLeft(mContentView)) {
                    overScroll(2, moveX);
                } else if (!mIsOverScrollTriggered && moveX > 0 && mMoveDistance <= 0 &&
                        !WidgetUtils.canScrollRight(mContentView)) {
                    overScroll(3, moveX);
                } else {
                    if (mIsResetFooterAnim) {
                        if (isLoadMoreFooterTrans()) {
                            transFooter(curX);
                        }
                    } else if (mIsOverScrollTriggered) {
                        if (isRefreshHeaderTrans()) {
                            transHeader(curX);
                        } else if (isLoadMoreFooterTrans()) {
                            transFooter(curX);
                        }
                        onSpringScroll(curX);
                    }
                }
            }
            // Requests another frame until the scroller reports it is done.
            invalidate();
        } else {
            StringHelper.logFloat(new StringBuilder("computeScroll finish! moveDistance: ")
                            .append(mMoveDistance)
                            .append(", lastMoveDistance: "),
                    TAG,
                    mLastMoveDistance);
            // A finished spring reports onReboundAnimationEnd for the side that came home, chosen
            // by the sign of the last distance.
            if (mIsOverScrollTriggered || mIsResetFooterAnim) {
                if (isRefreshHeaderHoming() && mLastMoveDistance > 0) {
                    ((RefreshHeaderDispatcher) mRefreshCallback).onReboundAnimationEnd();
                }
                if (isLoadMoreFooterHoming() && mNeedContinueLoadWhileNoMoreData && mLastMoveDistance < 0) {
                    ((FooterDispatchListener) mLoadMoreCallback).onReboundAnimationEnd();
                }
            }
            // All per-spring flags are cleared here, so the next gesture or request starts clean.
            mIsForceScroll = false;
            mIsOverScrollTriggered = false;
            mIsResetFooterAnim = false;
            mIsDragCallTriggered = false;
            // A load more that was ended with the disable style is switched off only after the
            // footer's spring has finished.
            if (mIsCompleteStyleDisable) {
                setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With touch disabled the event is reported as handled and goes no further, children
        // included.
        if (!mIsTouchEnable) {
            return true;
        }
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mNeedStartScroll = true;
                mMoveIndex = 0;
                mConsumeMoveEvent = false;
                mOrientation = -1;
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                mLastDeltaX = 0;
                mLastDeltaY = 0;
                // A fresh gesture at rest returns any stale status to idle.
                if (mMoveDistance == 0) {
                    if (!LogUtils.isDefaultStatus(mStatus)) {
                        setStatus(0);
                    }
                    mIsDragCallTriggered = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move of a gesture stops any running spring and clears the spring flags
                // so the finger takes over.
                if (mNeedStartScroll) {
                    mIsTouchMove = true;
                    mIsResetFooterAnim = false;
                    mIsOverScrollTriggered = false;
                    onStartScroll();
                }

                //处理自身滑动
                float deltaX = (ev.getRawX() - mLastX);
                float deltaY = (ev.getRawY() - mLastY);
                // deltaX and deltaY are totals since ACTION_DOWN, so the last total minus the
                // current one is the negated per-event step; a finger moving down by 10 gives -10,
                // which the negative scroll factor turns into a header pull.
                if (isDrag) {
                    if (isVertical()) {
                        onScroll(mLastDeltaY - deltaY);
                    } else {
                        onScroll(mLastDeltaX - deltaX);
                    }
                }
                mLastDeltaX = deltaX;
                mLastDeltaY = deltaY;

                if (!mConsumeMoveEvent) {
                    //请求父布局禁止拦截
                    if (mIsDisallowIntercept) {
                        ViewParent viewParent = getParent();
                        if (isVertical()) {
                            // Vertically, the parent is told not to intercept while the motion is
                            // more vertical than horizontal; horizontally, while it is at least as
                            // horizontal.
                            viewParent.requestDisallowInterceptTouchEvent(Math.abs(deltaX) < Math.abs(deltaY));
                            //请求指定视图禁止拦截
                            requestDisallowIntercept(Math.abs(deltaX) < Math.abs(deltaY));
                        } else {
                            viewParent.requestDisallowInterceptTouchEvent(Math.abs(deltaX) >= Math.abs(deltaY));
                            //请求指定视图禁止拦截
                            requestDisallowIntercept(Math.abs(deltaX) >= Math.abs(deltaY));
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
                mIsTouchMove = false;
                if (mIsDisallowIntercept) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallowIntercept(false);
                }
                // Release callbacks go to whichever side is out of place or being moved by a
                // request.
                if (isRefreshHeaderTrans() && mNeedContinueLoadWhileNoMoreData) {
                    ((RefreshHeaderDispatcher) mRefreshCallback).onRelease();
                }
                if (isLoadMoreFooterTrans() && mNeedContinueLoadWhileNoMoreData) {
                    ((FooterDispatchListener) mLoadMoreCallback).onRelease();
                }
                // A direct drag ends through the same release logic as a nested scroll.
                if (isDrag) {
                    onStopNestedScroll(mContentView);
                    isDrag = false;
                }
                break;
            default:
        }

        // The event always continues to the normal dispatch after the bookkeeping above.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 中断当前滑动
     */
    public void forceStopAnim() {
        // Stops any running spring and marks the gesture as started, like the first move of a
        // drag.
        onStartScroll();
    }

    public long getCancelRefreshLoadMoreDuration() {
        return mCancelRefreshLoadMoreDuration;
    }

    public String getCurrentStatus() {
        return LogUtils.getRefreshStatusName(mStatus);
    }

    public float getLoadMoreFooterMaxOffset() {
        return mLoadMoreFooterMaxOffset;
    }

    public LoadMoreMarker getOnLoadMoreListener() {
        return null;
    }

    public NestedScrollTag getOnRefreshListener() {
        return null;
    }

    public ReboundOverScroller getOverScroller() {
        return mScroller;
    }

    /**
     * 获取刷新头部最大偏移距离
     *
     * @return float
     */
    public float getRefreshHeaderMaxOffset() {
        return mRefreshHeaderMaxOffset;
    }

    public long getResetContentViewDuration() {
        return mResetContentViewDuration;
    }

    public float getScrollFactor() {
        return mScrollFactor;
    }

    public float getVelocityMultiplier() {
        return mMultiplier;
    }

    public boolean isAutoLoadMoreEnabled() {
        return mAutoLoadMoreEnabled;
    }

    public boolean isBottomOverScrollEnabled() {
        return mIsBottomOverScrollEnabled;
    }

    public boolean isChildHelperNestedScrollingEnabled() {
        return mChildHelperNestedScrollingEnabled;
    }

    /**
     * 当前状态是否为默认状态
     */
    public boolean isDefaultStatus() {
        return LogUtils.isDefaultStatus(mStatus);
    }

    public boolean isDisableAdditionalRefresh() {
        return mDisableAdditionalRefresh;
    }

    /**
     * 是否禁止父view拦截事件
     */
    public boolean isDisallowIntercept() {
        return mIsDisallowIntercept;
    }

    public boolean isLeftOverScrollEnabled() {
        return mIsLeftOverScrollEnabled;
    }

    public boolean isLoadMoreEnabled() {
        // Load more needs the flag, a footer view and bottom (or right, when horizontal)
        // overscroll all on.
        return isVertical() ?
                (mIsLoadMoreEnabled && mLoadMoreFooter != null && mIsBottomOverScrollEnabled) :
                (mIsLoadMoreEnabled && mLoadMoreFooter != null && mIsRightOverScrollEnabled);
    }

    public boolean isLoadingMore() {
        return LogUtils.isLoadingMore(mStatus);
    }

    public boolean isNeedContinueLoadWhileNoMoreData() {
        return mNeedContinueLoadWhileNoMoreData;
    }

    /**
     * 是否需要Footer透明度动画
     */
    public boolean isNeedFooterAlphaAnim() {
        return mNeedFooterAlphaAnim;
    }

    /**
     * 是否需要禁止预滑动
     */
    public boolean isNeedForbiddenPreFling() {
        return mNeedForbiddenPreFling;
    }

    public boolean isNeedHeaderAlphaAnim() {
        return mNeedHeaderAlphaAnim;
    }

    public boolean isRefreshEnabled() {
        // Refresh needs the flag, a header view and top (or left, when horizontal) overscroll all
        // on.
        return isVertical() ?
                (mIsRefreshEnabled && mRefreshHeader != null && mIsTopOverScrollEnabled) :
                (mIsRefreshEnabled && mRefreshHeader != null && mIsLeftOverScrollEnabled);
    }

    public boolean isRefreshing() {
        return LogUtils.isRefreshing(mStatus);
    }

    public boolean isRightOverScrollEnabled() {
        return mIsRightOverScrollEnabled;
    }

    public boolean isTopOverScrollEnabled() {
        return mIsTopOverScrollEnabled;
    }

    public boolean isTouchCancelRefreshingOrLoading() {
        return mTouchCancelRefreshingOrLoading;
    }

    public boolean isTouchEnable() {
        return mIsTouchEnable;
    }

    public boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A spring still running when the view leaves the window is stopped.
        abortScroller();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children get their roles before the scroller is built, and the pull limits are taken
        // from the overscroll flags as they stand at this point.
        initView();
        initScroller();
        int screenHeight = WidgetUtils.getScreenHeightOrDefault(getContext());
        int screenWidth = WidgetUtils.getScreenWidthOrDefault(getContext());
        mMaxPullDownDistance = mIsTopOverScrollEnabled ? screenHeight : 0;
        mMaxPullUpDistance = mIsBottomOverScrollEnabled ? screenHeight : 0;
        mMaxPullLeftDistance = mIsRightOverScrollEnabled ? screenWidth : 0;
        mMaxPullRightDistance = mIsLeftOverScrollEnabled ? screenWidth : 0;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The LinearLayout layout runs first and layoutChildren then overrides every position, so
        // the header and footer sit outside the content area.
        super.onLayout(changed, l, t, r, b);
        layoutChildren();
        StringHelper.logFloat(new StringBuilder("header length: ")
                        .append(mRefreshHeaderLength)
                        .append(", header max offset: ")
                        .append(mRefreshHeaderMaxOffset)
                        .append(" --- footer length: ")
                        .append(mLoadMoreFooterLength)
                        .append(", footer max offset: "),
                TAG,
                mLoadMoreFooterMaxOffset);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured again with its margins and no space marked as used, so header and
        // footer get their full size along the axis.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        SpringLog.logVerbose(TAG, "onMeasure child count: " + count);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings the child did not use are passed on to the outer parent unchanged.
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * This layout gets the first chance to consume a pre-fling; only when it declines is the
     * pre-fling offered to the outer parent.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        //处理预分发事件
        return startFlingIfNeed(velocityX, velocityY) || mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        StringHelper.logFloat(new StringBuilder("onNestedPreScroll: ")
                        .append(dx)
                        .append(", ")
                        .append(dy)
                        .append(", ")
                        .append("moveDistance: "),
                TAG,
                mMoveDistance);
        // The layout's own pull is retracted before the child scrolls; see onPreScroll.
        onPreScroll(dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        StringBuilder sb = new StringBuilder("onNestedScroll, Consumed = ");
        sb.append(dxConsumed).append(", ").append(dyConsumed);
        sb.append(", Unconsumed = ");
        StringHelper.appendValues(sb, dxUnconsumed, ", ", dyUnconsumed, ", moveDistance: ");

        StringHelper.logFloat(sb, TAG, mMoveDistance);
        // Unconsumed distance goes to the outer parent first, which may move this view in the
        // window.
        boolean scrolled = mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, mParentOffsetInWindow);
        SpringLog.logVerbose(TAG, "scrolled: " + scrolled + ", mParentOffsetInWindow: " + mParentOffsetInWindow[0] + ", " + mParentOffsetInWindow[1]);
        // When the outer parent did not scroll, the direct parent is asked to stop intercepting so
        // the gesture stays here.
        if (!scrolled) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        //将未消费的滑动距离交给自身处理
        if (isVertical()) {
            // The distance the outer parent did not take, corrected by how far it moved this view,
            // becomes this layout's overscroll.
            onScroll(dyUnconsumed + mParentOffsetInWindow[1]);
        } else {
            onScroll(dxUnconsumed + mParentOffsetInWindow[0]);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        mParentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
        // Only the vertical axis bit is forwarded to the outer parent, whatever the orientation.
        mChildHelper.startNestedScroll(nestedScrollAxes & SCROLL_AXIS_VERTICAL);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only nested scrolls along the layout's own axis are accepted.
        return isVertical() ?
                ((nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0) :
                ((nestedScrollAxes & SCROLL_AXIS_HORIZONTAL) != 0);
    }

    public void onStartScroll() {
        abortScroller();
        mNeedStartScroll = false;
    }

    @Override
    public void onStopNestedScroll(View target) {
        SpringLog.logVerbose(TAG, "onStopNestedScroll mMoveDistance: " + mMoveDistance + ", Status: " + LogUtils.getRefreshStatusName(mStatus));
        mParentHelper.onStopNestedScroll(target);
        // With nothing pulled out, release only stops the nested scroll.
        if (mMoveDistance != 0f) {
            mIsOverScrollTriggered = true;
            if (isVertical()) {
                // Released past the header offset: spring to the offset, status -3, onRefresh.
                if (isRefreshEnabled() && mStatus == -2) {
                    mScroller.releaseY((int) mMoveDistance, (int) mRefreshHeaderMaxOffset);
                    setStatus(-3);
                    ((RefreshHeaderDispatcher) mRefreshCallback).onRefresh();
                } else if (isLoadMoreEnabled() && mStatus == 2) {
                    mScroller.releaseY((int) mMoveDistance, (int) mLoadMoreFooterMaxOffset);
                    setStatus(3);
                    if (mNeedContinueLoadWhileNoMoreData) {
                        ((FooterDispatchListener) mLoadMoreCallback).onLoadMore();
                    }
                } else if (isLoadMoreEnabled() && mAutoLoadMoreEnabled && isLoadingMore()) {
                    // Auto load in progress: a footer pulled past its offset springs back to it,
                    // otherwise both axes are marked finished so no spring starts.
                    if (mMoveDistance < mLoadMoreFooterMaxOffset) {
                        SpringLog.logVerbose(TAG, "onStopNestedScroll(): AutoLoadMore spring back !");
                        mScroller.releaseY((int) mMoveDistance, (int) mLoadMoreFooterMaxOffset);
                    } else {
                        SpringLog.logVerbose(TAG, "onStopNestedScroll(): AutoLoadMore not spring back !");
                        ReboundOverScroller scroller = mScroller;
                        scroller.yScroller.finished = true;
                        scroller.xScroller.finished = true;
                        synchronized (scroller.lock) {
                        }
                    }
                } else if (LogUtils.isRefreshing(mStatus) || LogUtils.isLoadingMore(mStatus)) {
                    // While refreshing or loading, release springs back to 0 only when touch may
                    // cancel; otherwise no spring is started here.
                    if (mTouchCancelRefreshingOrLoading) {
                        mScroller.releaseY((int) mMoveDistance, 0);
                    }
                } else {
                    // Any other release springs back to rest.
                    mScroller.releaseY((int) mMoveDistance, 0);
                }
            } else {
                if (isRefreshEnabled() && mStatus == -2) {
                    mScroller.releaseX((int) mMoveDistance, (int) mRefreshHeaderMaxOffset);
                    setStatus(-3);
                    ((RefreshHeaderDispatcher) mRefreshCallback).onRefresh();
                } else if (isLoadMoreEnabled() && mStatus == 2) {
                    mScroller.releaseX((int) mMoveDistance, (int) mLoadMoreFooterMaxOffset);
                    setStatus(3);
                    if (mNeedContinueLoadWhileNoMoreData) {
                        ((FooterDispatchListener) mLoadMoreCallback).onLoadMore();
                    }
                } else if (isLoadMoreEnabled() && mAutoLoadMoreEnabled && isLoadingMore()) {
                    if (mMoveDistance < mLoadMoreFooterMaxOffset) {
                        SpringLog.logVerbose(TAG, "onStopNestedScroll(): AutoLoadMore spring back !");
                        mScroller.releaseX((int) mMoveDistance, (int) mLoadMoreFooterMaxOffset);
                    } else {
                        SpringLog.logVerbose(TAG, "onStopNestedScroll(): AutoLoadMore not spring back !");
                        ReboundOverScroller scroller = mScroller;
                        scroller.yScroller.finished = true;
                        scroller.xScroller.finished = true;
                        synchronized (scroller.lock) {
                        }
                    }
                } else if (LogUtils.isRefreshing(mStatus) || LogUtils.isLoadingMore(mStatus)) {
                    if (mTouchCancelRefreshingOrLoading) {
                        mScroller.releaseX((int) mMoveDistance, 0);
                    }
                } else {
                    mScroller.releaseX((int) mMoveDistance, 0);
                }
            }
            postInvalidateOnAnimation();
        }
        // The outer nested scroll ends in every case.
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int yTouch = (int) ev.getY();
            int xTouch = (int) ev.getX();
            // A down outside the first child turns this gesture into a direct drag handled by
            // dispatchTouchEvent.
            if (!inChild(xTouch, yTouch)) {
                // 不在childView范围内，由自身处理拖拽
                SpringLog.logVerbose(TAG, "touch in parent");
                isDrag = true;
            }
        }
        // Returning isDrag keeps later events of a direct drag coming here; otherwise the touch is
        // declined.
        return isDrag;
    }

    /**
     * 移除禁止拦截监听
     *
     * @param viewParent layout
     */
    public NestedScrollRefreshLoadMoreLayout removeDisallowInterceptView(ViewParent viewParent) {
        mDisallowInterceptViews.remove(viewParent);
        return this;
    }

    /**
     * 重置内容view
     */
    public void resetContent() {
        if (isVertical()) {
            // The translation is moved into the content's own scroll position, so a translation of
            // -100 becomes scrollBy(0, 100), and the distance goes to 0.
            mContentView.scrollBy(0, (int) -mMoveDistance);
            mContentView.setTranslationY(0);
        } else {
            mContentView.scrollBy((int) -mMoveDistance, 0);
            mContentView.setTranslationX(0);
        }
        mLastMoveDistance = mMoveDistance;
        mMoveDistance = 0;
    }

    /**
     * 重置内容view，无动画
     */
    public NestedScrollRefreshLoadMoreLayout resetContentNoAnim() {
        // Stops any spring and zeroes the content and status at once; header and footer
        // translations are left as they are.
        abortScroller();
        if (mContentView != null) {
            setStatus(0);
            if (isVertical()) {
                mContentView.setTranslationY(0);
            } else {
                mContentView.setTranslationX(0);
            }
        }
        mLastMoveDistance = mMoveDistance;
        mMoveDistance = 0;
        return this;
    }

    /**
     * 重置底部布局无动画
     */
    public NestedScrollRefreshLoadMoreLayout resetFooterNoAnim() {
        // Nothing happens when there is no footer, not even a status change.
        if (mLoadMoreFooter != null) {
            abortScroller();
            setStatus(0);
            if (isVertical()) {
                mLoadMoreFooter.setTranslationY(0);
            } else {
                mLoadMoreFooter.setTranslationX(0);
            }
        }
        return this;
    }

    /**
     * 重置头部无动画
     */
    public NestedScrollRefreshLoadMoreLayout resetHeaderNoAnim() {
        if (mRefreshHeader != null) {
            abortScroller();
            setStatus(0);
            if (isVertical()) {
                mRefreshHeader.setTranslationY(0);
            } else {
                mRefreshHeader.setTranslationX(0);
            }
        }
        return this;
    }

    /**
     * 重置布局，无回弹动画
     */
    public NestedScrollRefreshLoadMoreLayout resetLayoutNoAnim() {
        // Clears every translation and the status in one step, with no spring and no callbacks.
        abortScroller();
        setStatus(0);
        if (isVertical()) {
            if (mRefreshHeader != null) {
                mRefreshHeader.setTranslationY(0);
            }
            if (mContentView != null) {
                mContentView.setTranslationY(0);
            }
            if (mLoadMoreFooter != null) {
                mLoadMoreFooter.setTranslationY(0);
            }
        } else {
            if (mRefreshHeader != null) {
                mRefreshHeader.setTranslationX(0);
            }
            if (mContentView != null) {
                mContentView.setTranslationX(0);
            }
            if (mLoadMoreFooter != null) {
                mLoadMoreFooter.setTranslationX(0);
            }
        }
        mLastMoveDistance = mMoveDistance;
        mMoveDistance = 0;
        return this;
    }

    public void resetSpring() {
        // Springs from the current distance back to 0, with header, footer and content following
        // through computeScroll.
        mIsOverScrollTriggered = true;
        if (isVertical()) {
            mScroller.releaseY((int) mMoveDistance, 0);
        } else {
            mScroller.releaseX((int) mMoveDistance, 0);
        }
        postInvalidateOnAnimation();
    }

    /**
     * 是否开启自动加载更多
     *
     * @param autoLoadMoreEnabled 默认false
     */
    public NestedScrollRefreshLoadMoreLayout setAutoLoadMoreEnabled(boolean autoLoadMoreEnabled) {
        mAutoLoadMoreEnabled = autoLoadMoreEnabled;
        return this;
    }

    /**
     * 是否开启view下部越界滚动
     *
     * @param bottomOverScrollEnabled 默认true
     */
    public NestedScrollRefreshLoadMoreLayout setBottomOverScrollEnable(boolean bottomOverScrollEnabled) {
        // The pull limit is updated with the flag, so damping and translation limits change at
        // once.
        mMaxPullUpDistance =
                bottomOverScrollEnabled ? WidgetUtils.getScreenHeightOrDefault(getContext()) : 0;
        mIsBottomOverScrollEnabled = bottomOverScrollEnabled;
        return this;
    }

    /**
     * 设置弹力配置
     */
    public NestedScrollRefreshLoadMoreLayout setBounceConfig(double tension, double friction) {
        // Assigns a static field of SpringConfigHolder, which is shared process-wide rather than
        // held by this layout.
        SpringConfigHolder.bounceConfig = new SpringConfig(tension, friction);
        return this;
    }

    /**
     * 取消刷新与加载所持续的时间
     *
     * @param cancelRefreshLoadMoreDuration 默认200毫秒
     */
    public NestedScrollRefreshLoadMoreLayout setCancelRefreshLoadMoreDuration(long cancelRefreshLoadMoreDuration) {
        mCancelRefreshLoadMoreDuration = cancelRefreshLoadMoreDuration;
        return this;
    }

    /**
     * 设置view是否使用NestedScrolling
     *
     * @param enable 默认false
     */
    public NestedScrollRefreshLoadMoreLayout setChildHelperNestedScrollingEnabled(
            boolean enable) {
        mChildHelperNestedScrollingEnabled = enable;
        // The child helper is updated with the field so forwarding follows the new value
        // immediately.
        mChildHelper.setNestedScrollingEnabled(enable);
        return this;
    }

    /**
     * 阻尼系数
     * <pre>
     * 默认 zoom : pow : fix = 2.5 : 1 : 1
     *
     * @param coeffZoom  变焦阻尼系数
     * @param coeffPow   位移阻尼系数
     * @param coeffFix   高阶阻尼系数
     *                   </pre>
     */
    public NestedScrollRefreshLoadMoreLayout setDampCoeff(float coeffZoom, float coeffPow, float coeffFix) {
        // These three are the terms of the divisor in calculateDampingDistance; larger values slow
        // the pull more.
        mCoeffZoom = coeffZoom;
        mCoeffPow = coeffPow;
        mCoeffFix = coeffFix;
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setDampCoeffFactorPow(float coeffFixFactorPow) {
        mCoeffFixFactorPow = coeffFixFactorPow;
        return this;
    }

    /**
     * 高阶位移阻尼系数
     *
     * @param coeffFix 默认1.0
     * @see #setDampCoeff(float, float, float)
     */
    public NestedScrollRefreshLoadMoreLayout setDampCoeffFix(float coeffFix) {
        mCoeffFix = coeffFix;
        return this;
    }

    /**
     * 位移阻尼指数
     *
     * @param coeffPow 默认1.0
     * @see #setDampCoeff(float, float, float)
     */
    public NestedScrollRefreshLoadMoreLayout setDampCoeffPow(float coeffPow) {
        mCoeffPow = coeffPow;
        return this;
    }

    /**
     * 缩放阻尼系数
     *
     * @param coeffZoom 默认 2.5
     * @see #setDampCoeff(float, float, float)
     */
    public NestedScrollRefreshLoadMoreLayout setDampCoeffZoom(float coeffZoom) {
        mCoeffZoom = coeffZoom;
        return this;
    }

    /**
     * 是否禁止在刷新中继续下拉
     *
     * @param disableAdditionalRefresh 默认false
     */
    public NestedScrollRefreshLoadMoreLayout setDisableAdditionalRefresh(boolean disableAdditionalRefresh) {
        mDisableAdditionalRefresh = disableAdditionalRefresh;
        return this;
    }

    /**
     * 设置禁止拦截属性
     *
     * @param disallowIntercept 默认false
     */
    public NestedScrollRefreshLoadMoreLayout setDisallowIntercept(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept;
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setDragCallDistance(float dragCallDistance) {
        mDragCallDistance = dragCallDistance;
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setDragCallMode(int dragMode) {
        mDragMode = dragMode;
        return this;
    }

    /**
     * 是否启用layout左侧越界滚动
     *
     * @param leftOverScrollEnabled 默认true
     */
    public NestedScrollRefreshLoadMoreLayout setLeftOverScrollEnable(boolean leftOverScrollEnabled) {
        mMaxPullRightDistance =
                leftOverScrollEnabled ? WidgetUtils.getScreenWidthOrDefault(getContext()) : 0;
        mIsLeftOverScrollEnabled = leftOverScrollEnabled;
        return this;
    }

    /**
     * 是否支持加载更多
     *
     * @param enabled 默认false
     */
    public NestedScrollRefreshLoadMoreLayout setLoadMoreEnabled(boolean enabled) {
        mIsLoadMoreEnabled = enabled;
        if (enabled) {
            // Enabling again clears the disable style, so a finishing spring will not switch load
            // more back off.
            mIsCompleteStyleDisable = false;
        }
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setLoadMoreFooter(View header) {
        // The view must implement both LoadMoreListener and RefreshHeader, or this throws.
        if (header instanceof LoadMoreListener && header instanceof RefreshHeader) {
            mLoadMoreFooter = header;
        } else {
            throw new RuntimeException("load more footer must instanceof NestedScrollLoadMoreTrigger and NestedScrollTrigger");
        }
        return this;
    }

    /**
     * 上拉加载更多最大位移，小于底部长度时，使用底部长度
     *
     * @param offset 最大位移
     */
    public NestedScrollRefreshLoadMoreLayout setLoadMoreFooterMaxOffset(float offset) {
        // The value is stored negative and widened to at least the footer's length; before layout
        // that length is 0, so layoutChildren applies the length limit later.
        if (offset > 0) {
            mLoadMoreFooterMaxOffset = -offset;
        } else {
            mLoadMoreFooterMaxOffset = offset;
        }
        if (mLoadMoreFooterMaxOffset > -mLoadMoreFooterLength) {
            mLoadMoreFooterMaxOffset = -mLoadMoreFooterLength;
        }
        StringHelper.logFloat(new StringBuilder("上拉加载更多最大位移距离mLoadMoreFooterMaxOffset: "), TAG, mLoadMoreFooterMaxOffset);
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setNeedContinueLoadWhileNoMoreData(
            boolean needContinueLoadWhileNoMoreData) {
        mNeedContinueLoadWhileNoMoreData = needContinueLoadWhileNoMoreData;
        return this;
    }

    public void setNeedFooterAlphaAnim(boolean needFooterAlphaAnim) {
        mNeedFooterAlphaAnim = needFooterAlphaAnim;
    }

    public void setNeedForbiddenPreFling(boolean needForbiddenPreFling) {
        mNeedForbiddenPreFling = needForbiddenPreFling;
    }

    public void setNeedHeaderAlphaAnim(boolean needHeaderAlphaAnim) {
        mNeedHeaderAlphaAnim = needHeaderAlphaAnim;
    }

    public NestedScrollRefreshLoadMoreLayout setNestedListener(NestedScrollListener listener) {
        return this;
    }

    /**
     * 设置加载更多监听
     */
    public NestedScrollRefreshLoadMoreLayout setOnLoadMoreListener(LoadMoreMarker listener) {
        SpringLog.logVerbose(TAG, "mLoadMoreListener: null");
        return this;
    }

    /**
     * 设置下拉刷新监听
     */
    public NestedScrollRefreshLoadMoreLayout setOnRefreshListener(NestedScrollTag listener) {
        SpringLog.logVerbose(TAG, "mRefreshListener: null");
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setRefreshEnabled(boolean enabled) {
        mIsRefreshEnabled = enabled;
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setRefreshHeader(View header) {
        // The view must implement both OnRefreshListener and RefreshHeader, or this throws.
        if (header instanceof OnRefreshListener && header instanceof RefreshHeader) {
            mRefreshHeader = header;
        } else {
            throw new RuntimeException("Refresh header must instanceof NestedScrollRefreshTrigger and NestedScrollTrigger");
        }
        return this;
    }

    /**
     * 刷新头部最大位移，小于头部长度时，使用头部长度
     *
     * @param offset 最大位移
     */
    public NestedScrollRefreshLoadMoreLayout setRefreshHeaderMaxOffset(float offset) {
        // The value is stored positive and widened to at least the header's length; before layout
        // that length is 0, so layoutChildren applies the length limit later.
        if (offset < 0) {
            mRefreshHeaderMaxOffset = -offset;
        } else {
            mRefreshHeaderMaxOffset = offset;
        }
        if (mRefreshHeaderMaxOffset < mRefreshHeaderLength) {
            mRefreshHeaderMaxOffset = mRefreshHeaderLength;
        }
        StringHelper.logFloat(new StringBuilder("刷新头最大位移距离mRefreshHeaderMaxOffset: "), TAG, mRefreshHeaderMaxOffset);
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setResetContentViewDuration(long resetContentViewDuration) {
        mResetContentViewDuration = resetContentViewDuration;
        return this;
    }

    /**
     * 是否启用layout右侧越界拉伸
     *
     * @param rightOverScrollEnabled 默认true
     */
    public NestedScrollRefreshLoadMoreLayout setRightOverScrollEnable(boolean rightOverScrollEnabled) {
        mMaxPullLeftDistance =
                rightOverScrollEnabled ? WidgetUtils.getScreenWidthOrDefault(getContext()) : 0;
        mIsRightOverScrollEnabled = rightOverScrollEnabled;
        return this;
    }

    /**
     * 设置滚动阻尼系数，只会影响touch move事件，fling时候无效
     *
     * @param scrollFactor 默认因子 -1
     */
    public NestedScrollRefreshLoadMoreLayout setScrollFactor(float scrollFactor) {
        // A value of 1 instead of -1 would send pulls to the opposite side, since onScroll
        // multiplies every damped delta by it.
        mScrollFactor = scrollFactor;
        return this;
    }

    /**
     * 设置弹力配置
     */
    public NestedScrollRefreshLoadMoreLayout setSpringConfig(double tension, double friction) {
        SpringConfigHolder.springConfig = new SpringConfig(tension, friction);
        return this;
    }

    public void setStatus(int status) {
        SpringLog.logVerbose(TAG, "setStatus from:" + LogUtils.getRefreshStatusName(mStatus) + " to:" + LogUtils.getRefreshStatusName(status));
        // Assigns the status directly with no transition check; callers send any callbacks
        // themselves.
        mStatus = status;
    }

    /**
     * 是否启用layout上部越界滚动
     *
     * @param topOverScrollEnabled 默认true
     */
    public NestedScrollRefreshLoadMoreLayout setTopOverScrollEnable(boolean topOverScrollEnabled) {
        mMaxPullDownDistance =
                topOverScrollEnabled ? WidgetUtils.getScreenHeightOrDefault(getContext()) : 0;
        mIsTopOverScrollEnabled = topOverScrollEnabled;
        return this;
    }

    /**
     * 是否允许在刷新或加载时，允许touch事件打断
     *
     * @param touchCancelRefreshingOrLoading 默认false
     */
    public NestedScrollRefreshLoadMoreLayout setTouchCancelRefreshingOrLoading(boolean touchCancelRefreshingOrLoading) {
        mTouchCancelRefreshingOrLoading = touchCancelRefreshingOrLoading;
        return this;
    }

    /**
     * 设置是否可触摸
     *
     * @param touch boolean，默认true
     */
    public NestedScrollRefreshLoadMoreLayout setTouchEnable(boolean touch) {
        // Read on every dispatchTouchEvent, so the change applies from the next event.
        mIsTouchEnable = touch;
        return this;
    }

    /**
     * 设置惯性移动倍数，数字越大惯性距离越长
     *
     * @param multiplier 倍数，默认1.0f，即和原速度保持一致
     */
    public NestedScrollRefreshLoadMoreLayout setVelocityMultiplier(float multiplier) {
        mMultiplier = multiplier;
        return this;
    }
}
