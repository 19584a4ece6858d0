/*
 * A vertical pager built like ViewPager turned on its side: each page's top is the client height
 * times the sum of the adapter's page-width factors before it, and scrollY decides what shows.
 * populate instantiates adapter items and tags children with positions, which onMeasure and
 * onLayout read. Touch handling moves scrollY directly, and on release a target page goes to
 * setCurrentItemInternal. That method animates through mScroller and computeScroll until
 * completeScroll runs mEndScrollRunnable. Registered listeners receive scroll-state,
 * scrolled-offset and page-selected events from these paths.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.RemotableViewMethod;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RemoteViews;
import android.widget.Scroller;

import androidx.core.os.ParcelableCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmerel.widget.common.util.detector.DetectManager;
import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;
import com.vivo.widgetweather.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.logger.LogUtils;

/**
 * The main widget's vertical pager (weather_app_widget: the hourly page above the daily page).
 * The pages are the pager's own XML children: they are taken into mViewList when it is inflated
 * and served back through VerticalPagerAdapter. Pages stack from top to bottom; a vertical drag
 * or setCurrentItem moves between them, and startAnimator plays a short peek at the next page.
 */
@RemoteViews.RemoteView
public class WeatherVerticalViewPager extends ViewGroup {
    private static final String TAG = "WeatherVerticalViewPager";
    /**
     * Upper bound in milliseconds on any settle scroll, applied in smoothScrollTo whatever the
     * velocity.
     */
    private static final int MAX_SETTLE_DURATION = 600;
    /**
     * Fling speed threshold in dp per second; the constructor scales it by density into
     * mMinimumVelocity.
     */
    private static final int MIN_FLING_VELOCITY = 400;
    /**
     * Minimum whole-drag distance in dp for a release to count as a fling; becomes mFlingDistance
     * in pixels.
     */
    private static final int MIN_DISTANCE_FOR_FLING = 25;
    /**
     * How far in dp the peek animation scrolls before coming back to zero.
     */
    private static final int PEEK_DISTANCE_DP = 40;
    /**
     * Used only in populate to sort mDrawingOrderedChildren, which getChildDrawingOrder then
     * reads.
     */
    private static final LayoutParamsComparator sPositionComparator = new LayoutParamsComparator();

    public final Context mContext;
    /**
     * The XML children collected in onFinishInflate; null before inflation finishes.
     */
    public List<View> mViewList;
    public PagerAdapter mAdapter;
    /**
     * Index of the selected page, clamped to 0..count-1 by setCurrentItemInternal and
     * dataSetChanged.
     */
    public int mCurItem;
    /**
     * Stays -1 until setNewBg is called through RemoteViews; this class only stores it.
     */
    public int mNewbg = -1;

    /**
     * Adapter objects from instantiateItem, indexed by position. It grows only in populate and
     * shrinks only in dataSetChanged or setAdapter.
     */
    private final ArrayList<Object> mItems = new ArrayList<>();
    /**
     * Snapshot of the children taken at the end of populate. If the child count changes
     * afterwards, getChildDrawingOrder falls back to natural order.
     */
    private final ArrayList<View> mDrawingOrderedChildren = new ArrayList<>();
    private final List<ViewPager.OnPageChangeListener> mOnPageChangeListeners = new ArrayList<>();
    /**
     * Run by completeScroll when a settle ends, either posted to the next animation frame or
     * immediately.
     */
    private final Runnable mEndScrollRunnable = new DelayedActionRunnable(this, 15);
    private final Scroller mScroller;
    private PagerDataSetObserver mObserver;
    /**
     * One of ViewPager's SCROLL_STATE constants; setScrollState notifies listeners only when it
     * actually changes.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private final int mFlingDistance;
    /**
     * Y of the down event, used on release to measure the whole drag for the fling test.
     */
    private float mInitialMotionY;
    /**
     * Y of the last handled event; each move scrolls by the difference from it, then updates it.
     */
    private float mLastMotionY;
    private float mLastMotionX;
    private boolean mIsBeingDragged;
    /**
     * Obtained lazily by trackVelocity and recycled by endDrag after an up or cancel.
     */
    private VelocityTracker mVelocityTracker;

