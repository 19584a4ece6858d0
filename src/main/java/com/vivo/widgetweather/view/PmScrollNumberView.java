/*
 * Draws one line of index text in a level-based color ("--" when there is no value), and keeps the
 * previous text so both lines can be drawn offset vertically during a scroll transition. setData
 * moves the current text, index and color into the "old" slots, then rebuilds the paints through
 * init. It then picks the new color from one of two six-entry palettes and either invalidates at
 * once or builds an animator running from 0 to viewHeight, which callers get from
 * getProgressAnimator. While mIsStartAnimator is set, onDraw offsets the two lines by
 * currentMoveHeight and moveHeight. onMeasure takes the width from the parent and keeps the height
 * at least 23dp.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.RemoteViews;

import app.logger.VivoBlurFontUtils;
import app.logger.LogUtils;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.FontCache;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import java.text.Bidi;
import java.util.Locale;

import util.BezierPathFactory;

/**
 * RemoteViews only inflates view classes carrying this annotation, so it is needed for the view to
 * appear in a widget layout.
 */
@RemoteViews.RemoteView
public class PmScrollNumberView extends View {
    private static final String TAG = "PmScrollNumberView";
    private Rect currentRect;
    private Rect oldRect;
    private int viewWidth;
    int viewHeight;
    private int textSize = 30;
    private String mCurrentText = "--";
    private String mOldText = "--";
    private Paint textPaint;
    private Paint oldTextPaint;
    private Context mContext;
    private ValueAnimator progressAnimator;
    boolean mIsMoveUp = false;
    /**
     * Vertical pixel offsets added to the old and current baselines while mIsStartAnimator is
     * true; this class only reads them, and they are package-visible so code outside it can set
     * them.
     */
    float moveHeight = 0;
    float currentMoveHeight = 0;
    private int currentColor;
    private int oldColor;
    private boolean isBidi = false;
    private Bidi bidi;

    boolean mIsStartAnimator = false;

    /**
     * Field initializers run after the View super constructor, so getResources() works here.
     * Levels 1 to 6 map to entries 0 to 5; the dark palette differs from this one only in its last
     * two entries.
     */
    private int[] levelColors_white = {getResources().getColor(R.color.pm_level0), getResources().getColor(R.color.pm_level1), getResources().getColor(R.color.pm_level2), getResources().getColor(R.color.pm_level3), getResources().getColor(R.color.pm_level4), getResources().getColor(R.color.pm_level5)};

    private int[] levelColors_black = {getResources().getColor(R.color.pm_level0), getResources().getColor(R.color.pm_level1), getResources().getColor(R.color.pm_level2), getResources().getColor(R.color.pm_level3), getResources().getColor(R.color.pm_level4_black), getResources().getColor(R.color.pm_level5_black)};


    private Resources res;
    private int mLiveTextSize;
    private int level;
    private int currentIndex;
    private int oldIndex;
    private boolean isSimpleMode = false;
    private int simpleMainColor;
    private boolean isRom14 = true;
    private boolean isAnimating = false;
    private Typeface myTypeface;

