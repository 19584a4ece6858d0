/*
 * Shows one line of text that can be swapped with a blur, scale and fade transition, using two
 * full-size TextView children stacked in a FrameLayout. The XML constructors read the styled
 * attributes in setResource, which then builds and styles both children in initTextView. At any
 * time the child holding non-empty text is the shown one, and the first child wins if both hold
 * text. setText either animates text into an empty view, fades the shown text out, or cross-fades
 * to the other child. Animations run only on API level S and above; below it text is set directly.
 */
package com.vivo.widgetweather.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.torviria.animation.interpolator.SpringInterpolator2;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.RenderEffectUtils;
import com.vivo.widgetweather.utils.AppUtils;
import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;

/**
 * Marked as a RemoteViews view so widget layouts can inflate it; setText(Bundle), setText(String)
 * and setTextColor are the methods marked for RemoteViews calls.
 */
@RemoteViews.RemoteView
public class BlurAnimTextView extends FrameLayout {

    private final static String TAG = "BlurAnimTextView";

    /**
     * Context from the constructor, used to build the children and to read string resources in
     * setText(Bundle).
     */
    private Context mContext;

    /**
     * Drawn above the second child because initTextView adds it last.
     */
    TextView mFirstTextView;
    private TextView mSecondTextView;
    /**
     * Text size in pixels from the textSize attribute, 12 when missing; used only to style the
     * children at creation and as the getTextSize fallback.
     */
    private int mTextSize;
    private int mTextColor;
    private String mText;
    private int mLines;
    private int mMaxLines;
    /**
     * -1 means no maximum width; any other value takes the place of measured widths in
     * resetTextViewWidth and setTextWithoutAnim.
     */
    private float mMaxWidth=-1;
    private boolean mSingleLine;
    private String mEllipsize;
    private String mStyle;
    /**
     * Only read in this class: while true, setText caches its argument in mCachedText instead of
     * animating, and setTextViewAlpha does nothing.
     */
    boolean mIsAnimating = false;
    private boolean mAnimEnable = true;
    /**
     * Latest text requested during an animation, with mIsNeedUpdateCache telling whether it is
     * pending; each new request overwrites the previous one.
     */
    String mCachedText;
    boolean mIsNeedUpdateCache = false;
    private ValueAnimator mAppearAnim;
    private ValueAnimator mDisappearAnim;
    /**
     * Blur and timing settings for text changes, durations in milliseconds; setBlurAnimType(1)
     * replaces them.
     */
    float mBlurValue = 20;
    long mOldAlphaDuration = 500;
    long mOldBlurDuration = 250;
    long mNewAlphaDuration = 250;
    long mNewBlurDuration = 250;
    /**
     * With the defaults, the old text blurs over 0–250 ms and fades over 0–500 ms, while the new
     * text starts at 250 ms and finishes both blur and fade at 500 ms.
     */
    long mNewDelay = 250;
    /**
     * Kept so that the next change can cancel the previous transition sets before creating new
     * ones.
     */
    private AnimatorSet mOldDisappearSet;
    private AnimatorSet mNewAppearSet;
    /**
     * -1 leaves mTextSize as read; any other level is passed to VivoBlurFontUtils.limitSpValue in
     * setResource.
     */
    private int blurLimitFont = -1;//not limit by default
    private boolean blurTextCenter = false;

    /**
     * Only stores the context: the style fields keep their initial values and no children are
     * created.
     */
    public BlurAnimTextView(Context context) {
        super(context);
        init(context);
    }

