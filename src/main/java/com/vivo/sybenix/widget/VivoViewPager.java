/*
 * Adds an elastic edge pull to ViewPager: when a gesture starts on the only, first or last page
 * and drags outward, the whole view is shifted with layout() by a damped amount instead of paging.
 * The first shift saves the original bounds in mRect and clears mCanScroll until those bounds are
 * restored. On up or cancel, doSpringBack lays the view back at mRect and hands the offset to a
 * ReboundOverScroller. SpringAnimatorUpdateListener then applies the scroller's x position as
 * translationX on each frame, easing the view back to zero.
 */
package com.vivo.sybenix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.logger.WidgetUtils;
import physics.overscroll.ReboundOverScroller;
import sybenix.log.SpringLog;

@Deprecated
public class VivoViewPager extends ViewPager {

    private static final String TAG = "VivoViewPager";

    /**
     * Pull limits that scale the damping ratio; initParams sets both to the screen width, and a
     * zero limit makes calculateDamping return 0.
     */
    private int mMaxPullLeftDistance;
    private int mMaxPullRightDistance;
    /**
     * Written by PageChangeDispatcher and left at -1 until its first callback; of these three,
     * only mScrollerPosition is read in this class.
     */
    int mScrollState = -1;
    int mPagePosition = -1;
    float mScrollerPosition = -1.0F;

    private int mMotionX;
    private int mMotionY;
    private boolean mIntercepted;
    private int mCurrentItem = 0;

    /**
     * Bounds from before the first edge shift; an empty rect means the view sits at its normal
     * place, and spring-back restores and then clears it.
     */
    private Rect mRect = new Rect();

    boolean isSpringing = false;
    private boolean mIsDragging = false;
    private boolean mCanScroll = true;
    private int mTouchSlop = 2;

    private float mCoeffZoom = 2.5f;
    private float mCoeffPow = 1.0f;
    private float mCoeffFix = 1.0f;
    private float mCoeffFixFactorPow = 1.2f;

    /**
     * Down position; totalX is measured from it, so the first page stretches only on a net
     * rightward drag and the last page only on a net leftward one.
     */
    private int mInitMotionX;
    private int mInitMotionY;

    private final int INVALID_POINTER = -1;
    private int mActivePointerId;

    /**
     * Runs from 0 to 1 purely as a frame clock; the update listener reads the scroller, not the
     * animated value.
     */
    private ValueAnimator mValueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
    private ViewPager.OnPageChangeListener mPageChangeListener = new PageChangeDispatcher(VivoViewPager.this);
    private ValueAnimator.AnimatorUpdateListener mUpdateListener = new SpringAnimatorUpdateListener(VivoViewPager.this);

    ReboundOverScroller mScroller;

    public VivoViewPager(@NonNull Context context) {
        super(context);
        this.initParams();
    }

