/*
 * Draws a bitmap against the right edge, or the left edge under a right-to-left locale, and can
 * move an outgoing bitmap and its replacement vertically. setData moves the current bitmap into
 * mOldBitmap and either redraws at once or builds a 500 ms animator from 0 to the view height. The
 * animator is not started here, so callers start it through getAnimator. Its update listener
 * receives this view, and while the animation flag is set, onDraw places the current and old
 * bitmaps at currentMoveHeight and moveHeight.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.RemoteViews;

import app.logger.LogUtils;
import util.BezierPathFactory;

import java.util.Locale;

@RemoteViews.RemoteView
public class ImageChangeView extends View {
    private static final String TAG = "ImageChangeView";
    private Context mContext;
    private Paint imagePaint;
    private ValueAnimator progressAnimator;
    private boolean mIsStartAnimator = false;
    boolean mIsMoveUp = false;
    private Bitmap mCurrentBitmap = null, mOldBitmap = null;
    float moveHeight = 0f, currentMoveHeight = 0f;

    public ImageChangeView(Context context) {
        super(context);
        init(context);
    }

    public ImageChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageChangeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Direction comes from the default locale, not from the view's resolved layout direction.
     */
    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Progress is mapped through a path that BezierPathFactory builds from the points (0.25, 0.30)
     * and (0, 1); each call replaces progressAnimator with a new animator.
     */
    private void setAnimation(float v, float height, int duration) {
        progressAnimator = ValueAnimator.ofFloat(v, height);
        Path path = BezierPathFactory.buildBezierPath(new PointF(0.25F, 0.30F), new PointF(0F, 1F));
        PathInterpolator Interpolator = new PathInterpolator(path);
        progressAnimator.setInterpolator(Interpolator);
        progressAnimator.setDuration(duration);// 动画时长
        progressAnimator.addUpdateListener(new ImageMoveUpdateListener(this));
    }

    public ValueAnimator getAnimator() {
        return progressAnimator;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //rtl
        if (isRtl()) {
            if (mIsStartAnimator) {
                if (mCurrentBitmap != null) {
                    canvas.drawBitmap(mCurrentBitmap, 0, currentMoveHeight, imagePaint);
                }
                if (mOldBitmap != null) {
                    canvas.drawBitmap(mOldBitmap, 0, moveHeight, imagePaint);
                }
            } else {
                // Without animation only the current bitmap is drawn, at the top edge; mOldBitmap
                // is kept but not painted.
                if (mCurrentBitmap != null) {
                    canvas.drawBitmap(mCurrentBitmap, 0, 0, imagePaint);
                }
            }
        } else {
            // Left-to-right drawing starts at x = getWidth() minus the bitmap width, so for a 300
            // px view and a 120 px bitmap the image starts at x = 180 and touches the right edge.
            if (mIsStartAnimator) {
                if (mCurrentBitmap != null) {
                    canvas.drawBitmap(mCurrentBitmap, getWidth() - mCurrentBitmap.getWidth(), currentMoveHeight, imagePaint);
                }
                if (mOldBitmap != null) {
                    canvas.drawBitmap(mOldBitmap, getWidth() - mOldBitmap.getWidth(), moveHeight, imagePaint);
                }
            } else {
                if (mCurrentBitmap != null) {
                    canvas.drawBitmap(mCurrentBitmap, getWidth() - mCurrentBitmap.getWidth(), 0, imagePaint);
                }
            }
        }
    }

    public void setData(Bitmap bitmap, boolean isMoveUp, boolean isStartAnimator) {
        LogUtils.logInfo(TAG, "setData: " + isMoveUp + "//" + isStartAnimator);
        mOldBitmap = mCurrentBitmap;
        mCurrentBitmap = bitmap;
        mIsStartAnimator = isStartAnimator;
        if (mIsStartAnimator) {
            mIsMoveUp = isMoveUp;
            // getHeight() is 0 before layout, in which case the animator runs from 0 to 0.
            setAnimation(0f, getHeight(), 500);
        } else {
            invalidate();
        }
    }
}
