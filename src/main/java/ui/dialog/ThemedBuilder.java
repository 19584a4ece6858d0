package ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.torviria.widget.dialog.R;

import alert.AlertController;

import app.dialog.VAlertDialog;

import java.util.ArrayList;

/**
 * Meaning of value and index depends on kind: 1 holds an AlertController and theme id, 2 a
 * string and int, 3 a name and value pair.
 */
public final class ThemedBuilder {
    public final int kind;
    public Object value;
    public int index;

    public ThemedBuilder(String payload, int value) {
        kind = 2;
        this.value = payload;
        this.index = value;
    }

    /**
     * Every kind but 3 starts with an empty list as value, so kind 3 keeps value null until
     * set.
     */
    public ThemedBuilder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                return;
            default:
                value = new ArrayList<>(0);
                return;
        }
    }

    public ThemedBuilder(Context context, int themeId) {
        kind = 1;
        int defaultThemeId = VAlertDialog.DEFAULT_THEME_ID;
        int resolvedThemeId;
        // Without a package byte the value is no theme resource, so the dialog theme attribute is used instead
        if ((themeId >>> 24 & 0xff) >= 1) {
            resolvedThemeId = themeId;
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
            resolvedThemeId = outValue.resourceId;
        }
        Context themedContext = new ContextThemeWrapper(context, resolvedThemeId);
        AlertController params = new AlertController(0);
        params.context = themedContext;
        LayoutInflater layoutInflater = (LayoutInflater) themedContext.getSystemService("layout_inflater");
        value = params;
        // Stores the theme id as passed, not the resolved one.
        index = themeId;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 3:
                // Only kind 3 prints as "value=index", for example "name=4".
                return value + "=" + index;
            default:
                return super.toString();
        }
    }

}