    public BlurAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setResource(context, attrs);
    }

    public BlurAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setResource(context, attrs);
    }

    public BlurAnimTextView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        setResource(context, attrs);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Builds both children with identical styling so a cross-fade between them changes only the
     * text. It reads the attribute fields, so it must run after they are filled, which setResource
     * ensures by calling it last.
     */
    private void initTextView() {
        LogUtils.logInfo(TAG, "BlurAnimTextView initTextView");
        mFirstTextView = new TextView(mContext);
        mSecondTextView = new TextView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFirstTextView.setLayoutParams(layoutParams);
        mSecondTextView.setLayoutParams(layoutParams2);
        // The second child is added first so that, in FrameLayout drawing order, the first child
        // draws on top of it.
        addView(mSecondTextView);
        addView(mFirstTextView);
        // END is the default; only the exact strings start, middle and marquee change it, so end,
        // null and unknown values all truncate at the end.
        TextUtils.TruncateAt ellipsizeWhere = TextUtils.TruncateAt.END;
        if (!TextUtils.isEmpty(mEllipsize)) {
            switch (mEllipsize) {
                case "start":
                    ellipsizeWhere = TextUtils.TruncateAt.START;
                    break;
                case "middle":
                    ellipsizeWhere = TextUtils.TruncateAt.MIDDLE;
                    break;
                case "marquee":
                    ellipsizeWhere = TextUtils.TruncateAt.MARQUEE;
                    break;
                default:
                    break;
            }
        }

        // The exact strings bold, italic and bold|italic pick the style; anything else keeps
        // NORMAL.
        int textStyle = Typeface.NORMAL;
        if (!TextUtils.isEmpty(mStyle)) {
            switch (mStyle) {
                case "bold":
                    textStyle = Typeface.BOLD;
                    break;
                case "italic":
                    textStyle = Typeface.ITALIC;
                    break;
                case "bold|italic":
                    textStyle = Typeface.BOLD_ITALIC;
                    break;
                default:
                    break;
            }
        }

        mFirstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mFirstTextView.setTextColor(mTextColor);
        // setLines sets both the minimum and maximum line counts, and setMaxLines then replaces
        // the maximum; with the defaults both are 1.
        mFirstTextView.setLines(mLines);
        mFirstTextView.setMaxLines(mMaxLines);
        mFirstTextView.setTypeface(null, textStyle);
        mFirstTextView.setEllipsize(ellipsizeWhere);
        mFirstTextView.setSingleLine(mSingleLine);
        // Center gravity is set only when the attribute asks for it; otherwise each child keeps
        // TextView's default gravity until setTextViewGravity is called.
        if (blurTextCenter) {
            mFirstTextView.setGravity(Gravity.CENTER);
            mSecondTextView.setGravity(Gravity.CENTER);
        }

        mSecondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mSecondTextView.setTextColor(mTextColor);
        mSecondTextView.setLines(mLines);
        mSecondTextView.setMaxLines(mMaxLines);
        mSecondTextView.setTypeface(null, textStyle);
        mSecondTextView.setEllipsize(ellipsizeWhere);
        mSecondTextView.setSingleLine(mSingleLine);

        // The max width is applied only when the attribute was given; setMaxWidth can later
        // replace it on both children.
        if (mMaxWidth != -1) {
            mFirstTextView.setMaxWidth((int) mMaxWidth);
            mSecondTextView.setMaxWidth((int) mMaxWidth);
        }
    }

    /**
     * Reads all styled attributes, recycling the TypedArray in finally, then builds the children.
     * If reading throws, the error is only logged. Fields read before the failure keep their
     * values, the rest keep their field defaults, and initTextView still runs.
     */
    private void setResource(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.BlurAnimTextView);
            // getDimensionPixelOffset truncates to whole pixels; when the attribute is absent, 12
            // is used as pixels, not sp.
            mTextSize = typedArray.getDimensionPixelOffset(R.styleable.BlurAnimTextView_textSize, 12);
            mTextColor = typedArray.getColor(R.styleable.BlurAnimTextView_textColor, Color.parseColor("#FFFFFF"));
            mText = typedArray.getString(R.styleable.BlurAnimTextView_text);
            mLines = typedArray.getInt(R.styleable.BlurAnimTextView_lines, 1);
            mMaxLines = typedArray.getInt(R.styleable.BlurAnimTextView_maxLines, 1);
            // getDimension keeps the fractional value; -1 stays the no-limit marker.
            mMaxWidth = typedArray.getDimension(R.styleable.BlurAnimTextView_maxWidth, -1);
            mEllipsize = typedArray.getString(R.styleable.BlurAnimTextView_ellipsize);
            mStyle = typedArray.getString(R.styleable.BlurAnimTextView_textStyle);
            mSingleLine = typedArray.getBoolean(R.styleable.BlurAnimTextView_singleLine, true);
            mAnimEnable = typedArray.getBoolean(R.styleable.BlurAnimTextView_animEnable,true);
            blurLimitFont = typedArray.getInt(R.styleable.BlurAnimTextView_blur_limit_font,-1);
            blurTextCenter = typedArray.getBoolean(R.styleable.BlurAnimTextView_blur_text_center,false);
            // The pixel size and the level go to VivoBlurFontUtils.limitSpValue, and its result,
            // truncated to int, replaces mTextSize before the children are styled.
            if(blurLimitFont != -1) {
                mTextSize = (int) VivoBlurFontUtils.limitSpValue(mContext, blurLimitFont, mTextSize);
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "BlurAnimTextView setResource error: " + e.getMessage());
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        initTextView();
    }

    /**
     * Null-safe form of getText: returns "" before the children exist, otherwise the first child's
     * text if non-empty, else the second's. Example: first "" and second "A" gives "A".
     */
    public String getCurrentText(){
        String tem1 = mFirstTextView != null ? mFirstTextView.getText().toString() : "";
        String tem2 = mSecondTextView != null ? mSecondTextView.getText().toString() : "";
        if (TextUtils.isEmpty(tem1) && TextUtils.isEmpty(tem2)) {
            return "";
        }
        if (!TextUtils.isEmpty(tem1)) {
            return tem1;
        }
        return tem2;
    }

    public TextView getFirstTextView() {
        return mFirstTextView;
    }

    public TextView getSecondTextView() {
        return mSecondTextView;
    }
    /**
     * Same selection as getCurrentText, but it dereferences both children directly.
     */
    public String getText() {
        String tem1 = mFirstTextView.getText().toString();
        String tem2 = mSecondTextView.getText().toString();
        if (TextUtils.isEmpty(tem1) && TextUtils.isEmpty(tem2)) {
            return "";
        }
        if (!TextUtils.isEmpty(tem1)) {
            return tem1;
        }
        return tem2;
    }

    /**
     * Paint of the first child only; every paint-related setter here applies to both children, so
     * it measures text for either.
     */
    public Paint getTextPaint() {
        return mFirstTextView != null ? mFirstTextView.getPaint() : null;
    }

    /**
     * Returns the first child's actual size in pixels, which reflects setTextSize calls. mTextSize
     * is returned only before the children exist, because setTextSize does not update it.
     */
    public float getTextSize() {
        float textSize = mTextSize;
        if (mFirstTextView != null) {
            textSize = mFirstTextView.getTextSize();
        }
        return textSize;
    }

    /**
     * Animates the shown child out over 600 ms on API level S and above; below S nothing changes.
     * The child is chosen as in getText: the first when it has text, otherwise the second.
     */
    public void goneWithAnim() {
        TextView workingTextView;
        final String tem1 = mFirstTextView.getText().toString();
        if (!TextUtils.isEmpty(tem1)) {
            workingTextView = mFirstTextView;
        } else {
            workingTextView = mSecondTextView;
        }

        // One-element holder shared by the update and end listeners so they refer to the same
        // RenderEffect slot. It starts empty here, unlike visibleWithAnim, which fills it with a
        // blur effect.
        final RenderEffect[] renderEffects = new RenderEffect[]{null};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            LogUtils.logVerbose(TAG, "goneWithAnim start");
            ValueAnimator disappearAnim = ValueAnimator.ofFloat(0, 1.0f);
            disappearAnim.setDuration(600);
            SpringInterpolator2 interpolator =
                    new SpringInterpolator2(0.0f, 1.0f, 0.6f, 0.0f, 1); // 动画自然度
            interpolator.setMinimumVisibleChange(1e-6f);
            interpolator.setStartVelocity(0);
            disappearAnim.setInterpolator(interpolator);
            disappearAnim.addUpdateListener(new GoneUpdateListener(this, renderEffects, workingTextView));
            //消失动画结束，设置gone后，执行update内容
            disappearAnim.addListener(new GoneAnimListener(this, renderEffects, workingTextView));
            disappearAnim.start();
        }
    }

    /**
     * Only type 1 changes the settings; any other value keeps the current ones, and no call
     * restores the defaults. setText reads them when it builds a transition, so call this first.
     * With type 1 the new text starts at 200 ms and ends at 700 ms, while the old text runs 500
     * ms.
     */
    public void setBlurAnimType(int type) {
        if (type == 1) {
            mBlurValue = 6;
            mOldAlphaDuration = 500;
            mOldBlurDuration = 500;
            mNewAlphaDuration = 500;
            mNewBlurDuration = 500;
            mNewDelay = 200;
        }
    }

    /**
     * Both children get the same settings so the text looks the same after a swap.
     */
    public void setFontFeatureSettings(@Nullable String fontFeatureSettings) {
        if (mFirstTextView != null) {
            mFirstTextView.setFontFeatureSettings(fontFeatureSettings);
        }
        if (mSecondTextView != null) {
            mSecondTextView.setFontFeatureSettings(fontFeatureSettings);
        }
    }

    /**
     * Sets both children directly without touching mMaxWidth. If no width attribute was given, a
     * later resetTextViewWidth or setTextWithoutAnim overwrites this on the child it sizes with a
     * measured width.
     */
    public void setMaxWidth(int size) {
        if (mFirstTextView != null) {
            mFirstTextView.setMaxWidth(size);
        }
        if (mSecondTextView != null) {
            mSecondTextView.setMaxWidth(size);
        }
    }

    /**
     * Sizes the child that is not showing text to the width of text as drawn by the shown child.
     * Example: if the first child shows "A", the second child's maximum width is set from text.
     */
    public void resetTextViewWidth(final String text) {
        if (mFirstTextView == null || mSecondTextView == null) {
            return;
        }
        String tem1 = mFirstTextView.getText().toString();
        String tem2 = mSecondTextView.getText().toString();
        TextView textView = null, copyTextView = null;
        if (!TextUtils.isEmpty(tem1)) {
            textView = mFirstTextView;
            copyTextView = mSecondTextView;
        } else {
            textView = mSecondTextView;
            copyTextView = mFirstTextView;
        }
        resetTextViewWidth(text, textView, copyTextView);
    }

    /**
     * 按文字在 textView 中的宽度（或设定的最大宽度）设置 copyTextView 的最大宽度
     */
    private void resetTextViewWidth(final String text, TextView textView, TextView copyTextView) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // A copied Paint is measured so the shown child's own paint is left unchanged; the copy is
        // given the child's current text size explicitly.
        Paint paint = new Paint();
        paint.set(textView.getPaint());
        paint.setTextSize(textView.getTextSize());
        int width = (int) paint.measureText(text, 0, text.length());
        // Example: with mMaxWidth 200.0 the copy gets 200 whatever the text; with -1, a measured
        // 87.6 becomes 87.
        copyTextView.setMaxWidth(mMaxWidth != -1 ? (int) mMaxWidth : width);
    }

    /**
     * Entry point for RemoteViews, which passes a Bundle; the text is read from the
     * BLUR_ANIM_TEXTVIEW_TEXT key.
     */
    @android.view.RemotableViewMethod
    public void setText(Bundle bundle) {
        String newText = bundle.getString("BLUR_ANIM_TEXTVIEW_TEXT");
        // When AppUtils reports that the view is attached to that launcher, text equal to either
        // of two string resources is ignored and the current text stays.
        if (AppUtils.isAttachedToLauncher2(this)) {
            if (mContext.getString(R.string.pm_widget_name).equals(newText) || mContext.getString(R.string.uv_name_en).equals(newText))  {
                return;
            }
        }
        // Missing or empty text is dropped, so a Bundle cannot clear the view; only
        // setText(String) with empty text runs the fade-out.
        if (!TextUtils.isEmpty(newText)) {
            setText(newText);
        }
    }

    /**
     * Sizes are in pixels; mTextSize is not updated, so getTextSize reads the first child instead.
     */
    public void setTextSize(float textSize) {
        if (mFirstTextView != null) {
            mFirstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (mSecondTextView != null) {
            mSecondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * Same as above, with an explicit TypedValue unit.
     */
    public void setTextSize(int unit, float textSize) {
        if (mFirstTextView != null) {
            mFirstTextView.setTextSize(unit, textSize);
        }
        if (mSecondTextView != null) {
            mSecondTextView.setTextSize(unit, textSize);
        }
    }

    /**
     * Runs on the UI thread, called directly or through RemoteViews. It needs the children created
     * by setResource, so a view built with the Context-only constructor has no children here. On
     * API levels below S no animation runs, and the appear and change paths set the text
     * directly.
     */
    @android.view.RemotableViewMethod
    public void setText(final String text) {
        LogUtils.logInfo(TAG, "setText: mIsAnimating: " + mIsAnimating + ", mAnimEnable: " + mAnimEnable + ", text: " + text);
        // With animation off, only the first child is used and the second is hidden, so no
        // transition state is touched.
        if (!mAnimEnable) {
            mFirstTextView.setText(text);
            mSecondTextView.setVisibility(GONE);
            return;
        }

        // The current texts decide the case: both empty means appear; otherwise the non-empty
        // child is the one to replace.
        final String tem1 = mFirstTextView.getText().toString();
        final String tem2 = mSecondTextView.getText().toString();
        //动画中
        if (mIsAnimating && (!TextUtils.isEmpty(tem1) || !TextUtils.isEmpty(tem2))) {
            // 如果携带的新字符串不为空，且和最新展示数据（mFirstTextView）不相等，表示有新的内容需要更新（等当前动画结束后，继续执行最新的动画）
            mIsNeedUpdateCache = text != null && (!text.equals(tem1)|| !text.equals(tem2));
            // A null text clears the flag and leaves mCachedText unchanged; otherwise the newest
            // request replaces any earlier cached one, and nothing animates now.
            if (mIsNeedUpdateCache) {
                mCachedText = text;
            }
            return;
        }

        //切换逻辑
        if (TextUtils.isEmpty(tem1) && TextUtils.isEmpty(tem2)) {//新文字信息出现
            // Appear path: nothing is shown yet, so the first child gets the text and animates in.
            LogUtils.logInfo(TAG, "setText: appear only");
            final RenderEffect[] renderEffects = new RenderEffect[]{null};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                {
                    // The child starts blurred, scaled to 0.7 and fully transparent; the 600 ms
                    // animation, which starts after 100 ms, takes it from there, and its listeners
                    // reach the effect through the shared array.
                    renderEffects[0] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
                    mFirstTextView.setRenderEffect(renderEffects[0]);
                    mFirstTextView.setText(text);
                    mFirstTextView.setScaleX(0.7f);
                    mFirstTextView.setScaleY(0.7f);
                    mFirstTextView.setAlpha(0);
                    // An earlier appear animation is stopped and stripped of its listeners before
                    // the field is replaced.
                    if (mAppearAnim != null) {
                        mAppearAnim.cancel();
                        mAppearAnim.removeAllUpdateListeners();
                        mAppearAnim.removeAllListeners();
                    }
                    mAppearAnim = ValueAnimator.ofFloat(0, 1.0f);
                    mAppearAnim.setDuration(600);
                    SpringInterpolator2 interpolator =
                            new SpringInterpolator2(0.0f, 1.0f, 0.6f, 0.0f, 1); // 动画自然度
                    interpolator.setMinimumVisibleChange(1e-6f);
                    interpolator.setStartVelocity(0);
                    mAppearAnim.setInterpolator(interpolator);
                    mAppearAnim.addUpdateListener(new AppearUpdateListener(this, renderEffects));
                    //出现动画结束，重置状态和裁剪参数
                    mAppearAnim.addListener(new AppearAnimListener(this, renderEffects));
                    mAppearAnim.setStartDelay(100);
                    mAppearAnim.start();
                }
            } else {
                // Below S the text simply appears, with no effect or scaling.
                mFirstTextView.setText(text);
            }
        } else {
            // Change path: the child with text is replaced by the other one, and the first child
            // wins when both have text.
            TextView oldShownTextView = null;//展示、待消失
            TextView newShowingTextView = null;//待展示
            String oldText;//待消失
            if (!TextUtils.isEmpty(tem1)) {
                oldShownTextView = mFirstTextView;
                newShowingTextView = mSecondTextView;
                oldText = tem1;
            } else {
                oldShownTextView = mSecondTextView;
                newShowingTextView = mFirstTextView;
                oldText = tem2;
            }

            //更新文字和动画区域，只需要更新新文字出现相关的TextView（mSecondTextView）
            if (!TextUtils.isEmpty(text)) {
                // Only the incoming child is resized, and only for new non-empty text, measured
                // with the outgoing child's paint.
                if (TextUtils.equals(oldText, text)) {
                    //新旧文字相同，不额外更新
                } else {
                    resetTextViewWidth(text, oldShownTextView, newShowingTextView);
                }
            }
            // Empty or null text fades the shown child out over 600 ms; TextDisappearListener
            // receives the requested text.
            if (TextUtils.isEmpty(text)) {//文字需要消失
                LogUtils.logInfo(TAG, "setText: text is empty");
                final RenderEffect[] renderEffects = new RenderEffect[]{null};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (mDisappearAnim != null) {
                        mDisappearAnim.cancel();
                        mDisappearAnim.removeAllUpdateListeners();
                        mDisappearAnim.removeAllListeners();
                    }
                    mDisappearAnim = ValueAnimator.ofFloat(0, 1.0f);
                    mDisappearAnim.setDuration(600);
                    // 动画自然度
                    SpringInterpolator2 interpolator =
                            new SpringInterpolator2(0.0f, 1.0f, 0.6f, 0.0f, 1);
                    interpolator.setMinimumVisibleChange(1e-6f);
                    interpolator.setStartVelocity(0);
                    mDisappearAnim.setInterpolator(interpolator);
                    mDisappearAnim.addUpdateListener(new BlurTextAnimListener(this, renderEffects, oldShownTextView));
                    //消失动画结束，设置gone后，执行update内容
                    mDisappearAnim.addListener(new TextDisappearListener(this, oldShownTextView, renderEffects, text));
                    mDisappearAnim.start();
                } else {
                    // Below S the old child takes the empty text directly, so both children may
                    // now be empty, and the next setText then takes the appear path.
                    oldShownTextView.setText(text);
                }
            } else {
                //有缩放处理？？？
                if (mFirstTextView.getScaleX() < 1 || mFirstTextView.getScaleY() < 1) {
                    LogUtils.logInfo(TAG, "mFirstTextView scale：" + mFirstTextView.getScaleX() + ",text:" + text);
                    //缩放重置
                    mFirstTextView.setScaleX(1f);
                    mFirstTextView.setScaleY(1f);
                }
                if (mSecondTextView.getScaleX() < 1 || mSecondTextView.getScaleY() < 1) {
                    LogUtils.logInfo(TAG, "mSecondTextView scale：" + mSecondTextView.getScaleX() + ",text:" + text);
                    //缩放重置
                    mSecondTextView.setScaleX(1f);
                    mSecondTextView.setScaleY(1f);
                }
                // Same text means no transition, only the scale reset above.
                if (!TextUtils.equals(oldText, text)) {
                    LogUtils.logInfo(TAG, "setText: old disappear and new appear");
                    // Index 0 is the blur for the outgoing child and index 1 the blur for the
                    // incoming one; both blur animators' listeners share this array.
                    final RenderEffect[] renderEffects = new RenderEffect[2];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
                        renderEffects[1] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
                        // The incoming child is made visible but blurred and transparent, with its
                        // width already set, so it cannot be seen until the delayed set runs.
                        newShowingTextView.setVisibility(VISIBLE);
                        newShowingTextView.setText(text);
                        newShowingTextView.setRenderEffect(renderEffects[1]);
                        newShowingTextView.setAlpha(0.f);
                        ValueAnimator blurAnim1 = ValueAnimator.ofFloat(0, 1.0f);
                        //旧数字模糊动画
                        blurAnim1.setDuration(mOldBlurDuration);
                        SpringInterpolator2 interpolator =
                                new SpringInterpolator2(0.0f, 1.0f, 0.25f, 0.0f, 1); // 动画自然度
                        interpolator.setMinimumVisibleChange(1e-6f);
                        interpolator.setStartVelocity(0);
                        blurAnim1.setInterpolator(interpolator);
                        blurAnim1.addUpdateListener(new BlurEffectUpdateListener(this, renderEffects, oldShownTextView));
                        //模糊到最大值，旧textview消失，新文字出现
                        blurAnim1.addListener(new BlurAnimTextListener(this, renderEffects, oldShownTextView));
                        ValueAnimator alphaAnim1 = ValueAnimator.ofFloat(0, 1.0f);
                        //旧数字透明度动画
                        alphaAnim1.setDuration(mOldAlphaDuration);
                        SpringInterpolator2 interpolator2 =
                                new SpringInterpolator2(0.0f, 1.0f, 0.5f, 0.0f, 1); // 动画自然度
                        interpolator2.setMinimumVisibleChange(1e-6f);
                        interpolator2.setStartVelocity(0);
                        alphaAnim1.setInterpolator(interpolator2);
                        alphaAnim1.addUpdateListener(new OldTextFadeUpdateListener(this, oldShownTextView));
                        alphaAnim1.addListener(new OldAlphaAnimatorListener(this, oldShownTextView));
                        // A previous outgoing set is cancelled before the field is replaced, so
                        // two old-text sets never run at the same time.
                        if (mOldDisappearSet != null) {
                            mOldDisappearSet.cancel();
                            mOldDisappearSet.removeAllListeners();
                        }
                        mOldDisappearSet = new AnimatorSet();
                        // Blur and fade of the old text start together; with the defaults the blur
                        // ends at 250 ms and the fade at 500 ms.
                        mOldDisappearSet.playTogether(blurAnim1, alphaAnim1);

                        ValueAnimator blurAnim2 = ValueAnimator.ofFloat(0, 1.0f);
                        //新数字模糊动画
                        blurAnim2.setDuration(mNewBlurDuration);
                        SpringInterpolator2 interpolator3 =
                                new SpringInterpolator2(0.0f, 1.0f, 0.5f, 0.0f, 1); // 动画自然度
                        interpolator3.setMinimumVisibleChange(1e-6f);
                        interpolator3.setStartVelocity(0);
                        blurAnim2.setInterpolator(interpolator3);
                        blurAnim2.addUpdateListener(new BlurTextUpdateListener(this, renderEffects, newShowingTextView));
                        blurAnim2.addListener(new BlurAnimTextViewBlurEndListener(this, renderEffects, newShowingTextView));
                        ValueAnimator alphaAnim2 = ValueAnimator.ofFloat(0, 1.0f);
                        //新数字透明度动画
                        alphaAnim2.setDuration(mNewAlphaDuration);
                        SpringInterpolator2 interpolator4 =
                                new SpringInterpolator2(0.0f, 1.0f, 0.25f, 0.0f, 1); // 动画自然度
                        interpolator4.setMinimumVisibleChange(1e-6f);
                        interpolator4.setStartVelocity(0);
                        alphaAnim2.setInterpolator(interpolator4);
                        alphaAnim2.addUpdateListener(new BlurAnimTextViewAlphaListener(this, newShowingTextView));
                        alphaAnim2.addListener(new BlurAnimTextViewAlphaEndListener(this, newShowingTextView));
                        if (mNewAppearSet != null) {
                            mNewAppearSet.cancel();
                            mNewAppearSet.removeAllListeners();
                        }
                        mNewAppearSet = new AnimatorSet();
                        mNewAppearSet.playTogether(blurAnim2, alphaAnim2);
                        // Both sets are started in the same call, so this delay alone sets how far
                        // the incoming text lags the outgoing one.
                        mNewAppearSet.setStartDelay(mNewDelay);

                        mOldDisappearSet.start();
                        mNewAppearSet.start();
                    } else {
                        // Below S the texts swap at once, and the emptied old child makes the
                        // incoming child the shown one for the next call. Example: first "A", then
                        // setText("B") leaves first "" and second "B".
                        newShowingTextView.setVisibility(VISIBLE);
                        newShowingTextView.setText(text);
                        oldShownTextView.setText("");
                    }
                }
            }
        }
    }

    /**
     * Ignored before the children exist and while mIsAnimating is set; otherwise only the shown
     * child's alpha changes.
     */
    public void setTextViewAlpha(float alpha) {
        if (mFirstTextView == null || mSecondTextView == null || mIsAnimating) {
            return;
        }
        final TextView textView;
        String tem1 = mFirstTextView.getText().toString();
        if (!TextUtils.isEmpty(tem1)) {
            textView = mFirstTextView;
        } else {
            textView = mSecondTextView;
        }
        LogUtils.logInfo(TAG, "setTextViewAlpha, alpha: " + alpha);
        textView.setAlpha(alpha);
    }

    /**
     * Colours both children, so the cross-fade between them keeps one colour. RemoteViews reaches
     * it through setTextColor(viewId, color).
     */
    @android.view.RemotableViewMethod
    public void setTextColor(int color) {
        mTextColor = color;
        if (mFirstTextView != null) {
            mFirstTextView.setTextColor(color);
        }
        if (mSecondTextView != null) {
            mSecondTextView.setTextColor(color);
        }
    }

    /**
     * Applies to both children and replaces any centering set from the blur_text_center attribute.
     */
    public void setTextViewGravity(int gravity) {
        if (mFirstTextView != null) {
            mFirstTextView.setGravity(gravity);
        }
        if (mSecondTextView != null) {
            mSecondTextView.setGravity(gravity);
        }
    }

    /**
     * 文字没有出现动画，只更新控件更新动画区域
     * @param text 新的文字
     */
    public void setTextWithoutAnim(final String text){
        if (mFirstTextView == null || mSecondTextView == null) {
            return;
        }
        // Writes to the shown child itself, not the other one, and does not check mIsAnimating, so
        // it can change text during a transition.
        final TextView textView;
        String tem1 = mFirstTextView.getText().toString();
        if (!TextUtils.isEmpty(tem1)) {
            textView = mFirstTextView;
        } else {
            textView = mSecondTextView;
        }
        // The attribute width wins; otherwise the width is measured from text with a copied paint,
        // so text must not be null.
        if (mMaxWidth != -1) {
            textView.setMaxWidth((int) mMaxWidth);
        } else {
            Paint paint = new Paint();
            paint.set(textView.getPaint());
            paint.setTextSize(textView.getTextSize());
            int width = (int) paint.measureText(text, 0, text.length());
            textView.setMaxWidth(width);
        }
        // Because the text goes into the child that was already shown, no swap happens, and for
        // non-empty text getText returns it next.
        textView.setText(text);
    }

    /**
     * Replaces, on both children, the typeface and style chosen from the textStyle attribute.
     */
    public void setTypeface(@Nullable Typeface tf) {
        if (mFirstTextView != null) {
            mFirstTextView.setTypeface(tf);
        }
        if (mSecondTextView != null) {
            mSecondTextView.setTypeface(tf);
        }
    }

    /**
     * Animates the shown child in over 600 ms, from a 0.7 scale, zero alpha and a blur effect,
     * with no start delay; below API level S nothing changes, not even alpha.
     */
    public void visibleWithAnim() {
        TextView workingTextView;
        final String tem1 = mFirstTextView.getText().toString();
        if (!TextUtils.isEmpty(tem1)) {
            workingTextView = mFirstTextView;
        } else {
            workingTextView = mSecondTextView;
        }

        // Unlike goneWithAnim, the shared holder already refers to the blur effect set on the
        // child before the animation starts.
        final RenderEffect[] renderEffects = new RenderEffect[]{null};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            LogUtils.logVerbose(TAG, "visibleWithAnim start");
            RenderEffect edgeEffect = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            renderEffects[0] = edgeEffect;
            workingTextView.setRenderEffect(edgeEffect);
            workingTextView.setScaleX(0.7f);
            workingTextView.setScaleY(0.7f);
            workingTextView.setAlpha(0);
            ValueAnimator visibleAnim = ValueAnimator.ofFloat(0, 1.0f);
            visibleAnim.setDuration(600);
            SpringInterpolator2 interpolator =
                    new SpringInterpolator2(0.0f, 1.0f, 0.6f, 0.0f, 1); // 动画自然度
            interpolator.setMinimumVisibleChange(1e-6f);
            interpolator.setStartVelocity(0);
            visibleAnim.setInterpolator(interpolator);
            visibleAnim.addUpdateListener(new VisibleUpdateListener(this, renderEffects, workingTextView));
            visibleAnim.addListener(new VisibleAnimListener(this, renderEffects, workingTextView));
            visibleAnim.start();
        }
    }
}
