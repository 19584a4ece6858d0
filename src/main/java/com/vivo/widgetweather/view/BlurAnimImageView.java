/*
 * Cross-fades a widget image between two stacked ImageView children, blurring the outgoing bitmap
 * away and blurring the incoming one into view. setImageBitmap is the entry point. It keeps a
 * private mutable copy of the last applied bitmap in mOldBitmap so repeats are skipped, and it
 * chooses between clearing, an instant swap, a first-time appear animation, or an old-out/new-in
 * transition run by two AnimatorSets. Separate listener objects receive this view along with the
 * render effects, the target views and the progress of each animator. Below Android S, where
 * RenderEffect is not available, bitmaps are swapped without animation, and held copies are
 * recycled when the host reports certain widget state changes.
 */
package com.vivo.widgetweather.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import app.logger.LogUtils;
import app.text.StringHelper;
import com.evmerel.widget.common.IVivoWidgetBase;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.RenderEffectUtils;
import com.vivo.widgetweather.utils.AppUtils;

// 模糊切换效果
@RemoteViews.RemoteView
public class BlurAnimImageView extends FrameLayout implements IVivoWidgetBase {
    private static final String TAG = "BlurAnimImageView";
    /**
     * Set to true when an animated switch begins; while it is true and a child holds a drawable,
     * incoming bitmaps are parked in mCachedBitmap instead of starting a new switch.
     */
    boolean mIsAnimating = false;
    ImageView mFirstImageView;
    private ImageView mSecondImageView;
    private Context mContext;
    /**
     * Mutable copy of a bitmap that arrived during a running switch and differs from mOldBitmap;
     * mIsNeedUpdateCache marks it as pending.
     */
    Bitmap mCachedBitmap;
    /**
     * Mutable copy of the most recently applied bitmap, owned by this view; each incoming bitmap
     * is compared with it to drop repeats, and it is recycled in releaseBitmapResource.
     */
    Bitmap mOldBitmap;
    private ValueAnimator mAppearAnim;
    private ValueAnimator mDisappearAnim;
    private AnimatorSet mOldDisappearSet;
    private AnimatorSet mNewAppearSet;
    /**
     * Read from the view's styleable attributes; when false, setImageBitmap puts the bitmap
     * straight into the top view and hides the other one.
     */
    private boolean mAnimEnable = true;
    // 动画期间是否收到了需要更新的新图
    boolean mIsNeedUpdateCache = false;

    // 模糊效果
    float mBlurValue = 20f;

    // 老图消失所用时间
    long mOldAlphaDuration = 500;
    /**
     * With the defaults the old image blurs for 250 ms and fades for 500 ms, while the new image
     * starts 250 ms in and finishes its 250 ms blur and fade at 500 ms, so both halves end
     * together.
     */
    long mOldBlurDuration = 250;

    // 新图出现所用时间
    long mNewAlphaDuration = 250;
    long mNewBlurDuration = 250;

    // 延后多久出现
    long mNewDelay = 250;

    @Override
    public void updateWidgetId(int appWidgetId) {
    }

    @Override
    public String getWidgetDeepShortcutsData() {
        return "";
    }

    @Override
    public void onCommandToWidgetExtra(int command, Bundle command_extra) {
        IVivoWidgetBase.super.onCommandToWidgetExtra(command, command_extra);
    }

    /**
     * For state code 92 the held copies are released only when AppUtils reports this view attached
     * to HiBoard, and for code 94 only when it reports attachment to Launcher2; every other code
     * is just logged.
     */
    @Override
    public void onWidgetStateChange(int i, Bundle bundle) {
        StringHelper.logWithValue(i, "onWidgetStateChange, i: ", TAG);
        if (i == 92) {
            boolean isAttached = AppUtils.isAttachedToHiBoard(this);
            if (isAttached) {
                releaseBitmapResource();
            }
        } else if (i == 94) {
            boolean isAttached = AppUtils.isAttachedToLauncher2(this);
            if (isAttached) {
                releaseBitmapResource();
            }
        }
    }

    @Override
    public void onWidgetColorChange(String s, Bundle bundle) {

    }

