/*
 * Draws one UV-index card of a widget: a tinted level icon, a tinted SPF icon, an SPF label image,
 * a rectangular progress bar, the level text and a city name, all looked up as children after
 * inflation. Each constructor builds two five-color palettes. onFinishInflate wires the children,
 * adjusts fonts and right-to-left margins, and fills a process-wide small-screen flag. setData,
 * callable through RemoteViews, turns a Bundle into colors, bitmaps and text, and keeps the
 * previous index so a change of level starts the progress bar animation. onFinishInflate must run
 * before setData, because setData uses the child fields it assigns.
 */
package com.vivo.widgetweather.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.BlurManager;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import java.util.ArrayList;

import app.logger.EffectUtils;
import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;
import app.text.StringHelper;

@RemoteViews.RemoteView
public class UvParentLayout extends RelativeLayout {

    private static final String TAG = "UvParentLayout";

    /**
     * Child found by the id uv_views_parent in onFinishInflate. updateLayoutParamMargin sets its
     * margins, and a runnable is posted on it for right-to-left layouts.
     */
    public UvParentLayout mUv_views_parent;
    /**
     * Tints indexed by level (UV index minus one, 0 to 4) for the light style. The black palette
     * below differs only in its last entry, uv_level4_black instead of uv_level4.
     */
    private int[] uvColors_white;
    private int[] uvColors_black;
    /**
     * Rebuilt on each setData call that starts an animation; it plays only the progress bar's
     * animator.
     */
    private AnimatorSet mAnimatorSet;
    private BlurAnimImageView mSpfImageView;
    private BlurAnimImageView mUvLevelIamgeView;
    private RectProgressBar mUvRectProgressBar;
    private BlurAnimTextView mUvTextView;
    private ImageView mSpfText;
    private BlurAnimTextView cityNameView;
    private Context mContext;
    private ValueAnimator rectProgressAnimator;


    /**
     * UV index from the latest setData call after clamping to at most 5, or -1 until the first
     * call. mOldIndexlevel holds the value from the call before, so the two can be compared.
     */
    private int mCurrentIndexlevel = -1;
    private int mOldIndexlevel = -1;
    /**
     * Set together with isStartAnimator: true when the index rose, false when it fell, and left
     * unchanged when no animation starts.
     */
    private boolean isMoveUp = false;
    boolean isStartAnimator = false;
    /**
     * Tinted icons built in setData. Both become null when the level is out of range, so the image
     * views are cleared.
     */
    private Bitmap mSpfBitmap = null;
    private Bitmap mUvLevelBitmap = null;

    /**
     * Shown in the UV text view; it is "--" whenever the level is outside 0 to 4.
     */
    private String uvText = "--";
    /**
     * Health-card mode from the Bundle. It takes precedence over simple mode for colors, turns off
     * real-time blur tinting, and switches the progress colors to the health skin.
     */
    private boolean isAddToHealth = false;
    private boolean isSimpleMode = false;
    private int simpleMainColor;
    private int simpleForceColor;
    private boolean isBlack = true;
    private int healthSkinColor;
    private int healthSkinType;

