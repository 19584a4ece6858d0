/*
 * Holds one of several unrelated behaviours picked by kind, with two untyped slots, effect and
 * holder, whose types depend on which constructor set that kind. The color callbacks from
 * ISystemColorRom14 switch on kind and cast the slots to match. Kind 1 drives the press color of a
 * PressFeedbackDrawable, kind 5 writes the shared SharedColorState.tintColor, and the default
 * branches recolor a TextView. A kind paired with the wrong slot types fails at the cast.
 */
package com.torviria.widget.teltano.effect;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import util.BezierPathFactory;
import app.fastscroll.SharedColorState;
import app.logger.WidgetUtils;
import com.torviria.core.utils.RomColorUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.scrollbar.R;
import com.torviria.widget.vclickdrawable.PressFeedbackDrawable;
import org.jbox2d.common.Vec2;

import java.io.File;
import java.util.Locale;

public final class EffectHolder implements VThemeIconUtils.ISystemColorRom14 {
    // Selects which of the combined behaviours this instance has.
    public final int kind;
    /**
     * Type depends on kind; e.g. kind 1 keeps a Context here and the drawable in holder, while
     * kind 0 keeps the int array here and a ColonSpan in holder.
     */
    public Object effect;
    public Object holder;

    /**
     * Only kind 3 fills the slots here, with two Vec2 values that toString prints in its AABB
     * form; every other kind leaves both slots null.
     */
    public EffectHolder(int i) {
        this.kind = i;
        switch (i) {
            case 3:
                this.effect = new Vec2();
                this.holder = new Vec2();
                break;
        }
    }

    public EffectHolder(int[] values, Locale locale) {
        this.kind = 0;
        this.effect = values;
        this.holder = new ColonSpan(locale);
    }

    /**
     * The caller picks the kind, so obj must suit it: the color callbacks later read holder as a
     * Context in the default branches and as Resources for kind 5.
     */
    public EffectHolder(TextView textView, Object obj, int i) {
        this.kind = i;
        this.effect = textView;
        this.holder = obj;
    }

    /**
     * Six floats is the minimum because three points need two coordinates each; holder stays null
     * for kind 7.
     */
    public EffectHolder(float[] points) {
        this.kind = 7;
        if (points.length < 6) {
            throw new IllegalArgumentException("polygons must contain at least 3 points.");
        }
        this.effect = points;
    }