    public WeatherVerticalViewPager(Context context) {
        this(context, null);
    }

    public WeatherVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setWillNotDraw(false);
        // Makes the framework ask getChildDrawingOrder for the order in which to draw the pages.
        setChildrenDrawingOrderEnabled(true);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = configuration.getScaledTouchSlop();
        // Example: at density 2.0 this is 800 px/s, and mFlingDistance below becomes 50 px.
        mMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
        ViewCompat.setAccessibilityDelegate(this, new WeatherPagerAccessibilityDelegate(this));
        setOutlineProvider(new RoundRectOutlineProvider(this, 0));
        setClipToOutline(true);
        // Added during construction, so this listener is first in the list and receives every
        // event.
        addOnPageChangeListener(new VerticalPagerChangeListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            mViewList.add(getChildAt(i));
        }
        // The children are collected first and then removed, so the pager starts empty and the
        // pages come back only through the adapter set below.
        removeAllViews();
        setAdapter(new VerticalPagerAdapter(this, 1.0f));
    }

    public void setAdapter(PagerAdapter adapter) {
        // An old adapter is detached: its observer is unregistered and every instantiated item
        // destroyed within one update, then position and scroll reset to the top.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (int i = 0; i < mItems.size(); i++) {
                mAdapter.destroyItem(this, i, mItems.get(i));
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            // A single observer is created on first use and reused for every later adapter.
            if (mObserver == null) {
                mObserver = new PagerDataSetObserver(this);
            }
            mAdapter.registerDataSetObserver(mObserver);
            populate();
        }
        requestLayout();
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListeners.add(listener);
    }

    /** Rebuilds the pages after the adapter's data changed, keeping the current item in range. */
    public void dataSetChanged() {
        // Expects mAdapter to be set; there is no null check here.
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        // Only items beyond the new count are destroyed, starting from the end. Items below the
        // count are kept, and any new ones are created by populate.
        while (mItems.size() > count) {
            int position = mItems.size() - 1;
            mAdapter.destroyItem(this, position, mItems.remove(position));
        }
        mAdapter.finishUpdate(this);
        // Example: count 3 with mCurItem 4 gives 2; count 0 gives max(0, -1) = 0.
        int newCurItem = Math.max(0, Math.min(mCurItem, count - 1));
        boolean changed = newCurItem != mCurItem;
        mCurItem = newCurItem;
        populate();
        // Snaps without animation to the current page's top, which may have moved if page factors
        // changed.
        scrollTo(0, getScrollForItem(mCurItem));
        if (changed) {
            dispatchOnPageSelected(mCurItem);
        }
        requestLayout();
    }

    /** Instantiates every page (the pager holds only a few) and orders them for drawing. */
    public void populate() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        // Positions already in mItems are skipped, so each page from the old size up to count is
        // instantiated exactly once.
        for (int position = mItems.size(); position < count; position++) {
            mItems.add(mAdapter.instantiateItem(this, position));
        }
        // Each child's position is found by asking the adapter which item owns it; a child
        // matching no item keeps its previous position.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            for (int position = 0; position < mItems.size(); position++) {
                if (mAdapter.isViewFromObject(child, mItems.get(position))) {
                    lp.position = position;
                    break;
                }
            }
        }
        // Guards an empty adapter, where mCurItem 0 has no item to make primary.
        if (mCurItem < mItems.size()) {
            mAdapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
        }
        mAdapter.finishUpdate(this);
        mDrawingOrderedChildren.clear();
        for (int i = 0; i < getChildCount(); i++) {
            mDrawingOrderedChildren.add(getChildAt(i));
        }
        Collections.sort(mDrawingOrderedChildren, sPositionComparator);
    }

    public void setScrollState(int newState) {
        if (mScrollState == newState) {
            return;
        }
        mScrollState = newState;
        for (int i = 0; i < mOnPageChangeListeners.size(); i++) {
            mOnPageChangeListeners.get(i).onPageScrollStateChanged(newState);
        }
    }

    /** Frame detection runs while the pager moves and ends when it comes to rest. */
    public void traceDetector(int state, String tag) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            DetectManager.getInstance().frameDetectEnd(tag);
        } else {
            DetectManager.getInstance().frameDetectBegin(tag, true);
        }
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, true, 0);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, int velocity) {
        // With no adapter or no pages nothing happens, and mCurItem keeps its old value.
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        // Example: with 2 pages, item 5 becomes 1 and -3 becomes 0.
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = mCurItem != item;
        mCurItem = item;
        populate();
        int destY = getScrollForItem(item);
        // Before layout the height is 0, so the pager snaps instead of animating.
        if (smoothScroll && getHeight() > 0) {
            smoothScrollTo(destY, velocity);
        } else {
            // Ends any settle still in progress and runs the end runnable at once, before the
            // jump.
            completeScroll(false);
            scrollTo(0, destY);
        }
        if (changed) {
            dispatchOnPageSelected(item);
        }
    }

    private void dispatchOnPageSelected(int position) {
        for (int i = 0; i < mOnPageChangeListeners.size(); i++) {
            mOnPageChangeListeners.get(i).onPageSelected(position);
        }
    }

    private void smoothScrollTo(int destY, int velocity) {
        int sy = getScrollY();
        int dy = destY - sy;
        // Already at the target: stop the scroller and report idle immediately, with no animation.
        if (dy == 0) {
            mScroller.forceFinished(true);
            completeScroll(false);
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(ViewPager.SCROLL_STATE_SETTLING);
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // Four times the time the distance takes at the release speed. Example: dy 300 px at
            // 1500 px/s gives 4 * 200 = 800 ms, which the cap below cuts to 600.
            duration = 4 * Math.round(1000 * Math.abs((float) dy / velocity));
        } else {
            // Without a velocity, 100 ms plus 100 ms per client height covered; a full page takes
            // 200 ms.
            duration = (int) ((Math.abs((float) dy) / getClientHeight() + 1) * 100);
        }
        mScroller.startScroll(0, sy, 0, dy, Math.min(duration, MAX_SETTLE_DURATION));
        // Requests a frame so computeScroll starts pulling positions from the scroller.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame scrolls to its current position and asks for another
        // frame. Once it is done, completeScroll acts only if the state is still settling, even
        // though computeScroll is called on every draw.
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        completeScroll(true);
    }

    private void completeScroll(boolean postEvents) {
        if (mScrollState == ViewPager.SCROLL_STATE_SETTLING) {
            // A scroll still running jumps to its end; a finished or cancelled one stays put.
            boolean running = !mScroller.isFinished();
            mScroller.abortAnimation();
            if (running) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }
            if (postEvents) {
                // Posted to the next animation frame when called from computeScroll during
                // drawing; run at once otherwise.
                ViewCompat.postOnAnimation(this, mEndScrollRunnable);
            } else {
                mEndScrollRunnable.run();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int height = getClientHeight();
        // Before measuring, the height is 0 and no scrolled events are sent.
        if (mAdapter == null || height <= 0) {
            return;
        }
        // Example: client height 1000, two pages with factor 1.0, scrollY 250 gives position 0,
        // pageTop 0, offsetPixels 250 and offset 0.25.
        int position = getItemAtScroll(t);
        float pageTop = height * getOffsetForItem(position);
        float pageHeight = height * mAdapter.getPageWidth(position);
        int offsetPixels = (int) (t - pageTop);
        float offset = pageHeight > 0 ? offsetPixels / pageHeight : 0.0f;
        for (int i = 0; i < mOnPageChangeListeners.size(); i++) {
            mOnPageChangeListeners.get(i).onPageScrolled(position, offset, offsetPixels);
        }
    }

    public boolean internalCanScrollVertically(int direction) {
        if (mAdapter == null) {
            return false;
        }
        int scrollY = getScrollY();
        // A negative direction asks about moving up toward page 0, a positive one about moving
        // down; the last page's top is the lower limit.
        if (direction < 0) {
            return scrollY > 0;
        }
        if (direction > 0) {
            return scrollY < getScrollForItem(mAdapter.getCount() - 1);
        }
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return internalCanScrollVertically(direction);
    }

    @RemotableViewMethod
    public void setNewBg(int newBg) {
        mNewbg = newBg;
    }

    /** Plays the peek: the pager moves up to show the top of the next page and back. */
    @RemotableViewMethod
    public void startAnimator(boolean start) {
        LogUtils.logInfo(TAG, "startAnimator:" + start + ",curItem:" + mCurItem);
        // Runs only when start is true, the first page is showing and there are at least two
        // pages.
        if (!start || mCurItem != 0 || mAdapter == null || mAdapter.getCount() < 2) {
            return;
        }
        // Values go from 0 to the peek distance and back to 0, so the pager ends where it began.
        ValueAnimator animator = ValueAnimator.ofInt(0, AppUtils.dpToPx(mContext, PEEK_DISTANCE_DP), 0);
        animator.setDuration(800L);
        animator.addUpdateListener(new PagerScrollUpdateListener(this));
        post(new DelayedActionRunnable(animator, 16));
    }

    private int getClientHeight() {
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float getOffsetForItem(int item) {
        float offset = 0.0f;
        // The sum is measured in page heights. Example: factors 1.0 and 1.0 give 1.0 for item 1
        // and 2.0 for item 2.
        for (int i = 0; i < item; i++) {
            offset += mAdapter.getPageWidth(i);
        }
        return offset;
    }

    private int getScrollForItem(int item) {
        // Item 0 and a missing adapter both map to the top.
        if (mAdapter == null || item <= 0) {
            return 0;
        }
        return (int) (getClientHeight() * getOffsetForItem(item));
    }

    private int getItemAtScroll(int scrollY) {
        int count = mAdapter.getCount();
        // Searches from the last page downward for the first page whose top is at or above
        // scrollY; anything above page 1's top is page 0. Example: tops 0 and 1000, scrollY 999
        // gives 0 and 1000 gives 1.
        for (int position = count - 1; position > 0; position--) {
            if (scrollY >= getScrollForItem(position)) {
                return position;
            }
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size comes only from the parent's specs (0 when unspecified), never from the children.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int clientHeight = getClientHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Decor children, and every child while no adapter is set, take the full client
            // height; pages take the client height times their factor.
            float factor = lp.isDecor || mAdapter == null ? 1.0f : mAdapter.getPageWidth(lp.position);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (clientHeight * factor), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int clientHeight = getClientHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Pages stack: each top is the top padding plus the client height times the factors
            // before it, while decor views sit at the top padding.
            int top = getPaddingTop() + (lp.isDecor || mAdapter == null ? 0 : (int) (clientHeight * getOffsetForItem(lp.position)));
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // After a size change the scroll is re-snapped to the current page's new top. This is
        // skipped while a settle runs, so the animation is not cut short.
        if (changed && mScroller.isFinished()) {
            scrollTo(0, getScrollForItem(mCurItem));
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // A stale snapshot from populate (different child count) means natural order; a child no
        // longer in the pager also falls back to i.
        if (mDrawingOrderedChildren.size() != childCount) {
            return i;
        }
        int index = indexOfChild(mDrawingOrderedChildren.get(i));
        return index < 0 ? i : index;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two pages, touches pass straight through to the children.
        if (mAdapter == null || mAdapter.getCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = mInitialMotionY = ev.getY();
                mLastMotionX = ev.getX();
                // A touch during settling catches the page and keeps dragging it.
                mIsBeingDragged = mScrollState == ViewPager.SCROLL_STATE_SETTLING;
                if (mIsBeingDragged) {
                    mScroller.abortAnimation();
                    setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - mLastMotionY);
                float dx = Math.abs(ev.getX() - mLastMotionX);
                // A move takes the gesture only when the vertical travel beats both the slop and
                // the horizontal travel.
                if (dy > mTouchSlop && dy > dx) {
                    startDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        // Velocity is tracked from the down event onward, so the release velocity covers the whole
        // drag.
        trackVelocity(ev);
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() < 2) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mLastMotionY = mInitialMotionY = ev.getY();
                mLastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the vertical slop is checked here; horizontal travel does not block a drag
                // that reached this view.
                if (!mIsBeingDragged && Math.abs(ev.getY() - mLastMotionY) > mTouchSlop) {
                    startDrag(ev.getY());
                }
                if (mIsBeingDragged) {
                    int maxScroll = getScrollForItem(mAdapter.getCount() - 1);
                    // A finger moving up makes scrollY grow by last minus current y. The result is
                    // clamped to 0..the last page's top.
                    int scrollY = (int) (getScrollY() + mLastMotionY - ev.getY());
                    scrollTo(0, Math.max(0, Math.min(scrollY, maxScroll)));
                    mLastMotionY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    // Pixels per second, capped at the system's maximum fling velocity; a positive
                    // value means the finger moved down.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    int totalDelta = (int) (ev.getY() - mInitialMotionY);
                    setCurrentItemInternal(determineTargetPage(velocity, totalDelta), true, velocity);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    // A cancelled drag settles back on the current page.
                    setCurrentItemInternal(mCurItem, true, 0);
                }
                endDrag();
                break;
            default:
                break;
        }
        // Always consumes the event, so the pager keeps receiving the rest of the gesture.
        return true;
    }

    private void startDrag(float y) {
        mIsBeingDragged = true;
        mLastMotionY = y;
        setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
        if (getParent() != null) {
            // Stops ancestors from intercepting once the pager is dragging.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endDrag() {
        mIsBeingDragged = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    /** A fling goes one page in its direction; a slow drag settles on the nearer page. */
    private int determineTargetPage(int velocity, int totalDelta) {
        int scrollY = getScrollY();
        int currentPage = getItemAtScroll(scrollY);
        int pageTop = getScrollForItem(currentPage);
        int pageHeight = (int) (getClientHeight() * mAdapter.getPageWidth(currentPage));
        float pageOffset = pageHeight > 0 ? (float) (scrollY - pageTop) / pageHeight : 0.0f;
        // A down fling (positive velocity) settles on the page whose top is above the view, an up
        // fling on the next one. Example: at scroll 300 on page 0, an up fling gives 1 and a down
        // fling gives 0; setCurrentItemInternal clamps a result past the last page.
        if (Math.abs(totalDelta) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
            return velocity > 0 ? currentPage : currentPage + 1;
        }
        // A slow drag rounds page plus fraction: offset 0.6 on page 0 gives 1, while 0.4 gives 0.
        return Math.round(currentPage + pageOffset);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Foreign params are replaced by default page params (MATCH_PARENT both ways), because
        // measure and layout cast to this LayoutParams.
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        super.addView(child, index, params);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Ignores all of p's values and returns fresh defaults.
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.position = mCurItem;
        if (mAdapter != null) {
            // The adapter's own state is saved only if an adapter is set.
            savedState.adapterState = mAdapter.saveState();
        }
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Without an adapter, the saved position is dropped.
        if (mAdapter != null) {
            mAdapter.restoreState(savedState.adapterState, savedState.loader);
            // Restores without animation, clamped to the adapter's current count.
            setCurrentItemInternal(savedState.position, false, 0);
        }
    }

    /** Page layout parameters: decor views draw last, pages are ordered by position. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public boolean isDecor;
        /**
         * Set by populate from the adapter; read by onMeasure and onLayout for size and offset.
         */
        public int position;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /** The current item and the adapter's state; read back by SavedStateCreatorCallbacks. */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreatorCallbacks());
        public int position;
        public Parcelable adapterState;
        public ClassLoader loader;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the superclass state in this order, position and then adapterState, so
            // any reader must take them in the same order.
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }
    }
}
