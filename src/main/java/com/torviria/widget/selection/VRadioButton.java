/*
 * Provides a themed radio button that draws its circle from recolorable vector drawables, or falls
 * back to a system radio drawable. At construction, initView decides the mode through
 * showSysCheckBoxDrawable. In custom mode it reads default background and frame colors, loads the
 * static on and off vectors, recolors them and wraps them in an AnimatedStateListDrawable. Colors
 * flow as default fields, then current fields, then drawable paths. Public setters change the
 * defaults and call ThemeColorUtils.applySystemColor; the ISystemColorRom14 setters copy colors
 * into the current fields and rebuild only when a value differs. Check animations load lazily, on
 * the first enabled, focused setChecked or on a getDrawable call.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

import com.torviria.core.utils.ThemeColorUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.core.utils.VDrawableUtils;
import com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every color and drawable path is skipped while mShowSysRadioBtn is true, because mDrawableRes is
 * only created in custom mode.
 */
public class VRadioButton extends RadioButton implements ISystemColorRom14 {
    /**
     * Serves three roles: list index 2 for the checked disabled drawable, state id 2 in the
     * selector, and the divisor that centers the drawable vertically.
     */
    private static final int ANIMAL_ON_RES_INDEX = 2;
    private static final int ANIMAL_OFF_RES_INDEX = 3;
    public static final String TORVIRIA_RADIOBUTTON_BACKGROUND_COLOR = "torviria.radiobutton.background_color";
    public static final String TORVIRIA_RADIOBUTTON_FRAME_COLOR = "torviria.radiobutton.frame_color";
    private static final String TAG = "VRadioButton";
    /**
     * Possible values of mCompatToRom, taken from the compat constructor or the radio_compat_type
     * attribute; any other value is handled like COMPAT_UNKNOWN by showSysCheckBoxDrawable.
     */
    public static int COMPAT_UNKNOWN = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    public static final int DRAWABLE_DISABLE_ALPHA = 77;
    /**
     * Positions in the four-drawable list built by setRadioBtnDrawable: 0 checked, 1 unchecked, 2
     * checked disabled, 3 unchecked disabled; index 1 also serves as the checked state id and the
     * RTL layout-direction value.
     */
    private static final int NORMAL_ON_RES_INDEX = 0;
    private static final int NORMAL_OFF_RES_INDEX = 1;
    /**
     * Names of vector paths or animation targets whose colors are replaced: background takes the
     * background color and frame takes the frame color.
     */
    private static final String BACKGROUND_PATH_TARGET_NAME = "RADIO_BOX_BACKGROUND";
    private static final String FRAME_PATH_TARGET_NAME = "RADIO_BOX_FRAME";
    private static final int BACKGROUND_PATH_TARGET_NAME_INDEX = 0;
    private static final int FRAME_PATH_TARGET_NAME_INDEX = 1;
    /**
     * Animated transition drawables stay null until loadAnimRes or readAnimDrawableRes fills them,
     * and that null also marks animations as not yet loaded.
     */
    Drawable mOnAnimDrawable;
    Drawable mOffAnimDrawable;
    /**
     * Static vectors for each checked and enabled combination; setRadioBtnDrawable installs a
     * selector only when all four are non-null.
     */
    Drawable mOnNormalDrawable;
    Drawable mOffNormalDrawable;
    Drawable mOnDisableDrawable;
    Drawable mOffDisableDrawable;
    private CheckBoxDrawableRes mDrawableRes;
    private Drawable mCurrentDrawable;
    /**
     * Default and current colors are kept apart: setters and resetDefaultColor change the
     * defaults, and the ISystemColorRom14 callbacks write the current values used to paint.
     */
    private boolean mFollowSystemColor;
    private Context mContext;
    /**
     * A nonzero ResId lets resetDefaultColor re-resolve the color later, for example after a
     * night-mode change; zero means the system color or the built-in default is used instead.
     */
    private int mCurrentRadioBackgroundColor;
    private int mDefaultRadioBackgroundColor;
    private int mDefaultRadioBackgroundColorResId;
    private int mCurrentRadioFrameColor;
    private int mDefaultRadioFrameColor;
    private int mDefaultRadioFrameColorResId;
    /**
     * Style resource passed to the vector loaders; it stays 0 until initView, which setChecked
     * uses to skip animation loading during construction.
     */
    private int mCurrentStyleId;
    private boolean mColorChanged;
    private boolean mShowSysRadioBtn;
    /**
     * Set by the setV*Drawable methods: a custom button drawable stops the color reapply in
     * onVisibilityChanged, and a custom background stops setRadioBtnDrawable from clearing it.
     */
    private boolean mHasCustomBtnDrawable;
    private boolean mHasCustomBackground;
    private int mCompatToRom;
    private boolean mDisableAccessibility;
    private static final boolean RADIO_DEBUG = VBlurLogger.DEBUG;
    /**
     * Cache key and layout for the multi-line text that onDraw draws itself when the text is
     * centered vertically.
     */
    private CharSequence mPrevText;
    private StaticLayout mTextStaticLayout;