    public VivoViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initParams();
    }

    /**
     * Divides dx by a factor that grows as the view moves away from x 0,
     * mCoeffFix*(1+r)^mCoeffFixFactorPow + mCoeffZoom*r^mCoeffPow, where r = |getLeft()| over the
     * pull limit, then truncates the result to whole pixels. With a 1080 px limit at left 0, the
     * factor is 1 and dx 30 stays 30. At left 540, r is 0.5, the factor is about 1.63 + 1.25 =
     * 2.88, and dx 30 becomes 10.
     */
    private float calculateDamping(float dragValue) {
        float maxPullDistance = dragValue > 0.0F ? (float) this.mMaxPullLeftDistance : (float) this.mMaxPullRightDistance;
        if (maxPullDistance == 0.0F) {
            return 0.0F;
        } else {
            float ratio = Math.abs((float) this.getLeft()) / maxPullDistance;
            float dragFactor = (float) Math.pow((double) (1.0F + ratio), (double) this.mCoeffFixFactorPow);
            return (float) ((int) (dragValue / (this.mCoeffFix * dragFactor + this.mCoeffZoom * (float) Math.pow((double) ratio, (double) this.mCoeffPow))));
        }
    }

    /**
     * endAnimator runs first so that a previous spring's listener is removed before this one is
     * added. The start is read from getLeft() before the relayout to mRect resets it, so the
     * offset moves from layout into translationX without a visible jump.
     */
    private void doSpringBack() {
        SpringLog.logVerbose(TAG, "doSpringBack");
        this.endAnimator();
        this.isSpringing = true;
        this.mScroller = new ReboundOverScroller(this.getContext());
        this.mValueAnimator.setDuration(1500L);
        ReboundOverScroller scroller = this.mScroller;
        int start = this.getLeft();
        int end = 0;
        scroller.releaseX(start, end);
        this.mValueAnimator.addUpdateListener(this.mUpdateListener);
        this.mValueAnimator.start();
        this.layout(this.mRect.left, this.mRect.top, this.mRect.right, this.mRect.bottom);
        this.mRect.setEmpty();
        this.mCanScroll = true;
    }

    private int dp2px(int dp) {
        Resources resources = Resources.getSystem();
        // Adding 0.5 before the cast rounds to nearest: 2 dp at density 2.75 is 5.5, and adding
        // 0.5 gives 6 px.
        int density = (int) ((float) dp * resources.getDisplayMetrics().density + 0.5F);
        return density;
    }

    /**
     * Returns at once unless springing; it clears isSpringing and detaches the listener before
     * end(), so a second call from the listener or from doSpringBack does nothing.
     */
    final void endAnimator() {
        if (this.isSpringing) {
            SpringLog.logVerbose(TAG, "endAnimator");
            this.isSpringing = false;
            this.mValueAnimator.removeUpdateListener(this.mUpdateListener);
            this.mValueAnimator.end();
        }

    }

    private void initParams() {
        this.mTouchSlop = this.dp2px(this.mTouchSlop);
        WidgetUtils.getScreenHeightOrDefault(this.getContext());
        this.mMaxPullLeftDistance = WidgetUtils.getScreenWidthOrDefault(this.getContext());
        this.mMaxPullRightDistance = this.mMaxPullLeftDistance;
        this.addOnPageChangeListener(this.mPageChangeListener);
    }

    /**
     * Makes the newly pressed finger the active one and resets the last position to it, so the
     * next move measures dx from that finger; the down origin is kept.
     */
    private void onSecondaryPointerDown(MotionEvent ev) {
        int id = ev.getActionIndex();
        int pointerId = ev.getPointerId(id);
        int motionX = (int) ev.getX(id);
        int y = (int) ev.getY(id);
        this.mMotionX = motionX;
        this.mMotionY = y;
        this.mActivePointerId = pointerId;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // Masking with 0xff00 and shifting by 8 gives the index of the lifting finger. If it was
        // the active one, tracking passes to index 1 when index 0 lifts and to index 0 otherwise.
        int pointerIndex = (ev.getAction() & '\uff00') >> 8;
        int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == this.mActivePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            this.mMotionX = (int) ev.getX(newPointerIndex);
            this.mMotionY = (int) ev.getY(newPointerIndex);
            this.mActivePointerId = ev.getPointerId(newPointerIndex);
        }

    }

    /**
     * Saves the original bounds on the first shift only, marks the view as displaced, and moves it
     * sideways by the damped dx.
     */
    private void translationLayout(float dx) {
        if (this.mRect.isEmpty()) {
            this.mRect.set(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
        }

        this.mCanScroll = false;
        float distance = this.calculateDamping(dx);
        int x = (int) distance;
        this.layout(this.getLeft() + x, this.getTop(), this.getRight() + x, this.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        int actionMasked = evt.getActionMasked();
        SpringLog.logVerbose(TAG, "onInterceptTouchEvent action=" + actionMasked);
        switch(actionMasked) {
            // Records the active pointer, the start and last positions and the current page, which
            // onTouchEvent relies on for the whole gesture.
            case 0:
                SpringLog.logVerbose(TAG, "onInterceptTouchEvent ACTION_DOWN");
                this.mActivePointerId = evt.getPointerId(0);
                this.mMotionX = (int) evt.getX();
                this.mMotionY = (int) evt.getY();
                this.mInitMotionX = this.mMotionX;
                this.mInitMotionY = this.mMotionY;
                this.mCurrentItem = this.getCurrentItem();
                // Cleared on every down, so children get the gesture unless super starts a drag.
                this.mIntercepted = false;
                break;
        }

        // Super is always called so ViewPager keeps its own drag state; intercepting happens when
        // either super or mIntercepted asks for it.
        return !super.onInterceptTouchEvent(evt) && !this.mIntercepted ? false : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        int actionMasked = evt.getActionMasked();

        int activeIndex;
        int left;
        switch(actionMasked) {
            case 0:
            case 4:
            default:
                break;
            // Up or cancel: a displaced view springs back, while one at its normal bounds needs
            // nothing.
            case 1:
            case 3:
                this.mIsDragging = false;
                this.mActivePointerId = -1;
                this.mIntercepted = false;
                if (!this.mRect.isEmpty()) {
                    this.doSpringBack();
                }
                break;
            case 2:
                // If the active pointer is missing from this event, tracking falls back to the
                // first pointer.
                int pointerIndex = evt.findPointerIndex(this.mActivePointerId);
                if (pointerIndex == -1) {
                    activeIndex = 0;
                    this.mActivePointerId = evt.getPointerId(0);
                } else {
                    activeIndex = pointerIndex;
                }

                int newMotionX = (int) evt.getX(activeIndex);
                float dx = (float)(newMotionX - this.mMotionX);
                this.mMotionX = newMotionX;
                // The slop is compared with the damped change, so the further the view is already
                // pulled, the larger the finger move needed to pass it.
                int distance = (int) (this.calculateDamping(dx));
                int totalX = this.mMotionX - this.mInitMotionX;
                // Move events need an adapter to be set, since getAdapter() is dereferenced here.
                if (this.getAdapter().getCount() == 1) {
                    if (!this.mIsDragging) {
                        SpringLog.logVerbose(TAG, "Single Page");
                    }

                    if (distance > this.mTouchSlop || distance < -this.mTouchSlop) {
                        this.translationLayout(dx);
                        this.mIsDragging = true;
                    } else if (!this.mCanScroll) {
                        this.mIsDragging = true;
                        if ((float) this.getLeft() + dx != (float) this.mRect.left) {
                            left = this.getLeft();
                            int offset = (int) dx;
                            this.layout(left + offset, this.getTop(), this.getRight() + offset, this.getBottom());
                        }
                    }
                } else if (this.mCurrentItem == 0 || this.mCurrentItem == this.getAdapter().getCount() - 1) {
                    if (this.mCurrentItem == 0) {
                        if (!this.mIsDragging) {
                            SpringLog.logVerbose(TAG, "First Page");
                        }

                        if (distance > this.mTouchSlop && totalX >= 0) {
                            this.translationLayout(dx);
                            this.mIsDragging = true;
                        } else if (!this.mCanScroll) {
                            this.mIsDragging = true;
                            // Moving back: the view follows the finger while its left edge stays
                            // at or right of the saved one; once it would cross, the view snaps to
                            // mRect and paging is allowed again.
                            if ((float) this.getLeft() + dx >= (float) this.mRect.left) {
                                left = this.getLeft();
                                int offset = (int) dx;
                                this.layout(left + offset, this.getTop(), this.getRight() + offset, this.getBottom());
                            } else {
                                this.layout(this.mRect.left, this.mRect.top, this.mRect.right, this.mRect.bottom);
                                this.mCanScroll = true;
                            }
                        }
                    } else {
                        if (!this.mIsDragging) {
                            SpringLog.logVerbose(TAG, "Last Page");
                        }

                        // Mirrors the first page for leftward pulls, checked against the saved
                        // right edge.
                        if (distance < -this.mTouchSlop && totalX <= 0) {
                            this.translationLayout(dx);
                            this.mIsDragging = true;
                        } else if (!this.mCanScroll) {
                            this.mIsDragging = true;
                            if ((float) this.getRight() + dx <= (float) this.mRect.right) {
                                left = this.getLeft();
                                int offset = (int) dx;
                                this.layout(left + offset, this.getTop(), this.getRight() + offset, this.getBottom());
                            } else {
                                this.layout(this.mRect.left, this.mRect.top, this.mRect.right, this.mRect.bottom);
                                this.mCanScroll = true;
                            }
                        }
                    }
                } else {
                    if (!this.mIsDragging) {
                        SpringLog.logVerbose(TAG, "Else Page");
                    }

                    this.mCanScroll = true;
                }

                // While a drag holds the view displaced and the pager is not mid-scroll, the event
                // stops here so ViewPager does not page. Because mScrollerPosition starts at -1,
                // this needs an onPageScrolled callback first.
                if (this.mIsDragging && (double)this.mScrollerPosition == 0.0D && !this.mCanScroll) {
                    return true;
                }
                break;
            case 5:
                SpringLog.logVerbose(TAG, "onInterceptTouchEvent ACTION_POINTER_DOWN");
                this.onSecondaryPointerDown(evt);
                break;
            case 6:
                this.onSecondaryPointerUp(evt);
        }

        return super.onTouchEvent(evt);
    }
}