    public PmScrollNumberView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PmScrollNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PmScrollNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public PmScrollNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    /**
     * Creates both paints anew and measures the text, so colors must be applied after it. It runs
     * from every constructor and again on every setData. viewHeight becomes the ink height of
     * mCurrentText plus 1dp.
     */
    private void init() {
        isRom14 = AppUtils.isOsVersionAtLeast14();
        if (isRom14) {
            textSize = VivoBlurFontUtils.limitSpToPx(mContext, 4, 28);
        } else {
            textSize = VivoBlurFontUtils.limitSpToPx(mContext, 4, 30);
        }
        res = mContext.getResources();
        currentRect = new Rect();
        oldRect = new Rect();


        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        if (isRom14) {
            // The returned instance is discarded; the call only obtains the shared theme object
            // before the system font is set on the paint.
            WidgetTheme.getInstance(mContext);
            AppUtils.setSystemFontPaint(textPaint, 700, 28, false);
        } else {
            textPaint.setTypeface(FontCache.getDinProTypeface(mContext));
        }

        AppUtils.getInstance(mContext).setPaintColor(textPaint, mContext.getColor(R.color.pm_live_text_defalut));

        oldTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        oldTextPaint.setTextSize(textSize);
        if (isRom14) {
            WidgetTheme.getInstance(mContext);
            AppUtils.setSystemFontPaint(oldTextPaint, 700, 28, false);
        } else {
            oldTextPaint.setTypeface(FontCache.getDinProTypeface(mContext));
        }
        AppUtils.getInstance(mContext).setPaintColor(oldTextPaint, mContext.getColor(R.color.pm_live_text_defalut));

        // currentRect.top is negative: it is the distance from the baseline up to the top of the
        // glyphs, which onDraw uses to place the baseline.
        textPaint.getTextBounds(mCurrentText, 0, mCurrentText.length(), currentRect);
        textPaint.getTextBounds(mOldText, 0, mOldText.length(), oldRect);

        viewHeight = currentRect.height() + AppUtils.dpToPx(mContext, 1);

    }

    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Builds, but does not start, a new animator from startFloat to endFloat over moveTime ms,
     * replacing any earlier one. It is eased by a PathInterpolator over the path made from the
     * control points (0.25, 0.3) and (0, 1). Both listeners are given this view.
     */
    private void setAnimation(float startFloat, float endFloat, int moveTime) {
        progressAnimator = ValueAnimator.ofFloat(startFloat, endFloat);

        Path path = BezierPathFactory.createPath(new PointF(0.25f, 0.3f), new PointF(0f, 1f));
        PathInterpolator mPathInterpolator = new PathInterpolator(path);

        progressAnimator.setInterpolator(mPathInterpolator);
        progressAnimator.setDuration(moveTime);

        progressAnimator.addUpdateListener(new PmScrollUpdateListener(this));
        progressAnimator.addListener(new PmScrollNumberListener(this));
    }

    public String getCurrentText() {
        return mCurrentText;
    }