    /**
     * Kind 4 keeps the asset manager in effect and the context's Resources in holder.
     */
    public EffectHolder(AssetManager assetManager, Context context) {
        this.kind = 4;
        this.effect = assetManager;
        this.holder = context.getResources();
        context.getFilesDir().getAbsolutePath().endsWith("/");
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            String absolutePath = externalFilesDir.getAbsolutePath();
            if (!absolutePath.endsWith("/")) {
                absolutePath.concat("/");
            }
        }
    }

    /**
     * Kind 1 keeps the context because setViewDefaultColor later needs it to check night mode and
     * to load fallback colors.
     */
    public EffectHolder(PressFeedbackDrawable pressFeedbackDrawable, Context context) {
        this.kind = 1;
        this.holder = pressFeedbackDrawable;
        this.effect = context;
    }

    private final void reserved() {
    }

    /**
     * Builds a key from the width and height in dp, e.g. "360-800", so any views on screens of the
     * same dp size share a key.
     */
    public static String screenSizeKey(View view) {
        Configuration configuration = view.getResources().getConfiguration();
        return configuration.screenWidthDp + "-" + configuration.screenHeightDp;
    }

    /**
     * Day palette: kind 1 uses entry 12 as the press color, so colors needs at least 13 entries
     * there. Kind 5 uses entry 2 as the shared tint. Other kinds apply a fixed resource color to
     * the TextView.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        switch (this.kind) {
            case 1:
                ((PressFeedbackDrawable) this.holder).setPressColor(ColorStateList.valueOf(colors[12]));
                break;
            case 5:
                SharedColorState.tintColor = colors[2];
                break;
            default:
                int color = ((Context) this.holder).getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0);
                ((TextView) this.effect).setTextColor(color);
                break;
        }
    }

    /**
     * Night palette: kind 1 uses entry 6 and kind 5 uses entry 1. Other kinds apply the resource
     * color first, then replace it with the constant -16777216 when RomColorUtils reports the
     * palette as dark.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        switch (this.kind) {
            case 1:
                ((PressFeedbackDrawable) this.holder).setPressColor(ColorStateList.valueOf(colors[6]));
                break;
            case 5:
                SharedColorState.tintColor = colors[1];
                break;
            default:
                int color = ((Context) this.holder).getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0);
                TextView textView = (TextView) this.effect;
                textView.setTextColor(color);
                if (RomColorUtils.isDarkColorSet(colors)) {
                    textView.setTextColor(-16777216);
                }
                break;
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float f) {
        switch (this.kind) {
            case 1:
                // Without a palette, the drawable goes back to its own base color.
                PressFeedbackDrawable pressFeedbackDrawable = (PressFeedbackDrawable) this.holder;
                pressFeedbackDrawable.setPressColor(pressFeedbackDrawable.baseColor);
                break;
            case 5:
                ((TextView) this.effect).getContext();
                int i = ((Resources) this.holder).getColor(R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5);
                boolean initialized = RomColorUtils.initialized;
                SharedColorState.tintColor = i;
                // The tint is first reset to the resource color. When f is at least 13, the ROM
                // feature is enabled and the refreshed system color is not -1, that system color
                // overrides it.
                if (f >= 13.0f) {
                    boolean romEnabled = RomColorUtils.isRomEnabled();
                    RomColorUtils.refresh();
                    int systemColor = RomColorUtils.systemColor;
                    if (romEnabled && systemColor != -1) {
                        SharedColorState.tintColor = systemColor;
                    }
                }
                break;
            default:
                if (f >= 13.0f) {
                    boolean textRomEnabled = RomColorUtils.isRomEnabled();
                    RomColorUtils.refresh();
                    int textSystemColor = RomColorUtils.systemColor;
                    // The text changes only when each channel of the system color is at most 70
                    // and the context is not in dark mode; e.g. channels of 48 qualify but a
                    // channel of 80 does not. The text color then becomes -1.
                    if (textRomEnabled && textSystemColor != -1 && Color.red(textSystemColor) <= 70 && Color.green(textSystemColor) <= 70 && Color.blue(textSystemColor) <= 70) {
                        TextView textView = (TextView) this.effect;
                        if (!BezierPathFactory.isDarkMode(textView.getContext())) {
                            textView.setTextColor(-1);
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void setViewDefaultColor() {
        switch (this.kind) {
            case 1:
                Context context = (Context) this.effect;
                boolean nightMode = RomColorUtils.isNightMode(context);
                PressFeedbackDrawable pressFeedbackDrawable = (PressFeedbackDrawable) this.holder;
                // In night mode the press color is sampled from the centre pixel of a bitmap. The
                // bitmap is decoded on first use and cached on the drawable. In day mode the
                // drawable's base color is restored.
                if (nightMode) {
                    // Chosen by hoverEnabled; this resource is only used if the bitmap route
                    // throws.
                    int colorResId = pressFeedbackDrawable.hoverEnabled ? com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_background_rom13_5 : com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_background_rom15_0;
                    try {
                        if (pressFeedbackDrawable.pressBitmap == null) {
                            pressFeedbackDrawable.pressBitmap = BitmapFactory.decodeResource(pressFeedbackDrawable.context.getResources(), ThemeUtils.resolveResourceId(pressFeedbackDrawable.context, com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_background_rom13_5, "vigour_preference_unround_bg_selected_light", "drawable"));
                        }
                        pressFeedbackDrawable.setPressColor(ColorStateList.valueOf(PressFeedbackDrawable.getCentralPixelColorFromBitmap(pressFeedbackDrawable, pressFeedbackDrawable.pressBitmap)));
                    } catch (Exception e) {
                        // Fallback: a named theme color wins when its lookup returns a positive
                        // id. If loading the ColorStateList also fails, the press color is set to
                        // null.
                        VBlurLogger.error("vclickdrawable_5.0.1.1", "vigour_preference_unround_light not found:", e);
                        int resourceId = ThemeUtils.getResourceIdByName(context, "vigour_color_list_selector_background", "color", "vivo");
                        if (resourceId > 0) {
                            colorResId = resourceId;
                        }
                        ColorStateList colorStateList = null;
                        if (context != null && WidgetUtils.isValidResId(colorResId)) {
                            try {
                                colorStateList = context.getResources().getColorStateList(colorResId);
                            } catch (Exception ignored) {
                            }
                        }
                        pressFeedbackDrawable.setPressColor(colorStateList);
                    }
                } else {
                    pressFeedbackDrawable.setPressColor(pressFeedbackDrawable.baseColor);
                }
                break;
            // Resets the shared tint to the resource color without the system-color override used
            // in setSystemColorRom13AndLess; kinds other than 1 and 5 change nothing here.
            case 5:
                ((TextView) this.effect).getContext();
                int i2 = ((Resources) this.holder).getColor(R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5);
                boolean initialized = RomColorUtils.initialized;
                SharedColorState.tintColor = i2;
                break;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3:
                // Kind 3 prints its two Vec2 slots in AABB form; every other kind uses the default
                // Object string.
                return "AABB[" + (Vec2) this.effect + " . " + (Vec2) this.holder + "]";
            default:
                return super.toString();
        }
    }
}
