/*
 * Extends the platform EditText so that one field can style its background stroke and fill,
 * cursor, selection highlight, selection handles, text and hint from XML attributes, system theme
 * colours and a warning type. Most style state lives in the VEditTextStyleHelper field: the
 * constructor first wraps the context, then initAttr copies attributes into the helper's style
 * objects, and then initViews applies the corner radius and runs the system-colour pass. The
 * system-colour utility calls back into the ISystemColorRom14 methods here, which all end in the
 * private setEditTextStyle, and configuration changes repeat that pass. The public colour setters
 * raise dirty flags on the matching helper style, while the *Internal setters and
 * callSetHighlightColor skip those flags. An optional ancestor chosen by id can stand in for this
 * view in focused-rect, visible-rect and rectangle-on-screen requests, and grid and responsive
 * calls are passed to GridManager and a BaseStateManager.
 */
package com.torviria.widget.edittext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.BezierPathFactory;
import app.logger.VivoBlurFontUtils;
import app.logger.LogUtils;
import app.logger.WidgetUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.TintableDrawable;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewTagUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.IResponsive;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridManager;
import com.torviria.widget.responsive.grid.container.IGridView;
import com.torviria.widget.responsive.grid.controller.GridRule;

/**
 * 编辑框，支持背景圆角、描边、警告样式及跟随系统色等拓展属性设置
 */