    /**
     * Returns the animator from the last animated setData, or null before one; nothing in this
     * class starts it.
     */
    public ValueAnimator getProgressAnimator() {
        return progressAnimator;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float drawNowTextWidth = textPaint.measureText(mCurrentText);
        float drawOldTextWidth = textPaint.measureText(mOldText);

        // 文字超出宽度时截断并加省略号
        if (drawNowTextWidth > viewWidth) {
            String tempStr = "";
            // Grows a prefix one character at a time and stops at the first one whose "..." form
            // plus a 12dp margin passes viewWidth. Example: viewWidth 100px, a 12dp margin of
            // 36px, 10px digits and a 15px "...": "12345..." measures 65 + 36 = 101 and is kept.
            // The result overwrites mCurrentText, so the next setData copies the shortened text
            // into mOldText.
            for (int i = 0; i < mCurrentText.length(); i++) {
                tempStr = mCurrentText.substring(0, i) + "...";
                float width = textPaint.measureText(tempStr);

                if (width + AppUtils.dpToPx(mContext, 12) > viewWidth) {
                    break;
                }

            }
            this.mCurrentText = tempStr;
            drawNowTextWidth = textPaint.measureText(mCurrentText);
        }

        // The old text is tested against getWidth(), but it is cut with the same loop, textPaint
        // and viewWidth limit.
        if (drawOldTextWidth > this.getWidth()) {
            String tempStr = "";
            for (int i = 0; i < mOldText.length(); i++) {
                tempStr = mOldText.substring(0, i) + "...";
                float width = textPaint.measureText(tempStr);

                if (width + AppUtils.dpToPx(mContext, 12) > viewWidth) {
                    break;
                }

            }
            this.mOldText = tempStr;
            drawOldTextWidth = textPaint.measureText(mOldText);
        }


        // Under an RTL locale each line is right-aligned at x = viewWidth - width; otherwise it
        // starts at x 0.
        if (isRtl()) {
            if (mIsStartAnimator) {
                // Baseline y = |currentRect.top| + offset + 1dp. With top -40, an offset of 0 and
                // 1dp = 3px, the baseline is 43 and the glyph tops sit 3px below the view top.
                // With currentMoveHeight 20, the line moves down to 63. The old line also uses
                // currentRect, so both lines share one reference.
                canvas.drawText(mCurrentText, viewWidth - drawNowTextWidth, Math.abs(currentRect.top) + currentMoveHeight + AppUtils.dpToPx(mContext, 1), textPaint);
                canvas.drawText(mOldText, viewWidth - drawOldTextWidth, Math.abs(currentRect.top) + moveHeight + AppUtils.dpToPx(mContext, 1), oldTextPaint);
            } else {
                // Outside a transition only the current text is drawn, with no offset.
                canvas.drawText(mCurrentText, viewWidth - drawNowTextWidth, Math.abs(currentRect.top) + AppUtils.dpToPx(mContext, 1), textPaint);
            }
        } else {
            if (mIsStartAnimator) {
                canvas.drawText(mCurrentText, 0, Math.abs(currentRect.top) + currentMoveHeight + AppUtils.dpToPx(mContext, 1), textPaint);
                canvas.drawText(mOldText, 0, Math.abs(currentRect.top) + moveHeight + AppUtils.dpToPx(mContext, 1), oldTextPaint);
            } else {
                canvas.drawText(mCurrentText, 0, Math.abs(currentRect.top) + AppUtils.dpToPx(mContext, 1), textPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width comes straight from the spec size, whatever its mode. The spec height only
        // feeds the change check, and the measured height is viewHeight raised to at least 23dp.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean isMeasureChanged = false;
        if (viewWidth != widthSize || viewHeight != heightSize) {
            viewWidth = widthSize;
            isMeasureChanged = true;
        }

        if (viewHeight < AppUtils.dpToPx(mContext, 23)) {
            viewHeight = AppUtils.dpToPx(mContext, 23);
        }

        setMeasuredDimension(viewWidth, viewHeight);

        // Text is re-measured only when no transition is set, so a running scroll keeps its
        // geometry. The recomputed viewHeight takes effect on the next measure pass, because
        // setMeasuredDimension has already run.
        if (!mIsStartAnimator && isMeasureChanged) {
            textPaint.getTextBounds(mCurrentText, 0, mCurrentText.length(), currentRect);
            textPaint.getTextBounds(mOldText, 0, mOldText.length(), oldRect);
            viewHeight = currentRect.height() + AppUtils.dpToPx(mContext, 1);
            invalidate();
        }
    }

    /**
     * A negative level shows "--". The old text takes the previous current text, together with the
     * index and color from the previous call.
     */
    public void setData(int level, boolean isStartAnimator, boolean isMoveUp, boolean isSingleModeTemp, int simpleColor, boolean isBlack) {
        LogUtils.logInfo(TAG, "setData: " + level + "//" + isStartAnimator);
        mOldText = mCurrentText;
        mCurrentText = "--";
        if (level >= 0) {
            mCurrentText = String.valueOf(level);
        }
        oldIndex = currentIndex;
        currentIndex = level;
        // Indices of 1000 or more set a size 4dp below textSize, for the new and the old paint
        // separately.
        if (currentIndex >= 1000) {
            textPaint.setTextSize(textSize - AppUtils.dpToPx(mContext, 4));
        } else {
            textPaint.setTextSize(textSize);
        }
        if (oldIndex >= 1000) {
            oldTextPaint.setTextSize(textSize - AppUtils.dpToPx(mContext, 4));
        } else {
            oldTextPaint.setTextSize(textSize);
        }

        // Takes the color chosen by the previous call, before currentColor is recomputed below.
        oldColor = currentColor;
        this.level = AppUtils.getAqiLevel(currentIndex);
        this.isSimpleMode = isSingleModeTemp;
        this.simpleMainColor = simpleColor;

        // Runs after the text swap, so currentRect and viewHeight are measured on the new text; it
        // runs before the color choice because it replaces both paints.
        init();

        int[] levelColorsTmp;
        if (isBlack) {
            levelColorsTmp = levelColors_black;
        } else {
            levelColorsTmp = levelColors_white;
        }
        // A level of 0 or less uses the default text color; level n of 1 or more uses entry n-1,
        // so level 3 takes entry 2.
        if (this.level >= 1) {
            currentColor = levelColorsTmp[this.level - 1];
        } else {
            currentColor = mContext.getColor(R.color.pm_live_text_defalut);
        }

        // Simple mode paints both lines in the one given color and ignores the level colors.
        if (isSimpleMode) {
            AppUtils.getInstance(mContext).setPaintColor(textPaint, simpleMainColor);
            AppUtils.getInstance(mContext).setPaintColor(oldTextPaint, simpleMainColor);
        } else {
            AppUtils.getInstance(mContext).setPaintColor(textPaint, currentColor);
            AppUtils.getInstance(mContext).setPaintColor(oldTextPaint, oldColor);
        }


        // When animating, the animator runs 0 to viewHeight over 500ms and no invalidate happens
        // here; the redraw depends on the animator being started elsewhere.
        mIsStartAnimator = isStartAnimator;
        if (mIsStartAnimator) {

            mIsMoveUp = isMoveUp;
            setAnimation(0, viewHeight, 500);

        } else {
            invalidate();
        }
    }
}
