/*
 * Builds a comma-separated UV description from a UV level and a weather text, using string
 * resources from the application context.
 */
package com.vivo.widgetweather.view;

import android.content.Context;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.WidgetTheme;

public abstract class UvTextBuilder {

    public static String getUvDescription(final int uvId, final String weatherText) {

        Context context = WidgetWeatherApplication.appContext;
        StringBuilder uvBuilder = new StringBuilder();
        uvBuilder.append(context.getResources().getString(R.string.desc_uv_widget));

        String mUvText;

        uvBuilder.append(",").append(weatherText).append(",");
        // Levels above 5 are capped at 5, so uvId 9 reads like 5. Zero or negative values skip
        // both the UV text and the level text, leaving only the prefix, the weather text and a
        // trailing comma.
        int level = uvId > 5 ? 5 : uvId;
        if (level - 1 > -1) {
            // The array is indexed from 0, so level 3 reads uvLevelTexts[2].
            mUvText = context.getString(WidgetTheme.uvLevelTexts[level - 1]);
            uvBuilder.append(context.getResources().getString(R.string.uv) + mUvText);
            uvBuilder.append(",");
        }
        // Level n maps to resource level_(n-1): level 1 gives level_0, and so on up to level 5,
        // which gives level_4.
        if (level == 1) {
            uvBuilder.append(context.getResources().getString(R.string.level_0));
        } else if (level == 2) {
            uvBuilder.append(context.getResources().getString(R.string.level_1));
        } else if (level == 3) {
            uvBuilder.append(context.getResources().getString(R.string.level_2));
        } else if (level == 4) {
            uvBuilder.append(context.getResources().getString(R.string.level_3));
        } else if (level == 5) {
            uvBuilder.append(context.getResources().getString(R.string.level_4));
        }

        return uvBuilder.toString();
    }

}
