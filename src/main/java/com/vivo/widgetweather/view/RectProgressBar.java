/*
 * Draws a five-step horizontal level bar: a rounded background across the whole view and, inset
 * 1.5dp, a rounded fill whose length is moveWidth, growing from the right edge under RTL locales.
 * setDate records the previous and new level and works out their colors and widths, one fifth of
 * the width per level. It then either applies the new level at once and invalidates, or builds an
 * animator from 0 to 1 whose update listener is given this view. onDraw reads moveWidth and
 * paintProgressColor; setDate fills startWidth, endWidth, startColor and endColor. All of these
 * are package-visible, and getAnimator hands the unstarted animator to callers.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.RemoteViews;

import app.logger.LogUtils;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import java.util.Locale;

import util.BezierPathFactory;

@RemoteViews.RemoteView
public class RectProgressBar extends View {
    private static final String TAG = "RectProgressBar";
    private float width;
    private float height;
    private float progress;
    private ValueAnimator progressAnimator;
    private int paintBackColor;
    int paintProgressColor;
    private float radius;
    private RectF r2;
    private RectF r3;
    private float scale;

    private Context mContext;
    private Paint paintBack;
    private Paint paintProgress;
    int startColor;
    int endColor;
    private LinearGradient linearGradient;
    /**
     * -1 means no level; with no current level the fill width is 0.
     */
    private int oldLevel = -1;
    private int currentLevel = -1;

    float moveWidth = 0;
    /**
     * Five colors indexed directly by level 0 to 4; the dark palette differs only in its last
     * entry.
     */
    private int[] colorsWihte;
    private int[] colorsBlack;
    float startWidth = 0;
    float endWidth = 0;
    int mMainColor;
    boolean isSigleMode = false;
    private int mForceColor;

    public RectProgressBar(Context context) {
        this(context, null);
    }

    public RectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        colorsWihte = new int[]{getResources().getColor(R.color.uv_level0), getResources().getColor(R.color.uv_level1), getResources().getColor(R.color.uv_level2), getResources().getColor(R.color.uv_level3), getResources().getColor(R.color.uv_level4)};

        colorsBlack = new int[]{getResources().getColor(R.color.uv_level0), getResources().getColor(R.color.uv_level1), getResources().getColor(R.color.uv_level2), getResources().getColor(R.color.uv_level3), getResources().getColor(R.color.uv_level4_black)};
        mContext = context;
        paintBack = new Paint();
        paintProgress = new Paint();
        // Reads indexes 0 and 1 of the RectProgressBar styleable, falling back to resource colors,
        // and recycles the array once read. setDate later replaces paintBackColor.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RectProgressBar);
        paintBackColor = array.getColor(0, context.getColor(R.color.uv_progress_view_back_color));
        paintProgressColor = array.getColor(1, context.getColor(R.color.uv_level_defalut));
        radius = dpToPx(4.0F);

        r2 = new RectF();
        r3 = new RectF();
        array.recycle();
    }

    /**
     * Adds 0.5 but keeps the float, so at density 3, 4dp gives 12.5px.
     */
    private float dpToPx(float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;

        return dp * scale + 0.5F;
    }

    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * delayTime is used as the duration of a new, unstarted animator from 0 to 1.
     */
    private void setAnimation(final int delayTime) {
        progressAnimator = ValueAnimator.ofFloat(0, 1);

        Path path = BezierPathFactory.createPath(new PointF(0.25f, 0.3f), new PointF(0f, 1f));
        PathInterpolator mPathInterpolator = new PathInterpolator(path);

        progressAnimator.setInterpolator(mPathInterpolator);
        progressAnimator.setDuration(delayTime);

        progressAnimator.addUpdateListener(new RectProgressBarUpdateListener(this));
    }

    public ValueAnimator getAnimator() {
        return progressAnimator;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float r1 = 0.0F;
        this.width = getWidth();
        this.height = getHeight();

        // In single mode the background takes mForceColor instead of paintBackColor.
        if (isSigleMode) {
            AppUtils.getInstance(mContext).setPaintColor(paintBack, mForceColor);
        } else {
            AppUtils.getInstance(mContext).setPaintColor(paintBack, paintBackColor);
        }
        paintBack.setStyle(Paint.Style.FILL_AND_STROKE);
        paintBack.setAntiAlias(true);


        // r1 is 0, so the background covers the full view.
        r2.left = r1;
        r2.right = this.width - r1;
        r2.top = r1;
        r2.bottom = this.height - r1;

        canvas.drawRoundRect(r2, radius, radius, paintBack);
        paintProgress.reset();
        paintProgress.setStyle(Paint.Style.FILL_AND_STROKE);

        paintProgress.setAntiAlias(true);
        // The fill is inset by 1.5dp on every side of the background.
        float move = dpToPx(1.5f);

        if (isRtl()) {
            float c = this.width;
            // Under RTL the fill spans from width - moveWidth + inset to width - inset, with the
            // left edge clamped to the inset. Example: width 300, inset 5 and moveWidth 120 give
            // 185 to 295.
            r3.left = Math.max(c - moveWidth + move, move);
            r3.right = c - move;
            r3.top = move;
            r3.bottom = this.height - move;
            AppUtils.getInstance(mContext).setPaintColor(paintProgress, paintProgressColor);

            canvas.drawRoundRect(r3, radius, radius, paintProgress);
        } else {
            // The right edge is the smaller of moveWidth - inset and width - inset, so with width
            // 300, inset 5 and moveWidth 120 the fill spans 5 to 115.
            float c = Math.min(moveWidth - move, this.width - move);

            r3.left = move;
            r3.right = c;
            r3.top = move;
            r3.bottom = this.height - move;
            AppUtils.getInstance(mContext).setPaintColor(paintProgress, paintProgressColor);
            canvas.drawRoundRect(r3, radius, radius, paintProgress);
        }
    }

    /**
     * index is a level from 0 to 4, or a negative value for none; values of 5 or more index past
     * the palettes.
     */
    public void setDate(int index, boolean isAminator, boolean isSigleMode, int mainColor, int forceColor, boolean isBlack, boolean isMono) {
        this.width = getWidth();
        this.isSigleMode = isSigleMode;

        this.mMainColor = mainColor;
        this.mForceColor = forceColor;

        int[] levelColorTmp;
        if (isBlack) {
            levelColorTmp = colorsBlack;

            paintBackColor = mContext.getColor(R.color.uv_progress_black_back_color);
        } else {
            levelColorTmp = colorsWihte;

            paintBackColor = mContext.getColor(R.color.uv_level_defalut);
        }

        // Mono mode overrides the theme background with a translucent white or black, depending on
        // isBlack.
        if (isMono) {
            if (isBlack) {
                paintBackColor = mContext.getColor(R.color.widget_pm_uv_20_white);
            } else {
                paintBackColor = mContext.getColor(R.color.widget_pm_uv_12_black);
            }
        }

        // Before layout getWidth() is 0, so the theme's uvSpacing supplies the width used for the
        // level math.
        if (this.width <= 0.0F) {
            WidgetTheme widgetLayoutConfig = WidgetTheme.getInstance(mContext);
            this.width = widgetLayoutConfig.uvSpacing;
        }

        this.oldLevel = this.currentLevel;
        this.currentLevel = index;

        startColor = mContext.getColor(R.color.uv_level_defalut);

        endColor = mContext.getColor(R.color.uv_level_defalut);

        // With no previous level, startWidth keeps its value from the last call, and startColor
        // stays the default.
        if (oldLevel > -1) {
            this.startColor = levelColorTmp[this.oldLevel];

            this.startWidth = this.width * (this.oldLevel + 1) / 5.0F;
        }

        if (currentLevel > -1) {
            this.endColor = levelColorTmp[this.currentLevel];

            LogUtils.logInfo("RectProgressBar", "setRectDate: " + width);
            // With width 200, level 2 gives 200 × 3 / 5 = 120, and level 4 fills the whole width.
            this.endWidth = this.width * (this.currentLevel + 1) / 5.0F;
        } else {
            endWidth = 0;
        }

        // The animated path only builds the animator; moveWidth and paintProgressColor stay as
        // they were, and nothing is invalidated here.
        if (this.currentLevel != this.oldLevel && isAminator) {
            // 新等级与旧等级相同时不执行动画
            this.setAnimation(500);
        } else {
            // The immediate path jumps straight to the final width and picks the main color in
            // single mode or the level color otherwise.
            if (isSigleMode) {
                this.paintProgressColor = mMainColor;
            } else {
                this.paintProgressColor = this.endColor;
            }

            this.moveWidth = this.endWidth;
            invalidate();
        }
    }
}