    public BlurAnimImageView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only the constructors that take an AttributeSet reach setResource, which is where the two
     * child image views are created.
     */
    public BlurAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setResource(context, attrs);
    }

    public BlurAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setResource(context, attrs);
    }

    public BlurAnimImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        setResource(context, attrs);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Both children fill this layout; the second view is added first, so the first view is drawn
     * on top of it.
     */
    private void initImageView() {
        LogUtils.logInfo(TAG, "BlurAnimImageView initImageView");
        mFirstImageView = new ImageView(mContext);
        mSecondImageView = new ImageView(mContext);
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFirstImageView.setLayoutParams(layoutParams1);
        mSecondImageView.setLayoutParams(layoutParams2);
        addView(mSecondImageView);
        addView(mFirstImageView);
    }

    /**
     * Checks reference identity first, which also covers two nulls, then rejects a single null or
     * a size mismatch before Bitmap.sameAs does the full pixel comparison.
     */
    private boolean areBitmapsEqual(Bitmap bitmap1, Bitmap bitmap2) {
        if (bitmap1 == bitmap2) {
            return true;
        }
        if (bitmap1 == null || bitmap2 == null) {
            return false;
        }
        if (bitmap1.getWidth() != bitmap2.getWidth() || bitmap1.getHeight() != bitmap2.getHeight()) {
            return false;
        }
        return bitmap1.sameAs(bitmap2);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logInfo(TAG, "onDetachedFromWindow: " + this);
    }

    /**
     * Recycles each held copy only if it is not already recycled, and nulls the field only in that
     * case.
     */
    private void releaseBitmapResource() {
        LogUtils.logInfo(TAG, "releaseBitmapResource: " + this);
        if (mOldBitmap != null && !mOldBitmap.isRecycled()) {
            mOldBitmap.recycle();
            mOldBitmap = null;
        }
        if (mCachedBitmap != null && !mCachedBitmap.isRecycled()) {
            mCachedBitmap.recycle();
            mCachedBitmap = null;
        }
    }

    /**
     * Attribute index 0 of the BlurAnimImageView styleable sets mAnimEnable, defaulting to true; a
     * failed lookup is logged and keeps the default, and the TypedArray is recycled in every case
     * before the child views are built.
     */
    private void setResource(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.BlurAnimImageView);
            mAnimEnable = typedArray.getBoolean(0, true);
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "BlurAnimImageView setResource error: " + e.getMessage());
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        initImageView();
    }

    /**
     * Only type 1 changes the timings: a blur value of 6, every blur and fade phase at 500 ms and
     * a 200 ms delay, so the new image runs from 200 ms to 700 ms and outlasts the old one, which
     * ends at 500 ms; any other value leaves the current settings.
     */
    public void setBlurAnimType(int type) {
        if (type == 1) {
            mBlurValue = 6f;
            mOldAlphaDuration = 500;
            mOldBlurDuration = 500;
            mNewAlphaDuration = 500;
            mNewBlurDuration = 500;
            mNewDelay = 200;
        }
    }

    @RemotableViewMethod
    public void setImageBitmap(Bitmap bitmap) {
        // 图片为空,默认不做动画直接赋空
        if (bitmap == null) {
            // Clearing both children means the next non-null bitmap takes the first-appear path
            // below; mIsAnimating is left as it is.
            mFirstImageView.setImageBitmap(null);
            mSecondImageView.setImageBitmap(null);
            return;
        }

        // A recycled bitmap cannot be copied or drawn, so it is ignored and the current image
        // stays.
        if (bitmap.isRecycled()) {
            return;
        }

        if (!mAnimEnable) {
            mFirstImageView.setImageBitmap(bitmap);
            mSecondImageView.setVisibility(GONE);
            return;
        }

        Drawable mFirstDrawable = mFirstImageView.getDrawable();
        Drawable mSecondDrawable = mSecondImageView.getDrawable();
        // 两个imageViews正在做动画
        if (mIsAnimating && (mFirstDrawable != null || mSecondDrawable != null)) {
            // mOldBitmap already holds the target of the running switch, so a repeat of it just
            // clears the pending flag; a different bitmap is copied into mCachedBitmap, replacing
            // any earlier pending one.
            if (!areBitmapsEqual(bitmap, mOldBitmap)) {
                mCachedBitmap = bitmap.copy(bitmap.getConfig(), true);
                mIsNeedUpdateCache = true;
            } else {
                mIsNeedUpdateCache = false;
            }
            return;
        }

        // 第一次setImageBitmap 直接做出现动画
        else if (mFirstDrawable == null && mSecondDrawable == null) {
            // The first bitmap after inflation, or after a null reset, lands here because neither
            // child has a drawable.
            mIsAnimating = true;
            if (!bitmap.isRecycled()) {
                mOldBitmap = bitmap.copy(bitmap.getConfig(), true);
            }
            // The effect is held in an array, so the listeners get the same slot rather than a
            // single effect object.
            RenderEffect[] renderEffects = new RenderEffect[1];
            renderEffects[0] = null;
            //出现动画
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The top view starts blurred, scaled to 70 percent and fully transparent; the
                // listeners receive the progress of the 0-to-1 animator built below, which runs
                // for 600 ms after a 100 ms delay.
                renderEffects[0] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
                mFirstImageView.setRenderEffect(renderEffects[0]);
                mFirstImageView.setScaleX(0.7f);
                mFirstImageView.setScaleY(0.7f);
                mFirstImageView.setAlpha(0f);
                mFirstImageView.setImageBitmap(bitmap);

                // The earlier appear animator is cancelled before its listeners are removed, so if
                // it was running, its cancel and end callbacks still fire once.
                if (mAppearAnim != null) {
                    mAppearAnim.cancel();
                    mAppearAnim.removeAllUpdateListeners();
                    mAppearAnim.removeAllListeners();
                }

                mAppearAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
                mAppearAnim.setDuration(600);

                com.torviria.animation.interpolator.SpringInterpolator2 springInterpolator2 = new com.torviria.animation.interpolator.SpringInterpolator2(
                        0.0f,
                        1.0f,
                        0.60f,
                        0.0f,
                        1
                );
                springInterpolator2.setMinimumVisibleChange(0.000001F);
                springInterpolator2.setStartVelocity(0);
                mAppearAnim.setInterpolator(springInterpolator2);

                mAppearAnim.addUpdateListener(new BlurImageUpdateListener(this, renderEffects));
                mAppearAnim.addListener(new BlurAlertShowListener(this, renderEffects, bitmap));

                mAppearAnim.setStartDelay(100);
                mAppearAnim.start();
            } else {
                // Without RenderEffect the bitmap is shown at once, and the view is immediately
                // ready for the next switch.
                mFirstImageView.setImageBitmap(bitmap);
                mIsAnimating = false;
            }

        } else {
            ImageView mFirstImageV;
            ImageView mSecondImageV;
            // The child that currently has a drawable plays the outgoing role and the other one
            // receives the new bitmap; if both have drawables, the first view is the outgoing one.
            if (mFirstDrawable != null) {
                mFirstImageV = mFirstImageView;
                mSecondImageV = mSecondImageView;
            } else {
                mFirstImageV = mSecondImageView;
                mSecondImageV = mFirstImageView;
            }

            // A bitmap equal in size and pixels to the last applied one starts no switch.
            if (areBitmapsEqual(mOldBitmap, bitmap)) {
                return;
            }
            // 两个imageviews 都没有在做动画,老图做消失动画,新图延后做出现动画
            mIsAnimating = true;
            // Slot 0 is created for the outgoing side and slot 1 is set on the incoming view; both
            // are passed to the listeners.
            RenderEffect[] renderEffects = new RenderEffect[2];
            //老图消失
            ValueAnimator mDisappearAnim1;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);

                //新图出现
                renderEffects[1] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);

                // The outgoing view is reset to the previous copy at full opacity before
                // mOldBitmap is replaced; if these two steps were swapped, both views would show
                // the new image.
                mFirstImageV.setImageBitmap(mOldBitmap);
                mFirstImageV.setAlpha(1f);

                if (!bitmap.isRecycled()) {
                    mOldBitmap = bitmap.copy(bitmap.getConfig(), true);
                }

                // The incoming view starts blurred and transparent, and its animations wait for
                // the start delay of mNewAppearSet.
                mSecondImageV.setImageBitmap(bitmap);
                mSecondImageV.setRenderEffect(renderEffects[1]);
                mSecondImageV.setAlpha(0f);

                // Old image: a blur animator over mOldBlurDuration and a fade animator over
                // mOldAlphaDuration run together in mOldDisappearSet.
                mDisappearAnim1 = ValueAnimator.ofFloat(0.0f, 1.0f);
                mDisappearAnim1.setDuration(mOldBlurDuration);
                com.torviria.animation.interpolator.SpringInterpolator2 springInterpolator1 = new com.torviria.animation.interpolator.SpringInterpolator2(
                        0.0f,
                        1.0f,
                        0.25f,
                        0.0f,
                        1
                );
                springInterpolator1.setMinimumVisibleChange(0.000001F);
                springInterpolator1.setStartVelocity(0);
                mDisappearAnim1.setInterpolator(springInterpolator1);

                mDisappearAnim1.addUpdateListener(new BlurAnimUpdateListener(this, renderEffects, mFirstImageV));
                mDisappearAnim1.addListener(new BlurAnimOldListener(this, renderEffects));

                ValueAnimator mDisappearAlphaAnim1 = ValueAnimator.ofFloat(0.0f, 1.0f);
                mDisappearAlphaAnim1.setDuration(mOldAlphaDuration);
                com.torviria.animation.interpolator.SpringInterpolator2 springInterpolator2 = new com.torviria.animation.interpolator.SpringInterpolator2(
                        0.0f,
                        1.0f,
                        0.50f,
                        0.0f,
                        1
                );
                springInterpolator2.setMinimumVisibleChange(0.000001F);
                springInterpolator2.setStartVelocity(0);
                mDisappearAlphaAnim1.setInterpolator(springInterpolator2);

                mDisappearAlphaAnim1.addUpdateListener(new BlurImageFadeListener(this, mFirstImageV));
                mDisappearAlphaAnim1.addListener(new OldAlphaAnimListener2(this, mFirstImageV));

                // A previous set is cancelled and stripped of its listeners before the field is
                // replaced, so it is not left running without a reference.
                if (mOldDisappearSet != null) {
                    mOldDisappearSet.cancel();
                    mOldDisappearSet.removeAllListeners();
                }

                mOldDisappearSet = new AnimatorSet();
                mOldDisappearSet.playTogether(mDisappearAnim1, mDisappearAlphaAnim1);

                //新图NewImage
                ValueAnimator mAppearAnim1;

                // New image: a blur animator over mNewBlurDuration and a fade animator over
                // mNewAlphaDuration are grouped in mNewAppearSet, and the blur animator's listener
                // also receives the bitmap as passed in.
                mAppearAnim1 = ValueAnimator.ofFloat(0.0f, 1.0f);
                mAppearAnim1.setDuration(mNewBlurDuration);
                com.torviria.animation.interpolator.SpringInterpolator2 springInterpolator3 = new com.torviria.animation.interpolator.SpringInterpolator2(
                        0.0f,
                        1.0f,
                        0.50f,
                        0.0f,
                        1
                );
                springInterpolator3.setMinimumVisibleChange(0.000001F);
                springInterpolator3.setStartVelocity(0);
                mAppearAnim1.setInterpolator(springInterpolator3);

                mAppearAnim1.addUpdateListener(new NewImageBlurUpdateListener(this, renderEffects, mSecondImageV));
                mAppearAnim1.addListener(new NewBlurAnimatorListener(this, renderEffects, mSecondImageV, bitmap));

                ValueAnimator mAppearAlphaAnim1 = ValueAnimator.ofFloat(0.0f, 1.0f);
                mAppearAlphaAnim1.setDuration(mNewAlphaDuration);
                com.torviria.animation.interpolator.SpringInterpolator2 springInterpolator4 = new com.torviria.animation.interpolator.SpringInterpolator2(
                        0.0f,
                        1.0f,
                        0.25f,
                        0.0f,
                        1
                );
                springInterpolator4.setMinimumVisibleChange(0.000001F);
                springInterpolator4.setStartVelocity(0);
                mAppearAlphaAnim1.setInterpolator(springInterpolator4);

                mAppearAlphaAnim1.addUpdateListener(new BlurAnimImageViewAlphaListener2(this, mSecondImageV));
                mAppearAlphaAnim1.addListener(new BlurAnimImageViewAlphaListener(this, mSecondImageV));

                if (mNewAppearSet != null) {
                    mNewAppearSet.cancel();
                    mNewAppearSet.removeAllListeners();
                }

                mNewAppearSet = new AnimatorSet();
                mNewAppearSet.playTogether(mAppearAnim1, mAppearAlphaAnim1);


                // 新图延后出现
                mNewAppearSet.setStartDelay(mNewDelay);

                // Both sets start in the same call; only the start delay of the new set decides
                // how far the appearance lags behind the disappearance.
                mOldDisappearSet.start();
                mNewAppearSet.start();
            } else {
                // On the pre-S path the outgoing view simply takes the new bitmap, and its copy
                // becomes the new comparison baseline.
                mOldBitmap = bitmap.copy(bitmap.getConfig(), true);
                mFirstImageV.setImageBitmap(bitmap);
                mIsAnimating = false;
            }

        }

    }

    /**
     * Replaces the children's full-size layout params with wrap-content ones carrying the given
     * gravity, so each child sizes to its bitmap and is placed in this frame by that gravity; the
     * null checks cover children that were never built.
     */
    public void setImageViewGravity(int gravity) {
        if (mFirstImageView != null) {
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.gravity = gravity;
            mFirstImageView.setLayoutParams(layoutParams1);
        }
        if (mSecondImageView != null) {
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = gravity;
            mSecondImageView.setLayoutParams(layoutParams2);
        }
    }

}