public class VEditText extends EditText implements VThemeIconUtils.ISystemColorRom14,
        IGridView,IResponsive {
    /**
     * Public style-colour keys for the cursor, handle and highlight parts. They are static but not
     * final, so any caller can reassign them.
     */
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR = "torviria.vedittext.style_color";
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_CURSOR = "torviria.vedittext.style_color.cursor";
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_HANDLE = "torviria.vedittext.style_color.handle";
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_HIGHLIGHT = "torviria.vedittext.style_color.highlight";
    private static final String TAG = "VEditText";
    /**
     * Default colour of the last tint that setEditTextCursorDrawableTint applied, or -1 after a
     * null tint. It starts at 0, so a first tint whose default colour is 0 leaves the cursor
     * drawable untouched.
     */
    private int mCurrentEditTextCursorColor; // 光标颜色
    /**
     * Defaults to true. setFollowSystemColor changes it, and checkFollowColor passes it to
     * SystemColorUtils.initSystemColor.
     */
    private boolean isFollowSystemColor = true;
    private boolean imeiInsetVisiable; // 是否显示输入法

    private int inputMethodState; // 输入法状态
    /**
     * Stays null until onResponsiveLayout or onBindResponsive stores a state. Both the cursor
     * check and onApplyWindowInsets treat null as "no special window status".
     */
    private ResponsiveState mResponsiveState;

    /**
     * Holds only the night-mode bits of uiMode. It is refreshed in the constructor and in
     * onConfigurationChanged.
     */
    private int mCurrentUiMode;
    /**
     * The three user colours are stored by the public setEditTextStyle and remain null until a
     * caller sets them. fillDefaultColors receives them together with the warning type, so user
     * choices can be merged with the defaults.
     */
    private ColorStateList mUserSetCursorColor;
    private ColorStateList mUserSetHighlightColor;
    private ColorStateList mUserSetHandleColor;

    private StyleCallback mOnCursorVisibleChangeListener;

    // 背景、前景等样式管理器
    private final VEditTextStyleHelper mStyleHelper = new VEditTextStyleHelper(this);

    // 键盘聚焦到的View
    private View mKeyboardFocusView;

    /**
     * Defaults to true. It gates whether a keyboard-focus ancestor other than this view replaces
     * this view's rectangles, and it has no effect when the resolved view is this view.
     */
    private boolean mKeyBoardFocusedViewEnabled = true;

    /**
     * Themed wrapper of the constructor's context. It is used for system colours, for
     * fillDefaultColors and for looking up the activity, and initAttr reads it through
     * this.mContext, so it must be assigned before initAttr runs.
     */
    private Context mContext;

    /**
     * Passes the breakpoint filter to the shared grid container and returns true whatever that
     * call does.
     */
    public boolean filterBreakPoint(int code,Configuration newConfig, ResponsiveState responsiveState, Object attachInfo) {
        GridManager.getInstance().getGridContainer().filterBreakPoint(code,newConfig,responsiveState,attachInfo);
        return true;
    }

    public boolean filterBreakPoint(int code) {
        // Builds the arguments from the view's current resources and the container's own
        // responsive state, and passes null for attachInfo.
        Configuration newConfig = getView().getContext().getResources().getConfiguration();
        ResponsiveState responsiveState = GridManager.getInstance().getGridContainer().getResponsiveState();
        filterBreakPoint(code,newConfig,responsiveState,null);
        return true;
    }

    public void bindGridRule(GridRule gridRule) {
        // Registers the rule for this view with GridManager, with the third argument set to true.
        GridManager.getInstance().bindGridRule(getView(),gridRule,true);
    }

    public View getView() {
        return this;
    }

    public GridRule getGridRule() {
        return GridManager.getInstance().getGridRule(getView());
    }

    public void gridAttrParse(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().gridAttrParse(getView(),attributeSet,defStyleAttr,defStyleRes);
    }

    @Override
    public void onResponsiveLayout(Configuration configuration, ResponsiveState
            responsiveState,boolean isRecreated) {
        // The interface's default handling runs first. After it, the state is stored and the
        // cursor check reads that stored state.
        IResponsive.super.onResponsiveLayout(configuration,responsiveState,isRecreated);

        mResponsiveState = responsiveState;
        setCursorVisibleIfPictureMode();
    }

    private BaseStateManager mBaseStateManager;

    public void onBindResponsive(ResponsiveState state) {
        // Does the same as onResponsiveLayout without the default handling: it keeps the state for
        // later inset handling and re-checks the cursor.
        mResponsiveState = state;
        setCursorVisibleIfPictureMode();
    }

    public VEditText(Context context) {
        this(context, null);
    }

    public VEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // Constructors that don't give a style resource fall back to
        // R.style.VEditText_Default_BottomLine_Bold.
        this(context, attrs, defStyleAttr, R.style.VEditText_Default_BottomLine_Bold);
    }

    /**
     * The steps run in a fixed order: the themed context, then initAttr (which reads it), then
     * initViews (which applies the corner radius and system colours), then grid parsing and
     * responsive binding. The overrides below null-check mStyleHelper because field initializers
     * only run after the EditText super constructor returns, and that constructor may call them.
     */
    @SuppressLint("RestrictedApi")
    public VEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = VivoBlurFontUtils.createThemedContext(context);
        // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the day/night bits and drops the
        // device-type bits.
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        BezierPathFactory.setViewNightMode(this,0);
        initAttr(attrs, defStyleAttr, defStyleRes);
        initViews();
        ViewUtils.initView(this);

        //初始化响应式拓展
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
        // The state manager is bound here, and onConfigurationChanged later sends it each new
        // configuration.
        mBaseStateManager = new BaseStateManager();
        mBaseStateManager.bindResponsive(this);

        // 焦点变化时恢复光标显示，并转发给外部设置的监听
        super.setOnFocusChangeListener(new EditTextFocusListener(this));
    }

    /**
     * On gaining focus, shows the cursor again if it is hidden, for example after
     * onApplyWindowInsets hid it while the input method was gone. Losing focus changes nothing.
     */
    final void handleFocusChangeLogic(View v, boolean hasFocus) {
        if (hasFocus) {
            // 聚焦的时候恢复光标显示
            if (!this.isCursorVisible()) {
                this.setCursorVisible(hasFocus);
            }
        }
    }

    /**
     * 画中画模式下显示光标
     */
    private void setCursorVisibleIfPictureMode(){
        if(mResponsiveState == null){
            return;
        }
        // The cursor is forced on only for window status 256. No other status, and no null state,
        // touches cursor visibility here.
        if(mResponsiveState.getWindowStatus() == 256){
            setCursorVisible(true);
        }
    }

    /**
     * Doesn't call super. It only records the listener, so the internal focus wrapper installed in
     * the constructor stays attached.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOnFocusChangeListener = l;
    }

    OnFocusChangeListener mOnFocusChangeListener;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the night bits again and re-applies text colours before the system-colour pass, so
        // the pass runs against colours for the new mode. The responsive manager is told about the
        // change last.
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mStyleHelper.applyTextColors();
        // 重新初始化颜色，浅深色
        checkFollowColor();
        //通知多栏适配配置改变
        mBaseStateManager.afterConfigurationChanged(newConfig);
    }

    /**
     * 设置跟随系统色
     *
     * @param followSystemColor
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Acts only on a real change, so setting the same value again doesn't start another
        // system-colour pass.
        if (isFollowSystemColor != followSystemColor) {
            isFollowSystemColor = followSystemColor;
            checkFollowColor();
        }
    }

    /**
     * 初始化跟随系统色
     */
    private void checkFollowColor() {
        // This view is handed over as the callback, because it implements the ISystemColorRom14
        // methods below.
        SystemColorUtils.initSystemColor(mContext, isFollowSystemColor, this, 0);
    }

    @Deprecated
    public void setEditTextCursorTint(ColorStateList cursorTint, PorterDuff.Mode mode) {
        // The PorterDuff mode argument is ignored; only the colour list is forwarded.
        setEditTextCursorTint(cursorTint);
    }

    public void setEditTextCursorTint(ColorStateList cursorTint) {
        // Uses one colour list for the cursor, highlight and handles, and, through the public
        // overload, also stores it as all three user colours.
        setEditTextStyle(cursorTint, cursorTint, cursorTint);
    }

    private int getEditTextCursorTint(int warningType) {
        // Changes no state. It resolves the cursor colour for any warning type, merging in user
        // colours, so setVEditTextWarningType can compare the colour before and after a type
        // change.
        ColorStateList[] colors = ColorStateListUtils.fillDefaultColors(mContext, isApplyGlobalTheme(), warningType, new ColorStateList[]{mUserSetCursorColor,
                mUserSetHighlightColor, mUserSetHandleColor});
        return colors[0].getDefaultColor();
    }

    public void setEditTextStyle(ColorStateList cursorColor, ColorStateList highlightColor, ColorStateList handleColor) {
        // The user colours are stored before being applied, so setViewDefaultColor and
        // getEditTextCursorTint later see them. Passing false applies the highlight whenever it
        // contrasts with the text.
        mUserSetCursorColor = cursorColor;
        mUserSetHighlightColor = highlightColor;
        mUserSetHandleColor = handleColor;
        setEditTextStyle(mUserSetCursorColor, mUserSetHighlightColor, mUserSetHandleColor, false);
    }

    /**
     * Tints the cursor, sets the highlight only when allowed, and tints all three selection
     * handles. When useNullHighLightAnim is true, which only setViewDefaultColor passes, the
     * highlight is also held back unless cursorStyle reports ready.
     */
    private void setEditTextStyle(ColorStateList cursorColor, ColorStateList highlightColor, ColorStateList handleColor, boolean useNullHighLightAnim) {
        // 设置光标颜色
        setEditTextCursorDrawableTint(cursorColor);

        // 高亮色与文字颜色的RGB距离不超过50时，不设置高亮色，避免看不清文字。
        int hightLightColor = highlightColor.getDefaultColor();
        int textColor = getCurrentTextColor();
        int red = Color.red(hightLightColor), green = Color.green(hightLightColor), blue = Color.blue(hightLightColor);
        int textRed = Color.red(textColor), textGreen = Color.green(textColor), textBlue = Color.blue(textColor);
        // Euclidean RGB distance with alpha ignored. Black text against highlight (30,30,30) gives
        // sqrt(3×900) ≈ 52, so the highlight is set. Against (20,20,20) it gives sqrt(1200) ≈
        // 34.6, so the previous highlight stays.
        double distance = Math.sqrt(Math.pow(textRed - red, 2) + Math.pow(textGreen - green, 2) + Math.pow(textBlue - blue, 2));
        if (!(distance <= 50) &&
                (!useNullHighLightAnim || mStyleHelper.cursorStyle.isReady())) {
            // Goes through callSetHighlightColor rather than setHighlightColor, so colours from
            // the theme or the warning type don't raise the cursorStyle dirty flag that only
            // public callers should raise.
            callSetHighlightColor(highlightColor.getDefaultColor());
        }

        setSelectHandleTint(handleColor);
    }

    private void callSetHighlightColor(int color) {
        super.setHighlightColor(color);
    }

    @Override
    public void setTextColor(ColorStateList textColors) {
        // Public text colours mark textStyle dirty. The flag is left alone if mStyleHelper is
        // still null during the super constructor.
        setTextColorInternal(textColors);
        if (this.mStyleHelper != null) {
            this.mStyleHelper.textStyle.dirty = true;
        }
    }

    /**
     * Sets the colour without touching textStyle.dirty. Theme passes such as setMyDynamicColor and
     * setViewDefaultColor use it.
     */
    public void setTextColorInternal(ColorStateList textColors) {
        super.setTextColor(textColors);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        setTextColorInternal(color);
        if (this.mStyleHelper != null) {
            this.mStyleHelper.textStyle.dirty = true;
        }
    }

    public void setTextColorInternal(@ColorInt int color) {
        super.setTextColor(color);
    }

    @Override
    public void setHighlightColor(int color) {
        // Marks cursorStyle dirty, since initAttr stores the highlight attribute's resource in
        // cursorStyle.
        super.setHighlightColor(color);
        if (this.mStyleHelper != null) {
            this.mStyleHelper.cursorStyle.dirty = true;
        }
    }

    /**
     * 设置选择手柄的颜色
     *
     * @param handleColor 手柄颜色
     */
    private void setSelectHandleTint(ColorStateList handleColor) {
        Drawable left = getTextSelectHandleLeft();
        Drawable right = getTextSelectHandleRight();
        Drawable middle = getTextSelectHandle();
        if (left != null) {
            setTextSelectHandleLeft(ViewTagUtils.tintDrawable(left, handleColor, PorterDuff.Mode.SRC_IN));
        }
        if (right != null) {
            setTextSelectHandleRight(ViewTagUtils.tintDrawable(right, handleColor, PorterDuff.Mode.SRC_IN));
        }
        if (middle != null) {
            setTextSelectHandle(ViewTagUtils.tintDrawable(middle, handleColor, PorterDuff.Mode.SRC_IN));
        }
    }

    private void setEditTextStyle(int cursorColor, int highlightColor, int handleColor, boolean useNullHighLightAnim) {
        // Wraps each single colour in a one-colour list, so every state shares it.
        setEditTextStyle(ColorStateList.valueOf(cursorColor), ColorStateList.valueOf(highlightColor),
                ColorStateList.valueOf(handleColor), useNullHighLightAnim
        );
    }

    /**
     * @see #setVEditTextWarningType(int, boolean, NoOpAnimatorListener)
     */
    public void setVEditTextWarningType(int warningType, boolean animate) {
        // Same as the three-argument version, with no animator listener.
        setVEditTextWarningType(warningType, animate, null);
    }

    /**
     * 设置警告样式
     *
     * @param warningType 警告样式
     * @param animate     是否播放颜色渐变动画
     */
    public void setVEditTextWarningType(int warningType, boolean animate, @Nullable NoOpAnimatorListener animatorListener) {
        // Asking for the current type again returns early, so no animation starts.
        if (mStyleHelper.backgroundStyle.warningType == warningType) {
            return;
        }

        // 1、获取旧的边框，背景，光标颜色
        Integer oldWarningStrokeColor = getVbackgroundStrokeColor();
        Integer oldWarningBgColor = getVbackgroundSolidColor();
        int oldCursorColor = getEditTextCursorTint(mStyleHelper.backgroundStyle.warningType);

        // 2、变更警告类型，获取新的颜色。
        if (mStyleHelper.backgroundStyle.warningType != warningType
                && mStyleHelper.backgroundStyle.warningType != warningType) {
            mStyleHelper.backgroundStyle.warningType = warningType;
        }
        Integer newWarningStrokeColor = getVbackgroundStrokeColor();
        Integer newWarningBgColor = getVbackgroundSolidColor();
        int newCursorColor = getEditTextCursorTint(mStyleHelper.backgroundStyle.warningType);

        // Each array holds the start colour at index 0 and the end colour at index 1. Stroke, fill
        // and cursor are passed together and isEditTextCursor is true, so they change in one
        // synchronized animation.
        Integer[] vbackgroundStrokeColor = new Integer[]{oldWarningStrokeColor, newWarningStrokeColor};
        Integer[] vbackgroundSolidColor = new Integer[]{oldWarningBgColor, newWarningBgColor};
        Integer[] editTextCursorColor = new Integer[]{oldCursorColor, newCursorColor};
        mStyleHelper.startColorAnimation(vbackgroundStrokeColor, vbackgroundSolidColor, editTextCursorColor,
                animate, true, animatorListener);
    }

    /**
     * 空实现。
     */
    public void setOnCursorVisibleChangeListener(StyleCallback onCursorVisibleChangeListener) {
    }


    @Override
    public void setSystemColorByDayModeRom14(int[] currentColors) {
        // Reads index 2 of the supplied colours, so the array needs at least three entries. The
        // highlight is that colour at 35% alpha, and the cursor and handles use it as given.
        int cursorColor = currentColors[2];
        setEditTextStyle(cursorColor, ViewTagUtils.applyAlpha(0.35f, cursorColor), cursorColor, false);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] currentColors) {
        int cursorColor = currentColors[2];
        // Night mode first maps the colour through toNightColor, then applies it the same way as
        // day mode.
        cursorColor = SystemColorUtils.toNightColor(cursorColor);
        setEditTextStyle(cursorColor, ViewTagUtils.applyAlpha(0.35f, cursorColor), cursorColor, false);
    }

    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        // Refreshes the static theme colour and then reads it. The value -1 marks a colour that
        // couldn't be obtained.
        SystemColorUtils.updateThemeColor();
        int color = SystemColorUtils.themeColor;
        if (color == -1) { //13 取不到主题色
            return;
        }
        setEditTextStyle(color, ViewTagUtils.applyAlpha(0.35f, color), color, false);
    }

    @Override
    public void setMyDynamicColor() {
        // The cursor, handles and highlight come from this one value, and the highlight is given
        // 35% alpha. Text, hint, stroke and fill are changed only under the conditions checked
        // below.
        int color = 0;
        setEditTextStyle(color, ViewTagUtils.applyAlpha(0.35f, color), color, false); // 设置光标颜色、高亮颜色、编辑手柄。
        // Text colour is replaced only when textStyle is not ready, matching the hint test below,
        // which replaces the hint only when hintStyle is not ready.
        if (!mStyleHelper.textStyle.isReady()) {
            setTextColorInternal(ColorStateListUtils.colorStateListFor(color));
        }
        if (!mStyleHelper.hintStyle.isReady()) {
            setHintTextColorInternal(ColorStateListUtils.colorStateListFor(color));
        }
        // The stroke is recoloured only when a line colour has been set. The stroke width stays
        // the same, and the colour list gets its disabled state from the ROM version.
        if (mStyleHelper.backgroundStyle.isLineColorSet()) {
            ColorStateList c = EditTextColorUtils.getDisabledColorStateList(getRomVersion(), color);
            mStyleHelper.backgroundStyle.setStroke(mStyleHelper.backgroundStyle.getStrokeWidth(), c);
        }

        // 框内填充色改变前景
        boolean b = WidgetUtils.getColorSafe(mStyleHelper.backgroundStyle.context, mStyleHelper.backgroundStyle.solidColorResId) != Color.TRANSPARENT;
        if (b && mStyleHelper.backgroundStyle.isReady()) {
            DrawableWrapper wrapper = mStyleHelper.backgroundStyle.getBackgroundDrawable();
            TintableDrawable tintableDrawable = null;
            if (wrapper != null) {
                Drawable drawable = wrapper.getDrawable();
                if (drawable instanceof TintableDrawable) {
                    tintableDrawable = (TintableDrawable) drawable;
                }
            }
            if (tintableDrawable != null) {
                // mutate() is called before the colour list is replaced so that, under the
                // Drawable.mutate() contract, the change stays out of other drawables built from
                // the same resource.
                tintableDrawable.mutate();
                tintableDrawable.colors = ColorStateListUtils.colorStateListFor(color);
                tintableDrawable.updateColor();
                tintableDrawable.invalidateSelf();
            }
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int color = 0;
        // Night mode derives a fill colour at 20% alpha and uses it for the disabled stroke and
        // the fill. The highlight gets the plain colour with no extra alpha.
        int fillColor = ViewTagUtils.applyAlpha(0.2f, color);
        setEditTextStyle(color, color, color, false); // 设置光标颜色、高亮颜色、编辑手柄。
        // As in the day-mode method, night mode overrides the text colour only when textStyle is
        // not ready.
        if (!mStyleHelper.textStyle.isReady()) {
            setTextColorInternal(ColorStateListUtils.colorStateListFor(color));
        }
        if (!mStyleHelper.hintStyle.isReady()) {
            setHintTextColorInternal(ColorStateListUtils.colorStateListFor(color));
        }
        if (mStyleHelper.backgroundStyle.isLineColorSet()) {
            ColorStateList c = EditTextColorUtils.getDisabledColorStateList(getRomVersion(), fillColor);
            mStyleHelper.backgroundStyle.setStroke(mStyleHelper.backgroundStyle.getStrokeWidth(), c);
        }

        // 框内填充色改变前景
        if (!LogUtils.isDomesticRomAboveThreshold(mContext)) {
            boolean b = WidgetUtils.getColorSafe(mStyleHelper.backgroundStyle.context, mStyleHelper.backgroundStyle.solidColorResId) != Color.TRANSPARENT;
            if (b && mStyleHelper.backgroundStyle.isReady()) {
                DrawableWrapper wrapper = mStyleHelper.backgroundStyle.getBackgroundDrawable();
                TintableDrawable tintableDrawable = null;
                if (wrapper != null) {
                    Drawable drawable = wrapper.getDrawable();
                    if (drawable instanceof TintableDrawable) {
                        tintableDrawable = (TintableDrawable) drawable;
                    }
                }
                if (tintableDrawable != null) {
                    tintableDrawable.mutate();
                    tintableDrawable.colors = ColorStateListUtils.colorStateListFor(fillColor);
                    tintableDrawable.updateColor();
                    tintableDrawable.invalidateSelf();
                }
            }
        }
    }

    public void setVbackgroundSolidColor(int backgroundColor) {
        EditTextBackgroundStyle backgroundStyle = mStyleHelper.backgroundStyle;
        // The override is stored even when no tintable drawable exists, so only the recorded value
        // changes in that case. When there is one, the fill is recoloured at once.
        backgroundStyle.backgroundColorOverride = backgroundColor;
        DrawableWrapper wrapper = backgroundStyle.getBackgroundDrawable();
        TintableDrawable tintableDrawable = null;
        if (wrapper != null) {
            Drawable drawable = wrapper.getDrawable();
            if (drawable instanceof TintableDrawable) {
                tintableDrawable = (TintableDrawable) drawable;
            }
        }
        if (tintableDrawable != null) {
            tintableDrawable.mutate();
            tintableDrawable.colors = ColorStateListUtils.colorStateListFor(backgroundColor);
            tintableDrawable.updateColor();
            tintableDrawable.invalidateSelf();
        }
    }

    public void setVbackgroundStrokeWidth(int width) {
        EditTextBackgroundStyle backgroundStyle = mStyleHelper.backgroundStyle;
        backgroundStyle.strokeWidthOverride = width;
        // Re-applies the stroke with the resolved width, presumably from getStrokeWidth which
        // should reflect strokeWidthOverride, while keeping the current stroke colours.
        backgroundStyle.setStroke(backgroundStyle.getStrokeWidth(), backgroundStyle.getLineColor());
    }

    public void setVbackgroundStrokeColor(int strokeColor) {
        setVbackgroundStrokeColor(strokeColor, false);
    }

    public void setVbackgroundStrokeColor(int stroke, boolean animate) {
        // The current stroke colour is the start value: the focused-state colour if the list has
        // one, otherwise its default.
        setVbackgroundStrokeColor(getVbackgroundStrokeColor(), stroke, animate);
    }

    public void setVbackgroundStrokeColor(int strokeColorStart, int strokeColorEnd, boolean animate) {
        setVbackgroundStrokeColor(strokeColorStart, strokeColorEnd, animate, null);
    }

    public void setVbackgroundStrokeColor(int strokeColorStart, int strokeColorEnd, boolean animate,
                                          @Nullable NoOpAnimatorListener animatorListener) {
        // The fill and cursor arrays are null and isEditTextCursor is false, so only the stroke
        // colour changes or animates.
        Integer[] vbackgroundStrokeColor = new Integer[]{strokeColorStart, strokeColorEnd};
        mStyleHelper.startColorAnimation(vbackgroundStrokeColor, null, null,
                animate, false, animatorListener);
    }

    /**
     * 开始颜色动画，编辑框框线、背景实现同步动画
     *
     * @param oldVbackgroundStrokeColor 边框颜色数组，第一个元素表示边框颜色的初始值，第二个元素表示边框颜色的结束值。
     * @param oldVbackgroundSolidColor  背景颜色数组，第一个元素表示背景颜色的初始值，第二个元素表示背景颜色的结束值。
     * @param animate                   是否执行颜色变化动画
     * @param isEditTextCursor          标记当前编辑框是否为光标显示的主要编辑框
     */
    public void setVbackgroundStrokeSolidColor(@Nullable Integer[] oldVbackgroundStrokeColor,
                                               @Nullable Integer[] oldVbackgroundSolidColor,
                                               boolean animate, boolean isEditTextCursor,
                                               @Nullable NoOpAnimatorListener animatorListener) {
        // No cursor array is passed, so only the stroke and fill take part, in one synchronized
        // animation.
        mStyleHelper.startColorAnimation(oldVbackgroundStrokeColor, oldVbackgroundSolidColor, null,
                animate, isEditTextCursor, animatorListener);
    }

    public void setVbackgroundStrokeBoundHide(int backgroundStrokeBoundHideFlag) {
        EditTextBackgroundStyle backgroundStyle = mStyleHelper.backgroundStyle;
        RoundedInsetDrawable roundedDrawable = backgroundStyle.getBackgroundDrawable();
        // Without a rounded background drawable, nothing is stored or changed, not even
        // strokeBoundHide.
        if (roundedDrawable != null) {
            backgroundStyle.strokeBoundHide = backgroundStrokeBoundHideFlag;
            // Bits 8, 4, 2 and 1 each hide one edge of the stroke border. For example, a flag of
            // 10 hides the left and right edges.
            boolean hide8 = (backgroundStrokeBoundHideFlag & 8) != 0;
            boolean hide4 = (backgroundStrokeBoundHideFlag & 4) != 0;
            boolean hide2 = (backgroundStrokeBoundHideFlag & 2) != 0;
            boolean hide1 = (backgroundStrokeBoundHideFlag & 1) != 0;
            StrokeRect border = roundedDrawable.strokeRect;
            border.hideLeft = hide8;
            border.hideTop = hide4;
            border.hideRight = hide2;
            border.hideBottom = hide1;
            // Bounds are recomputed once after the edge flags change and again after the stroke
            // width is copied from the background style into the stroke rect, so both changes show
            // in the final layout.
            roundedDrawable.updateBounds();
            roundedDrawable.invalidateSelf();
            int strokeWidth = backgroundStyle.getStrokeWidth();
            roundedDrawable.strokeRect.strokeWidth = strokeWidth;
            roundedDrawable.updateBounds();
            roundedDrawable.invalidateSelf();
        }
    }

    public int getVbackgroundSolidColor() {
        ColorStateList c = mStyleHelper.getBackgroundColorList();
        try {
            // Reports the focused-state colour if the list defines one, otherwise the default
            // colour. For example, a list with only a default colour and a disabled colour returns
            // the default.
            if (!c.hasState(android.R.attr.state_focused)) {
                return c.getDefaultColor();
            }
        } catch (Error error) {
            VBlurLogger.debug(TAG, "getVbackgroundSolidColor No virtual method hasState(I)");
        }
        return c.getColorForState(new int[]{android.R.attr.state_focused}, c.getDefaultColor());
    }

    public int getVbackgroundStrokeWidth() {
        return mStyleHelper.backgroundStyle.getStrokeWidth();
    }

    public int getVbackgroundStrokeBoundHideFlag() {
        return mStyleHelper.backgroundStyle.strokeBoundHide;
    }

    public int getVbackgroundStrokeColor() {
        ColorStateList c = mStyleHelper.getStrokeColorList();
        // Returns 0 when there is no stroke colour list. setVEditTextWarningType and
        // setVbackgroundStrokeColor then animate from 0.
        if (c == null) {
            return 0;
        }
        try {
            if (!c.hasState(android.R.attr.state_focused)) {
                return c.getDefaultColor();
            }
        } catch (Error error) {
            VBlurLogger.debug(TAG, "getVbackgroundStrokeColor No virtual method hasState(I)");
        }
        return c.getColorForState(new int[]{android.R.attr.state_focused}, c.getDefaultColor());
    }

    /**
     * 初始化属性值。
     *
     * @param attrs
     * @param defStyleAttr
     */
    private void initAttr(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        VEditTextStyleHelper styleHelper = this.mStyleHelper;
        Context context = this.mContext;
        TypedArray array = VivoBlurFontUtils.obtainStyledAttributes(VivoBlurFontUtils.createThemedContext(context), attrs,
                R.styleable.VEditText, defStyleAttr, defStyleRes);
        // -1 means no keyboard-focus view. getKeyBoardFocusView searches only for a valid id.
        styleHelper.iconStyle.resId = array.getResourceId(R.styleable.VEditText_veditKeyBoardFocusViewResId, -1);

        // 文字颜色
        SelectionState textStyle = styleHelper.textStyle;
        VEditText editText = styleHelper.editText;
        float textRomVersion = editText.getRomVersion();
        boolean textApplyGlobalTheme = editText.isApplyGlobalTheme();
        int textColorResId = array.getResourceId(R.styleable.VEditText_android_textColor, -1);
        int defaultTextColorResId = R.color.torviria_vedittext_textcolor_rom13_5;
        // Only the two library default text colours are remapped. An app's own colour resource is
        // kept as given. Order of checks: low ROM gets the rom13_5 default, a tablet gets the
        // tablet colour, a global theme gets a theme lookup, and otherwise a non-low version gets
        // rom15_0.
        if (textColorResId == defaultTextColorResId
                || textColorResId == R.color.torviria_vedittext_round_textcolor_rom13_5) {
            if (!WidgetUtils.isLowRomVersion(textRomVersion)) {
                if (WidgetUtils.isDeviceType("tablet")) {
                    textColorResId = R.color.torviria_vedittext_padtablet_textcolor_rom13_0;
                } else if (textApplyGlobalTheme) {
                    // The global lookup is given the round rom13_5 colour together with a resource
                    // name and type, and its result replaces the resource id.
                    textColorResId = ThemeUtils.getGlobalIdentifier(context,
                            R.color.torviria_vedittext_round_textcolor_rom13_5, "text_menu_color", "color");
                } else if (!LogUtils.isLowVersion(textRomVersion)) {
                    textColorResId = R.color.torviria_vedittext_textcolor_rom15_0;
                } else {
                    textColorResId = defaultTextColorResId;
                }
            } else {
                textColorResId = defaultTextColorResId;
            }
        }
        textStyle.resId = textColorResId;

        // 提示文字颜色
        SelectionState hintStyle = styleHelper.hintStyle;
        float hintRomVersion = editText.getRomVersion();
        boolean hintApplyGlobalTheme = editText.isApplyGlobalTheme();
        int hintColorResId = array.getResourceId(R.styleable.VEditText_android_textColorHint, -1);
        int defaultHintColorResId = R.color.torviria_vedittext_hintcolor_rom13_5;
        Context helperContext = styleHelper.context;
        // Same ladder as the text colour, using the hint resources and a different name for the
        // global-theme lookup.
        if (hintColorResId == defaultHintColorResId
                || hintColorResId == R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5) {
            if (!WidgetUtils.isLowRomVersion(hintRomVersion)) {
                if (WidgetUtils.isDeviceType("tablet")) {
                    hintColorResId = R.color.torviria_vedittext_padtablet_hintcolor_rom13_5;
                } else if (hintApplyGlobalTheme) {
                    hintColorResId = ThemeUtils.getGlobalIdentifier(helperContext,
                            R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5,
                            "vigour_title_horizontal_line_color_light", "color");
                } else if (!LogUtils.isLowVersion(hintRomVersion)) {
                    hintColorResId = R.color.torviria_vedittext_hintcolor_rom15_0;
                } else {
                    hintColorResId = defaultHintColorResId;
                }
            } else {
                hintColorResId = defaultHintColorResId;
            }
        }
        hintStyle.resId = hintColorResId;

        SelectionState cursorStyle = styleHelper.cursorStyle;
        // cursorStyle keeps the highlight attribute and underlineStyle keeps the cursor drawable
        // attribute. The dirty flags set by setHighlightColor and setTextCursorDrawable follow
        // this mapping.
        cursorStyle.resId = array.getResourceId(R.styleable.VEditText_android_textColorHighlight, -1);
        SelectionState underlineStyle = styleHelper.underlineStyle;
        underlineStyle.resId = array.getResourceId(R.styleable.VEditText_android_textCursorDrawable, -1);

        int textResId = textStyle.resId;
        ColorStateList textColors;
        // An invalid resource gives null and leaves the text colour from the super constructor in
        // place. Otherwise the colour is resolved to a single value and wrapped in a one-colour
        // list.
        if (!WidgetUtils.isValidResId(textResId)) {
            textColors = null;
        } else {
            textColors = ColorStateListUtils.colorStateListFor(WidgetUtils.getColorSafe(helperContext, textResId));
        }
        if (textColors != null && editText.getTextColors() != textColors) {
            // This public setter marks textStyle dirty during parsing. The resetDirty call at the
            // end of initAttr clears that, so attribute colours don't count as user-set.
            editText.setTextColor(textColors);
        }
        int hintResId = hintStyle.resId;
        editText.setHintTextColor(!WidgetUtils.isValidResId(hintResId) ? null
                : ColorStateListUtils.colorStateListFor(WidgetUtils.getColorSafe(helperContext, hintResId)));

        // 文字大小
        float sizeRomVersion = editText.getRomVersion();
        int textSizeResId = R.dimen.torviria_vedittext_text_size_rom13_5;
        // An attribute that holds a literal dimension returns resource id 0, and an absent
        // attribute returns the library default id. For example, textSize="18sp" gives 0, no size
        // is applied, and the size the super constructor set is kept.
        int attrTextSizeResId = array.getResourceId(R.styleable.VEditText_android_textSize,
                array.hasValue(R.styleable.VEditText_android_textSize) ? 0 : textSizeResId);
        // Only the library default size is remapped, and only when the ROM version isn't low: a
        // tablet gets a tablet size, otherwise a non-low version gets rom15_0, and everything else
        // keeps rom13_5.
        if (attrTextSizeResId != textSizeResId || WidgetUtils.isLowRomVersion(sizeRomVersion)) {
            textSizeResId = attrTextSizeResId;
        } else if (WidgetUtils.isDeviceType("tablet")) {
            if (LogUtils.isLowVersion(sizeRomVersion)) {
                textSizeResId = R.dimen.torviria_vedittext_tablet_text_size_rom13_5;
            } else {
                textSizeResId = R.dimen.torviria_vedittext_tablet_text_size_rom15_0;
            }
        } else if (!LogUtils.isLowVersion(sizeRomVersion)) {
            textSizeResId = R.dimen.torviria_vedittext_text_size_rom15_0;
        }
        if (WidgetUtils.isValidResId(textSizeResId)) {
            TypedValue value = null;
            Context viewContext = editText.getContext();
            if (viewContext != null) {
                try {
                    if (WidgetUtils.isValidResId(textSizeResId)) {
                        TypedValue typedValue = new TypedValue();
                        // The raw TypedValue is read with its unit instead of being converted to
                        // pixels, so a size in sp is applied in sp and still follows the user's
                        // font scale.
                        viewContext.getResources().getValue(textSizeResId, typedValue, true);
                        value = typedValue;
                    }
                } catch (Exception e) {
                    // 资源读取失败时按无值处理
                }
            }
            int unit = value == null ? 0 : value.getComplexUnit();
            float size;
            if (value != null) {
                if (value.type == TypedValue.TYPE_DIMENSION) {
                    // complexToFloat drops the unit bits, and the unit is passed on its own to
                    // setTextSize. A resource of 16sp becomes setTextSize(COMPLEX_UNIT_SP, 16).
                    size = TypedValue.complexToFloat(value.data);
                } else if (value.type == TypedValue.TYPE_FLOAT) {
                    size = Float.intBitsToFloat(value.data);
                } else {
                    size = 0.0f;
                }
            } else {
                size = 0.0f;
            }
            editText.setTextSize(unit, size);
        }
        // A weight of 0, the default when the attribute is absent, is passed to the font helper as
        // is.
        FontUtils.setFontWeight(editText, array.getInteger(R.styleable.VEditText_android_textFontWeight, 0));

        // 背景
        EditTextBackgroundStyle backgroundStyle = styleHelper.backgroundStyle;
        backgroundStyle.resId = array.getResourceId(R.styleable.VEditText_android_background, -1);
        // The background fields are parsed only when the background style reports ready. Otherwise
        // every field below keeps its default value.
        if (backgroundStyle.isReady()) {
            backgroundStyle.warningType = array.getInt(R.styleable.VEditText_vedittext_warningType, 0);
            backgroundStyle.fitContentPadding = array.getBoolean(R.styleable.VEditText_vbackgroundIsFitContentPadding, false);
            backgroundStyle.strokeBoundHide = array.getInt(R.styleable.VEditText_vbackgroundStrokeBoundHide, 0);
            backgroundStyle.paddingTop = array.getDimensionPixelSize(R.styleable.VEditText_vbackgroundPaddingTop, 0);

            float paddingRomVersion = editText.getRomVersion();
            int paddingBottomResId = array.getResourceId(R.styleable.VEditText_vbackgroundPaddingBottom, 0);
            // Starts from the pixel size. A reference to a resource is then resolved again below,
            // so the value can change with the ROM version and tablet type.
            backgroundStyle.paddingBottom = array.getDimensionPixelSize(R.styleable.VEditText_vbackgroundPaddingBottom, 0);
            if (WidgetUtils.isValidResId(paddingBottomResId)) {
                int bottomLinePaddingResId = R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5;
                if (paddingBottomResId != bottomLinePaddingResId) {
                    backgroundStyle.paddingBottom = WidgetUtils.getDimensionSafe(context, paddingBottomResId);
                } else if (WidgetUtils.isLowRomVersion(paddingRomVersion)) {
                    backgroundStyle.paddingBottom = WidgetUtils.getDimensionSafe(context, paddingBottomResId);
                } else {
                    // Only tablets get a bottom-padding variant for each ROM version. A phone on a
                    // non-low version keeps the rom13_5 bottom-line padding.
                    if (WidgetUtils.isDeviceType("tablet")) {
                        if (LogUtils.isLowVersion(paddingRomVersion)) {
                            bottomLinePaddingResId = R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5;
                        } else {
                            bottomLinePaddingResId = R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0;
                        }
                    }
                    backgroundStyle.paddingBottom = WidgetUtils.getDimensionSafe(context, bottomLinePaddingResId);
                }
            }
            backgroundStyle.cornerRadius = array.getDimensionPixelSize(R.styleable.VEditText_vbackgroundCornersRadius, 0);
            // -1 is the value used when no solid height is set.
            backgroundStyle.solidHeight = array.getDimensionPixelSize(R.styleable.VEditText_vbackgroundSizeHeight, -1);

            // 描边宽度
            float strokeRomVersion = editText.getRomVersion();
            int strokeWidthResId = array.getResourceId(R.styleable.VEditText_vbackgroundStrokeWidth, 0);
            // A literal width keeps its pixel size. Only resource references go through the
            // remapping below.
            int strokeWidth = array.getDimensionPixelSize(R.styleable.VEditText_vbackgroundStrokeWidth, 0);
            if (WidgetUtils.isValidResId(strokeWidthResId)) {
                if (WidgetUtils.isLowRomVersion(strokeRomVersion)) {
                    strokeWidth = WidgetUtils.getDimensionSafe(context, strokeWidthResId);
                } else {
                    int roundHeightResId = R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5;
                    if (strokeWidthResId == roundHeightResId) {
                        // && binds tighter than ||, so the rom15_0 round height is used when the
                        // ROM version is 15 or higher outside overseas builds, or when the
                        // domestic threshold check passes. This version check calls the global
                        // LogUtils.getRomVersion() instead of the view's merged version.
                        if (!VivoBlurFontUtils.isOverSeas() && LogUtils.getRomVersion() >= 15.0f
                                || LogUtils.isDomesticRomAboveThreshold(context)) {
                            strokeWidthResId = R.dimen.torviria_vedittext_bg_stroke_round_height_rom15_0;
                        } else {
                            strokeWidthResId = roundHeightResId;
                        }
                    }
                    int bottomLineHeightResId = R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5;
                    // The bottom-line height is chosen by tablet type first and then by ROM
                    // version. A round height that was just remapped can't match here, because the
                    // two default ids differ.
                    if (strokeWidthResId == bottomLineHeightResId) {
                        if (WidgetUtils.isDeviceType("tablet")) {
                            if (LogUtils.isLowVersion(strokeRomVersion)) {
                                strokeWidthResId = R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5;
                            } else {
                                strokeWidthResId = R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0;
                            }
                        } else if (LogUtils.isLowVersion(strokeRomVersion)) {
                            strokeWidthResId = bottomLineHeightResId;
                        } else {
                            strokeWidthResId = R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom15_0;
                        }
                    }
                    strokeWidth = WidgetUtils.getDimensionSafe(context, strokeWidthResId);
                }
            }
            backgroundStyle.defaultStrokeWidth = strokeWidth;

            // 描边颜色
            float strokeColorRomVersion = editText.getRomVersion();
            boolean strokeApplyGlobalTheme = editText.isApplyGlobalTheme();
            // A missing stroke colour defaults to the transparent platform colour. Only the two
            // library default strokes are remapped.
            int strokeColorResId = array.getResourceId(R.styleable.VEditText_vbackgroundStrokeColor,
                    android.R.color.transparent);
            int defaultStrokeColorResId = R.color.torviria_vedittext_bg_stroke_rom13_5;
            if (strokeColorResId == defaultStrokeColorResId
                    || strokeColorResId == R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5) {
                if (!WidgetUtils.isLowRomVersion(strokeColorRomVersion)) {
                    if (strokeApplyGlobalTheme) {
                        strokeColorResId = ThemeUtils.getGlobalIdentifier(context,
                                R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5,
                                "title_btn_text_defualt_normal_light", "color");
                    } else if (!LogUtils.isLowVersion(strokeColorRomVersion)) {
                        strokeColorResId = R.color.torviria_vedittext_bg_stroke_rom15_0;
                    } else {
                        strokeColorResId = defaultStrokeColorResId;
                    }
                } else {
                    strokeColorResId = defaultStrokeColorResId;
                }
            }
            backgroundStyle.lineColorRes = strokeColorResId;

            // 填充颜色
            float solidRomVersion = editText.getRomVersion();
            boolean solidApplyGlobalTheme = editText.isApplyGlobalTheme();
            // The solid fill uses the same ladder as the stroke. setMyDynamicColor later reads
            // this resource to decide whether the fill may be recoloured.
            int solidColorResId = array.getResourceId(R.styleable.VEditText_vbackgroundSolidColor,
                    android.R.color.transparent);
            int defaultSolidColorResId = R.color.torviria_vedittext_bg_solid_rom13_5;
            if (solidColorResId == defaultSolidColorResId
                    || solidColorResId == R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5) {
                if (!WidgetUtils.isLowRomVersion(solidRomVersion)) {
                    if (solidApplyGlobalTheme) {
                        solidColorResId = ThemeUtils.getGlobalIdentifier(context,
                                R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5,
                                "vigour_divider_horizontal_light", "color");
                    } else if (!LogUtils.isLowVersion(solidRomVersion)) {
                        solidColorResId = R.color.torviria_vedittext_bg_solid_rom15_0;
                    } else {
                        solidColorResId = defaultSolidColorResId;
                    }
                } else {
                    solidColorResId = defaultSolidColorResId;
                }
            }
            backgroundStyle.solidColorResId = solidColorResId;

            // 不可用状态的填充颜色
            float disabledRomVersion = editText.getRomVersion();
            boolean disabledApplyGlobalTheme = editText.isApplyGlobalTheme();
            int disabledColorResId = array.getResourceId(R.styleable.VEditText_vbackgroundSolidColorDisenable,
                    android.R.color.transparent);
            int defaultDisabledColorResId = R.color.torviria_vedittext_bg_solid_disenable_rom13_5;
            if (disabledColorResId == defaultDisabledColorResId
                    || disabledColorResId == R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5) {
                if (!WidgetUtils.isLowRomVersion(disabledRomVersion)) {
                    if (disabledApplyGlobalTheme) {
                        // Under a global theme, the disabled fill uses the fixed rom13_5 disabled
                        // colour instead of a global-theme lookup.
                        disabledColorResId = R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5;
                    } else if (!LogUtils.isLowVersion(disabledRomVersion)) {
                        disabledColorResId = R.color.torviria_vedittext_bg_solid_disenable_rom15_0;
                    } else {
                        disabledColorResId = defaultDisabledColorResId;
                    }
                } else {
                    disabledColorResId = defaultDisabledColorResId;
                }
            }
            backgroundStyle.solidColorDisabledResId = disabledColorResId;
        }
        // The array is recycled before any colour is applied, and after this call nothing reads
        // from it again.
        array.recycle();
        // Clears the dirty flags raised while parsing, for example by setTextColor above, so only
        // changes made after construction count as user-set.
        SelectionState.resetDirty(backgroundStyle, textStyle, hintStyle, cursorStyle, underlineStyle);
        this.mStyleHelper.applyTextColors();
    }

    private void initViews() {
        // The corner radius is applied before the system-colour pass, which can then tint the
        // background drawable.
        mStyleHelper.backgroundStyle.applyCornerRadius(mStyleHelper.editText);

        // 初始化跟随系统色
        checkFollowColor();
    }

    public boolean isApplyGlobalTheme() {
        // Computed lazily and cached in a Boolean field, where null means not yet computed. A null
        // answer from the theme utility counts as false and is asked for again on the next call.
        if (null == isApplyGlobalTheme) {
            isApplyGlobalTheme = ThemeUtils.isApplyGlobalTheme(getContext());
        }
        return (null == isApplyGlobalTheme) ? false : isApplyGlobalTheme;
    }

    public void setViewRadius(int radius) {
        // An explicit radius also sets followSystemFillet to false, so the background is recorded
        // as not following the system corner radius.
        mStyleHelper.backgroundStyle.setViewCornerRadius(mStyleHelper.editText, radius);
        mStyleHelper.backgroundStyle.followSystemFillet = false;
    }

    @Override
    public void setViewDefaultColor() {
        // Default colours for the current warning type, combined with any user colours, go to the
        // cursor, highlight and handles. Passing true holds the highlight back unless cursorStyle
        // is ready.
        ColorStateList[] colors = ColorStateListUtils.fillDefaultColors(mContext, isApplyGlobalTheme(), mStyleHelper.backgroundStyle.warningType, new ColorStateList[]{mUserSetCursorColor,
                mUserSetHighlightColor, mUserSetHandleColor});
        setEditTextStyle(colors[0], colors[1], colors[2], true);
        // Text and hint colours are restored from their resources only when their styles report
        // ready, the opposite of the check in setMyDynamicColor. Internal setters are used, so no
        // dirty flag is raised.
        if (mStyleHelper.textStyle.isReady()) {
            mStyleHelper.editText.setTextColorInternal(ColorStateListUtils.colorStateListFor(WidgetUtils.getColorSafe(mStyleHelper.editText.getContext(), mStyleHelper.textStyle.resId)));
        }
        if (mStyleHelper.hintStyle.isReady()) {
            mStyleHelper.editText.setHintTextColorInternal(ColorStateListUtils.colorStateListFor(WidgetUtils.getColorSafe(mStyleHelper.editText.getContext(), mStyleHelper.hintStyle.resId)));
        }

        mStyleHelper.applyTextColors();
    }

    private Boolean isApplyGlobalTheme;

    /**
     * 设置背景跟随系统圆角。
     *
     * @param followSystemFillet true，背景跟随圆角；false：背景不跟随。
     */
    public void setFollowSystemFillet(boolean followSystemFillet) {
        // Acts only on a change, and then applies the corner radius again straight away.
        if (mStyleHelper.backgroundStyle.followSystemFillet != followSystemFillet) {
            mStyleHelper.backgroundStyle.followSystemFillet = followSystemFillet;
            mStyleHelper.backgroundStyle.applyCornerRadius(mStyleHelper.editText);
        }
    }

    /**
     * 设置VEditText的背景是否适应内容区域。
     *
     * @param fitContent true，背景跟随内容区域变化而变化；false：背景固定。
     */
    public void setBackgroundFitContentPadding(boolean fitContent) {
        // The bounds are recomputed right away, so the background matches the new choice without
        // waiting for another padding change.
        mStyleHelper.backgroundStyle.fitContentPadding = fitContent;
        mStyleHelper.backgroundStyle.updateBounds(mStyleHelper.editText);
    }

    /**
     * 设置背景的边距，仅在背景已初始化时生效。
     *
     * @param horizontal 水平方向边距，单位为px。
     * @param vertical   垂直方向边距，单位为px。
     */
    public void setBackgroundPadding(int horizontal, int vertical) {
        if (!mStyleHelper.backgroundStyle.isReady()) {
            return;
        }
        // The horizontal inset is stored as the start and end override. The vertical inset
        // overwrites the top and bottom padding read from attributes, so both are lost.
        mStyleHelper.backgroundStyle.paddingStartOverride = horizontal;
        mStyleHelper.backgroundStyle.paddingEndOverride = horizontal;
        mStyleHelper.backgroundStyle.paddingTop = vertical;
        mStyleHelper.backgroundStyle.paddingBottom = vertical;
        mStyleHelper.backgroundStyle.updateBounds(mStyleHelper.editText);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);

        // Null-checked because the View super constructor can set a background before mStyleHelper
        // is assigned.
        if (mStyleHelper != null) {
            mStyleHelper.backgroundStyle.dirty = true;
        }
    }

    @Override
    public void setTextCursorDrawable(@Nullable Drawable textCursorDrawable) {
        super.setTextCursorDrawable(textCursorDrawable);

        if (mStyleHelper != null) {
            // Marks underlineStyle dirty, since initAttr stores the cursor drawable attribute in
            // underlineStyle.
            mStyleHelper.underlineStyle.dirty = true;
        }
    }

    public void setCustomHintTextColor(@ColorInt int color) {
        // The hint style is marked dirty before the colour is set, and the colour then goes
        // through the internal setter.
        clearDefaultHintColor();
        setHintTextColorInternal(ColorStateList.valueOf(color));
    }

    public void setCustomHintTextColor(ColorStateList hintTextColor) {
        clearDefaultHintColor();
        setHintTextColorInternal(hintTextColor);
    }

    public void clearDefaultHintColor() {
        // Only raises the hint style's dirty flag. The hint colour itself isn't changed here.
        mStyleHelper.hintStyle.dirty = true;
    }

    public void setHintTextColorInternal(ColorStateList color) {
        super.setHintTextColor(color);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Keeps the background bounds in step with new padding, since with fitContentPadding the
        // background follows the content area.
        super.setPadding(left, top, right, bottom);
        mStyleHelper.backgroundStyle.updateBounds(mStyleHelper.editText);
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        mStyleHelper.backgroundStyle.updateBounds(mStyleHelper.editText);
    }

    public boolean isFitContentPadding() {
        return mStyleHelper.backgroundStyle.fitContentPadding;
    }

    public void setEditTextCursorDrawableTint(ColorStateList cursorTint) {
        // Skips the work when the new default colour equals the last one applied. For example,
        // tinting red twice changes the drawable only once. A null tint is always applied and
        // recorded as -1.
        if (cursorTint == null || cursorTint.getDefaultColor() != mCurrentEditTextCursorColor) {
            // Goes through the public setTextCursorDrawable, so every tint applied here also marks
            // underlineStyle dirty.
            setTextCursorDrawable(ViewTagUtils.tintDrawable(getTextCursorDrawable(), cursorTint, PorterDuff.Mode.SRC_IN));
            mCurrentEditTextCursorColor = cursorTint == null ? -1 : cursorTint.getDefaultColor();
        }
    }

    public float getViewRadius(){
        float radius = 0.0f;
        EditTextBackgroundStyle backgroundStyle = mStyleHelper.backgroundStyle;
        if (backgroundStyle.isReady()) {
            RoundedInsetDrawable roundedDrawable = backgroundStyle.getBackgroundDrawable();
            if (null != roundedDrawable) {
                // Returns the first entry of the drawable's radii, or 0 when the background isn't
                // ready or has no rounded drawable.
                radius = roundedDrawable.radii[0];
            }
        }

        return radius;
    }

    public EditTextBackgroundStyle getBackgroundAttrInfo() {
        // Returns null only while mStyleHelper is unassigned during construction.
        return mStyleHelper == null ? null : mStyleHelper.backgroundStyle;
    }

    @Nullable
    private View getKeyBoardFocusView() {
        // The custom id is used when iconStyle is dirty, otherwise the attribute id. The search
        // walks from this view up through View parents and caches the first view whose id matches,
        // which may be this view itself.
        if (mKeyboardFocusView == null && WidgetUtils.isValidResId(mStyleHelper.iconStyle.dirty ? mStyleHelper.iconStyle.customResId : mStyleHelper.iconStyle.resId)) {
            View current = this;
            do {
                if (current.getId() == (mStyleHelper.iconStyle.dirty ? mStyleHelper.iconStyle.customResId : mStyleHelper.iconStyle.resId)) {
                    mKeyboardFocusView = current;
                    break;
                }

                ViewParent parent = current.getParent();
                current = parent instanceof View ? (View) parent : null;
            } while (current != null);
            // When nothing matches, null is returned and the cache stays empty, so the next call
            // searches again.
            return mKeyboardFocusView;
        }

        return mKeyboardFocusView;
    }

    private boolean shouldUseTextInputLayoutFocusedRect(@Nullable View view) {
        // True when a view was found and the feature is enabled. It is also true when the found
        // view is this one, even with the feature disabled, but the callers then fall back to the
        // default behaviour.
        return (view != null && this.mKeyBoardFocusedViewEnabled) || view == this;
    }

    @Override
    public void getFocusedRect(@Nullable Rect r) {
        super.getFocusedRect(r);

        View keyboardFocusView = getKeyBoardFocusView();
        if (shouldUseTextInputLayoutFocusedRect(keyboardFocusView) && r != null) {
            if (keyboardFocusView != this) {
                Rect focusView = new Rect();
                keyboardFocusView.getFocusedRect(focusView);
                // Only the bottom is replaced, with the bottom of the focus view's own focused
                // rect. The left, top and right come from this view.
                r.bottom = focusView.bottom;
            }
        }
    }

    @Override
    public boolean getGlobalVisibleRect(@Nullable Rect r, @Nullable Point globalOffset) {
        View keyboardFocusView = getKeyBoardFocusView();
        // Reports the focus ancestor's global visible rect in place of this view's whenever that
        // ancestor is in use.
        return !shouldUseTextInputLayoutFocusedRect(keyboardFocusView) || keyboardFocusView == this ? super.getGlobalVisibleRect(r, globalOffset) : keyboardFocusView.getGlobalVisibleRect(r, globalOffset);
    }

    /**
     * 指定了键盘聚焦的View时，将请求的矩形底部扩展到该View的高度。
     */
    @Override
    public boolean requestRectangleOnScreen(@Nullable Rect rectangle) {
        View keyboardFocusView = getKeyBoardFocusView();
        if (!shouldUseTextInputLayoutFocusedRect(keyboardFocusView) || rectangle == null) {
            return super.requestRectangleOnScreen(rectangle);
        }
        if (keyboardFocusView == this) {
            // 如果没有指定背景想要输入法定位到哪个元素上，则用默认的行为。
            return super.requestRectangleOnScreen(rectangle);
        }

        // Extends the requested bottom by the ancestor's extra height. A 120 px field inside a 200
        // px ancestor adds 80 px, so scrolling to the field also brings the rest of the ancestor
        // into view.
        int bottomChange = keyboardFocusView.getHeight() - getHeight();
        rectangle = new Rect(rectangle.left,
                rectangle.top,
                rectangle.right,
                rectangle.bottom + bottomChange);
        boolean result = super.requestRectangleOnScreen(rectangle);
        return result;
    }

    public boolean isKeyBoardFocusedViewEnabled() {
        return mKeyBoardFocusedViewEnabled;
    }

    public void setKeyBoardFocusedViewEnabled(boolean enabled) {
        // Only flips the gate. The cached focus view is kept and is used again when the gate is
        // turned back on.
        this.mKeyBoardFocusedViewEnabled = enabled;
    }

    public int getKeyboardFocusViewResId() {
        // Resolves the id the same way the ancestor search does.
        return mStyleHelper.iconStyle.dirty ? mStyleHelper.iconStyle.customResId : mStyleHelper.iconStyle.resId;
    }

    /**
     * 设置键盘聚焦时用于定位的View的id。
     */
    public void setKeyboardFocusViewResId(@IdRes int keyboardFocusViewResId) {
        // Setting dirty makes the custom id take the place of the attribute id in both the lookup
        // and the getter.
        mStyleHelper.iconStyle.customResId = keyboardFocusViewResId;
        mStyleHelper.iconStyle.dirty = true;
    }

    @Override
    public WindowInsets onApplyWindowInsets(final WindowInsets insets) {
        // With window status 256 the insets get default handling only, and cursor visibility is
        // left alone.
        if (mResponsiveState != null && mResponsiveState.getWindowStatus() == 256) {
            return super.onApplyWindowInsets(insets);
        }
        // On API 30 and later the cursor follows input method visibility. Below that, insets never
        // change the cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean inputMethodVisible = insets.isVisible(WindowInsets.Type.ime());
            this.setCursorVisible(inputMethodVisible);
            VBlurLogger.info(TAG, " inputMethodVisible  = " + inputMethodVisible + ";");
        }
        return super.onApplyWindowInsets(insets);
    }

    public Activity getResponsiveSubject() {
        // Looks up the activity from the themed context kept in mContext.
        return ViewTagUtils.getActivity(mContext);
    }

    public float getRomVersion() {
        // Computed on every call and never cached. initAttr calls it once for each attribute
        // group.
        return LogUtils.getMergedRomVersion(getContext());
    }

    @Nullable
    @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection != null) {
            // Fills in the editor's hint text from the view's hint only when a connection was
            // created and the super call left hintText empty.
            if (outAttrs.hintText == null) {
                // 没有提示文字时，使用自身的hint。
                outAttrs.hintText = getHint();
            }
        }
        return inputConnection;
    }
}