    /**
     * Each of the four constructors passes the context through AppUtils.disableDisplayDpiChange
     * before handing it to the superclass. Each builds the same two palettes and stores the
     * adjusted context in mContext, which the later color, string and size lookups use.
     */
    public UvParentLayout(Context context) {
        super(AppUtils.disableDisplayDpiChange(context));
        uvColors_white = new int[]{
                getResources().getColor(R.color.uv_level0),
                getResources().getColor(R.color.uv_level1),
                getResources().getColor(R.color.uv_level2),
                getResources().getColor(R.color.uv_level3),
                getResources().getColor(R.color.uv_level4)};
        uvColors_black = new int[]{
                getResources().getColor(R.color.uv_level0),
                getResources().getColor(R.color.uv_level1),
                getResources().getColor(R.color.uv_level2),
                getResources().getColor(R.color.uv_level3),
                getResources().getColor(R.color.uv_level4_black)};
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    /**
     * Same setup as the single-argument constructor; layout inflation from XML uses this
     * two-argument form.
     */
    public UvParentLayout(Context context, AttributeSet attrs) {
        super(AppUtils.disableDisplayDpiChange(context), attrs);
        uvColors_white = new int[]{
                getResources().getColor(R.color.uv_level0),
                getResources().getColor(R.color.uv_level1),
                getResources().getColor(R.color.uv_level2),
                getResources().getColor(R.color.uv_level3),
                getResources().getColor(R.color.uv_level4)};
        uvColors_black = new int[]{
                getResources().getColor(R.color.uv_level0),
                getResources().getColor(R.color.uv_level1),
                getResources().getColor(R.color.uv_level2),
                getResources().getColor(R.color.uv_level3),
                getResources().getColor(R.color.uv_level4_black)};
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public UvParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(AppUtils.disableDisplayDpiChange(context), attrs, defStyleAttr);
        uvColors_white = new int[]{
                getResources().getColor(R.color.uv_level0),
                getResources().getColor(R.color.uv_level1),
                getResources().getColor(R.color.uv_level2),
                getResources().getColor(R.color.uv_level3),
                getResources().getColor(R.color.uv_level4)};
        uvColors_black = new int[]{
                getResources().getColor(R.color.uv_level0),
                getResources().getColor(R.color.uv_level1),
                getResources().getColor(R.color.uv_level2),
                getResources().getColor(R.color.uv_level3),
                getResources().getColor(R.color.uv_level4_black)};
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public UvParentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(AppUtils.disableDisplayDpiChange(context), attrs, defStyleAttr, defStyleRes);
        uvColors_white = new int[]{
                getResources().getColor(R.color.uv_level0),
                getResources().getColor(R.color.uv_level1),
                getResources().getColor(R.color.uv_level2),
                getResources().getColor(R.color.uv_level3),
                getResources().getColor(R.color.uv_level4)};
        uvColors_black = new int[]{
                getResources().getColor(R.color.uv_level0),
                getResources().getColor(R.color.uv_level1),
                getResources().getColor(R.color.uv_level2),
                getResources().getColor(R.color.uv_level3),
                getResources().getColor(R.color.uv_level4_black)};
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    /**
     * Applies only when the card is added to the health card on a PR2003 device: 16 dp of left and
     * right padding, or 20 dp on extra-large screens. In every other case the current padding is
     * left as it was, so padding set by an earlier call is not reset.
     */
    private void setUvPadding () {
        if (isAddToHealth && AppUtils.isPR2003Device()) {
            int padding = AppUtils.dpToPx(mContext, 16.0F);
            if (AppUtils.isXLargeScreen(mContext)) {
                padding = AppUtils.dpToPx(mContext, 20.0F);
            }
            this.setPadding(padding, 0, padding, 0);
        }
    }
    /**
     * Uses the 6x5 margin dimensions when WidgetTheme reports currentDesktopLayout 5, and the 6x4
     * set otherwise; the city name gets the same top margin in both. The progress bar's width and
     * height are set afterwards in both cases.
     */
    private void updateLayoutParamMargin() {
        if (WidgetTheme.getInstance(mContext).currentDesktopLayout == 5) {
            AppUtils.setTopMargin(mSpfText, getResources().getDimensionPixelSize(R.dimen.mspfimageview_6x5_margin_top));
            AppUtils.setTopMargin(mUvLevelIamgeView, getResources().getDimensionPixelSize(R.dimen.muvleveliamgeview_6x5_margin_top));

            AppUtils.setLeftRightMargin(mUv_views_parent,
                    getResources().getDimensionPixelSize(R.dimen.pm25_view_parent_6x5_margin_left_right),
                    getResources().getDimensionPixelSize(R.dimen.pm25_view_parent_6x5_margin_left_right)
            );
            AppUtils.setTopMargin(mUv_views_parent, getResources().getDimensionPixelSize(R.dimen.pm25_view_parent_6x5_margin_top));

            AppUtils.setTopMargin(mSpfImageView, getResources().getDimensionPixelSize(R.dimen.mspfimageview_6x5_values_margin_top));
            AppUtils.setTopMargin(cityNameView, getResources().getDimensionPixelSize(R.dimen.cityname_values_margin_top));
            AppUtils.setTopMargin(mUvTextView, getResources().getDimensionPixelSize(R.dimen.uvtextview_values_margin_top));

            AppUtils.setTopMargin(mUvRectProgressBar, getResources().getDimensionPixelSize(R.dimen.uvprogress_values_6x5_margin_top));
        } else {
            AppUtils.setTopMargin(mSpfText, getResources().getDimensionPixelSize(R.dimen.mspfimageview_6x4_margin_top));
            AppUtils.setTopMargin(mUvLevelIamgeView, getResources().getDimensionPixelSize(R.dimen.muvleveliamgeview_6x4_margin_top));

            AppUtils.setLeftRightMargin(mUv_views_parent,
                    getResources().getDimensionPixelSize(R.dimen.pm25_view_parent_6x4_margin_left_right),
                    getResources().getDimensionPixelSize(R.dimen.pm25_view_parent_6x4_margin_left_right)
            );
            AppUtils.setTopMargin(mUv_views_parent, getResources().getDimensionPixelSize(R.dimen.pm25_view_parent_6x4_margin_top));

            AppUtils.setTopMargin(mSpfImageView, getResources().getDimensionPixelSize(R.dimen.mspfimageview_6x4_values_margin_top));
            AppUtils.setTopMargin(cityNameView, getResources().getDimensionPixelSize(R.dimen.cityname_values_margin_top));
            AppUtils.setTopMargin(mUvTextView, getResources().getDimensionPixelSize(R.dimen.uvtextview_values_6x4_margin_top));

            AppUtils.setTopMargin(mUvRectProgressBar, getResources().getDimensionPixelSize(R.dimen.uvprogress_values_margin_top));
        }

        AppUtils.setViewSize(mUvRectProgressBar, getResources().getDimensionPixelSize(R.dimen.muv_progressbar_width), getResources().getDimensionPixelSize(R.dimen.muv_progressbar_height));
    }

    /**
     * Passes the change to the superclass and then calls WidgetTheme.getInstance; the returned
     * theme is not kept.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WidgetTheme.getInstance(mContext);
    }

    /**
     * The child lookups come first because the font, margin and size steps below use them. If any
     * of these ids is absent from the layout, the first call on that null child throws a
     * NullPointerException here.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mUvTextView = findViewById(R.id.uv_text);
        mSpfImageView = findViewById(R.id.spf_image);
        mSpfImageView.setImageViewGravity(Gravity.END);
        mUvLevelIamgeView = findViewById(R.id.uv_level_image);
        mUvLevelIamgeView.setBlurAnimType(1);
        mUvRectProgressBar = findViewById(R.id.uv_progress_bar);
        mSpfText = findViewById(R.id.spf_text);
        cityNameView = findViewById(R.id.uv_city_name);
        cityNameView.setBlurAnimType(1);
        mUv_views_parent = findViewById(R.id.uv_views_parent);
        // Both halves of the UV text get the same system font settings. The four text views of the
        // city name and UV text are then capped together by limitFontSizes with the limit 5.
        AppUtils.setSystemFont(mUvTextView.getFirstTextView(), 750, 16, true);
        AppUtils.setSystemFont(mUvTextView.getSecondTextView(), 750, 16, true);
        ArrayList<TextView> textViewList = new ArrayList<>();
        textViewList.add(cityNameView.getFirstTextView());
        textViewList.add(cityNameView.getSecondTextView());
        textViewList.add(mUvTextView.getFirstTextView());
        textViewList.add(mUvTextView.getSecondTextView());
        VivoBlurFontUtils.limitFontSizes(mContext, textViewList, 5);
        // On OS 14 and later the SPF label gets a 7 dp top margin. setMargins also sets its left,
        // right and bottom margins to zero.
        if (AppUtils.isOsVersionAtLeast14()) {
            WidgetTheme.getInstance(mContext);
            LayoutParams layoutParams = (LayoutParams) mSpfText.getLayoutParams();
            layoutParams.setMargins(0, AppUtils.dpToPx(mContext, 7.0F), 0, 0);
            mSpfText.setLayoutParams(layoutParams);
        }
        WidgetTheme.getInstance(mContext);
        // For right-to-left layouts, posts a DelayedActionRunnable with code 14 on the child
        // parent. It then replaces the end margins of the SPF icon, level icon and SPF label with
        // the rtl_ dimensions, and sets the UV text size from rtl_uv_text_size.
        if (AppUtils.isRtlLayout()) {
            mUv_views_parent.post(new DelayedActionRunnable(this, 14));
            LayoutParams layoutParams = (LayoutParams) mSpfImageView.getLayoutParams();
            int margin = getResources().getDimensionPixelSize(R.dimen.rtl_spf_image_margin_end);
            layoutParams.setMarginEnd(margin);
            mSpfImageView.setLayoutParams(layoutParams);
            layoutParams = (LayoutParams) mUvLevelIamgeView.getLayoutParams();
            margin = getResources().getDimensionPixelSize(R.dimen.rtl_uv_level_image_margin_end);
            layoutParams.setMarginEnd(margin);
            mUvLevelIamgeView.setLayoutParams(layoutParams);
            layoutParams = (LayoutParams) mSpfText.getLayoutParams();
            margin = getResources().getDimensionPixelSize(R.dimen.rtl_spf_text_margin_end);
            layoutParams.setMarginEnd(margin);
            mSpfText.setLayoutParams(layoutParams);
            margin = getResources().getDimensionPixelSize(R.dimen.rtl_uv_text_size);
            mUvTextView.setTextSize(margin);
        }
        // Cached small screen check: -1 not yet computed, 1 small screen, 0 otherwise
        if (EffectUtils.smallScreenState == -1) {
            // The flag lives in the static EffectUtils.smallScreenState, so only the first
            // instance inflated in the process computes it and later ones reuse it. A null context
            // or a zero dpi stores 0. Example: 1080x2400 pixels at 420 dpi on both axes gives 2.57
            // by 5.71 inches and a diagonal of about 6.27, inside the 6.25 to 6.45 range.
            int smallScreen = 0;
            if (mContext != null) {
                DisplayMetrics realMetrics = new DisplayMetrics();
                ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(realMetrics);
                float xdpi = realMetrics.xdpi;
                if (xdpi != 0.0F) {
                    float ydpi = realMetrics.ydpi;
                    if (ydpi != 0.0F) {
                        float widthInches = realMetrics.widthPixels / xdpi;
                        float heightInches = realMetrics.heightPixels / ydpi;
                        float diagonalInches = (float) Math.sqrt(Math.pow(heightInches, 2.0) + Math.pow(widthInches, 2.0));
                        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                        int minSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                        int densityDpi = AppUtils.getDensityDpi();
                        // minSide * 160 / densityDpi is integer division, so the dp width is
                        // truncated before it becomes a float. For example, 1080 at 480 dpi gives
                        // 360, above 355 and not narrow, while 1080 at 500 dpi gives 345. A
                        // density of 0 is replaced by 1 so the division cannot be by zero.
                        float screenWidthDp = minSide * 160 / (densityDpi == 0 ? 1 : densityDpi);
                        boolean diagonalInRange = diagonalInches >= 6.25F && diagonalInches <= 6.45F;
                        boolean narrowWidth = screenWidthDp <= 355.0F;
                        LogUtils.debug("SmallScreenDetector", "diagonalInches:" + diagonalInches + "screenWidthDp:" + screenWidthDp);
                        if (diagonalInRange && narrowWidth) {
                            smallScreen = 1;
                        }
                    }
                }
            }
            EffectUtils.smallScreenState = smallScreen;
        }
        // At system font level 5 or higher, small screens and PD2502 devices move the UV text to
        // the uvtextview_values_margin_top_special top margin.
        if ((EffectUtils.smallScreenState == 1 || AppUtils.isPD2502Device())
                && VivoBlurFontUtils.getSysFontLevel(mContext) >= 5) {
            int margin = getResources().getDimensionPixelSize(R.dimen.uvtextview_values_margin_top_special);
            AppUtils.setTopMargin(mUvTextView, margin);
        }
        // At font level 5 or higher, the level icon's top margin is set to 3 dp directly on its
        // existing LayoutParams object.
        if (VivoBlurFontUtils.getSysFontLevel(mContext) >= 5) {
            LayoutParams layoutParams = (LayoutParams) mUvLevelIamgeView.getLayoutParams();
            layoutParams.topMargin = AppUtils.dpToPx(mContext, 3.0F);
        }
    }



    /**
     * Calls updateLayout on the theme first, then reads the Bundle. Missing keys read as 0 or
     * false, so an absent index gives level -1 and the placeholder text.
     */
    @RemotableViewMethod
    public void setData(Bundle bundle) {
        WidgetTheme.getInstance(mContext).updateLayout();
        mOldIndexlevel = mCurrentIndexlevel;
        mCurrentIndexlevel = bundle.getInt("KEY_UV_INDEX_TAG");
        // Only the upper end is clamped: an index of 7 becomes 5 and maps to level 4, the last
        // palette entry. Zero or negative values are kept and later show "--".
        if(mCurrentIndexlevel > 5) {
            mCurrentIndexlevel = 5;
        }
        isAddToHealth = bundle.getBoolean("KEY_UV_IS_ADD_HEALTH_TAG");
        isSimpleMode = bundle.getBoolean("KEY_IS_SIMPLE_MODE");
        simpleMainColor = bundle.getInt("KEY_SIMPLE_MAIN_COLOR");
        simpleForceColor = bundle.getInt("KEY_SIMPLE_FORE_COLOR");
        healthSkinColor = bundle.getInt("KEY_HEALTH_SKIN_COLOR");
        healthSkinType = bundle.getInt("KEY_HEALTH_SKIN_TYPE");
        isBlack = bundle.getBoolean("KEY_UV_IS_BLACK_TAG");
        setUvPadding();
        StringHelper.logBoolean(new StringBuilder("parent setData: ").append(mCurrentIndexlevel).append("//")
                .append(mOldIndexlevel).append("//"), isBlack, TAG);

        if (isAddToHealth) {
            cityNameView.setTextSize(VivoBlurFontUtils.limitSpToPx(mContext, 4, 8.0F));
            mUvTextView.setTextSize(VivoBlurFontUtils.limitSpToPx(mContext, 3, 16.0F));
        }

        // Animation starts only when the previous and current indexes both differ from -1 and
        // differ from each other. Going from 2 to 4 sets isStartAnimator and isMoveUp; going from
        // 4 to 2 sets isStartAnimator with isMoveUp false. The first call after creation never
        // animates, because mOldIndexlevel is still -1.
        if (mOldIndexlevel != -1 && mCurrentIndexlevel != -1) {
            if (mOldIndexlevel < mCurrentIndexlevel) {
                isStartAnimator = true;
                isMoveUp = true;
            } else if (mOldIndexlevel > mCurrentIndexlevel) {
                isStartAnimator = true;
                isMoveUp = false;
            } else {
                isStartAnimator = false;
            }
        } else {
            isStartAnimator = false;
        }
        // Real-time blur tinting follows BlurManager's showRealTimeBlur setting and is always off
        // for the health card.
        boolean isRealTimeBlur = new BlurManager(mContext).showRealTimeBlur && !isAddToHealth;
        // Level is the index minus one and must be 0 to 4 to index the palettes, uvLevelTexts,
        // spfIcons and uvLevelIcons. For example, index 3 gives level 2, its text, and its icons.
        int level = mCurrentIndexlevel - 1;
        if (level > -1 && level < 5) {
            uvText = mContext.getString(WidgetTheme.uvLevelTexts[level]);
            // SPF tint order: simple mode outside the health card uses the main color; otherwise
            // the black style uses the black palette. Failing both, a health card whose skin type
            // is not 1 uses the skin color, and everything else uses the light palette. Example:
            // light style, no health card, index 5 gives uvColors_white[4].
            if (isSimpleMode && !isAddToHealth) {
                mUvTextView.setTextColor(simpleMainColor);
                mSpfBitmap = AppUtils.getBitmapFromTintDrawable(mContext, WidgetTheme.getInstance(mContext).spfIcons[level], ColorStateList.valueOf(simpleMainColor));
            } else if (isBlack) {
                mUvTextView.setTextColor(mContext.getColor(R.color.widget21_black_text_default));
                mSpfBitmap = AppUtils.getBitmapFromTintDrawable(mContext, WidgetTheme.getInstance(mContext).spfIcons[level], ColorStateList.valueOf(uvColors_black[level]));
            } else {
                mUvTextView.setTextColor(mContext.getColor(R.color.uv_text_level_defalut));
                if (isAddToHealth && healthSkinType != 1) {
                    mSpfBitmap = AppUtils.getBitmapFromTintDrawable(mContext, WidgetTheme.getInstance(mContext).spfIcons[level], ColorStateList.valueOf(healthSkinColor));
                } else {
                    mSpfBitmap = AppUtils.getBitmapFromTintDrawable(mContext, WidgetTheme.getInstance(mContext).spfIcons[level], ColorStateList.valueOf(uvColors_white[level]));
                }
            }

            // The lowest level always gets the title_transparent tint, whatever the mode. For
            // higher levels outside simple mode, the text-color tint is built first. With
            // real-time blur on, that bitmap is then replaced: the black style gets the white
            // widget_pm_uv_80 tint and the light style the black one.
            if (level == 0) {
                mUvLevelBitmap = AppUtils.getBitmapFromTintDrawable(mContext, WidgetTheme.uvLevelIcons[level], ColorStateList.valueOf(mContext.getColor(R.color.title_transparent)));
            } else {
                if(isSimpleMode && !isAddToHealth) {
                    mUvLevelBitmap = AppUtils.getBitmapFromTintDrawable(mContext, WidgetTheme.uvLevelIcons[level], ColorStateList.valueOf(simpleMainColor));
                } else {
                    if (isBlack) {
                        mUvLevelBitmap = AppUtils.getBitmapFromTintDrawable(mContext, WidgetTheme.uvLevelIcons[level], ColorStateList.valueOf(mContext.getColor(R.color.widget21_black_text_default)));
                    } else {
                        mUvLevelBitmap = AppUtils.getBitmapFromTintDrawable(mContext, WidgetTheme.uvLevelIcons[level], ColorStateList.valueOf(mContext.getColor(R.color.uv_text_level_defalut)));
                    }

                    if(isRealTimeBlur) {
                        if (isBlack) {
                            mUvLevelBitmap = AppUtils.getBitmapFromTintDrawable(mContext, WidgetTheme.uvLevelIcons[level], ColorStateList.valueOf(mContext.getColor(R.color.widget_pm_uv_80_white_text)));
                        } else {
                            mUvLevelBitmap = AppUtils.getBitmapFromTintDrawable(mContext, WidgetTheme.uvLevelIcons[level], ColorStateList.valueOf(mContext.getColor(R.color.widget_pm_uv_80_black_text)));
                        }
                    }
                }
            }

        } else {
            // Out-of-range level: the text color follows the same mode order as above. Both
            // bitmaps are set to null, so the setImageBitmap calls below clear the two icons.
            uvText = "--";
            if(isSimpleMode && !isAddToHealth) {
                mUvTextView.setTextColor(simpleMainColor);
            } else {
                if (isBlack) {
                    mUvTextView.setTextColor(mContext.getColor(R.color.widget21_black_text_default));
                } else {
                    mUvTextView.setTextColor(mContext.getColor(R.color.uv_text_level_defalut));
                }
            }
            mSpfBitmap = null;
            mUvLevelBitmap = null;

        }

        // The SPF label image is chosen by OS version. Any earlier filter is cleared, then a new
        // one is picked by the same mode order; ImageView.setColorFilter(int) applies it with
        // SRC_ATOP.
        if (AppUtils.isOsVersionAtLeast14()) {
            mSpfText.setImageResource(R.drawable.ic_spf_text_rom_14);
        } else {
            mSpfText.setImageResource(R.drawable.ic_spf_text_b);
        }
        mSpfText.clearColorFilter();
        if (isSimpleMode && !isAddToHealth) {
            mSpfText.setColorFilter(WidgetTheme.getInstance(mContext).simpleForeColor);
        } else {
            if (isBlack) {
                mSpfText.setColorFilter(mContext.getColor(R.color.widget21_black_text_force));
            } else {
                mSpfText.setColorFilter(mContext.getColor(R.color.uv_city_city_name_color));
            }
        }

        // With real-time blur, the filter is replaced again by an SRC_IN one: white for the black
        // style, black for the light style.
        if(isRealTimeBlur) {
            if (isBlack) {
                mSpfText.setColorFilter(mContext.getColor(R.color.widget_pm_uv_50_white), PorterDuff.Mode.SRC_IN);
            } else {
                mSpfText.setColorFilter(mContext.getColor(R.color.widget_pm_uv_47_black), PorterDuff.Mode.SRC_IN);
            }
        }

        mSpfImageView.setImageBitmap(mSpfBitmap);

        // Both colors start at -1 and drawProgressColor at false. These defaults reach the
        // progress bar unchanged unless simple mode or the health card sets them.
        int progressBarColor = -1;
        int progressColor = -1;
        boolean drawProgressColor = false;
        // Simple mode makes the fill the main color and the track the fore color at alpha 127 of
        // 255. The health block runs after and takes precedence: skin type 1 turns custom colors
        // off even in simple mode, and any other type uses the skin color with uv_level_defalut.
        if (isSimpleMode) {
            progressColor = simpleMainColor;
            progressBarColor = ColorUtils.setAlphaComponent(simpleForceColor, 127);
            drawProgressColor = true;
        }
        if (isAddToHealth) {
            if (healthSkinType == 1) {
                drawProgressColor = false;
            } else {
                progressColor = healthSkinColor;
                progressBarColor = mContext.getColor(R.color.uv_level_defalut);
                drawProgressColor = true;
            }
        }
        // The bar receives the level, which may be -1, and whether to animate. When animating, the
        // bar's animator is wrapped in a new AnimatorSet whose RectAnimListener receives this
        // layout, and the set is started before the level icon and text are updated.
        mUvRectProgressBar.setDate(level, isStartAnimator, drawProgressColor,progressColor, progressBarColor, isBlack, isRealTimeBlur);
        if (isStartAnimator) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.addListener(new RectAnimListener(this));
            rectProgressAnimator = mUvRectProgressBar.getAnimator();
            mAnimatorSet.playTogether(rectProgressAnimator);
            mAnimatorSet.start();
        }
        mUvLevelIamgeView.setImageBitmap(mUvLevelBitmap);


        mUvTextView.setText(uvText);

        // Ends by calling WidgetTheme.getInstance again without using the result.
        WidgetTheme.getInstance(mContext);
    }

}