    public VRadioButton(Context context) {
        this(context, null);
    }

    public VRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VRadioButton_Default);
    }

    /**
     * All resource lookups and attributes go through a themed wrapper of the given context, kept
     * in mContext; the initial field values must be set before initView, which reads them.
     */
    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        boolean enabled = ThemeColorUtils.ENABLED;
        this.mFollowSystemColor = true;
        this.mOnNormalDrawable = null;
        this.mOffNormalDrawable = null;
        this.mOnDisableDrawable = null;
        this.mOffDisableDrawable = null;
        this.mOnAnimDrawable = null;
        this.mOffAnimDrawable = null;
        this.mCurrentStyleId = 0;
        this.mShowSysRadioBtn = false;
        this.mCompatToRom = COMPAT_UNKNOWN;
        this.mDisableAccessibility = false;
        // Fields are assigned here rather than at declaration, and initView must run after
        // mContext is set because every helper it calls resolves resources through mContext.
        this.mContext = app.logger.VivoBlurFontUtils.createThemedContext(context);
        initView(this.mContext, app.logger.VivoBlurFontUtils.obtainStyledAttributes(this.mContext, attrs, R.styleable.VRadioButton_Style, defStyleAttr, defStyleRes));
    }

    /**
     * Forces the compat mode before initView decides between system and custom drawables; a
     * radio_compat_type value in the default style would still override it.
     */
    public VRadioButton(Context context, int compat) {
        super(context, null, 0, R.style.VRadioButton_Default);
        boolean enabled = ThemeColorUtils.ENABLED;
        this.mFollowSystemColor = true;
        this.mOnNormalDrawable = null;
        this.mOffNormalDrawable = null;
        this.mOnDisableDrawable = null;
        this.mOffDisableDrawable = null;
        this.mOnAnimDrawable = null;
        this.mOffAnimDrawable = null;
        this.mCurrentStyleId = 0;
        this.mShowSysRadioBtn = false;
        this.mCompatToRom = COMPAT_UNKNOWN;
        this.mDisableAccessibility = false;
        this.mContext = app.logger.VivoBlurFontUtils.createThemedContext(context);
        // Assigned after the reset to COMPAT_UNKNOWN above, so the caller's value is the one
        // initView starts from.
        this.mCompatToRom = compat;
        initView(this.mContext, app.logger.VivoBlurFontUtils.obtainStyledAttributes(this.mContext, null, R.styleable.VRadioButton_Style, 0, R.style.VRadioButton_Default));
    }

    /**
     * Returns true when the system drawable should be used. A global theme always wins.
     * COMPAT_LATEST never uses the system drawable, and COMPAT_TO_ROM11 uses it only below ROM
     * version 13. Every other value compares the merged ROM version, so 12.5 gives true and 13.0
     * gives false.
     */
    private boolean showSysCheckBoxDrawable() {
        if (ThemeUtils.isGlobalThemeSet(this.mContext)) {
            VBlurLogger.info(TAG, "user has set GlobalTheme flag");
            return true;
        }
        if (this.mCompatToRom == COMPAT_TO_ROM11 || this.mCompatToRom == COMPAT_LATEST) {
            if (this.mCompatToRom == COMPAT_LATEST) {
                VBlurLogger.info(TAG, "user set COMPAT_LATEST");
                return false;
            } else if (app.logger.LogUtils.getRomVersion() < 13.0f) {
                VBlurLogger.info(TAG, "user set COMPAT_TO_ROM11");
                return true;
            }
        } else if (app.logger.LogUtils.getMergedRomVersion(this.mContext) < 13.0f) {
            VBlurLogger.info(TAG, "user set torviria.version.limit");
            return true;
        }
        return false;
    }

    /**
     * Looks up a drawable by name in the system resource package, trying a second name when the
     * first is missing (id 0); returns null when neither exists, and callers must handle that.
     */
    private Drawable getSysRadioDrawable() {
        int resDrawableId = this.mContext.getResources().getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
        if (resDrawableId == 0) {
            resDrawableId = this.mContext.getResources().getIdentifier("btn_radio", "drawable", "vivo");
        }
        if (resDrawableId > 0) {
            return this.mContext.getDrawable(resDrawableId);
        }
        return null;
    }

    /**
     * The TypedArray is recycled on both branches, before any drawable work, so every attribute
     * has to be read before that point.
     */
    private void initView(Context context, TypedArray typedArray) {
        this.mCurrentStyleId = R.style.VRadioButton_Default;
        // The attribute overrides the constructor's compat value only when it is present, so the
        // compat constructor's argument survives when the style leaves the attribute unset.
        if (typedArray.hasValue(R.styleable.VRadioButton_Style_radio_compat_type)) {
            this.mCompatToRom = typedArray.getInt(R.styleable.VRadioButton_Style_radio_compat_type, COMPAT_UNKNOWN);
        }
        this.mShowSysRadioBtn = showSysCheckBoxDrawable();
        if (!this.mShowSysRadioBtn) {
            VBlurLogger.info(TAG, "show VRadioButton_vcheckbox_5.0.0.2");
            // mDrawableRes must exist before readDrawableRes and updateColor, which both index
            // into its tables.
            initDrawableRes();
            if (typedArray.hasValue(R.styleable.VRadioButton_Style_radio_follow_sys_color)) {
                this.mFollowSystemColor = typedArray.getBoolean(R.styleable.VRadioButton_Style_radio_follow_sys_color, this.mFollowSystemColor);
            }
            int rom13_default_background_color = app.logger.WidgetUtils.getColorSafe(this.mContext, R.color.torviria_selection_radio_background_color_rom13_5);
            if (typedArray.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Background)) {
                this.mDefaultRadioBackgroundColor = typedArray.getColor(R.styleable.VRadioButton_Style_VRadioButton_Background, rom13_default_background_color);
            }
            // A background equal to the built-in default is replaced by the current system color.
            // Any other value keeps its resource id, so it can be reloaded later.
            if (this.mDefaultRadioBackgroundColor == rom13_default_background_color) {
                this.mDefaultRadioBackgroundColor = ThemeColorUtils.getSystemColor(this.mContext);
            } else {
                this.mDefaultRadioBackgroundColorResId = typedArray.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Background, 0);
            }
            this.mCurrentRadioBackgroundColor = this.mDefaultRadioBackgroundColor;
            int rom13_default_frame_color = app.logger.WidgetUtils.getColorSafe(this.mContext, R.color.torviria_selection_radio_frame_color_rom13_5);
            if (typedArray.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Frame)) {
                this.mDefaultRadioFrameColor = typedArray.getColor(R.styleable.VRadioButton_Style_VRadioButton_Frame, rom13_default_frame_color);
            }
            // A frame equal to the default keeps that color and records no resource id, so
            // resetDefaultColor later reloads the same built-in color.
            if (this.mDefaultRadioFrameColor == rom13_default_frame_color) {
                boolean enabled = ThemeColorUtils.ENABLED;
                this.mDefaultRadioFrameColor = rom13_default_frame_color;
            } else {
                this.mDefaultRadioFrameColorResId = typedArray.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Frame, 0);
            }
            this.mCurrentRadioFrameColor = this.mDefaultRadioFrameColor;
            typedArray.recycle();
            // Only the static vectors are loaded here; animated ones wait for loadAnimRes, so the
            // first selector is built without transitions.
            readDrawableRes(this.mDrawableRes.getDrawableResIds()[0]);
            updateColor();
            // Runs after updateColor, so the button already has a drawable in the default colors
            // before any system color is applied.
            ThemeColorUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this, 0);
            logInfo("initOrFillRadioBtnDrawable");
        } else {
            VBlurLogger.info(TAG, "show SysRadioButton_vcheckbox_5.0.0.2");
            typedArray.recycle();
            // Both the tint and the background are cleared so the system drawable shows its own
            // colors; mCurrentDrawable may become null when no system drawable was found.
            Drawable check = getSysRadioDrawable();
            if (check != null) {
                setButtonDrawable(check);
            }
            setButtonTintList(null);
            setBackground(null);
            this.mCurrentDrawable = check;
        }
        com.torviria.core.utils.VViewUtils.setVersionTag(this, true, "5.0.0.2");
    }

    private void initDrawableRes() {
        this.mDrawableRes = new RadioButtonDrawableTable();
    }

    /**
     * Uses entries 0 and 1 of the row for the checked and unchecked vectors, and derives the
     * disabled variants from them; the row needs at least two entries here and four for
     * readAnimDrawableRes.
     */
    private void readDrawableRes(int[] res) {
        VectorDrawable onDrawable = VDrawableUtils.loadVectorDrawable(this.mContext, this.mCurrentStyleId, res[0]);
        this.mOnNormalDrawable = onDrawable;
        this.mOnDisableDrawable = VDrawableUtils.createDisabledDrawable(onDrawable);
        VectorDrawable offDrawable = VDrawableUtils.loadVectorDrawable(this.mContext, this.mCurrentStyleId, res[1]);
        this.mOffNormalDrawable = offDrawable;
        this.mOffDisableDrawable = VDrawableUtils.createDisabledDrawable(offDrawable);
    }

    private void readAnimDrawableRes(int[] res) {
        this.mOnAnimDrawable = VDrawableUtils.loadAnimatedVectorDrawable(this.mContext, this.mCurrentStyleId, res[2]);
        this.mOffAnimDrawable = VDrawableUtils.loadAnimatedVectorDrawable(this.mContext, this.mCurrentStyleId, res[3]);
    }

    /**
     * Builds the selector from list entries 0 to 3 (checked, unchecked, checked disabled,
     * unchecked disabled). The enabled states get ids 1 and 2 so transitions can join them. State
     * sets are matched in insertion order, so the more specific disabled combinations come before
     * the two general disabled entries. Animation entry 0 plays from checked to unchecked and
     * entry 1 plays back; both must be AnimatedVectorDrawable or the cast fails.
     */
    @SuppressLint({"RestrictedApi"})
    public static AnimatedStateListDrawable CreateAnimatedSelector(ArrayList<Drawable> list, ArrayList<Drawable> animAtorDrawable) {
        AnimatedStateListDrawable drawable = new AnimatedStateListDrawable();
        if (list != null && !list.isEmpty()) {
            // state ids 1 (checked) and 2 (unchecked) are linked by the transitions below
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, list.get(0), 1);
            drawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, list.get(NORMAL_OFF_RES_INDEX), ANIMAL_ON_RES_INDEX);
            drawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, list.get(ANIMAL_ON_RES_INDEX));
            drawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, list.get(ANIMAL_OFF_RES_INDEX));
            drawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, list.get(ANIMAL_ON_RES_INDEX));
            drawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, list.get(ANIMAL_OFF_RES_INDEX));
            drawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, list.get(ANIMAL_OFF_RES_INDEX));
            drawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, list.get(ANIMAL_ON_RES_INDEX));
        }
        // With a null or empty animation list the selector still switches states, but without
        // animation.
        if (animAtorDrawable != null && !animAtorDrawable.isEmpty()) {
            drawable.addTransition(NORMAL_OFF_RES_INDEX, 2, (AnimatedVectorDrawable) animAtorDrawable.get(NORMAL_ON_RES_INDEX), false);
            drawable.addTransition(2, NORMAL_OFF_RES_INDEX, (AnimatedVectorDrawable) animAtorDrawable.get(NORMAL_OFF_RES_INDEX), false);
        }
        return drawable;
    }

    /**
     * Each flag array chooses which named paths get recolored, and the disabled variants take the
     * same colors as their normal drawables.
     */
    private void updateDrawableColorRes(boolean[] on_drawable_flag, boolean[] off_drawable_flag) {
        if (on_drawable_flag != null && this.mOnNormalDrawable != null) {
            updateCheckDrawableColor(this.mOnNormalDrawable, on_drawable_flag);
            updateCheckDrawableColor(this.mOnDisableDrawable, on_drawable_flag);
        }
        if (off_drawable_flag != null && this.mOffNormalDrawable != null) {
            updateCheckDrawableColor(this.mOffNormalDrawable, off_drawable_flag);
            updateCheckDrawableColor(this.mOffDisableDrawable, off_drawable_flag);
        }
    }

    /**
     * Flag 0 recolors the background path and flag 1 the frame path; the array needs at least two
     * entries, and the colors come from the current fields, not the defaults.
     */
    private void updateCheckDrawableColor(Drawable mCheckboxDrawable, boolean[] drawable_flag) {
        int backgroundColor = this.mCurrentRadioBackgroundColor;
        int frameColor = this.mCurrentRadioFrameColor;
        HashMap<String, Object> map = new HashMap<>();
        if (drawable_flag[0]) {
            map.put(BACKGROUND_PATH_TARGET_NAME, Integer.valueOf(backgroundColor));
        }
        if (drawable_flag[1]) {
            map.put(FRAME_PATH_TARGET_NAME, Integer.valueOf(frameColor));
        }
        VDrawableUtils.setVectorDrawableColors(mCheckboxDrawable, map);
        map.clear();
    }

    /**
     * Path-name and target-name recoloring are independent: each runs only when its flag array is
     * non-null and the animation is loaded.
     */
    private void updateAnimDrawableColorRes(boolean[] on_anim_drawable_pathname_flag, boolean[] on_anim_drawable_targetname_flag, boolean[] off_anim_drawable_pathname_flag, boolean[] off_anim_drawable_targetname_flag) {
        if (on_anim_drawable_pathname_flag != null && this.mOnAnimDrawable != null) {
            updateCheckAnimatorColorByPathName(this.mOnAnimDrawable, on_anim_drawable_pathname_flag);
        }
        if (on_anim_drawable_targetname_flag != null && this.mOnAnimDrawable != null) {
            updateCheckAnimatorColorTargetName(this.mOnAnimDrawable, on_anim_drawable_targetname_flag);
        }
        if (off_anim_drawable_pathname_flag != null && this.mOffAnimDrawable != null) {
            updateCheckAnimatorColorByPathName(this.mOffAnimDrawable, off_anim_drawable_pathname_flag);
        }
        if (off_anim_drawable_targetname_flag != null && this.mOffAnimDrawable != null) {
            updateCheckAnimatorColorTargetName(this.mOffAnimDrawable, off_anim_drawable_targetname_flag);
        }
    }

    private void updateCheckAnimatorColorByPathName(Drawable mCheckboxDrawable, boolean[] drawable_flag) {
        if (drawable_flag == null) {
            return;
        }
        int backgroundColor = this.mCurrentRadioBackgroundColor;
        int frameColor = this.mCurrentRadioFrameColor;
        HashMap<String, Object> map = new HashMap<>();
        if (drawable_flag[0]) {
            map.put(BACKGROUND_PATH_TARGET_NAME, Integer.valueOf(backgroundColor));
        }
        if (drawable_flag[1]) {
            map.put(FRAME_PATH_TARGET_NAME, Integer.valueOf(frameColor));
        }
        VDrawableUtils.setAnimatedVectorColorsByPathName(mCheckboxDrawable, map);
        map.clear();
    }

    /**
     * Each target gets both colors as a pair, in opposite order: background gets (background,
     * frame) and frame gets (frame, background).
     */
    private void updateCheckAnimatorColorTargetName(Drawable mCheckboxDrawable, boolean[] drawable_flag) {
        int backgroundColor = this.mCurrentRadioBackgroundColor;
        int frameColor = this.mCurrentRadioFrameColor;
        HashMap<String, Object> map = new HashMap<>();
        if (drawable_flag[0]) {
            map.put(BACKGROUND_PATH_TARGET_NAME, new Pair(Integer.valueOf(backgroundColor), Integer.valueOf(frameColor)));
        }
        if (drawable_flag[1]) {
            map.put(FRAME_PATH_TARGET_NAME, new Pair(Integer.valueOf(frameColor), Integer.valueOf(backgroundColor)));
        }
        VDrawableUtils.setAnimatedVectorColorsByTargetName(mCheckboxDrawable, map);
        map.clear();
    }

    /**
     * Recolors the loaded drawables in place, then rebuilds and reinstalls the selector so the
     * button uses them.
     */
    private void updateColor() {
        if (this.mShowSysRadioBtn) {
            return;
        }
        updateDrawableColorRes(this.mDrawableRes.getOnColorIndexes()[0], this.mDrawableRes.getOffColorIndexes()[0]);
        updateAnimDrawableColorRes(this.mDrawableRes.getOnAnimPathIndexes()[0], this.mDrawableRes.getOnAnimTargetIndexes()[0], this.mDrawableRes.getOffAnimPathIndexes()[0], this.mDrawableRes.getOffAnimTargetIndexes()[0]);
        setRadioBtnDrawable();
    }

    /**
     * The animation list holds off first and on second, matching the indices
     * CreateAnimatedSelector reads. No selector is installed if any static drawable is missing,
     * and then mCurrentDrawable keeps its old value.
     */
    private void setRadioBtnDrawable() {
        ArrayList<Drawable> checkboxDrawable = new ArrayList<>();
        ArrayList<Drawable> checkboxAnimDrawable = new ArrayList<>();
        if (this.mOffAnimDrawable != null && this.mOnAnimDrawable != null) {
            checkboxAnimDrawable.add(this.mOffAnimDrawable);
            checkboxAnimDrawable.add(this.mOnAnimDrawable);
        }
        Drawable check = null;
        if (this.mOnNormalDrawable != null && this.mOffNormalDrawable != null && this.mOnDisableDrawable != null && this.mOffDisableDrawable != null) {
            checkboxDrawable.add(this.mOnNormalDrawable);
            checkboxDrawable.add(this.mOffNormalDrawable);
            checkboxDrawable.add(this.mOnDisableDrawable);
            checkboxDrawable.add(this.mOffDisableDrawable);
            if (checkboxAnimDrawable.isEmpty()) {
                check = CreateAnimatedSelector(checkboxDrawable, null);
            } else {
                check = CreateAnimatedSelector(checkboxDrawable, checkboxAnimDrawable);
            }
        }
        if (check != null) {
            setButtonDrawable(check);
            setButtonTintList(null);
            // A background set through setVBackgroundDrawable with the custom flag is left alone;
            // otherwise the background is cleared so only the button drawable shows.
            if (!this.mHasCustomBackground) {
                setBackground(null);
            }
            this.mCurrentDrawable = check;
        }
        checkboxDrawable.clear();
        checkboxAnimDrawable.clear();
    }

    @Override // android.widget.CompoundButton, android.view.View
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logInfo("onVisibilityChanged");
        // Reapplying the system color here picks up theme changes made while hidden, unless a
        // custom button drawable was installed.
        if (!this.mShowSysRadioBtn && visibility == View.VISIBLE && this.mFollowSystemColor && !this.mHasCustomBtnDrawable) {
            ThemeColorUtils.applySystemColor(this.mContext, true, this, 0);
        }
    }

    /**
     * Ignored in system mode; otherwise the new flag is stored and handed with this view to
     * ThemeColorUtils.applySystemColor.
     */
    public void setFollowSystemColor(boolean followSystem) {
        if (this.mShowSysRadioBtn) {
            return;
        }
        this.mFollowSystemColor = followSystem;
        ThemeColorUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this, 0);
    }

    /**
     * The context argument is only read for debug logging; colors resolve through mContext. Each
     * flag re-reads one default: stored resource ids first, then the system color for the
     * background or the built-in frame color.
     */
    public void resetDefaultColor(Context context, boolean followBackgroundColor, boolean followFrameColor, boolean followTextColor) {
        if (RADIO_DEBUG && Build.VERSION.SDK_INT >= 30) {
            VBlurLogger.debug(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        if (followBackgroundColor) {
            if (this.mDefaultRadioBackgroundColorResId != 0) {
                this.mDefaultRadioBackgroundColor = app.logger.WidgetUtils.getColorSafe(this.mContext, this.mDefaultRadioBackgroundColorResId);
            } else {
                this.mDefaultRadioBackgroundColor = ThemeColorUtils.getSystemColor(this.mContext);
            }
        }
        if (followFrameColor) {
            if (this.mDefaultRadioFrameColorResId != 0) {
                this.mDefaultRadioFrameColor = app.logger.WidgetUtils.getColorSafe(this.mContext, this.mDefaultRadioFrameColorResId);
            } else {
                int defaultFrameColor = app.logger.WidgetUtils.getColorSafe(this.mContext, R.color.torviria_selection_radio_frame_color_rom13_5);
                boolean enabled = ThemeColorUtils.ENABLED;
                this.mDefaultRadioFrameColor = defaultFrameColor;
            }
        }
        if (followTextColor) {
            setTextColor(app.logger.WidgetUtils.getColorSafe(this.mContext, R.color.torviria_selection_text_color_rom13_5));
        }
        ThemeColorUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this, 0);
    }

    /**
     * Resets the current colors to the defaults, and rebuilds only on a change, so repeated calls
     * cost nothing.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setViewDefaultColor() {
        logInfo("setViewDefaultColor");
        if (this.mCurrentRadioBackgroundColor != this.mDefaultRadioBackgroundColor || this.mCurrentRadioFrameColor != this.mDefaultRadioFrameColor) {
            this.mCurrentRadioBackgroundColor = this.mDefaultRadioBackgroundColor;
            this.mCurrentRadioFrameColor = this.mDefaultRadioFrameColor;
            updateColor();
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorRom13AndLess(float originSystemColorRom13AndLess) {
        ThemeColorUtils.refreshSystemColor();
        int backgroundColor = ThemeColorUtils.sSystemColor;
        logInfo("setSystemColorRom13AndLess");
        if (this.mCurrentRadioBackgroundColor != backgroundColor || this.mCurrentRadioFrameColor != this.mDefaultRadioFrameColor) {
            this.mCurrentRadioBackgroundColor = backgroundColor;
            this.mCurrentRadioFrameColor = this.mDefaultRadioFrameColor;
            updateColor();
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorByDayModeRom14(int[] dayModeColorRom14Array) {
        int backgroundColor = dayModeColorRom14Array[2];
        int frameColor = dayModeColorRom14Array[11];
        logInfo("setSystemColorByDayModeRom14");
        if (this.mCurrentRadioBackgroundColor != backgroundColor || this.mCurrentRadioFrameColor != frameColor) {
            this.mCurrentRadioBackgroundColor = backgroundColor;
            this.mCurrentRadioFrameColor = frameColor;
            updateColor();
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorNightModeRom14(int[] nightModeColorRom14Array) {
        int backgroundColor = nightModeColorRom14Array[1];
        int frameColor = nightModeColorRom14Array[7];
        if (this.mCurrentRadioBackgroundColor != backgroundColor || this.mCurrentRadioFrameColor != frameColor) {
            this.mCurrentRadioBackgroundColor = backgroundColor;
            this.mCurrentRadioFrameColor = frameColor;
            updateColor();
        }
    }

    @Override // android.widget.CompoundButton, android.widget.Checkable
    public void setChecked(boolean checked) {
        // CompoundButton's constructor can call setChecked before this class sets its fields, when
        // mContext is null and mCurrentStyleId is 0, so loading is skipped then. Loading before
        // super.setChecked makes the transition available for the state change that follows.
        if (this.mContext != null && this.mCurrentStyleId != 0 && isEnabled() && hasWindowFocus()) {
            loadAnimRes();
        }
        VBlurLogger.debug(TAG, "setChecked:" + checked);
        super.setChecked(checked);
    }

    /**
     * Adds transitions only to an installed AnimatedStateListDrawable, so a custom button drawable
     * is never changed. Id 2 to 1 (unchecked to checked) plays the on animation and 1 to 2 the off
     * animation. A non-null mOnAnimDrawable keeps this from running twice.
     */
    private void loadAnimRes() {
        if (!this.mShowSysRadioBtn) {
            if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
                AnimatedStateListDrawable animalCheckbox = (AnimatedStateListDrawable) getButtonDrawable();
                if (this.mOnAnimDrawable == null) {
                    readAnimDrawableRes(this.mDrawableRes.getDrawableResIds()[0]);
                    updateAnimDrawableColorRes(this.mDrawableRes.getOnAnimPathIndexes()[0], this.mDrawableRes.getOnAnimTargetIndexes()[0], this.mDrawableRes.getOffAnimPathIndexes()[0], this.mDrawableRes.getOffAnimTargetIndexes()[0]);
                    animalCheckbox.addTransition(2, NORMAL_OFF_RES_INDEX, (AnimatedVectorDrawable) this.mOnAnimDrawable, false);
                    animalCheckbox.addTransition(NORMAL_OFF_RES_INDEX, 2, (AnimatedVectorDrawable) this.mOffAnimDrawable, false);
                }
            }
            if (RADIO_DEBUG) {
                VBlurLogger.debug(TAG, "loadAnimRes radio end");
            }
        }
    }

    /**
     * The message is built only when debug logging is on, so it costs nothing otherwise.
     */
    private void logInfo(String message) {
        if (RADIO_DEBUG) {
            StringBuilder builder = app.text.StringHelper.newBuilderConcat(message, " mCurrentRadioBackgroundColor:");
            app.text.StringHelper.appendHex(this.mCurrentRadioBackgroundColor, builder, " mDefaultRadioBackgroundColor:");
            app.text.StringHelper.appendHex(this.mDefaultRadioBackgroundColor, builder, " mCurrentRadioFrameColor:");
            app.text.StringHelper.appendHex(this.mCurrentRadioFrameColor, builder, " mDefaultRadioFrameColor:");
            app.text.StringHelper.appendHex(this.mDefaultRadioFrameColor, builder, " mFollowSystemColor:");
            VBlurLogger.debug(TAG, builder.append(this.mFollowSystemColor).append(" text:").append((Object) getText()).append(" hash:").append(hashCode()).toString());
        }
    }

    /**
     * Applies the follow flag and loads the animations, then returns the installed selector, or
     * the system drawable, which may be null.
     */
    public Drawable getDrawable(boolean followSystem) {
        if (!this.mShowSysRadioBtn) {
            setFollowSystemColor(followSystem);
            if (this.mOnAnimDrawable == null) {
                loadAnimRes();
            }
        }
        return this.mCurrentDrawable;
    }

    @Override // android.widget.CompoundButton, android.widget.TextView, android.view.View
    public void onDraw(Canvas canvas) {
        int top;
        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable == null) {
            return;
        }
        // Masking with 112 keeps the vertical gravity bits; 16 is CENTER_VERTICAL and 80 is BOTTOM
        // in Android's Gravity.
        int verticalGravity = getGravity() & 112;
        int drawableHeight = buttonDrawable.getIntrinsicHeight();
        int drawableWidth = buttonDrawable.getIntrinsicWidth();
        switch (verticalGravity) {
            case 16:
                // Multi-line, vertically centered text in a view taller than the drawable gets
                // custom drawing: the drawable sits at the first line instead of the view's
                // center, and the method returns without super.onDraw.
                if (!TextUtils.isEmpty(getText()) && getHeight() > drawableHeight && getLineCount() > NORMAL_OFF_RES_INDEX) {
                    TextPaint textPaint = getPaint();
                    Paint.FontMetricsInt fontMetric = textPaint.getFontMetricsInt();
                    // ascent minus top is the gap above the first line's ascent; with top -30,
                    // ascent -25 and paddingTop 8, the drawable's top is 13.
                    int top2 = Math.max(((fontMetric.ascent - fontMetric.top) + getPaddingTop()) - 0, 0);
                    drawButtonDrawable(canvas, buttonDrawable, drawableHeight, drawableWidth, top2);
                    int avaMaxWidthPx = ((getWidth() - getPaddingStart()) - getPaddingEnd()) - drawableWidth;
                    // The layout is rebuilt with the current color and size whenever there is none
                    // or the text differs from mPrevText.
                    if (this.mTextStaticLayout == null || !getText().equals(this.mPrevText)) {
                        textPaint.setColor(getCurrentTextColor());
                        textPaint.setTextSize(getTextSize());
                        this.mTextStaticLayout = new StaticLayout(getText().toString(), textPaint, avaMaxWidthPx, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    }
                    if (this.mTextStaticLayout != null) {
                        // Layout direction 1 is RTL, where the text starts at the end padding; in
                        // LTR it begins after the start padding and the drawable width.
                        int textStartPadding = getLayoutDirection() == NORMAL_OFF_RES_INDEX ? getPaddingEnd() : getPaddingStart() + drawableWidth;
                        canvas.save();
                        canvas.translate(textStartPadding, 0.0f);
                        this.mTextStaticLayout.draw(canvas);
                        canvas.restore();
                        return;
                    }
                    return;
                }
                // With height 60 and drawable 48 the drawable starts at 6, centered.
                top = (getHeight() - drawableHeight) / ANIMAL_ON_RES_INDEX;
                break;
            case 80:
                top = getHeight() - drawableHeight;
                break;
            default:
                top = 0;
                break;
        }
        // With text, TextView and CompoundButton draw both the button and the text; the manual
        // path runs only for an empty label.
        if (!TextUtils.isEmpty(getText())) {
            super.onDraw(canvas);
        } else {
            drawButtonDrawable(canvas, buttonDrawable, drawableHeight, drawableWidth, top);
        }
    }

    /**
     * In LTR the drawable spans from 0 to its width; in RTL it is pushed to the right edge, for
     * example width 300 and drawable 48 give 252 to 300. The background gets the same bounds, so
     * it only covers the drawable.
     */
    private void drawButtonDrawable(Canvas canvas, Drawable buttonDrawable, int drawableHeight, int drawableWidth, int top) {
        int bottom = drawableHeight + top;
        int left = 0;
        int right = drawableWidth;
        if (getGravity() != 17) {
            int layoutDirection = getLayoutDirection();
            if (layoutDirection == NORMAL_OFF_RES_INDEX) {
                right = getWidth() - drawableWidth;
                left = right;
            }
            if (layoutDirection == NORMAL_OFF_RES_INDEX) {
                right = getWidth();
            }
        } else {
            // Centers the drawable and the text together: width 300, drawable 48 and text 100 give
            // left 76 and right 124.
            left = (int) (getWidth() - buttonDrawable.getIntrinsicWidth() - getPaint().measureText(getText().toString())) / 2;
            right = buttonDrawable.getIntrinsicWidth() + left;
        }
        buttonDrawable.setBounds(left, top, right, bottom);
        Drawable background = getBackground();
        if (background != null) {
            background.setBounds(left, top, right, bottom);
        }
        buttonDrawable.draw(canvas);
    }

    public boolean isShowSysRadioBtn() {
        return this.mShowSysRadioBtn;
    }

    @Deprecated
    public void changeRadioButtonColor(Context context, int mNewStyleId) {
        if (this.mShowSysRadioBtn) {
            return;
        }
        TypedArray typedArray = app.logger.VivoBlurFontUtils.obtainStyledAttributes(this.mContext, null, R.styleable.VRadioButton_Style, 0, mNewStyleId);
        if (typedArray.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Background)) {
            this.mDefaultRadioBackgroundColor = typedArray.getColor(R.styleable.VRadioButton_Style_VRadioButton_Background, this.mDefaultRadioBackgroundColor);
        }
        if (typedArray.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Frame)) {
            this.mDefaultRadioFrameColor = typedArray.getColor(R.styleable.VRadioButton_Style_VRadioButton_Frame, this.mDefaultRadioFrameColor);
        }
        typedArray.recycle();
        ThemeColorUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this, 0);
    }

    /**
     * Changes the default rather than the current color; the repaint comes through
     * applySystemColor.
     */
    public void setRadioBackgroundColor(int color) {
        logInfo("setRadioBackgroundColor");
        if (this.mShowSysRadioBtn) {
            return;
        }
        this.mDefaultRadioBackgroundColor = color;
        ThemeColorUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this, 0);
    }

    public void setRadioFrameColor(int color) {
        if (this.mShowSysRadioBtn) {
            return;
        }
        this.mDefaultRadioFrameColor = color;
        ThemeColorUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this, 0);
    }

    public void setRadioBackgroundAndFrameColor(int backgroundColor, int frameColor) {
        logInfo("setRadioBackgroundAndFrameColor");
        if (this.mShowSysRadioBtn) {
            return;
        }
        this.mDefaultRadioBackgroundColor = backgroundColor;
        this.mDefaultRadioFrameColor = frameColor;
        ThemeColorUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this, 0);
    }

    /**
     * When set, the checked-state changes below are skipped and the node keeps its normal values.
     */
    public void disableAccessibilityNodeInfo(boolean disable) {
        this.mDisableAccessibility = disable;
    }

    @Override // android.view.View
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (this.mDisableAccessibility) {
            return;
        }
        // Clicking a checked radio button does not uncheck it, so a checked, enabled node is
        // reported as not clickable or checkable, and has no click or select actions.
        if (info.isEnabled() && info.isChecked()) {
            info.setClickable(false);
            info.setCheckable(false);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        }
    }

    @Deprecated
    public void showDrawableSize() {
    }

    /**
     * The flag is given explicitly, so a non-null background can still be treated as replaceable
     * by setRadioBtnDrawable.
     */
    public void setVBackgroundDrawable(Drawable drawable, boolean hasCustomBackground) {
        super.setBackgroundDrawable(drawable);
        this.mHasCustomBackground = hasCustomBackground;
    }

    public void setVButtonDrawable(Drawable drawable, boolean hasCustomBtnDrawable) {
        super.setButtonDrawable(drawable);
        this.mHasCustomBtnDrawable = hasCustomBtnDrawable;
    }

    /**
     * This form counts any non-null drawable as custom; passing null lets setRadioBtnDrawable
     * clear the background again.
     */
    public void setVBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        this.mHasCustomBackground = drawable != null;
    }

    /**
     * Any non-null drawable marks the button as custom, which stops the reapply in
     * onVisibilityChanged; passing null turns it back on.
     */
    public void setVButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        this.mHasCustomBtnDrawable = drawable != null;
    }
}
