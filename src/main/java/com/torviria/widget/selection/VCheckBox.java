/*
 * Implements a CheckBox that either paints its own vector check drawables in configurable
 * background, frame and tick colors, or, on older ROMs, under a global theme or when forced, falls
 * back to a drawable taken from the system resource package. The constructors call initView, which
 * makes that choice once through showSysCheckBoxDrawable. On the custom path it loads the on/off
 * vectors for the current type id, derives disabled copies, colors named paths, and installs an
 * AnimatedStateListDrawable through setCheckDrawable. Color setters only change the default colors
 * and then call SystemColorUtils.applySystemColor with this view as the ISystemColorRom14 target;
 * the interface methods copy colors into the current fields and repaint through updateColor. Check
 * animations load lazily on the first setChecked or getDrawable and are attached as state
 * transitions, while setCheckMultiStatus moves between the paired types to show all, part or none
 * states.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

import app.logger.VivoBlurFontUtils;
import app.logger.EffectUtils;
import app.logger.LogUtils;
import app.logger.WidgetUtils;
import app.text.StringHelper;

import com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14;
import com.torviria.core.utils.ComponentVersionUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.core.utils.VectorDrawableColorUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers as an ISystemColorRom14 receiver so that SystemColorUtils can push day, night or
 * older-ROM palettes into this view through the overridden callbacks near the end of the class.
 */
