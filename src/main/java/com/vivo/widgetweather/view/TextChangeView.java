/*
 * Draws a single bold line of text for a remote-view widget and can show the previous and new
 * strings together while they slide. setData moves the current string into the old slot, sizes the
 * font for the locale, and then either redraws at once or builds a 500 ms animator for the caller
 * to fetch through getAnimator. onDraw shortens over-wide strings with an ellipsis and aligns them
 * to the right edge in RTL locales or the left edge otherwise. While animating, it offsets the two
 * strings by the two move-height fields.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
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

import app.logger.LogUtils;
import app.text.StringHelper;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;
import util.BezierPathFactory;

import java.text.Bidi;
import java.util.Locale;

@RemoteViews.RemoteView
public class TextChangeView extends View {

    private static final String TAG = "TextChangeView";

    private Context mContext;
    private Resources res;

    private Paint textPaint;
    private ValueAnimator progressAnimator;

    private Rect currentRect;
    private Rect oldRect;

    private String mCurrentText = "--";
    private String mOldText = "--";

    boolean mIsMoveUp = false;

    private int textSize;
    private int oldPaintColor;
    private int paintColor;
    private int mLiveTextSize;
    float moveHeight = 0;
    float currentMoveHeight = 0;
    private Paint oldTextPaint;

    private boolean isBidi = false;
    private Bidi bidi;
    private boolean mIsStartAnimator = false;

    public TextChangeView(Context context) {
        super(context);
        init(context);
    }

    public TextChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setResource(context, attrs);
    }

    public TextChangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        setResource(context, attrs);
    }

    public TextChangeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        setResource(context, attrs);
    }

    private void init(Context context) {
        mContext = context;
        textPaint = new Paint();
        res = mContext.getResources();
        currentRect = new Rect();
        oldRect = new Rect();
        // textSize still holds its field default here, because setResource runs after init. The
        // styled size reaches mLiveTextSize only when setData calls isZhOrEnLanguage.
        mLiveTextSize = textSize;
    }

    private boolean isRtl() {
        // This checks the default locale rather than the view's own layout direction.
        Locale locale = Locale.getDefault();
        int layoutDir = TextUtils.getLayoutDirectionFromLocale(locale);
        return layoutDir == View.LAYOUT_DIRECTION_RTL;
    }

    private void isZhOrEnLanguage() {
        Configuration config = getResources().getConfiguration();
        String language = config.locale.getLanguage();
        if (!language.equals("zh") && !language.equals("en")) {
            LogUtils.logInfo(TAG, "is not ZhOrEnLanguage");
            // For example, if 3 dp converts to 9 px, a textSize of 48 gives a drawn size of 39 for
            // languages other than Chinese and English.
            int redure = AppUtils.dpToPx(mContext, 3.0f);
            mLiveTextSize = textSize - redure;
        } else {
            mLiveTextSize = textSize;
        }
    }

    // Animates from start to end along an eased bezier curve
    private void setAnimation(float start, float end, int duration) {
        // This only builds the animator from the path-based interpolator and update listener.
        // Nothing here starts it.
        progressAnimator = ValueAnimator.ofFloat(start, end);
        Path path = BezierPathFactory.buildBezierPath(new PointF(0.25f, 0.3f), new PointF(0, 1));
        PathInterpolator pathInterpolator = new PathInterpolator(path);
        progressAnimator.setInterpolator(pathInterpolator);
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(new TextChangeMoveListener(this));
    }

    private void setResource(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextChangeView);
        // This reads index 0 of the TextChangeView styleable and falls back to 16 px when the
        // attribute is absent.
        textSize = typedArray.getDimensionPixelOffset(0, 16);
        typedArray.recycle();
    }

    public ValueAnimator getAnimator() {
        return progressAnimator;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(mLiveTextSize);
        AppUtils weatherUtils2 = AppUtils.getInstance(mContext);
        // The colour and size are set again on every draw, so changes to mLiveTextSize take effect
        // on the next invalidate.
        weatherUtils2.setPaintColor(textPaint, res.getColor(R.color.uv_text_level_defalut));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float currentTextWidth = textPaint.measureText(mCurrentText);
        float oldTextWidth = textPaint.measureText(mOldText);

        float maxTextWidth = getWidth();
        // Shorten texts that do not fit and end them with an ellipsis
        if (currentTextWidth > maxTextWidth) {
            // The loop tries prefixes of length 0, 1, 2 and so on, each with "..." appended. It
            // stops at the first one whose width plus 12 dp exceeds the view width and keeps that
            // candidate; if none exceeds, it keeps the one-character-shorter prefix. Before layout
            // getWidth() is 0, so any non-empty text becomes "...".
            String multipleLinesText = "";
            for (int i = 0; i < mCurrentText.length(); i++) {
                multipleLinesText = mCurrentText.substring(0, i) + "...";
                float gw = textPaint.measureText(multipleLinesText) + AppUtils.dpToPx(mContext, 12.0f);
                if (gw > getWidth()) {
                    break;
                }
            }
            // The shortened string replaces the field itself, so the next setData carries it into
            // mOldText.
            mCurrentText = multipleLinesText;
            currentTextWidth = textPaint.measureText(multipleLinesText);
        }
        if (oldTextWidth > getWidth()) {
            String multipleLinesText = "";
            for (int i = 0; i < mOldText.length(); i++) {
                multipleLinesText = mOldText.substring(0, i) + "...";
                float gw = textPaint.measureText(multipleLinesText) + AppUtils.dpToPx(mContext, 12.0f);
                if (gw > getWidth()) {
                    break;
                }
            }
            mOldText = multipleLinesText;
            oldTextWidth = textPaint.measureText(multipleLinesText);
        }
        // Only currentRect's top sets the vertical position of both strings, so the tallest glyph
        // of the current text touches y = 0 before any offset.
        textPaint.getTextBounds(mCurrentText, 0, mCurrentText.length(), currentRect);
        textPaint.getTextBounds(mOldText, 0, mOldText.length(), oldRect);
        if (isRtl()) {
            if (mIsStartAnimator) {
                // For right alignment, x is the width left over after the measured text, so the
                // text's end sits on the view's right edge.
                canvas.drawText(mCurrentText, getWidth() - currentTextWidth, Math.abs(currentRect.top) + currentMoveHeight, textPaint);
                canvas.drawText(mOldText, getWidth() - oldTextWidth, Math.abs(currentRect.top) + moveHeight, textPaint);
            } else {
                canvas.drawText(mCurrentText, getWidth() - currentTextWidth, Math.abs(currentRect.top), textPaint);
            }
        } else {
            if (mIsStartAnimator) {
                canvas.drawText(mCurrentText, 0, Math.abs(currentRect.top) + currentMoveHeight, textPaint);
                canvas.drawText(mOldText, 0, Math.abs(currentRect.top) + moveHeight, textPaint);
            } else {
                canvas.drawText(mCurrentText, 0, Math.abs(currentRect.top), textPaint);
            }
        }
    }

    public void setData(String text, boolean isMoveUp, boolean isStartAnimator) {
        StringHelper.logBoolean(new StringBuilder("setData: ").append(text).append("//").append(isMoveUp).append("//"),
                isStartAnimator, TAG);
        // The order matters: the old value must be saved before it is overwritten so both strings
        // are available for the slide.
        mOldText = mCurrentText;
        mCurrentText = text;
        mIsStartAnimator = isStartAnimator;
        isZhOrEnLanguage();
        if (mIsStartAnimator) {
            mIsMoveUp = isMoveUp;
            // The animation runs from 0 to the view's current height, so it has no travel if this
            // is called before layout. No invalidate is issued on this path.
            setAnimation(0f, getHeight(), 500);
        } else {
            invalidate();
        }
    }

}
