/*
 * Shows a PM2.5 reading as a number in a widget, coloured by its air-quality level, using
 * VMotionNumberTextView's number-change effect. Each setData call turns the reading into text
 * ("--" for -1) and picks a colour from the level and the theme. It then reapplies size, font and
 * colour through init, and hands the text to the parent only when it differs from the last text
 * applied. The widget state callback decides whether that hand-off goes through setCountDownText
 * with the effect colour or straight through applyEffectText.
 */
package com.vivo.widgetweather.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import app.logger.EffectUtils;
import app.logger.VivoBlurFontUtils;
import app.logger.LogUtils;
import app.logger.TextBounds;
import app.text.StringHelper;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.util.detector.DetectManager;
import com.torviria.widget.teltano.VMotionNumberTextView;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;

import app.render.state.NumberChangeEffectConfig;
import textEffect.TextMeasureUtils;

@RemoteViews.RemoteView
public class Pm25MotionNumberTextView extends VMotionNumberTextView implements IVivoWidgetBase {

    private static final String TAG = "Pm25MotionNumberTextView";
    private final Context mContext;
    private String newNumber = "--";
    private String oldNumber = "--";
    private int mTempSize;
    private boolean isBlack = false;
    /**
     * Colours indexed by level minus one; the white and black sets share the first four entries
     * and differ only at indices 4 and 5.
     */
    private int[] levelColors_white;
    private int[] levelColors_black;
    private boolean mIsSimple = false;
    /**
     * Text last handed to the parent; it starts empty, so the first setData always applies its
     * number.
     */
    private String mLastSetNumber = "";
    /**
     * Cleared by onWidgetStateChange for state 40; while false, new text is applied without
     * setCountDownText.
     */
    private boolean isCanAnimate = true;
    private float tempFont;
    private int level;
    private int tempColor;

    private final NumberChangeEffectConfig mNumberChangeEffectConfig;

    public Pm25MotionNumberTextView(Context context) {
        this(context, null);
    }

    public Pm25MotionNumberTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int[] iArr = new int[6];
        iArr[0] = getResources().getColor(R.color.pm_level0);
        iArr[1] = getResources().getColor(R.color.pm_level1);
        iArr[2] = getResources().getColor(R.color.pm_level2);
        iArr[3] = getResources().getColor(R.color.pm_level3);
        iArr[4] = getResources().getColor(R.color.pm_level4);
        iArr[5] = getResources().getColor(R.color.pm_level5);
        this.levelColors_white = iArr;
        int[] iArr2 = new int[6];
        iArr2[0] = getResources().getColor(R.color.pm_level0);
        iArr2[1] = getResources().getColor(R.color.pm_level1);
        iArr2[2] = getResources().getColor(R.color.pm_level2);
        iArr2[3] = getResources().getColor(R.color.pm_level3);
        iArr2[4] = getResources().getColor(R.color.pm_level4_black);
        iArr2[5] = getResources().getColor(R.color.pm_level5_black);
        this.levelColors_black = iArr2;
        mContext = context;
        tempColor = context.getColor(R.color.pm_live_text_defalut);
        // setData later writes effectColor on this kept instance before each setCountDownText.
        NumberChangeEffectConfig numberChangeEffectConfig = new NumberChangeEffectConfig();
        this.mNumberChangeEffectConfig = numberChangeEffectConfig;
        numberChangeEffectConfig.enabled = false;
        numberChangeEffectConfig.scale = 0.1f;
        this.setConfig(numberChangeEffectConfig);
        this.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        init();
    }

    /**
     * Runs from the constructor and again on every setData, so text size, font and colour are
     * reapplied each time; the colour comes from tempColor, so setData must set it before calling
     * this.
     */
    private void init() {
        initSize();
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so tempFont is taken as pixels.
        this.setTextSize(0, tempFont);
        AppUtils.setSystemFont(this, 700, mTempSize, false);
        initPaintColor();
    }

    private void initPaintColor() {
        this.setTextColor(tempColor);
    }

    private void initSize() {
        mTempSize = 28;
        tempFont = VivoBlurFontUtils.limitSpToPx(mContext, 4, 28);
    }

    public String getCurrentText() {
        return newNumber;
    }

    @Override
    public String getWidgetDeepShortcutsData() {
        return null;
    }

    @Override
    public void onWidgetColorChange(String s, Bundle bundle) {

    }

    @Override
    public void onWidgetStateChange(int i, Bundle bundle) {
        StringHelper.logWithValue(i, "onWidgetStateChange status = ", TAG);
        // Status 40 turns the effect path off; any other status turns it back on.
        isCanAnimate = i != 40;
        DetectManager.getInstance().notifyWidgetStateChange(i, bundle);
    }

    @Override
    public void updateWidgetId(int i) {

    }

    public void setData(int temp, boolean isSimple, int mainColor, boolean isBlack) {
        oldNumber = newNumber;
        LogUtils.logInfo(TAG, "setData temp = " + temp
                + ", isSimple = " + isSimple + ", oldNumber = " + oldNumber);
        if (temp != -1) {
            newNumber = String.valueOf(temp);
        } else {
            newNumber = "--";
        }
        this.isBlack = isBlack;
        this.mIsSimple = isSimple;
        level = AppUtils.getAqiLevel(temp);
        int[] temColor = this.isBlack ? levelColors_black : levelColors_white;
        // Keeps the colour from before this call; unless simple mode replaces it with mainColor,
        // that earlier colour becomes the effect colour below.
        int tempColorSet = tempColor;
        // Levels from 1 up index level - 1, so level 1 takes pm_level0; lower levels fall back to
        // a default text colour chosen by isBlack.
        if (level >= 1) {
            tempColor = temColor[level - 1];
        } else {
            if (this.isBlack) {
                tempColor = mContext.getColor(R.color.widget_pm_uv_80_white_text);
            } else {
                tempColor = mContext.getColor(R.color.pm_live_text_defalut);
            }
        }
        // Simple mode ignores the level and uses the caller's mainColor for both the text and the
        // effect.
        if (mIsSimple) {
            tempColor = mainColor;
            tempColorSet = mainColor;
        }
        init();
        // Repeating the same reading re-colours the view through init but does not restart the
        // text change.
        if (!newNumber.equals(mLastSetNumber)) {
            if (isCanAnimate) {
                mNumberChangeEffectConfig.effectColor = tempColorSet;
                setCountDownText(newNumber);
            } else {
                // Without animation the text is wrapped for bidi embedding and the effect covers
                // indices 0 to length - 1 of the wrapped string.
                String mNewNumber = EffectUtils.wrapInBidiEmbedding(newNumber);
                TextMeasureUtils.applyEffectText(this, mNewNumber, new TextBounds(0, mNewNumber.length() - 1));
            }
            mLastSetNumber = newNumber;
        }
    }

}