public class VCheckBox extends CheckBox implements com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VCheckBox";
    /**
     * Every debug log in this class is wrapped in a check of this flag, so log strings are only
     * built when debugging is on.
     */
    private static final boolean CHECKBOX_DEBUG = com.torviria.core.utils.VBlurLogger.DEBUG;
    /**
     * 失效色透明度
     */
    public static final int DRAWABLE_DISABLE_ALPHA = 77;
    /**
     * Style type ids. Each one is used directly as a row index into the per-type arrays returned
     * by mDrawableRes, so any id passed to changeCheckBoxType or read from type_id needs a row in
     * every one of those arrays. The three pairs differ only in the resources they select, and
     * setCheckMultiStatus maps each plain id to its PICTURE partner.
     */
    public static final int TYPE_ALL_NONE = 0;
    public static final int TYPE_ALL_PART = 1;
    public static final int TYPE_PART_NONE = 2;
    public static final int TYPE_ALL_NONE_PICTURE = 3;
    public static final int TYPE_ALL_PART_PICTURE = 4;
    public static final int TYPE_PART_NONE_PICTURE = 5;
    private static final int TYPE_UNKNOWN = -1;
    /**
     * Under a global theme, getSysCheckDrawable tries the scaled themed bitmaps only for this
     * type. Every other type goes straight to the named system drawable.
     */
    public static final int TYPE_ALL_NONE_DIALOG = 6;
    //图片资源数组下标
    private static final int NORMAL_ON_RES_INDEX = 0;
    private static final int NORMAL_OFF_RES_INDEX = 1;
    private static final int ANIMAL_ON_RES_INDEX = 2;
    private static final int ANIMAL_OFF_RES_INDEX = 3;
    //多选框颜色路径数组下标
    private static final int BACKGROUND_PATH_TARGET_NAME_INDEX = 0;
    private static final int FRAME_PATH_TARGET_NAME_INDEX = 1;
    private static final int TICK_PATH_TARGET_NAME_INDEX = 2;
    private static final int TICK_PATH_TARGET_NAME_1_INDEX = 3;
    /**
     * Names of paths or animation targets inside the vector resources. They are passed as map keys
     * to VectorDrawableColorUtils, so they must match the names used in the drawable XML.
     */
    private static final String BACKGROUND_PATH_TARGET_NAME = "CHECK_BOX_BACKGROUND";
    private static final String FRAME_PATH_TARGET_NAME = "CHECK_BOX_FRAME";
    private static final String TICK_PATH_TARGET_NAME = "CHECK_BOX_TICK";
    private static final String TICK_PATH_TARGET_NAME_1 = "CHECK_BOX_TICK_1";
    //UI 强制compat，COMPAT_UNKNOWN 设置非强制SDK版本
    public static int COMPAT_UNKNOWN = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    //UI强制compat使用系统版本，sdk版本添加GlobalTheme使用系统版本
    private boolean mShowSysCheckBox;
    /**
     * Also indexes the mDrawableRes tables; getCurrentTypeId reports -1 instead while the system
     * drawable is shown.
     */
    private int mCurrentTypeId = 0;
    // 背景颜色，默认值
    private int mDefaultCheckBackgroundColor;
    // 边框颜色，默认值
    private int mDefaultCheckFrameColor;
    // 勾号颜色，默认值
    private int mDefaultCheckTickColor;
    //Default颜色资源id，为0时使用默认颜色
    private int mDefaultCheckBackgroundColorResId;
    private int mDefaultCheckFrameColorResId;
    private int mDefaultCheckTickColorResId;
    /**
     * Chosen by initDrawableRes. Supplies, per type id, the resource id rows and the boolean flag
     * rows for static paths and animation paths or targets.
     */
    private CheckBoxDrawableRes mDrawableRes;
    // 勾选框当前背景颜色
    private int mCurrentCheckBackgroundColor;
    // 勾选框当前边框颜色
    private int mCurrentCheckFrameColor;
    // 勾选框当前勾号颜色
    private int mCurrentCheckTickColor;
    // 勾选框样式资源
    private int mCurrentStyleId;
    // 默认跟随系统颜色变化
    private boolean mFollowSystemColor = true;

    /**
     * The constructor argument can be overridden by the checkbox_compat_type attribute in initView
     * before showSysCheckBoxDrawable reads it.
     */
    private int mCompatToRom = COMPAT_UNKNOWN;
    //记录上次的文本，用于比较是否相同
    private CharSequence mPrevText;
    //跳过toggle
    private boolean mSkipToggle;
    //多选状态
    private int mCurrentCheckMultiStatus = -1;
    /**
     * Themed wrapper created in the constructors. Every resource and color lookup in this class
     * goes through it rather than getContext().
     */
    private Context mContext;
    /**
     * The last button drawable installed by setCheckDrawable or by the system path, returned by
     * getDrawable. It stays null if no system drawable was found.
     */
    private Drawable mCurrentDrawable;
    // 记录多行文本布局
    private StaticLayout mTextStaticLayout;
    private boolean mDisableAccessibility;
    private boolean mIsApplyGlobalTheme;
    /**
     * When true, setCheckDrawable leaves the view background in place instead of clearing it.
     */
    private boolean mHasCustomBackground;
    /**
     * When true, onVisibilityChanged skips re-applying system colors. It does not stop updateColor
     * from installing a new selector later.
     */
    private boolean mHasCustomBtnDrawable;
    /**
     * On/off normal vectors come from readDrawableRes, and the disabled variants are derived from
     * them. The animated pair stays null until loadAnimRes runs, and a null mCheckOnAnim is the
     * signal that animations still need loading.
     */
    private Drawable mCheckOnNormal = null;
    private Drawable mCheckOffNormal = null;
    private Drawable mCheckOnDisable = null;
    private Drawable mCheckOffDisable = null;
    private Drawable mCheckOnAnim = null;
    private Drawable mCheckOffAnim = null;
    private OnCheckedMultiStatusChangeListener mOnCheckedMultiStatusChangeListener;
    // 无窗口焦点时也加载动画
    private boolean mAllowLoadAnimWithoutFocus;

    /**
     * Each shorter constructor delegates down the chain with the VCheckBox_Default style as the
     * fallback.
     */
    public VCheckBox(Context context) {
        this(context, null);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VCheckBox_Default);
    }

    /**
     * The main XML constructor. The styled array is read against the themed context, and a missing
     * type_id attribute gives type 0, TYPE_ALL_NONE. initView takes over the array and recycles it
     * on both of its branches.
     */
    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyle) {
        super(context, attrs, defStyleAttr, defStyle);
        // Must be assigned before initView, because initView and everything it calls resolve
        // resources through mContext.
        mContext = VivoBlurFontUtils.createThemedContext(context);
        // 获取资源
        TypedArray typedArray = VivoBlurFontUtils.obtainStyledAttributes(mContext, attrs, R.styleable.VCheckBox_Style, defStyleAttr, defStyle);
        // 初始化控件外观
        int typeId = typedArray.getInt(R.styleable.VCheckBox_Style_type_id, 0);
        initView(mContext, typeId, defStyle, typedArray);
    }

    /**
     * @param typeId 样式类型
     */
    public VCheckBox(Context context, int typeId) {
        this(context, typeId, COMPAT_UNKNOWN);
    }

    /**
     * @param typeId 样式类型
     */
    public VCheckBox(Context context, int typeId, int compatToRom) {
        super(context, null, 0, R.style.VCheckBox_Default);
        mContext = VivoBlurFontUtils.createThemedContext(context);
        // Stored before initView so that showSysCheckBoxDrawable and initDrawableRes see the
        // requested compat mode.
        mCompatToRom = compatToRom;
        TypedArray typedArray = VivoBlurFontUtils.obtainStyledAttributes(mContext, null, R.styleable.VCheckBox_Style, 0, R.style.VCheckBox_Default);
        initView(mContext, typeId, R.style.VCheckBox_Default, typedArray);
    }

    /**
     * Sets the background and marks it as custom when it is non-null, which stops setCheckDrawable
     * from clearing it on later repaints. Passing null clears the flag again.
     */
    public void setVBackgroundDrawable(Drawable background) {
        setBackgroundDrawable(background);
        mHasCustomBackground = background != null;
    }

    /**
     * Same as above, but the caller decides whether setCheckDrawable should keep this background.
     */
    public void setVBackgroundDrawable(Drawable background, boolean custom) {
        setBackgroundDrawable(background);
        mHasCustomBackground = custom;
    }

    /**
     * Sets the button drawable and records whether it counts as custom. That flag only gates the
     * system-color reapply in onVisibilityChanged.
     */
    public void setVButtonDrawable(Drawable drawable) {
        setButtonDrawable(drawable);
        mHasCustomBtnDrawable = drawable != null;
    }

    /**
     * Same as above with an explicit custom flag.
     */
    public void setVButtonDrawable(Drawable drawable, boolean custom) {
        setButtonDrawable(drawable);
        mHasCustomBtnDrawable = custom;
    }


    /**
     * Builds the checkbox selector. A non-empty drawables list must hold four items in the order
     * on, off, on-disabled, off-disabled. The enabled entries get ids 1 (checked) and 2
     * (unchecked) so transitions can name them, and they are added first because the selector uses
     * the first entry whose state set matches. For animations, index 0 runs from id 1 to id 2
     * (uncheck) and index 1 from id 2 to id 1 (check); both must be AnimatedVectorDrawable
     * instances.
     */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable CreateAnimatedSelector(ArrayList<Drawable> drawables, ArrayList<Drawable> animationDrawables) {
        AnimatedStateListDrawable selector = new AnimatedStateListDrawable();
        if (drawables != null && !drawables.isEmpty()) {
            selector.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(0), 1);
            selector.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(1), 2);
            // The disabled entries for unfocused windows, focused views, and the two generic
            // catch-alls at the end all map to the same on-disabled and off-disabled drawables, so
            // any disabled state shows one of those two.
            selector.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(2));
            selector.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(3));
            selector.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(2));
            selector.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(3));
            selector.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(3));
            selector.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(2));
        }
        if (animationDrawables != null && !animationDrawables.isEmpty()) {
            // The last argument, false, adds one-way transitions, so each direction needs its own
            // animation.
            selector.addTransition(1, 2, (AnimatedVectorDrawable) animationDrawables.get(0), false);
            selector.addTransition(2, 1, (AnimatedVectorDrawable) animationDrawables.get(1), false);
        }
        return selector;

    }

    /**
     * Rebuilds and installs the selector from the six current drawable fields. If the animation
     * fields are still null, the new selector has no transitions until loadAnimRes adds them.
     */
    private void assembleCheckDrawable(int typeId) {
        setCheckDrawable(mCheckOnNormal, mCheckOffNormal, mCheckOnDisable, mCheckOffDisable, mCheckOnAnim, mCheckOffAnim);
    }

    /**
     * 创建globalTheme 样式
     */
    private StateListDrawable createGlobalThemeDrawable() {
        Drawable onNormal = getGlobalThemeScaleDrawable(ThemeUtils.getIdentifier(mContext, "vigour_btn_check_on_normal_light", "drawable", "vivo"));
        Drawable offNormal = getGlobalThemeScaleDrawable(ThemeUtils.getIdentifier(mContext, "vigour_btn_check_off_normal_light", "drawable", "vivo"));
        Drawable onDisable = getGlobalThemeScaleDrawable(ThemeUtils.getIdentifier(mContext, "vigour_btn_check_on_disable_light", "drawable", "vivo"));
        Drawable offDisable = getGlobalThemeScaleDrawable(ThemeUtils.getIdentifier(mContext, "vigour_btn_check_off_disable_light", "drawable", "vivo"));
        if (onNormal != null && offNormal != null && onDisable != null && offDisable != null) {
            ArrayList<Drawable> drawables = new ArrayList<>();
            drawables.add(onNormal);
            drawables.add(offNormal);
            drawables.add(onDisable);
            drawables.add(offDisable);
            return CreateAnimatedSelector(drawables, null);
        } else {
            return null;
        }
    }

    /**
     * Positions and draws the button by hand; used when there is no text and in the multi-line
     * branch. With exactly CENTER gravity, the button and the measured text are centered as one
     * group: width 300, drawable 60 and text 140 give left (300-60-140)/2 = 50 and right 110.
     * Otherwise the button sits at the start edge, mirrored for RTL: width 300 with drawable 60
     * gives 240 to 300. The background gets the same bounds so that it hugs the button.
     */
    private void drawButtonDrawable(Canvas canvas, Drawable buttonDrawable, int drawableHeight, int drawableWidth, int top) {
        int bottom = top + drawableHeight;
        int left;
        int right;
        // This is an exact comparison, so combined gravities such as CENTER_VERTICAL|START take
        // the start-edge branch.
        if (getGravity() == Gravity.CENTER) {
            left = (int) (getWidth() - buttonDrawable.getIntrinsicWidth() - getPaint().measureText(getText().toString())) / 2;
            right = left + buttonDrawable.getIntrinsicWidth();
        } else {
            int layoutDirection = getLayoutDirection();
            left = layoutDirection == View.LAYOUT_DIRECTION_RTL ? getWidth() - drawableWidth : 0;
            right = layoutDirection == View.LAYOUT_DIRECTION_RTL ? getWidth() : drawableWidth;
        }
        buttonDrawable.setBounds(left, top, right, bottom);
        Drawable background = getBackground();
        if (background != null) {
            background.setBounds(left, top, right, bottom);
        }
        buttonDrawable.draw(canvas);
    }

    /**
     * Picks the system-path drawable. Only the dialog type under a global theme tries the themed
     * bitmaps. If that step yields null or throws, the code looks up the first named drawable,
     * then the second. It returns null if neither exists, in which case initView keeps the
     * inherited CheckBox button.
     */
    private Drawable getSysCheckDrawable() {
        Drawable onNormalDrawable = null;
        if (mIsApplyGlobalTheme && mCurrentTypeId == TYPE_ALL_NONE_DIALOG) {
            try {
                onNormalDrawable = createGlobalThemeDrawable();
            } catch (Exception e) {
                com.torviria.core.utils.VBlurLogger.error(TAG, "getSysCheckDrawable error = " + e.toString());
            }
        }
        if (onNormalDrawable == null) {
            int imgSrcId = mContext.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
            // getIdentifier returns 0, which equals ID_NULL, when no resource has that name, and
            // that result triggers the fallback name.
            if (imgSrcId == Resources.ID_NULL) {
                imgSrcId = mContext.getResources().getIdentifier("btn_check", "drawable", "vivo");
            }
            if (imgSrcId > 0) {
                onNormalDrawable = mContext.getDrawable(imgSrcId);
            }
        }
        return onNormalDrawable;
    }

    /**
     * Picks the resource table. A merged ROM version of 14 or more, or a forced COMPAT_LATEST,
     * gets CheckboxDrawableTable, and anything else gets the Rom11 table. It is only called on the
     * custom path.
     */
    private void initDrawableRes() {
        if ((LogUtils.getMergedRomVersion(mContext) >= 14) || mCompatToRom == COMPAT_LATEST) {
            mDrawableRes = new CheckboxDrawableTable();
        } else {
            mDrawableRes = new CheckBoxDrawableResRom11();
        }
    }


    /**
     * Runs once from the constructors. The compat attribute is applied first, then the
     * global-theme flag, and both feed showSysCheckBoxDrawable. On the custom path each of the
     * three colors is read from the style: a value equal to the built-in default is kept as a
     * default (for the background, the system primary color is used instead), and a different
     * value also records its resource id for resetDefaultColor.
     */
    private void initView(Context context, int typeId, int defStyle, TypedArray array) {
        mCurrentStyleId = defStyle;
        this.mCurrentTypeId = typeId;
        if (array.hasValue(R.styleable.VCheckBox_Style_checkbox_compat_type)) {
            mCompatToRom = array.getInt(R.styleable.VCheckBox_Style_checkbox_compat_type, COMPAT_UNKNOWN);
        }
        mIsApplyGlobalTheme = ThemeUtils.isApplyGlobalTheme(mContext);
        mShowSysCheckBox = showSysCheckBoxDrawable();
        if (!mShowSysCheckBox) {
            com.torviria.core.utils.VBlurLogger.info(TAG, "show VCheckBox_vcheckbox_5.0.0.2");
            initDrawableRes();
            //    是否跟随系统变色
            if (array.hasValue(R.styleable.VCheckBox_Style_checkbox_follow_sys_color)) {
                mFollowSystemColor = array.getBoolean(R.styleable.VCheckBox_Style_checkbox_follow_sys_color, mFollowSystemColor);
            }

            //   背景色
            int defaultBnColor = WidgetUtils.getColorSafe(mContext, R.color.torviria_selection_checkbox_background_color_rom13_5);
            if (array.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Background)) {
                mDefaultCheckBackgroundColor = array.getColor(R.styleable.VCheckBox_Style_VCheckBox_Background, defaultBnColor);
            }
            // 判断是否使用系统颜色
            if (mDefaultCheckBackgroundColor == defaultBnColor) {
                mDefaultCheckBackgroundColor = SystemColorUtils.getSystemPrimaryColor(mContext);
            } else {
                mDefaultCheckBackgroundColorResId = array.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Background, 0);
            }
            mCurrentCheckBackgroundColor = mDefaultCheckBackgroundColor;
            //边框颜色
            int defaultFramColor = WidgetUtils.getColorSafe(mContext, R.color.torviria_selection_checkbox_frame_color_rom13_5);
            if (array.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Frame)) {
                mDefaultCheckFrameColor = array.getColor(R.styleable.VCheckBox_Style_VCheckBox_Frame, defaultFramColor);
            }
            if (mDefaultCheckFrameColor == defaultFramColor) {
                boolean isFrame = SystemColorUtils.enabled;
                mDefaultCheckFrameColor = defaultFramColor;
            } else {
                mDefaultCheckFrameColorResId = array.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Frame, 0);
            }
            mCurrentCheckFrameColor = mDefaultCheckFrameColor;

            //勾选颜色
            int defaultTickColor = WidgetUtils.getColorSafe(mContext, R.color.torviria_selection_checkbox_tick_color_rom13_5);
            if (array.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Tick)) {
                mDefaultCheckTickColor = array.getColor(R.styleable.VCheckBox_Style_VCheckBox_Tick, defaultTickColor);
            }
            if (mDefaultCheckTickColor == defaultTickColor) {
                boolean isTick = SystemColorUtils.enabled;
                mDefaultCheckTickColor = defaultTickColor;
            } else {
                mDefaultCheckTickColorResId = array.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Tick, 0);
            }
            mCurrentCheckTickColor = mDefaultCheckTickColor;
            // The array is no longer needed after the colors are read. Each branch recycles it
            // exactly once, so nothing after this point may read from it.
            array.recycle();
            //根据类型读取图片资源
            readDrawable();
            // 初始化颜色
            updateColor();
            // Hands the current follow-system setting to SystemColorUtils, which may replace the
            // current colors through one of the ISystemColorRom14 callbacks right after the first
            // paint.
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
            mPrevText = getText();
            logInfo("after initOrFillCheckBoxDrawable");
        } else {
            com.torviria.core.utils.VBlurLogger.info(TAG, "ShowSysCheckBox_vcheckbox_5.0.0.2");
            array.recycle();
            // On the system path the tint list is cleared and the background removed even when no
            // drawable was found.
            Drawable drawable = getSysCheckDrawable();
            if (drawable != null) {
                setButtonDrawable(drawable);
            }
            setButtonTintList(null);
            setBackground(null);
            mCurrentDrawable = drawable;
        }
        com.torviria.core.utils.ComponentVersionUtils.setVersionTag(this, true, "5.0.0.2");
    }

    /**
     * Adds check animations lazily to the selector that is already installed, so the selector does
     * not have to be rebuilt. It only acts if the button drawable is an AnimatedStateListDrawable
     * and the animations are not loaded yet. The animations are loaded for the current type,
     * painted with the current colors, and added as transitions.
     */
    private void loadAnimRes() {
        if (!mShowSysCheckBox) {
            // 加载选中动画素材库
            if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
                AnimatedStateListDrawable animatedStateListDrawable = (AnimatedStateListDrawable) getButtonDrawable();
                if (mCheckOnAnim == null) {
                    readAnimDrawableRes(mDrawableRes.getDrawableResIds()[mCurrentTypeId]);
                    //初始化动画颜色
                    updateAnimDrawableColorRes(mDrawableRes.getOnAnimPathIndexes()[mCurrentTypeId], mDrawableRes.getOnAnimTargetIndexes()[mCurrentTypeId], mDrawableRes.getOffAnimPathIndexes()[mCurrentTypeId], mDrawableRes.getOffAnimTargetIndexes()[mCurrentTypeId]);
                    // 1 << 1 is 2, the enabled-unchecked id from CreateAnimatedSelector, so
                    // mCheckOnAnim plays on check and mCheckOffAnim on uncheck. If loading left
                    // mCheckOnAnim null, the next call tries again.
                    animatedStateListDrawable.addTransition(1 << 1, 1, (AnimatedVectorDrawable) mCheckOnAnim, false);
                    animatedStateListDrawable.addTransition(1, 1 << 1, (AnimatedVectorDrawable) mCheckOffAnim, false);
                }
            }
            if (CHECKBOX_DEBUG) {
                com.torviria.core.utils.VBlurLogger.debug(TAG, "loadAnimRes end type id:" + mCurrentTypeId);
            }
        }
    }

    /**
     * Dumps the three current and three default colors in hex, together with the follow flag,
     * text, hash and type. It only builds the string in debug mode.
     */
    private void logInfo(String info) {
        if (CHECKBOX_DEBUG) {
            StringBuilder stringBuilder = StringHelper.newBuilderConcat(info, " mCurrentCheckBackgroundColor:");
            StringHelper.appendHex(mCurrentCheckBackgroundColor, stringBuilder, " mDefaultCheckBackgroundColor:");
            StringHelper.appendHex(mDefaultCheckBackgroundColor, stringBuilder, " mCurrentCheckFrameColor:");
            StringHelper.appendHex(mCurrentCheckFrameColor, stringBuilder, " mDefaultCheckFrameColor:");
            StringHelper.appendHex(mDefaultCheckFrameColor, stringBuilder, " mCurrentCheckTickColor:");
            StringHelper.appendHex(mCurrentCheckTickColor, stringBuilder, " mDefaultCheckTickColor:");
            StringHelper.appendHex(mDefaultCheckTickColor, stringBuilder, " mFollowSystemColor:");
            StringBuilder builder = stringBuilder.append(mFollowSystemColor).append(" text:").append(getText()).append(" hash:").append(hashCode()).append(" typeId:").append(mCurrentTypeId);
            com.torviria.core.utils.VBlurLogger.debug(TAG, builder.toString());
        }
    }

    /**
     * Uses positions 2 and 3 of the type's resource row and resolves them against mCurrentStyleId.
     */
    private void readAnimDrawableRes(int[] imagePath) {
        mCheckOnAnim = VectorDrawableColorUtils.loadAnimatedDrawable(mContext, mCurrentStyleId, imagePath[ANIMAL_ON_RES_INDEX]);
        mCheckOffAnim = VectorDrawableColorUtils.loadAnimatedDrawable(mContext, mCurrentStyleId, imagePath[ANIMAL_OFF_RES_INDEX]);
    }

    /**
     * 读取对应类型的图片资源
     */
    private void readDrawable() {
        int typeId = mCurrentTypeId;
        int[] imagePath = mDrawableRes.getDrawableResIds()[typeId];
        //基础四个
        readDrawableRes(imagePath);
    }


    /**
     * The normal vector must load before its disabled copy is derived from it, and both results
     * are cast to VectorDrawable, so these row entries must point at vector resources. The
     * disabled copies are repainted together with the normal ones in updateDrawableColorRes, so
     * they follow color changes.
     */
    private void readDrawableRes(int[] imagePath) {
        mCheckOnNormal = (VectorDrawable) VectorDrawableColorUtils.loadVectorDrawable(mContext, mCurrentStyleId, imagePath[NORMAL_ON_RES_INDEX]);
        mCheckOnDisable = VectorDrawableColorUtils.createDisabledDrawable((VectorDrawable) mCheckOnNormal);
        mCheckOffNormal = (VectorDrawable) VectorDrawableColorUtils.loadVectorDrawable(mContext, mCurrentStyleId, imagePath[NORMAL_OFF_RES_INDEX]);
        mCheckOffDisable = VectorDrawableColorUtils.createDisabledDrawable((VectorDrawable) mCheckOffNormal);
    }

    /**
     * Decides whether the system drawable is used. A global theme always wins. COMPAT_LATEST
     * forces custom drawing. COMPAT_TO_ROM11 uses the system drawable only when getRomVersion() is
     * below 13. Without a compat mode, a merged ROM version below 13 selects it: for example, 12
     * gives true and 14 falls through to false.
     */
    private boolean showSysCheckBoxDrawable() {
        if (mIsApplyGlobalTheme) {
            com.torviria.core.utils.VBlurLogger.info(TAG, "user has set GlobalTheme flag");
            return true;
        } else if (mCompatToRom == COMPAT_TO_ROM11 || mCompatToRom == COMPAT_LATEST) {
            if (mCompatToRom == COMPAT_LATEST) {
                com.torviria.core.utils.VBlurLogger.info(TAG, "user set COMPAT_LATEST");
                return false;
            } else {
                boolean isTransLowRom2014 = LogUtils.getRomVersion() < 13;
                if (isTransLowRom2014) {
                    com.torviria.core.utils.VBlurLogger.info(TAG, "user set COMPAT_TO_ROM11");
                }
                return isTransLowRom2014;
            }
        } else {
            if (LogUtils.getMergedRomVersion(mContext) < 13) {
                com.torviria.core.utils.VBlurLogger.info(TAG, "compat to mergedRom");
                return true;
            }
        }
        return false;
    }

    /**
     * Paints the loaded animations. Each of the four flag rows may be null, meaning that style of
     * coloring is skipped for that animation. Nothing happens while an animation is still null.
     */
    private void updateAnimDrawableColorRes(boolean[] onAnimPathName, boolean[] onAnimTargetName, boolean[] offAnimPathName, boolean[] offAnimTargetName) {
        if (onAnimPathName != null && mCheckOnAnim != null) {
            updateCheckAnimatorColorByPathName(mCheckOnAnim, onAnimPathName);
        }
        if (onAnimTargetName != null && mCheckOnAnim != null) {
            updateCheckAnimatorColorTargetName(mCheckOnAnim, onAnimTargetName);
        }
        if (offAnimPathName != null && mCheckOffAnim != null) {
            updateCheckAnimatorColorByPathName(mCheckOffAnim, offAnimPathName);
        }
        if (offAnimTargetName != null && mCheckOffAnim != null) {
            updateCheckAnimatorColorTargetName(mCheckOffAnim, offAnimTargetName);
        }
    }

    /**
     * 更新动画
     */
    private void updateCheckAnimatorColorByPathName(Drawable drawable, boolean[] colorIndexes) {
        if (colorIndexes == null) {
            return;
        }
        HashMap<String, Integer> pathNameMap = new HashMap<>();
        if (colorIndexes[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            pathNameMap.put(BACKGROUND_PATH_TARGET_NAME, mCurrentCheckBackgroundColor);
        }
        if (colorIndexes[FRAME_PATH_TARGET_NAME_INDEX]) {
            pathNameMap.put(FRAME_PATH_TARGET_NAME, mCurrentCheckFrameColor);
        }
        if (colorIndexes[TICK_PATH_TARGET_NAME_INDEX]) {
            pathNameMap.put(TICK_PATH_TARGET_NAME, mCurrentCheckTickColor);
        }
        if (colorIndexes[TICK_PATH_TARGET_NAME_1_INDEX]) {
            pathNameMap.put(TICK_PATH_TARGET_NAME_1, mCurrentCheckTickColor);
        }
        VectorDrawableColorUtils.setAnimatedPathColors(drawable, pathNameMap);
        pathNameMap.clear();
    }

    /**
     * Colors animation targets with color pairs. The background target gets (background, frame),
     * the frame target gets (frame, background), and the tick target gets the tick color twice.
     * The flags array must not be null here, since it is only checked by the caller.
     */
    private void updateCheckAnimatorColorTargetName(Drawable drawable, boolean[] colorIndexes) {
        HashMap<String, Pair<Integer, Integer>> pathNameMap = new HashMap<>();
        if (colorIndexes[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            pathNameMap.put(BACKGROUND_PATH_TARGET_NAME, new Pair((Object) mCurrentCheckBackgroundColor, (Object) mCurrentCheckFrameColor));
        }
        if (colorIndexes[FRAME_PATH_TARGET_NAME_INDEX]) {
            pathNameMap.put(FRAME_PATH_TARGET_NAME, new Pair((Object) mCurrentCheckFrameColor, (Object) mCurrentCheckBackgroundColor));
        }
        if (colorIndexes[TICK_PATH_TARGET_NAME_INDEX]) {
            pathNameMap.put(TICK_PATH_TARGET_NAME, new Pair((Object) mCurrentCheckTickColor, (Object) mCurrentCheckTickColor));
        }
        boolean tickOneEnabled = colorIndexes[TICK_PATH_TARGET_NAME_1_INDEX];
        VectorDrawableColorUtils.setAnimatedTargetColors(drawable, pathNameMap);
        pathNameMap.clear();
    }

    /**
     * 更新Drawable
     */
    private void updateCheckDrawableColor(Drawable drawable, boolean[] colorIndexes) {
        HashMap<String, Integer> pathNameMap = new HashMap<>();
        if (colorIndexes[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            pathNameMap.put(BACKGROUND_PATH_TARGET_NAME, mCurrentCheckBackgroundColor);
        }
        if (colorIndexes[FRAME_PATH_TARGET_NAME_INDEX]) {
            pathNameMap.put(FRAME_PATH_TARGET_NAME, mCurrentCheckFrameColor);
        }
        if (colorIndexes[TICK_PATH_TARGET_NAME_INDEX]) {
            pathNameMap.put(TICK_PATH_TARGET_NAME, mCurrentCheckTickColor);
        }
        if (colorIndexes[TICK_PATH_TARGET_NAME_1_INDEX]) {
            pathNameMap.put(TICK_PATH_TARGET_NAME_1, mCurrentCheckTickColor);
        }
        VectorDrawableColorUtils.setVectorPathColors(drawable, pathNameMap);
        pathNameMap.clear();
    }

    /**
     * The repaint entry point used by the initial setup, type changes and all system-color
     * callbacks. It paints the four static drawables, then any loaded animations, then installs a
     * freshly built selector. Loaded animations are passed into that selector, so transitions
     * survive a color change.
     */
    private void updateColor() {
        if (!mShowSysCheckBox) {
            //基础的四个图片 on/off 及其 disable
            updateDrawableColorRes(mDrawableRes.getOnColorIndexes()[mCurrentTypeId], mDrawableRes.getOffColorIndexes()[mCurrentTypeId]);
            //动画
            updateAnimDrawableColorRes(mDrawableRes.getOnAnimPathIndexes()[mCurrentTypeId], mDrawableRes.getOnAnimTargetIndexes()[mCurrentTypeId], mDrawableRes.getOffAnimPathIndexes()[mCurrentTypeId], mDrawableRes.getOffAnimTargetIndexes()[mCurrentTypeId]);
            assembleCheckDrawable(mCurrentTypeId);
        }
    }

    /**
     * 设置Drawable颜色
     *
     * @param onColorIndexes  on状态色值的路径标识
     * @param offColorIndexes off状态色值的路径标识
     */
    private void updateDrawableColorRes(boolean[] onColorIndexes, boolean[] offColorIndexes) {
        if (onColorIndexes != null && mCheckOnNormal != null) {
            updateCheckDrawableColor(mCheckOnNormal, onColorIndexes);
            updateCheckDrawableColor(mCheckOnDisable, onColorIndexes);
        }
        if (offColorIndexes != null && mCheckOffNormal != null) {
            updateCheckDrawableColor(mCheckOffNormal, offColorIndexes);
            updateCheckDrawableColor(mCheckOffDisable, offColorIndexes);
        }
    }

    /**
     * Makes hasWindowFocus report true, which lets setChecked load animations while the window has
     * no focus.
     */
    public void allowLoadAnimWithoutFocus(boolean allow) {
        mAllowLoadAnimWithoutFocus = allow;
    }

    /**
     * Re-reads only the three color attributes that defStyle defines, with no AttributeSet, and
     * keeps the current defaults for the rest. Like the other setters, it changes the defaults and
     * then asks SystemColorUtils to reapply them.
     */
    @Deprecated
    @SuppressLint("RestrictedApi")
    public void changeCheckBoxColor(Context context, int defStyle, int defStyleAttr) {
        if (!mShowSysCheckBox) {
            TypedArray a = VivoBlurFontUtils.obtainStyledAttributes(mContext, null, R.styleable.VCheckBox_Style, 0, defStyle);
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Background)) {
                mDefaultCheckBackgroundColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Background, mDefaultCheckBackgroundColor);
            }
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Frame)) {
                mDefaultCheckFrameColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Frame, mDefaultCheckFrameColor);
            }
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Tick)) {
                mDefaultCheckTickColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Tick, mDefaultCheckTickColor);
            }
            a.recycle();
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    /**
     * Does nothing on the system path or when the type is unchanged. It reloads the static
     * drawables for the new row and drops the old animations before updateColor, so the new
     * selector carries no transitions from the previous type. The animations for the new type are
     * loaded on the next setChecked or getDrawable.
     */
    public void changeCheckBoxType(int typeId) {
        if (!mShowSysCheckBox && mCurrentTypeId != typeId) {
            this.mCurrentTypeId = typeId;
            readDrawable();
            mCheckOnAnim = null;
            mCheckOffAnim = null;
            updateColor();
        }
    }
    public void disableAccessibilityNodeInfo(boolean disable) {
        mDisableAccessibility = disable;
    }

    /**
     * Identity hook applied whenever a frame color becomes current. Because the method is public
     * and non-final, a subclass can change every frame color this view paints.
     */
    public int getCurrentCheckFrameColor(int frameColor) {
        return frameColor;
    }

    public int getCurrentCheckMultiStatus() {
        return mCurrentCheckMultiStatus;
    }

    public int getCurrentTypeId() {
        return mShowSysCheckBox ? -1 : mCurrentTypeId;
    }

    /**
     * The argument sets mFollowSystemColor and triggers applySystemColor, and the animations are
     * loaded first if needed. On the system path it just returns whatever drawable was installed,
     * which may be null.
     */
    public Drawable getDrawable(boolean isChecked) {
        if (!mShowSysCheckBox) {
            setFollowSystemColor(isChecked);
            if (mCheckOnAnim == null) {
                loadAnimRes();
            }
        }
        return mCurrentDrawable;
    }

    /**
     * Decodes a bitmap resource and scales it to a square of dpToPx(24) pixels, whatever its
     * aspect ratio. For example, if dpToPx gives 72, a 96x96 source is scaled by 0.75 on both
     * axes. The filter flag smooths the resampling.
     */
    public Drawable getGlobalThemeScaleDrawable(int drawableId) {
        int realSize = EffectUtils.dpToPx(24.0f);
        Bitmap sourceBitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableId);

        float scaleSize = 1.0f * realSize;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleSize / sourceBitmap.getWidth(), scaleSize / sourceBitmap.getHeight());

        Bitmap scaleBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        return new BitmapDrawable(mContext.getResources(), scaleBitmap);
    }

    /**
     * Returns true while allowLoadAnimWithoutFocus(true) is in effect, for every caller of this
     * method, not only the check in setChecked.
     */
    @Override
    public boolean hasWindowFocus() {
        return super.hasWindowFocus() || mAllowLoadAnimWithoutFocus;
    }

    public boolean isShowSysCheckBox() {
        return mShowSysCheckBox;
    }

    /**
     * Positions the button according to vertical gravity. With CENTER_VERTICAL and a single line,
     * no text, or a view no taller than the drawable, the button is centered: height 48 and
     * drawable 24 give top 12. With BOTTOM it sits at the bottom, and other gravities leave top at
     * 0. Multi-line centered text takes the branch below, which draws everything itself.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable != null) {
            int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int drawableHeight = buttonDrawable.getIntrinsicHeight();
            int drawableWidth = buttonDrawable.getIntrinsicWidth();
            int top = 0;
            switch (verticalGravity) {
                case Gravity.CENTER_VERTICAL:
                    if (TextUtils.isEmpty(getText()) || getHeight() <= drawableHeight || getLineCount() <= 1) {
                        top = (getHeight() - drawableHeight) / 2;
                    } else {
                        // 多行文本时按钮与首行对齐，文字由StaticLayout绘制在按钮旁
                        TextPaint textPaint = getPaint();
                        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
                        // Both metrics are negative, so the difference is the gap above the
                        // glyphs. For example, top -30 and ascent -26 give 4, which aligns the
                        // button with the first line's glyphs rather than with the top of the line
                        // box.
                        int textTopMargin = fontMetricsInt.ascent - fontMetricsInt.top;
                        drawButtonDrawable(canvas, buttonDrawable, drawableHeight, drawableWidth, Math.max(getPaddingTop() + textTopMargin, 0));
                        int textWidth = getWidth() - getPaddingStart() - getPaddingEnd() - drawableWidth;
                        // The layout is rebuilt only when none exists or the text differs from
                        // mPrevText. Paint color and size are refreshed only at that point.
                        if (mTextStaticLayout == null || !getText().equals(mPrevText)) {
                            textPaint.setColor(getCurrentTextColor());
                            textPaint.setTextSize(getTextSize());
                            mTextStaticLayout = new StaticLayout(getText().toString(), textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                        }
                        if (mTextStaticLayout != null) {
                            // In RTL the button sits on the right, so the text starts at
                            // paddingEnd from the left. In LTR it starts after the button:
                            // drawable 60 with paddingStart 8 shifts the text by 68.
                            int textLeftMargin = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? getPaddingEnd() : drawableWidth + getPaddingStart();
                            canvas.save();
                            canvas.translate(textLeftMargin, 0);
                            mTextStaticLayout.draw(canvas);
                            canvas.restore();
                        }
                        // Returns here because the button and text have already been drawn, and
                        // super.onDraw would draw them a second time.
                        return;
                    }
                    break;
                case Gravity.BOTTOM:
                    top = getHeight() - drawableHeight;
                    break;
            }
            // With text present, super.onDraw positions and draws the button itself, so the top
            // computed above only matters when there is no text.
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
            } else {
                drawButtonDrawable(canvas, buttonDrawable, drawableHeight, drawableWidth, top);
            }
        }
    }

    /**
     * Re-applies system colors each time the view becomes visible, but only on the custom path,
     * with system-color following on, and without a custom button drawable.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logInfo(StringHelper.concatIntString(visibility, "onVisibilityChanged visibility:"));
        if (!mShowSysCheckBox && visibility == View.VISIBLE && mFollowSystemColor && !mHasCustomBtnDrawable) {
            SystemColorUtils.applySystemColor(mContext, true, this, 0);
        }
    }

    /**
     * Re-resolves the selected default colors. A stored resource id is re-read; otherwise the
     * background falls back to the system primary color and the frame and tick to the built-in
     * colors. The text option resets the text color directly. The current colors are not touched
     * here; they change only through the callback that SystemColorUtils invokes afterwards.
     */
    public void resetDefaultColor(Context context, boolean background, boolean frame, boolean tick, boolean text) {
        if (CHECKBOX_DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            com.torviria.core.utils.VBlurLogger.debug(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        if (background) {
            if (mDefaultCheckBackgroundColorResId != 0) {
                mDefaultCheckBackgroundColor = WidgetUtils.getColorSafe(mContext, mDefaultCheckBackgroundColorResId);
            } else {
                mDefaultCheckBackgroundColor = SystemColorUtils.getSystemPrimaryColor(mContext);
            }
        }
        if (frame) {
            if (mDefaultCheckFrameColorResId != 0) {
                mDefaultCheckFrameColor = WidgetUtils.getColorSafe(mContext, mDefaultCheckFrameColorResId);
            } else {
                int defaultColor = WidgetUtils.getColorSafe(mContext, R.color.torviria_selection_checkbox_frame_color_rom13_5);
                boolean isDefaultColor = SystemColorUtils.enabled;
                mDefaultCheckFrameColor = defaultColor;
            }
        }
        if (tick) {
            if (mDefaultCheckTickColorResId != 0) {
                mDefaultCheckTickColor = WidgetUtils.getColorSafe(mContext, mDefaultCheckTickColorResId);
            } else {
                int defaultColor = WidgetUtils.getColorSafe(mContext, R.color.torviria_selection_checkbox_tick_color_rom13_5);
                boolean isDefaultColor = SystemColorUtils.enabled;
                mDefaultCheckTickColor = defaultColor;
            }
        }
        if (text) {
            int defaultColor = WidgetUtils.getColorSafe(mContext, R.color.torviria_selection_text_color_rom13_5);
            setTextColor(defaultColor);
        }
        SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
    }

    /**
     * This and the other color setters only change defaults on the custom path. Which callback
     * then runs is decided in SystemColorUtils. Only setViewDefaultColor copies all three defaults
     * into the current colors; the ROM 14 callbacks take background and frame from their palette.
     */
    public void setCheckBackgroundAndFrameColor(int backgroundColor, int frameColor) {
        logInfo("setCheckBackgroundAndFrameColor");
        if (!mShowSysCheckBox) {
            mDefaultCheckBackgroundColor = backgroundColor;
            mDefaultCheckFrameColor = frameColor;
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    public void setCheckBackgroundAndTickColor(int backgroundColor, int tickColor) {
        logInfo("setCheckBackgroundAndTickColor");
        if (!mShowSysCheckBox) {
            mDefaultCheckBackgroundColor = backgroundColor;
            mDefaultCheckTickColor = tickColor;
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    public void setCheckBackgroundColor(int backgroundColor) {
        logInfo("setCheckBackgroundColor");
        if (!mShowSysCheckBox) {
            mDefaultCheckBackgroundColor = backgroundColor;
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    public void setCheckBackgroundFrameTickColor(int backgroundColor, int frameColor, int tickColor) {
        logInfo("setCheckBackgroundFrameTickColor");
        if (!mShowSysCheckBox) {
            mDefaultCheckBackgroundColor = backgroundColor;
            mDefaultCheckFrameColor = frameColor;
            mDefaultCheckTickColor = tickColor;
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    /**
     * Public assembly step, also used for caller-supplied drawables. If any of the four static
     * drawables is null, nothing changes. Animations are attached only as a pair and, because of
     * the cast in CreateAnimatedSelector, must be AnimatedVectorDrawable instances. The tint list
     * is cleared so the painted path colors show as they are.
     */
    @SuppressLint("RestrictedApi")
    public void setCheckDrawable(Drawable onNormal, Drawable offNormal, Drawable onDisable, Drawable offDisable, Drawable onAnimation, Drawable offAnimation) {
        ArrayList<Drawable> drawables = new ArrayList<>();
        ArrayList<Drawable> animationRes = new ArrayList<>();
        if (offAnimation != null && onAnimation != null) {
            // Off goes first because index 0 becomes the checked-to-unchecked transition in
            // CreateAnimatedSelector.
            animationRes.add(offAnimation);
            animationRes.add(onAnimation);
        }
        AnimatedStateListDrawable selector = null;
        if (onNormal != null && offNormal != null && onDisable != null && offDisable != null) {
            drawables.add(onNormal);
            drawables.add(offNormal);
            drawables.add(onDisable);
            drawables.add(offDisable);
            if (animationRes.isEmpty()) {
                selector = CreateAnimatedSelector(drawables, null);
            } else {
                selector = CreateAnimatedSelector(drawables, animationRes);
            }
        }
        if (selector != null) {
            setButtonDrawable(selector);
            setButtonTintList(null);
            if (!mHasCustomBackground) {
                setBackground(null);
            }
            mCurrentDrawable = selector;
        }
        // Only the temporary lists are cleared; the selector already holds its own references to
        // the drawables.
        drawables.clear();
        animationRes.clear();
    }

    public void setCheckFrameColor(int frameColor) {
        if (!mShowSysCheckBox) {
            mDefaultCheckFrameColor = frameColor;
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    // 多选状态：10 全部选中，20 部分选中，30 未选中
    public boolean setCheckMultiStatus(int multiStatus) {
        // Each type pairs two of the three looks with its checked and unchecked states: ALL_NONE
        // shows all or none, ALL_PART all or part, PART_NONE part or none, and the PICTURE
        // variants follow their plain partners. The method switches type when the requested look
        // is not in the current pair. It returns false for unknown values, for types outside the
        // six, and where the look is already shown (for example ALL_PART checked with status 10);
        // otherwise it returns true. It also turns off click toggling.
        mCurrentCheckMultiStatus = multiStatus;
        mSkipToggle = true;
        if (CHECKBOX_DEBUG) {
            com.torviria.core.utils.VBlurLogger.debug(TAG, "setCheckMultiStatus mCurrentTypeId:" + mCurrentTypeId + " ischeck:" + isChecked() + " checkStatus:" + multiStatus);
        }
        switch (mCurrentTypeId) {
            case TYPE_ALL_NONE:
            case TYPE_ALL_NONE_PICTURE:
                if (isChecked()) {
                    if (multiStatus == 20) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_NONE ? TYPE_ALL_PART : TYPE_ALL_PART_PICTURE);
                        setChecked(false);
                    } else if (multiStatus == 30) {
                        setChecked(false);
                    } else {
                        return false;
                    }
                } else {
                    if (multiStatus == 10) {
                        setChecked(true);
                    } else if (multiStatus == 20) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_NONE ? TYPE_PART_NONE : TYPE_PART_NONE_PICTURE);
                        setChecked(true);
                    } else {
                        return false;
                    }
                }
                break;
            case TYPE_ALL_PART:
            case TYPE_ALL_PART_PICTURE:
                if (isChecked()) {
                    if (multiStatus == 10) {
                        return false;
                    } else if (multiStatus == 20) {
                        setChecked(false);
                    } else if (multiStatus == 30) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_PART ? TYPE_ALL_NONE : TYPE_ALL_NONE_PICTURE);
                        setChecked(false);
                    } else {
                        return false;
                    }
                } else {
                    if (multiStatus == 10) {
                        setChecked(true);
                    } else if (multiStatus == 20) {
                        return false;
                    } else if (multiStatus == 30) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_PART ? TYPE_PART_NONE : TYPE_PART_NONE_PICTURE);
                        // CompoundButton only refreshes when the value changes, and the view is
                        // already unchecked. Going to true (part in PART_NONE) and back to false
                        // (none) makes the new selector run a checked-to-unchecked change.
                        setChecked(true);
                        setChecked(false);
                    } else {
                        return false;
                    }
                }
                break;
            case TYPE_PART_NONE:
            case TYPE_PART_NONE_PICTURE:
                if (isChecked()) {
                    if (multiStatus == 10) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_PART_NONE ? TYPE_ALL_PART : TYPE_ALL_PART_PICTURE);
                        // The same trick in the other direction: false (part in ALL_PART) and then
                        // true (all), so the change from part to all is shown.
                        setChecked(false);
                        setChecked(true);
                    } else if (multiStatus == 30) {
                        setChecked(false);
                    } else {
                        return false;
                    }
                } else {
                    if (multiStatus == 10) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_PART_NONE ? TYPE_ALL_NONE : TYPE_ALL_NONE_PICTURE);
                        setChecked(true);
                    } else if (multiStatus == 20) {
                        setChecked(true);
                    } else {
                        return false;
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Sets mSkipToggle, so after this call toggle() no longer flips the state on clicks.
     */
    public void setCheckMultiStatusChangeListener(OnCheckedMultiStatusChangeListener changeListener) {
        mSkipToggle = true;
    }

    public void setCheckTickColor(int tickColor) {
        if (!mShowSysCheckBox) {
            mDefaultCheckTickColor = tickColor;
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    /**
     * Animations are loaded before super.setChecked so that the transition already exists when the
     * state changes. The null and zero checks skip this while the CompoundButton constructor calls
     * setChecked before initView has run. The focus check can be bypassed with
     * allowLoadAnimWithoutFocus.
     */
    @Override
    public void setChecked(boolean checked) {
        if (mContext != null && mCurrentStyleId != 0 && isEnabled() && hasWindowFocus()) {
            loadAnimRes();
        }
        if (CHECKBOX_DEBUG) {
            StringBuilder builder = new StringBuilder();
            builder.append("setChecked:").append(checked).append(" type:").append(mCurrentTypeId).append(" text:").append(getText()).append(" hasWindowFocus():").append(hasWindowFocus()).append(" hash: ").append(hashCode()).append(" windowVisible:").append(getWindowVisibility()).append(" visbile:").append(getVisibility()).append(" mAllowLoadAnimWithoutFocus:").append(mAllowLoadAnimWithoutFocus);
            com.torviria.core.utils.VBlurLogger.debug(TAG, builder.toString());
        }
        super.setChecked(checked);
    }

    /**
     * The argument sets whether colors follow the system palette, and the current setting is
     * applied right away.
     */
    public void setFollowSystemColor(boolean isChecked) {
        logInfo("setFollowSystemColor");
        if (!mShowSysCheckBox) {
            mFollowSystemColor = isChecked;
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    /**
     * Takes background and frame from positions 2 and 11 of the palette and resets the tick to the
     * built-in color. It repaints only if background or frame differ from the current colors, or
     * if the built-in tick differs from the default tick.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        int backgroundColor = colors[2];
        int frameColor = colors[11];
        logInfo("setSystemColorByDayModeRom14");
        int defaultTickColor = WidgetUtils.getColorSafe(mContext, R.color.torviria_selection_checkbox_tick_color_rom13_5);
        mCurrentCheckTickColor = defaultTickColor;
        if (mCurrentCheckBackgroundColor != backgroundColor || mCurrentCheckFrameColor != frameColor || defaultTickColor != mDefaultCheckTickColor) {
            mCurrentCheckBackgroundColor = backgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(frameColor);
            updateColor();
        }
    }

    /**
     * Night variant: background and frame come from positions 1 and 7, and useNightTickColor
     * chooses between the night and day built-in tick colors. The repaint rule is the same as in
     * the day callback.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        int backgroundColor = colors[1];
        int frameColor = colors[7];
        logInfo("setSystemColorNightModeRom14");
        int defaultTickColor = SystemColorUtils.useNightTickColor(colors) ? WidgetUtils.getColorSafe(mContext, R.color.torviria_selection_checkbox_tick_color_night_rom14_0) : WidgetUtils.getColorSafe(mContext, R.color.torviria_selection_checkbox_tick_color_rom13_5);
        mCurrentCheckTickColor = defaultTickColor;
        if (mCurrentCheckBackgroundColor != backgroundColor || mCurrentCheckFrameColor != frameColor || defaultTickColor != mDefaultCheckTickColor) {
            mCurrentCheckBackgroundColor = backgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(frameColor);
            updateColor();
        }
    }


    /**
     * Older ROMs: after refreshing, the background becomes the system primary color and the frame
     * comes from the default. The float argument is not used in the computation.
     */
    @Override
    public void setSystemColorRom13AndLess(float mainColor) {
        SystemColorUtils.refreshSystemColor();
        int backgroundColor = SystemColorUtils.systemPrimaryColor;
        int defaultTickColor = WidgetUtils.getColorSafe(mContext, R.color.torviria_selection_checkbox_tick_color_rom13_5);
        mCurrentCheckTickColor = defaultTickColor;
        logInfo("setSystemColorRom13AndLess");
        if (mCurrentCheckBackgroundColor != backgroundColor || mCurrentCheckFrameColor != mDefaultCheckFrameColor || defaultTickColor != mDefaultCheckTickColor) {
            mCurrentCheckBackgroundColor = backgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(mDefaultCheckFrameColor);
            updateColor();
        }
    }

    /**
     * Restores all three current colors from the defaults and repaints only when at least one of
     * them differs.
     */
    @Override
    public void setViewDefaultColor() {
        logInfo("setViewDefaultColor");
        if (mCurrentCheckBackgroundColor != mDefaultCheckBackgroundColor || mCurrentCheckFrameColor != mDefaultCheckFrameColor || mCurrentCheckTickColor != mDefaultCheckTickColor) {
            mCurrentCheckBackgroundColor = mDefaultCheckBackgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(mDefaultCheckFrameColor);
            mCurrentCheckTickColor = mDefaultCheckTickColor;
            updateColor();
        }
    }

    @Deprecated
    public void showDrawableSize() {

    }

    /**
     * Framework clicks go through toggle(), so once mSkipToggle is set, user taps leave the
     * checked state unchanged and only setChecked or setCheckMultiStatus change it.
     */
    @Override
    public void toggle() {
        if (!mSkipToggle) {
            super.toggle();
        }
    }
}
