/*
 * Radio button for dialogs that, when Camera.isFollowThemeColor is true for the context, looks up
 * a themed dialog text color resource by name and applies it during construction. The resolved id
 * is kept in textColorResId so that setTextAppearance can apply it again after a text appearance
 * replaces the color. setTextColorResId swaps that id for later appearance changes.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.torviria.core.utils.ThemeUtils;
import com.torviria.widget.selection.VRadioButton;

import compat.Camera;

public class VDialogCustomRadioButton extends VRadioButton {
    private int uiMode = 0;
    /**
     * Zero means no themed color was found or set, so setTextAppearance leaves the appearance's
     * own color in place.
     */
    private int textColorResId = 0;

    public VDialogCustomRadioButton(Context context) {
        this(context, null);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        uiMode = context.getResources().getConfiguration().uiMode;
        // apply the theme's dialog text color when it is available
        if (Camera.isFollowThemeColor(context)){
            textColorResId = ThemeUtils.getResourceId(context, "dialog_text_color", "color", "vivo");
            // A returned id of 0 skips coloring, so the inherited text color stays when the lookup
            // finds nothing.
            if (textColorResId != 0){
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }

    /**
     * Repeats the theme-color lookup because this constructor calls a different superclass
     * constructor and cannot chain to the four-argument one.
     */
    public VDialogCustomRadioButton(Context context, int resId) {
        super(context, resId);
        uiMode = context.getResources().getConfiguration().uiMode;
        if (Camera.isFollowThemeColor(context)){
            textColorResId = ThemeUtils.getResourceId(context, "dialog_text_color", "color", "vivo");
            if (textColorResId != 0){
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isOfficialRomChange = Camera.isOfficialRomChange;
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        // Runs after super because the appearance may set its own text color, which would
        // otherwise replace the themed one.
        if (textColorResId != 0){
            setTextColor(context.getResources().getColor(textColorResId));
        }
    }

    /**
     * Only stores the id: the color changes on the next setTextAppearance call, not immediately.
     */
    public void setTextColorResId(int resId){
        textColorResId = resId;
    }
}
