package ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.torviria.widget.dialog.R$attr;

import alert.AlertController;

import app.dialog.VAlertDialog;

import base.BaseContext;

import java.util.ArrayList;

/**
 * Meaning of payload and value depends on kind: 1 holds an AlertController and theme id, 2 a
 * string and int, 3 a name and value pair.
 */
public final class ThemedBuilder {
    public final int kind;
    public Object payload;
    public int value;

    public ThemedBuilder(String payload, int value) {
        kind = 2;
        this.payload = payload;
        this.value = value;
    }

    /**
     * Every kind but 3 starts with an empty list as payload, so kind 3 keeps payload null until
     * set.
     */
    public ThemedBuilder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                return;
            default:
                payload = new ArrayList<>(0);
                return;
        }
    }

    public ThemedBuilder(BaseContext context, int themeId) {
        kind = 1;
        int defaultThemeId = VAlertDialog.defaultThemeId;
        int resolvedThemeId;
        // Without a package byte the value is no theme resource, so the dialog theme attribute is used instead
        if ((themeId >>> 24 & 0xff) >= 1) {
            resolvedThemeId = themeId;
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R$attr.alertDialogTheme, outValue, true);
            resolvedThemeId = outValue.resourceId;
        }
        Context themedContext = new ContextThemeWrapper(context, resolvedThemeId);
        AlertController params = new AlertController(0);
        params.context = themedContext;
        LayoutInflater layoutInflater = (LayoutInflater) themedContext.getSystemService("layout_inflater");
        payload = params;
        // Stores the theme id as passed, not the resolved one.
        value = themeId;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 3:
                // Only kind 3 prints as "payload=value", for example "name=4".
                return payload + "=" + value;
            default:
                return super.toString();
        }
    }

}
