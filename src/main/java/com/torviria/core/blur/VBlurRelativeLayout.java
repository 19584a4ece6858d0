/*
 * Lays out children like a RelativeLayout while asking BlurUtils to blur its own background, and
 * draws an optional full-width divider over its content. The constructor reads a share-group id
 * and loads the divider colour and height. Attaching to a window records each direct child's
 * background, then blurBackground passes the material, night-mode material, source, enabled flag
 * and bounds holder to BlurUtils. While mIsBlurSuccess is true, added children are tagged, passed
 * to BlurUtils.clearBlur and given a transparent background tint. A blur alpha set from outside is
 * written to every child as a tag and, by default, also fades the divider.
 */
package com.torviria.core.blur;

import app.text.StringHelper;
import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;
import app.logger.WidgetUtils;
import ui.widget.BlurAlphaListener;
import ui.widget.BoundsHolder;
import ui.widget.IndexClickListener;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torviria.core.R;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.core.utils.ViewTagUtils;
import com.vivo.oriengine.view.BlurResultCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VBlurRelativeLayout extends RelativeLayout {
    private static final int DEFAULT_NO_SHARE_GROUP_ID = -1;
    private static final String TAG = "VBlurRelativeLayoutBase";
    /**
     * Last alpha passed to setBlurAlpha; clearChildMaterialAndBackground also copies it onto each
     * child it processes.
     */
    public float mBlurAlpha;
    /**
     * Starts at 1 and is only read when blurBackground passes it to BlurUtils.applyBlur.
     */
    private int mBlurSource;
    public int mBlurShareGroupId;
    private boolean mBlurEnabled;
    /**
     * Child view to its background, captured in onAttachedToWindow and cleared on detach;
     * restoreBackground reads it back.
     */
    private Map<View, Drawable> mChildrenBackground;
    private Context mContext;
    /**
     * Holds the uiMode last seen, so onConfigurationChanged reloads resources and re-blurs only
     * when it actually differs.
     */
    private int mCurrentUiMode;
    /**
     * Zero counts as unset, so the themed mDividerColor is used instead.
     */
    private int mCustomDividerColor;
    private int mDividerColor;
    private int mDividerColorResId;
    private int mDividerEndX;
    private int mDividerEndY;
    private int mDividerHeight;
    private int mDividerHeightResId;
    private Paint mDividerPaint;
    private int mDividerStartX;
    private int mDividerStartY;
    /**
     * Copy-on-write list, so iterating it gives a snapshot and adding or removing listeners
     * meanwhile does not throw ConcurrentModificationException.
     */
    private final List<BlurAlphaListener> mOnBlurAlphaChangedListeners;
    private boolean mShowDivider;
    private int mMaterial;
    private int mMaterialNightMode;
    /**
     * When true, clearing and tagging recurse into nested ViewGroups; when false only the direct
     * children of the given view are touched.
     */
    private boolean mNeedClearAllChildBackground;
    /**
     * Read by addView to decide whether new children have their material cleared; getBlurResult
     * returns it.
     */
    public boolean mIsBlurSuccess;
    private boolean mIsGlobalTheme;

    private boolean isDividerBottom;
    private Drawable mGlobalThemeDividerDrawable;
    /**
     * Kept within 0 to 1 by setDividerAlpha and starts at 0, so the divider stays invisible until
     * an alpha above 0 is set.
     */
    private float mDividerAlpha;
    
    private BoundsHolder vBlurParams;
    
    public VBlurRelativeLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public void setBlurAlpha(float alpha) {
        setBlurAlpha(alpha, true);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The divider alpha is updated before listeners run, and the per-child tag is written last, so
     * children always get the value just stored.
     */
    public void setBlurAlpha(float alpha, boolean syncDivider) {
        this.mBlurAlpha = alpha;
        if (syncDivider) {
            this.setDividerAlpha(alpha);
        }

        this.notifyOnBlurAlphaChangedListeners(alpha);

        for (int i = 0; i < this.getChildCount(); ++i) {
            ViewTagUtils.setTag(this.getChildAt(i), R.id.tag_child_view_material_blur_alpha, this.mBlurAlpha);
        }

    }

    /**
     * Every shorter constructor passes through here, so all instances get the same defaults below.
     */
    public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Returning this class's LayoutParams lets XML children carry the blurEffect attribute that
     * clearChildMaterialAndBackground checks.
     */
    @Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(this.getContext(), attrs);
    }

	public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Material 2 and night-mode material 0 are the defaults passed to applyBlur until
        // setMaterial or setMaterialNightMode change them.
        this.mMaterial = 2;
        this.mMaterialNightMode = 0;
        this.mChildrenBackground = new HashMap();
        this.mCurrentUiMode = -1;
        this.mNeedClearAllChildBackground = false;
        this.isDividerBottom = true;
        this.mGlobalThemeDividerDrawable = null;
        this.mDividerAlpha = 0.0F;
        this.mOnBlurAlphaChangedListeners = new CopyOnWriteArrayList();
        this.mBlurSource = 1;
        this.mContext = context;
        if (!VivoBlurFontUtils.isOverSeas()) {
            BlurUtils.isGlobalBlurEnabled(this.getContext());
        }
        // Blur starts disabled; only setBlurEnabled turns it on and reruns blurBackground.
        this.mBlurEnabled = false;
        this.mCurrentUiMode = context.getResources().getConfiguration().uiMode;
        this.mIsGlobalTheme = ThemeUtils.isGlobalTheme(context);
        this.setOnClickListener((new IndexClickListener(1)));

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VBlurRelativeLayout, defStyleAttr, 0);
        // -1 is the value when the attribute is absent.
        this.mBlurShareGroupId = ta.getInteger(R.styleable.VBlurRelativeLayout_blurShareGroupId, -1);
        ta.recycle();
        
        this.vBlurParams = new BoundsHolder();
        // Must run after mContext and mIsGlobalTheme are set, since it reads both to pick divider
        // resources.
        this.initDividerParams();
    }

    /**
     * Works on the children of view, never on view itself, and returns at once for a view that is
     * not a ViewGroup.
     */
    public final void clearChildMaterialAndBackground(View view, boolean blur) {
    	if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewParent = (ViewGroup)view;

        for(int i = 0; i < viewParent.getChildCount(); ++i) {
            View v = viewParent.getChildAt(i);
            if (blur) {
                ViewTagUtils.setTag(v, R.id.tag_child_view_clear_material, true);
                BlurUtils.clearBlur(v);
            }

            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // A child whose layout params have blurEffect 1 gets no tint change, alpha tag or
            // recursion, although with blur true it has already been tagged and passed to
            // clearBlur above.
            if (lp instanceof LayoutParams && ((LayoutParams) lp).blurEffect == 1) {
                VBlurLogger.log("VBlurRelativeLayoutBase", "child: " + v + " ignore blur");
            } else {
                ColorStateList colorStateList = null;
                if (blur) {
                    // With blur true the tint is fully transparent; with blur false it stays null,
                    // which removes any tint.
                    colorStateList = ColorStateList.valueOf(0);
                }

                if (v.getBackgroundTintList() != colorStateList) {
                	v.setBackgroundTintList(colorStateList);
                	v.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                }
                
                v.setTag(R.id.tag_child_view_material_blur_alpha, this.mBlurAlpha);
                // Recursion follows nested groups only when mNeedClearAllChildBackground is set,
                // and reuses the same blur flag.
                if (this.mNeedClearAllChildBackground && v instanceof ViewGroup) {
                    this.clearChildMaterialAndBackground(viewParent.getChildAt(i), blur);
                }
            }
        }

    }

    private void initDividerParams() {
        
        // The 13.0 colour and height are the defaults; a merged ROM version of 15.0 or higher
        // swaps in the 15.0 resources.
        this.mDividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        this.mDividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        if (LogUtils.getMergedRomVersion(mContext) >= 15.0f) {///> 适配15.0的分割线颜色和高度
            this.mDividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
            this.mDividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }

        // Under a global theme a drawable divider is loaded, and dispatchDraw prefers it over the
        // painted rectangle when it is non-null.
        if (this.mIsGlobalTheme) {
            Context context = this.mContext;
            int lightDrawableResId = ThemeUtils.getResourceId(context, "vigour_linear_view_divider_light", "drawable", "vivo");
            this.mGlobalThemeDividerDrawable = WidgetUtils.getDrawableSafe(context, lightDrawableResId);
        }

        this.mDividerColor = WidgetUtils.getColorSafe(this.mContext, this.mDividerColorResId);
        this.mDividerHeight = WidgetUtils.getDimensionSafe(this.mContext, this.mDividerHeightResId);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; alpha 0 keeps the divider hidden until setDividerAlpha
        // raises it.
        this.mDividerPaint = new Paint(1);
        this.mDividerPaint.setStrokeWidth((float)this.mDividerHeight);
        this.mDividerPaint.setStyle(Paint.Style.FILL);
        this.mDividerPaint.setColor(this.mDividerColor);
        this.mDividerPaint.setAlpha(0);
    }

    private void notifyOnBlurAlphaChangedListeners(float alpha) {
        Iterator iterator = this.mOnBlurAlphaChangedListeners.iterator();

        while(iterator.hasNext()) {
            BlurAlphaListener listener = (BlurAlphaListener)iterator.next();
            StringHelper.checkNull(listener);
        }

    }

    private void preSetNoBlurTag(View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewParent = (ViewGroup)view;

        for(int i = 0; i < viewParent.getChildCount(); ++i) {
            View v = viewParent.getChildAt(i);
            ViewTagUtils.setTag(v, R.id.tag_child_view_clear_material, true);
            if (this.mNeedClearAllChildBackground && v instanceof ViewGroup) {
                this.preSetNoBlurTag(viewParent.getChildAt(i));
            }
        }

    }

    /**
     * Null is ignored and a listener already in the list is not added a second time.
     */
    public void addOnBlurAlphaChangedListener(BlurAlphaListener onAlphaChangeListener) {
        if (onAlphaChangeListener != null) {
            if (!this.mOnBlurAlphaChangedListeners.contains(onAlphaChangeListener)) {
                this.mOnBlurAlphaChangedListeners.add(onAlphaChangeListener);
            }

        }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // The new child's own children are processed first with the current flag; after insertion,
        // every direct child of this layout is processed again with blur set to true.
        clearChildMaterialAndBackground(child, mIsBlurSuccess);
        super.addView(child, index, params);
        if (mIsBlurSuccess) {
            clearChildMaterialAndBackground(this, true);
        }
    }

    public void blurBackground() {
        VBlurLogger.log("VBlurRelativeLayoutBase", "BlurRelativeLayout-blurBackground-blurEnabled:" + this.mBlurEnabled + ",global blur enabled:" + (VivoBlurFontUtils.isOverSeas() ? false : BlurUtils.isGlobalBlurEnabled(this.getContext())) + ",view blur enabled:" + false);
        // Reads the current material, night material, source and enabled flag on each call, so
        // setters that only store a value take effect on the next call here.
        BlurUtils.applyBlur(this, this.mMaterial, vBlurParams, false, this.mBlurEnabled, ThemeUtils.isGlobalTheme(this.mContext), this.mMaterialNightMode, mBlurSource, new BlurResultCallback(this));
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        VivoBlurFontUtils.setCanvasNightMode(canvas);
        if (this.mShowDivider) {
            if (this.mIsGlobalTheme && this.mGlobalThemeDividerDrawable != null) {
                this.mGlobalThemeDividerDrawable.setBounds(this.mDividerStartX, this.mDividerStartY, this.mDividerEndX, this.mDividerEndY);
                // The drawable uses the divider alpha alone, e.g. 0.5 times 255 gives 127 after
                // truncation.
                this.mGlobalThemeDividerDrawable.setAlpha((int)(this.mDividerAlpha * 255.0F));
                this.mGlobalThemeDividerDrawable.draw(canvas);
            } else {
                // The rectangle comes from onMeasure; the paint's alpha already holds the colour
                // alpha scaled by mDividerAlpha.
                canvas.drawRect((float)this.mDividerStartX, (float)this.mDividerStartY, (float)this.mDividerEndX, (float)this.mDividerEndY, this.mDividerPaint);
            }

        }
    }

    public float getBlurAlpha() {
        return this.mBlurAlpha;
    }

    public BoundsHolder getBlurParams() {
        return vBlurParams;
    }

    public boolean getBlurResult() {
        return mIsBlurSuccess;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first means a re-attach records only the current children and their current
        // backgrounds.
        mChildrenBackground.clear();
        for (int i = 0,len = getChildCount();i < len;++i) {
            View child = getChildAt(i);
            mChildrenBackground.put(child, child.getBackground());
        }
        blurBackground();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VBlurLogger.log("VBlurRelativeLayoutBase", "onConfigurationChanged");
        int uiMode = newConfig.uiMode;
        if (uiMode != this.mCurrentUiMode) {
            this.mCurrentUiMode = uiMode;
            this.mDividerColor = WidgetUtils.getColorSafe(this.mContext, this.mDividerColorResId);
            int sourceDividerColor = this.mCustomDividerColor != 0 ? this.mCustomDividerColor : this.mDividerColor;
            // Keeps the divider alpha scaled by the colour's own alpha. The paint's colour is
            // reset here as well as its alpha.
            this.mDividerPaint.setColor(sourceDividerColor);
            this.mDividerPaint.setAlpha((int)((float)Color.alpha(sourceDividerColor) * this.mDividerAlpha));
            if (this.mGlobalThemeDividerDrawable != null) {
                // The drawable's alpha ignores the colour's own alpha, unlike the paint above.
                this.mGlobalThemeDividerDrawable.setAlpha((int)(this.mDividerAlpha * 255.0F));
            }

            // Clearing before re-blurring lets the blur be rebuilt for the new uiMode, such as a
            // night-mode switch.
            BlurUtils.clearBlur(this);
            this.blurBackground();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mChildrenBackground.clear();
        // Listeners are dropped on detach, so callers must add them again after the view is
        // re-attached.
        this.mOnBlurAlphaChangedListeners.clear();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The divider always spans the full measured width.
        this.mDividerStartX = 0;
        this.mDividerEndX = this.getMeasuredWidth();
        if (this.isDividerBottom) {
            // With a measured height of 120 and a divider height of 2, the divider covers y 118 to
            // 120; at the top it would cover 0 to 2.
            this.mDividerStartY = this.getMeasuredHeight() - this.mDividerHeight;
            this.mDividerEndY = this.getMeasuredHeight();
        } else {
            this.mDividerStartY = 0;
            this.mDividerEndY = this.mDividerHeight;
        }

    }

    public void removeOnBlurAlphaChangedListener(BlurAlphaListener onAlphaChangeListener) {
        // Null is ignored; a listener not in the list leaves it unchanged.
        if (onAlphaChangeListener == null) {
            return;
        }
        if (this.mOnBlurAlphaChangedListeners.contains(onAlphaChangeListener)) {
            this.mOnBlurAlphaChangedListeners.remove(onAlphaChangeListener);
        }

    }

    public void restoreBackground() {
        for (int i = 0,len = getChildCount();i < len;++i) {
            View child = getChildAt(i);
            // A child with no entry in the map, such as one added after attach, gets a null
            // background here.
            child.setBackground(this.mChildrenBackground.get(child));
        }

    }

    public void setBlurEnabled(boolean enabled) {
        VBlurLogger.log("VBlurRelativeLayoutBase", "setBlurEnabled:" + enabled);
        this.mBlurEnabled = enabled;
        // Every call reruns the blur, even when the flag is unchanged.
        this.blurBackground();
    }

    public void setBlurSource(int source) {
        this.mBlurSource = source;
    }

    public void setCustomDividerColor(int dividerColor) {
        this.mCustomDividerColor = dividerColor;
        this.mDividerPaint.setColor(this.mCustomDividerColor);
        // The colour's own alpha is scaled by the divider alpha; for a colour alpha of 204 and
        // divider alpha 0.5 the paint alpha is 102.
        this.mDividerPaint.setAlpha((int)((float)Color.alpha(this.mCustomDividerColor) * this.mDividerAlpha));
        this.invalidate();
    }

    public void setDividerAlpha(float alpha) {
        // Out-of-range values are clamped: 1.3 becomes 1.0 and -0.2 becomes 0.0.
        float a = Math.min(1.0F, Math.max(alpha, 0.0F));
        if (VBlurLogger.debugEnabled) {
            VBlurLogger.log("VBlurRelativeLayoutBase", "setDividerAlpha-alpha: " + a + ",mDividerAlpha:" + this.mDividerAlpha);
        }

        // An unchanged value skips the paint update and redraw.
        if (a != this.mDividerAlpha) {
            this.mDividerAlpha = a;
            int sourceDividerColor = this.mCustomDividerColor != 0 ? this.mCustomDividerColor : this.mDividerColor;
            int sourceAlpha = Color.alpha(sourceDividerColor);
            this.mDividerPaint.setAlpha((int)(a * (float)sourceAlpha));
            this.invalidate();
        }

    }

    public void setDividerBottom(boolean mIsDividerBottom) {
        this.isDividerBottom = mIsDividerBottom;
        this.invalidate();
    }

    public void setDividerHeight(int height) {
        this.mDividerHeight = height;
        // Layout is requested so onMeasure recomputes the divider rectangle with the new height.
        this.requestLayout();
        this.invalidate();
    }

    public void setMaterial(int material) {
        this.mMaterial = material;
    }

    public void setMaterialGroupId(int groupId) {
        this.mBlurShareGroupId = groupId;
    }

    public void setMaterialNightMode(int materialNightMode) {
        this.mMaterialNightMode = materialNightMode;
    }

    public void setNeedClearAllChildBackground(boolean needClearAllChildBackground) {
        // Only affects later clearing passes; children already processed are not revisited.
        this.mNeedClearAllChildBackground = needClearAllChildBackground;
    }

    public void showDivider(boolean isShow) {
        // Only toggles drawing in dispatchDraw; each direct child is also tagged with false.
        this.mShowDivider = isShow;

        for(int i = 0; i < this.getChildCount(); ++i) {
            ViewTagUtils.setTag(this.getChildAt(i), R.id.tag_child_view_show_divider, false);
        }

    }
    
    /**
     * Adds a per-child blurEffect value read from XML.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {
    	
    	 public final int blurEffect;

         public LayoutParams(Context context, AttributeSet attrs) {
             super(context, attrs);
             TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VBlurRelativeLayout_Layout);
             // Defaults to 0 when absent; a value of 1 makes clearChildMaterialAndBackground skip
             // the child's tint, alpha tag and recursion.
             this.blurEffect = ta.getInt(R.styleable.VBlurRelativeLayout_Layout_layout_os50_blur_effect, 0);
             ta.recycle();
         }
    }
}
