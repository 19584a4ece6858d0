/*
 * Hosts children in a LinearLayout that asks BlurUtils for a background blur material, reacts to
 * the blur outcome by clearing its own and its descendants' backgrounds, and paints a full-width
 * divider on top of its children. The constructor reads XML attributes and divider resources. Each
 * attach snapshots the direct children's backgrounds and calls setBlurEffect, which takes either
 * the material path (blurBackground) or the reflective customized path (blurBackgroundCustomized).
 * handleBlurResult takes the outcome and walks the subtree, guided by the nested LayoutParams
 * flags. The setters, onConfigurationChanged and dispatchDraw all share mBlurAlpha, mDividerAlpha
 * and the divider paint.
 */
package com.torviria.core.blur;

import app.text.StringHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.torviria.core.R;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.core.utils.ViewTagUtils;
import com.vivo.widgetweather.utils.WidgetAdapter;

import ui.widget.BoundsHolder;
import ui.widget.FloatRect;
import ui.widget.IndexClickListener;
import widget.MaterialGradientParam;
import ui.widget.StateListener;

import view.config.ViewConfigApplier;

import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;
import app.logger.WidgetUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VBlurLinearLayout extends LinearLayout {
    private static final String TAG = "VBlurLinearLayout";
    private Context mContext;
    private boolean mBlurEnabled;
    /**
     * Written by setBlurAlpha and setBlurAlphaAndMaterialAlpha; the same value is stamped onto
     * each direct child as the material-blur-alpha tag.
     */
    public float mBlurAlpha;
    /**
     * Set only by handleBlurResult and read back by isBlurSuccess.
     */
    private boolean mIsBlurSuccessful;
    /**
     * Passed to BlurUtils.applyBlurMaterial; setMaterial only stores it, so a new value applies on
     * the next setBlurEffect.
     */
    private int mMaterial = 2;

    private int mMaterialNightMode = 0;
    private int mBlurSource;
    /**
     * Snapshot of each direct child's background, taken in onAttachedToWindow and cleared on
     * detach; restoreBackground reads it, so a child added after attach has no entry and gets a
     * null background there.
     */
    private Map<View, Drawable> childrenBackground = new HashMap<>();
    /**
     * Last seen uiMode, compared in onConfigurationChanged to decide whether divider colors and
     * blur must be refreshed.
     */
    private int mCurrentUiMode = -1;
    private int mCurrentBlurMode = 0;
    /**
     * When true, isClearInnerChildBackground returns true for every nested group, so the tag and
     * tint walks recurse through the whole subtree.
     */
    private boolean mNeedClearAllChildBackground = false;

    private boolean mIsGlobalTheme;
    private StateListener mCallback;
    private List<StateListener> mCallbacks = new ArrayList<>();
    private Paint mDividerPaint;
    private int mDividerColor;
    private int mDividerHeight;
    private int mDividerStartX;
    private int mDividerEndX;
    private int mDividerStartY;
    private int mDividerEndY;
    private boolean isDividerBottom = true;
    private int mDividerColorResId;
    private int mDividerHeightResId;
    /**
     * Loaded only when the global theme was detected at construction; dispatchDraw draws it in
     * place of the paint rectangle.
     */
    private Drawable mGlobalThemeDividerDrawable = null;
    /**
     * Zero means no custom color, so a custom value of 0 cannot be told apart from "unset" and the
     * resource color is used on the next refresh.
     */
    private int mCustomDividerColor;
    /**
     * Kept in [0, 1] by setDividerAlpha; it starts at 0, so the divider is invisible until an
     * alpha is set.
     */
    private float mDividerAlpha = 0.0F;
    private boolean mNeedCustomMaterial = false;
    private boolean mUseGradientBlur = false;
    /**
     * -1 means no group; setMaterialGroupId skips the reflective call for that value.
     */
    private int materialGroupId = -1;
    private boolean mJudgeNightModeBySettings = false;
    private boolean mShowDivider;
    private BoundsHolder vBlurParams;
    private MaterialGradientParam mVBlurMaterialGradientParam;

    public VBlurLinearLayout(Context context) {
        this(context, null);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: mContext and mIsGlobalTheme must be set before initDividerParams, which
     * reads both.
     */
    public VBlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        if (!VivoBlurFontUtils.isOverSeas()) {
            BlurUtils.isBlurSupported(getContext());
        }
        mBlurEnabled = false;
        // Snapshot for onConfigurationChanged; a later config with the same uiMode does not
        // refresh colors unless mJudgeNightModeBySettings is set.
        mCurrentUiMode = context.getResources().getConfiguration().uiMode;
        mCurrentBlurMode = BlurUtils.getBlurMode(context);
        mIsGlobalTheme = ThemeUtils.isGlobalTheme(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VBlurLinearLayout);
        // A missing attribute leaves the group id at -1 (no group) and the blur source at 0.
        materialGroupId = ta.getResourceId(R.styleable.VBlurLinearLayout_vmaterialGroupId, -1);
        mBlurSource = ta.getInt(R.styleable.VBlurLinearLayout_vblurSource, 0);
        ta.recycle();
        IndexClickListener clickListener = new IndexClickListener(0);
        setOnClickListener(clickListener);
        vBlurParams = new BoundsHolder();
        initDividerParams();
    }

    public void addBlurResultCallback(StateListener callback) {
        addBlurResultCallback(false, callback);
    }

    public void setBlurAlphaAndMaterialAlpha(float alpha) {
        setBlurAlphaAndMaterialAlpha(alpha, true);
    }

    /**
     * A callback already in the list (by equals) is ignored, so it is never added twice; a null
     * callback can be added once but is never refreshed.
     */
    public void addBlurResultCallback(boolean needRefresh, StateListener callback) {
        if (mCallbacks.contains(callback)) {
            return;
        }
        mCallbacks.add(callback);
        // With needRefresh, the new listener is replayed the current alpha, divider, result and
        // background events in that order so it starts in sync.
        if (callback != null && needRefresh) {
            callback.onBlurAlphaChanged();
            callback.onDividerAlphaChanged();
            isBlurSuccess();
            callback.onBlurResult();
            getBackground();
            callback.onBackgroundChanged();
        }
    }

    /**
     * This overload never forces the blur-result path; alpha work happens only when the value
     * changed.
     */
    public void setBlurAlphaAndMaterialAlpha(float alpha, boolean needSetAlphaToDivider) {
        setBlurAlphaAndMaterialAlpha(alpha, false, needSetAlphaToDivider);
    }

    public void setBlurAlphaAndMaterialAlpha(float alpha, boolean needInvokeBlurResultCallback, boolean needSetAlphaToDivider) {
        // The divider alpha is applied first and independently of the change check below, so it
        // updates even when the blur alpha is unchanged.
        if (needSetAlphaToDivider) {
            setDividerAlpha(alpha);
        }
        // Example: with mBlurAlpha already 0.5, a call with 0.5 and needInvokeBlurResultCallback
        // false touches only the divider; passing true reapplies everything.
        if (needInvokeBlurResultCallback || mBlurAlpha != alpha) {
            mBlurAlpha = alpha;
            BlurUtils.setBlurAlpha(this, alpha);
            invokeCallbackBlurAlpha(mBlurAlpha);
            // Re-sends the current group id so BlurUtils refreshes with the new alpha; with id -1
            // this returns early.
            setMaterialGroupId(materialGroupId);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewTagUtils.setTag(child, R.id.tag_child_view_material_blur_alpha, mBlurAlpha);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning the nested LayoutParams lets XML children carry vKeepBackground and
        // vclearInnerChildBackgroundLevel; isKeepBackground and isClearInnerChildBackground rely
        // on this instanceof.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Recursive walk: each child not marked keepBackground gets its clear-material tag, a tint and
     * the current blur alpha tag; recursion into nested groups is decided separately, so a kept
     * child's own children can still be cleared.
     */
    private void clearChildMaterialAndBackground(View view, boolean isClear) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup vg = (ViewGroup) view;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (!isKeepBackground(child)) {
                if (isClear) {
                    ViewTagUtils.setTag(child, R.id.tag_child_view_clear_material, true);
                    BlurUtils.clearBlur(child);
                } else {
                    ViewTagUtils.setTag(child, R.id.tag_child_view_clear_material, false);
                }
                ColorStateList colorStateList = null;
                if (isClear) {
                    // A fully transparent tint with SRC_IN mode paints the background's opaque
                    // pixels in the transparent tint color, hiding the background without
                    // replacing the drawable; on failure the tint is removed with null.
                    colorStateList = ColorStateList.valueOf(0);
                }
                // The != is a reference comparison, so it skips the set only when the existing
                // tint list is the same object, for example null when removing.
                if (child != null && child.getBackgroundTintList() != colorStateList) {
                    child.setBackgroundTintList(colorStateList);
                    child.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                }
                ViewTagUtils.setTag(child, R.id.tag_child_view_material_blur_alpha, mBlurAlpha);
            }
            if (child instanceof ViewGroup && isClearInnerChildBackground(child)) {
                clearChildMaterialAndBackground(child, isClear);
            }
        }
    }

    /**
     * Success reapplies the stored alpha and swaps in a transparent background so the blur shows
     * through; on failure the own background is left alone, but children still get their tags
     * reset and tints removed.
     */
    public final void handleBlurResult(boolean isSuccess) {
        mIsBlurSuccessful = isSuccess;
        if (isSuccess) {
            BlurUtils.setBlurAlpha(this, mBlurAlpha);
            invokeCallbackBlurAlpha(mBlurAlpha);
            Drawable bgDrawable = new ColorDrawable(Color.TRANSPARENT);
            setBackground(bgDrawable);
        }
        clearChildMaterialAndBackground(this, isSuccess);
        invokeCallbackBlurResult(isSuccess);
    }

    private void initDividerParams() {
        mDividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        mDividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        // Picks the newer color and height resources when the ROM version is at least 15 outside
        // the overseas build, or when the domestic threshold check passes.
        if ((!VivoBlurFontUtils.isOverSeas() && LogUtils.getRomVersion() >= 15.0F) || LogUtils.isDomesticRomAboveThreshold(mContext)) {
            mDividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
            mDividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }
        if (mIsGlobalTheme) {
            mGlobalThemeDividerDrawable = WidgetUtils.getDrawableSafe(mContext, ThemeUtils.getResourceId(mContext, "vigour_linear_view_divider_light", "drawable", "vivo"));
        }
        mDividerColor = WidgetUtils.getColorSafe(mContext, mDividerColorResId);
        mDividerHeight = WidgetUtils.getDimensionSafe(mContext, mDividerHeightResId);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setStrokeWidth(mDividerHeight);
        mDividerPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setColor(mDividerColor);
        // Starts transparent to match mDividerAlpha of 0; setDividerAlpha later scales the color's
        // own alpha.
        mDividerPaint.setAlpha(0);
    }

    private void invokeBackgroundDrawable(Drawable background) {
        for (int i = 0; i < (mCallbacks == null ? 0 : mCallbacks.size()); i++) {
            StringHelper.checkNull(VivoBlurFontUtils.safeGet(mCallbacks, i));
        }
    }

    private void invokeCallbackBlurAlpha(float blurAlpha) {
        for (int i = 0; i < (mCallbacks == null ? 0 : mCallbacks.size()); i++) {
            StringHelper.checkNull(VivoBlurFontUtils.safeGet(mCallbacks, i));
        }
    }

    private void invokeCallbackBlurResult(boolean result) {
        for (int i = 0; i < (mCallbacks == null ? 0 : mCallbacks.size()); i++) {
            StringHelper.checkNull(VivoBlurFontUtils.safeGet(mCallbacks, i));
        }
    }

    private void invokeCallbackDividerAlpha(float dividerAlpha) {
        for (int i = 0; i < (mCallbacks == null ? 0 : mCallbacks.size()); i++) {
            StringHelper.checkNull(VivoBlurFontUtils.safeGet(mCallbacks, i));
        }
    }

    /**
     * Returns whether the walk should descend into this group, based on how many levels up the
     * nearest VBlurLinearLayout.LayoutParams sits.
     */
    private boolean isClearInnerChildBackground(View child) {
        if (mNeedClearAllChildBackground) {
            return true;
        }

        // walk up at most five levels to find the nearest VBlurLinearLayout.LayoutParams
        int level = -1;
        LayoutParams layoutParams = null;
        // level counts from the view itself: level 1 means the view's own params are ours, level 2
        // means its parent's are, and so on.
        for (int i = 1; i <= 5; i++) {
            level = i;
            ViewGroup.LayoutParams tempParams = child.getLayoutParams();
            if (tempParams instanceof LayoutParams) {
                layoutParams = (LayoutParams) tempParams;
                break;
            }
            ViewParent parent = child.getParent();
            if (parent instanceof View) {
                child = (View) parent;
                continue;
            }
            // Reaching a non-View parent, such as the view root or no parent, ends the walk with
            // no match.
            level = -1;
            break;
        }
        if (level < 0) {
            return false;
        }
        // Needed because five levels without a match leave level at 5 but layoutParams null.
        if (!(layoutParams instanceof LayoutParams)) {
            return false;
        }
        int clearInnerChildBackgroundLevel = layoutParams.clearInnerChildBackgroundLevel;
        if (clearInnerChildBackgroundLevel == 0) {
            return false;
        }
        // A negative level clears without depth limit; zero, the XML default, never descends.
        // Example: level 2 set on a direct child lets recursion enter that child (level 1) and its
        // groups (level 2) but not deeper.
        if (clearInnerChildBackgroundLevel < 0) {
            return true;
        }
        return level <= clearInnerChildBackgroundLevel;
    }

    /**
     * Only views whose params were built by this layout can opt out; deeper descendants carry
     * their own parent's params type and are never kept.
     */
    private boolean isKeepBackground(View child) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (!(layoutParams instanceof LayoutParams)) {
            return false;
        }
        boolean isKeepBackground = ((LayoutParams) layoutParams).keepBackground;
        return isKeepBackground;
    }

    /**
     * Pre-marks descendants of an incoming view with the clear-material tag before any blur result
     * arrives, using the same keep and depth rules as clearChildMaterialAndBackground but without
     * touching tints.
     */
    private void preSetNoBlurTag(View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup vg = (ViewGroup) view;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (isKeepBackground(child)) {
                continue;
            }
            ViewTagUtils.setTag(child, R.id.tag_child_view_clear_material, true);

            if (child instanceof ViewGroup) {
                if (isClearInnerChildBackground(child)) {
                    preSetNoBlurTag(vg.getChildAt(i));
                }
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Runs before super.addView, so the incoming view has no parent yet when
        // isClearInnerChildBackground walks upward from its children; refreshPreSetNoBlurTag can
        // rerun the walk later.
        preSetNoBlurTag(child);
        super.addView(child, index, params);
    }

    public void blurBackground() {
        if (VBlurLogger.debugEnabled) {
            VBlurLogger.log(TAG, "BlurLinearLayout-blurBackground-blurEnabled:" + mBlurEnabled + ",global blur enabled:" + (BlurUtils.isGlobalBlurEnabled() && BlurUtils.globalBlurSwitch) + ",view blur enabled:false");
        }
        // The global theme is re-queried here instead of using the mIsGlobalTheme snapshot from
        // construction.
        BlurUtils.applyBlurMaterial(this, mMaterial, vBlurParams,
                false,
                mBlurEnabled, ThemeUtils.isGlobalTheme(mContext),
                mMaterialNightMode, mBlurSource,
                new ViewConfigApplier(this));
    }

    /**
     * Customized blur path chosen by setBlurEffect when mNeedCustomMaterial is set; every outcome
     * is reported to the WidgetAdapter as true or false.
     */
    public void blurBackgroundCustomized() {
        BoundsHolder blurParams = getBlurParams();
        boolean blurEnabled = mBlurEnabled;
        boolean globalTheme = ThemeUtils.isGlobalTheme(mContext);
        int blurSource = mBlurSource;
        WidgetAdapter adapter = new WidgetAdapter(this, 2);
        // Any failed guard (no params, source 1 in the overseas build, blur unsupported, disabled,
        // global theme, or the brand check) clears the blur and reports failure before anything
        // else runs.
        if (null == blurParams || (blurSource == 1 && VivoBlurFontUtils.isOverSeas()) || !BlurUtils.isBlurSupported(getContext()) || !blurEnabled || globalTheme || !WidgetUtils.isVivoBrand()) {
            VBlurLogger.log("VBlurUtils", "can not setBlurEffectCustomized");
            BlurUtils.clearBlur(this);
            adapter.onBlurResult(false);
            return;
        }
        boolean result = BlurUtils.applyBlurCustomized(this, 0, 1);
        if (!result) {
            adapter.onBlurResult(false);
            return;
        }

        VBlurLogger.log("VBlurUtils", "setBlurEffectCustomized result:" + result + ",contentType=1,mSpaceFeatureVersion=" + BlurUtils.spaceFeatureVersion);

        // the signature of setMaterialCustomized depends on the space feature version
        Method sMethodSetBlurEffectCustomized_v3;
        Method sMethodSetBlurEffectCustomized_v2;
        if (BlurUtils.spaceFeatureVersion > 2) {
            // The reflective lookup is cached in a static BlurUtils field, so it normally happens
            // once per process; a null result is not cached and is retried on the next call.
            if (BlurUtils.materialCustomizedV3 == null) {
                Class<?> clazz = this.getClass();
                BlurUtils.materialCustomizedV3 = VivoBlurFontUtils.findMethodInHierarchy(clazz, "setMaterialCustomized", new Class[]{float.class, float.class, int.class, float.class, int.class, int.class, float.class, int.class, int.class, float.class, int.class, float.class, int.class});
            }
            sMethodSetBlurEffectCustomized_v3 = BlurUtils.materialCustomizedV3;
            if (sMethodSetBlurEffectCustomized_v3 == null) {
                VBlurLogger.log("VBlurUtils", "Method sMethodSetBlurEffectCustomizedVersion3_0 is null");
                adapter.onBlurResult(false);
                return;
            }
            sMethodSetBlurEffectCustomized_v3.setAccessible(true);
        } else {
            if (BlurUtils.materialCustomizedV2 == null) {
                Class<?> clazz = this.getClass();
                BlurUtils.materialCustomizedV2 = VivoBlurFontUtils.findMethodInHierarchy(clazz, "setMaterialCustomized", new Class[]{float.class, float.class, int.class, float.class, int.class, int.class, float.class, int.class, float.class, int.class});
            }
            sMethodSetBlurEffectCustomized_v2 = BlurUtils.materialCustomizedV2;
            if (sMethodSetBlurEffectCustomized_v2 == null) {
                VBlurLogger.log("VBlurUtils", "Method setBlurEffectCustomized is null");
                adapter.onBlurResult(false);
                return;
            }
            sMethodSetBlurEffectCustomized_v2.setAccessible(true);
        }

        // The argument arrays must match the parameter types looked up above exactly, 13 entries
        // for the newer signature and 10 for the older, or invoke throws and the catch reports
        // failure.
        try {
            if (BlurUtils.spaceFeatureVersion > 2) {
                Method method = BlurUtils.materialCustomizedV3;
                Object[] objArr = new Object[13];
                objArr[0] = -1.0f;
                objArr[1] = -1.0f;
                objArr[2] = 0;
                objArr[3] = 0.0f;
                objArr[4] = 0;
                objArr[5] = 0;
                objArr[6] = 0.0f;
                objArr[7] = 0;
                objArr[8] = 0;
                objArr[9] = 0.0f;
                objArr[10] = 0;
                objArr[11] = 0.0f;
                objArr[12] = 0;
                method.invoke(this, objArr);
            } else {
                Method method2 = BlurUtils.materialCustomizedV2;
                Object[] objArr2 = new Object[10];
                objArr2[0] = -1.0f;
                objArr2[1] = -1.0f;
                objArr2[2] = 0;
                objArr2[3] = 0.0f;
                objArr2[4] = 0;
                objArr2[5] = 0;
                objArr2[6] = 0.0f;
                objArr2[7] = 0;
                objArr2[8] = 0.0f;
                objArr2[9] = 0;
                method2.invoke(this, objArr2);
            }
            VBlurLogger.log("VBlurUtils", "setBlurEffectCustomized success");
            BlurUtils.refreshBlur(this);
            adapter.onBlurResult(true);
        } catch (Exception e) {
            VBlurLogger.logE("VBlurUtils", "invoke setMaterial error " + e.getMessage());
            adapter.onBlurResult(false);
        }

        // Bounds are applied after the try, whatever the outcome of the reflective call.
        FloatRect bounds = blurParams.bounds;
        if (bounds != null) {
            BlurUtils.setBlurRect(this, bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The divider is drawn after super.dispatchDraw so it sits on top of the children.
        super.dispatchDraw(canvas);
        VivoBlurFontUtils.setCanvasNightMode(canvas);
        if (!mShowDivider) {
            return;
        }
        // The rectangle is recomputed every frame from the measured size. Example: height 100 with
        // divider height 2 gives y 98 to 100 at the bottom, or 0 to 2 at the top.
        mDividerStartX = 0;
        mDividerEndX = getMeasuredWidth();
        if (isDividerBottom) {
            mDividerStartY = getMeasuredHeight() - mDividerHeight;
            mDividerEndY = getMeasuredHeight();
        } else {
            mDividerStartY = 0;
            mDividerEndY = mDividerHeight;
        }
        if (mIsGlobalTheme && mGlobalThemeDividerDrawable != null) {
            mGlobalThemeDividerDrawable.setBounds(mDividerStartX, mDividerStartY, mDividerEndX, mDividerEndY);
            // The themed drawable uses mDividerAlpha against 255 and ignores the divider color's
            // own alpha.
            mGlobalThemeDividerDrawable.setAlpha((int) (mDividerAlpha * 255));
            mGlobalThemeDividerDrawable.draw(canvas);
            return;
        }
        canvas.drawRect(mDividerStartX, mDividerStartY, mDividerEndX, mDividerEndY, mDividerPaint);
    }

    public float getBlurAlpha() {
        return this.mBlurAlpha;
    }

    public BoundsHolder getBlurParams() {
        if (VBlurLogger.debugEnabled) {
            VBlurLogger.log(TAG, "getBlurParams");
        }
        return vBlurParams;
    }

    public float getDividerAlpha() {
        return mDividerAlpha;
    }

    public int getDividerHeight() {
        return mDividerHeight;
    }

    public int getMaterialGroupId() {
        return materialGroupId;
    }

    public boolean isBlurSuccess() {
        return mIsBlurSuccessful;
    }

    public boolean isShowDivider() {
        return mShowDivider;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Taken fresh on each attach, before setBlurEffect, so restoreBackground sees the
        // backgrounds children had at attach time.
        childrenBackground.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childrenBackground.put(child, child.getBackground());
        }
        setBlurEffect();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (VBlurLogger.debugEnabled) {
            VBlurLogger.log(TAG, "BlurLinearLayout-blurBackground-blurEnabled:" + mBlurEnabled + ",global blur enabled:" + (!VivoBlurFontUtils.isOverSeas() && BlurUtils.isBlurSupported(getContext())) + ",view blur enabled:false");
        }
        boolean updateColor = false;
        int newMode = newConfig.uiMode;
        // mJudgeNightModeBySettings forces a refresh on every configuration change, even with an
        // unchanged uiMode.
        if (newMode != mCurrentUiMode || mJudgeNightModeBySettings) {
            mCurrentUiMode = newMode;
            updateColor = true;
        }

        if (updateColor) {
            mDividerColor = WidgetUtils.getColorSafe(mContext, mDividerColorResId);
            if (mCustomDividerColor == 0) {
                mDividerPaint.setColor(mDividerColor);
            }
            // setColor above overwrites the paint alpha with the color's own, so the alpha is
            // reapplied. Example: color alpha 128 and mDividerAlpha 0.5 give 64.
            mDividerPaint.setAlpha((int) (mDividerAlpha * Color.alpha(mCustomDividerColor != 0 ? mCustomDividerColor : mDividerColor)));
            if (mGlobalThemeDividerDrawable != null) {
                mGlobalThemeDividerDrawable.setAlpha((int) (mDividerAlpha * 255));
            }

            // The blur is cleared before reapplying so the material is rebuilt for the new mode.
            BlurUtils.clearBlur(this);
            setBlurEffect();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        childrenBackground.clear();
    }

    public void refreshPreSetNoBlurTag(View v) {
        preSetNoBlurTag(v);
    }

    /**
     * Same refresh as a uiMode change but unconditional, and it leaves the global-theme drawable's
     * alpha unchanged.
     */
    public void refreshView() {
        mDividerColor = WidgetUtils.getColorSafe(mContext, mDividerColorResId);
        if (mCustomDividerColor == 0) {
            mDividerPaint.setColor(mDividerColor);
        }
        mDividerPaint.setAlpha((int) (mDividerAlpha * Color.alpha(mCustomDividerColor != 0 ? mCustomDividerColor : mDividerColor)));
        BlurUtils.clearBlur(this);
        setBlurEffect();
    }

    public void restoreBackground() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Drawable drawable = childrenBackground.get(child);
            // Children missing from the snapshot get null; tints set by
            // clearChildMaterialAndBackground are left in place.
            child.setBackground(drawable);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        invokeBackgroundDrawable(getBackground());
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        invokeBackgroundDrawable(background);
    }

    /**
     * Unlike setBlurAlphaAndMaterialAlpha, this returns before touching the divider when
     * unchanged, always copies the value to the divider, and does not re-send the group id.
     */
    public void setBlurAlpha(float blurColorAlpha) {
        if (mBlurAlpha == blurColorAlpha) {
            return;
        }
        if (VBlurLogger.debugEnabled) {
            VBlurLogger.log(TAG, "setBlurAlpha:" + blurColorAlpha);
        }
        mBlurAlpha = blurColorAlpha;
        BlurUtils.setBlurAlpha(this, mBlurAlpha);
        invokeCallbackBlurAlpha(mBlurAlpha);

        setDividerAlpha(mBlurAlpha);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewTagUtils.setTag(child, R.id.tag_child_view_material_blur_alpha, mBlurAlpha);
        }
    }

    /**
     * Entry point used by attach, configuration changes, refreshView and setBlurEnabled; other
     * setters only store values until one of these runs.
     */
    public void setBlurEffect() {
        if (VBlurLogger.debugEnabled) {
            VBlurLogger.log(TAG, "setBlurEffect-mNeedCustomMaterial:" + mNeedCustomMaterial);
        }
        if (mNeedCustomMaterial) {
            blurBackgroundCustomized();
        } else {
            blurBackground();
        }
    }

    public void setBlurEnabled(boolean enabled) {
        if (VBlurLogger.debugEnabled) {
            VBlurLogger.log(TAG, "setBlurEnabled:" + enabled);
        }
        mBlurEnabled = enabled;
        setBlurEffect();
    }

    public void setBlurResultCallback(StateListener callback) {

    }

    public void setBlurSource(int mBlurSource) {
        this.mBlurSource = mBlurSource;
    }

    public void setCustomDividerColor(int customColor) {
        // Passing 0 sets the paint to color 0 with alpha 0, and the next refresh falls back to the
        // resource color.
        mCustomDividerColor = customColor;
        mDividerPaint.setColor(customColor);
        mDividerPaint.setAlpha((int) (Color.alpha(mCustomDividerColor) * mDividerAlpha));
        invalidate();
    }

    public void setDividerAlpha(float dividerAlpha) {
        // Clamps to [0, 1]. Example: 1.4 becomes 1 and -0.2 becomes 0; a repeat of the current
        // value returns early.
        float alpha = Math.min(1, Math.max(dividerAlpha, 0));
        if (alpha == mDividerAlpha) {
            return;
        }
        if (VBlurLogger.debugEnabled) {
            VBlurLogger.log(TAG, "setDividerAlpha-alpha: " + alpha + ",mDividerAlpha:" + mDividerAlpha);
        }
        mDividerAlpha = alpha;
        mDividerPaint.setAlpha((int) (Color.alpha(mCustomDividerColor != 0 ? mCustomDividerColor : mDividerColor) * mDividerAlpha));
        invalidate();
        invokeCallbackDividerAlpha(mDividerAlpha);
    }

    public void setDividerBottom(boolean isBottom) {
        isDividerBottom = isBottom;
        invalidate();
    }

    public void setDividerHeight(int dividerHeight) {
        // The paint's stroke width keeps its initial value; dispatchDraw uses mDividerHeight
        // directly for the rectangle.
        mDividerHeight = dividerHeight;
        requestLayout();
        invalidate();
    }

    public void setGradientBlurParams(MaterialGradientParam gradientParam) {

    }

    public void setJudgeNightModeBySettings(boolean judgeNightModeBySettings) {
        this.mJudgeNightModeBySettings = judgeNightModeBySettings;
    }

    public void setMaterial(int material) {
        this.mMaterial = material;
    }

    public void setMaterialGroupId(int groupId) {
        materialGroupId = groupId;
        if (groupId == -1) {
            return;
        }
        ArrayList<?> blurList = BlurUtils.blurList;
        // Invokes setMaterialGroupID on this view by reflection, then refreshes the blur so the
        // group takes effect.
        VivoBlurFontUtils.invokeMethod(this, "setMaterialGroupID", new Class[]{int.class}, new Object[]{groupId});
        BlurUtils.refreshBlur(this);
    }

    public void setMaterialNightMode(int materialNightMode) {
        this.mMaterialNightMode = materialNightMode;
    }

    public void setNeedClearAllChildBackground(boolean needClearAllChildBackground) {
        this.mNeedClearAllChildBackground = needClearAllChildBackground;
    }

    public void setNeedCustomMaterial(boolean needCustomMaterial) {
        this.mNeedCustomMaterial = needCustomMaterial;
    }

    public void setUseGradientBlur(boolean userGradientBlur) {
        this.mUseGradientBlur = userGradientBlur;
    }

    public void showDivider(boolean showDivider) {
        // The flag is read in dispatchDraw; each direct child's show-divider tag is stamped with
        // false.
        this.mShowDivider = showDivider;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewTagUtils.setTag(child, R.id.tag_child_view_show_divider, false);
        }
        invalidate();
    }

    /**
     * Built only from XML attributes; children added with other params types fail the instanceof
     * checks and get default handling (not kept, no descent).
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public final boolean keepBackground;
        public final int clearInnerChildBackgroundLevel;

        @SuppressLint("CustomViewStyleable")
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.VBlurLinearLayout_LayoutParams);
            this.keepBackground = a.getBoolean(R.styleable.VBlurLinearLayout_LayoutParams_vKeepBackground, false);
            // The default of 0 means no descent into this child's nested groups unless
            // mNeedClearAllChildBackground is set.
            this.clearInnerChildBackgroundLevel = a.getInt(R.styleable.VBlurLinearLayout_LayoutParams_vclearInnerChildBackgroundLevel, 0);
            a.recycle();
        }
    }
}
