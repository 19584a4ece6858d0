/*
 * Builds a themed alert dialog in two steps. The constructor wraps the caller's context in a theme
 * and then in a resource-mapping wrapper, and creates the parameter holder with the same style id.
 * create() then copies the title, message, buttons and listeners from that holder into a new
 * VAlertDialog. Non-positive theme ids are turned into built-in styles by resolveStyle before
 * either wrapper or holder sees them. Callers fill params and flags between construction and
 * create(), which reads both.
 */
package app.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import alert.AlertController;
import app.logger.LogUtils;
import app.resmap.MappedContextWrapper;
import com.torviria.widget.dialog.R;
import resmap.WeatherWidgetHost;
import ui.dialog.ThemedBuilder;
import view.config.ViewConfigApplier;

public final class AlertDialogBuilder{
    public int flags = 0;
    /**
     * Built once per builder and set as the show listener of every dialog that create() returns,
     * so all those dialogs share this one instance.
     */
    public final DialogShowListener showListener = new DialogShowListener(this);
    public final ContextWrapper context;
    public ThemedBuilder params;

    public AlertDialogBuilder(Context originalContext, int themeResId) {
        // Non-positive theme ids select one of the built-in dialog styles.
        if (themeResId <= 0) {
            // Example: themeResId 0 falls to resolveStyle's default and gets the plain alert
            // style, while -9 gets the progress dialog style.
            originalContext = new ContextThemeWrapper(originalContext, resolveStyle(themeResId));
        } else {
            originalContext = new ContextThemeWrapper(originalContext, themeResId);
        }
        // The mapped wrapper, not the bare themed context, becomes this.context and is handed to
        // the holder, so the dialog is built on the wrapper.
        MappedContextWrapper context = new MappedContextWrapper(originalContext);
        context.setResourceMapper(WeatherWidgetHost.getInstance(originalContext));
        context.trackActivityDecor();
        this.context = context;

        params = null;
        // themeResId itself was never replaced, so the style is resolved again here to give the
        // holder the same id the themed context got.
        int finalThemeResId = themeResId;
        if (themeResId <= 0) {
            finalThemeResId = resolveStyle(themeResId);
        }
        params = new ThemedBuilder(context, finalThemeResId);
    }

    /**
     * Values -1 to -13 each pick one style. Zero, positive values and anything below -13 reach the
     * default, so resolveStyle(5) or resolveStyle(-20) returns the plain alert style.
     */
    public static int resolveStyle(int styleId) {
        switch (styleId) {
            case -1:
                return R.style.Vigour_VDialog_Alert;
            case -2:
                return R.style.Vigour_VDialog_Alert_Mark;
            case -3:
                return R.style.Vigour_VDialog_Alert_Mark_Del;
            case -4:
                return R.style.Vigour_VDialog_Alert_List;
            case -5:
                return R.style.Vigour_VDialog_Alert_List_Mark;
            case -6:
                return R.style.Vigour_VDialog_Alert_List_Mark_Del;
            case -7:
                return R.style.Vigour_VDialog_Alert_Mark_Double;
            case -8:
                return R.style.Vigour_VDialog_Alert_List_Mark_Double;
            case -9:
                return R.style.Vigour_VDialog_Alert_ProgressDialog;
            case -10:
                return R.style.Vigour_VDialog_Alert_List_Mark_CheckBox_Single;
            case -11:
                return R.style.Vigour_VDialog_Alert_List_Mark_CheckBox_Multi;
            case -12:
                return R.style.Vigour_VDialog_Alert_List_Mark_RadioBtn_Single;
            case -13:
                return R.style.Vigour_VDialog_Alert_List_Mark_RadioBtn_Multi;
            default:
                break;
        }
        return R.style.Vigour_VDialog_Alert;
    }

    public final VAlertDialog create() {
        ThemedBuilder p = params;
        // The dialog takes the context and index stored in the holder, not this.context directly.
        VAlertDialog d = new VAlertDialog(((AlertController) p.value).context, p.index);
        AlertController builder = (AlertController) p.value;
        // Text is stored in the controller field and also pushed into the view when that view
        // already exists, so it appears whether or not the layout has been inflated yet.
        if (builder.title != null) {
            d.alertController.titleText = (CharSequence) builder.title;

        if (d.alertController.titleView != null) {
            d.alertController.titleView.setText((CharSequence) builder.title);
        }
    }
    if (builder.message != null) {
            d.alertController.messageText = (CharSequence) builder.message;

        if (d.alertController.contentTextView != null) {
            d.alertController.contentTextView.setText((CharSequence) builder.message);
        }
    }

    // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. A button is added only
    // when its text is set, and its listener may be null.
    if (builder.positiveText != null) {
            d.alertController.setButton(-1, (CharSequence) builder.positiveText,
                    (DialogInterface.OnClickListener) builder.positiveListener);
    }
    if (builder.negativeText != null) {
            d.alertController.setButton(-2, (CharSequence) builder.negativeText,
                    (DialogInterface.OnClickListener) builder.negativeListener);
    }
        // Every dialog is made cancelable by back and by outside touch, and any dismiss listener
        // is cleared. The cancel listener is copied even when it is null.
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        d.setOnCancelListener((DialogInterface.OnCancelListener) builder.cancelListener);
        d.setOnDismissListener(null);
        if (builder.keyListener != null) {
            d.setOnKeyListener((DialogInterface.OnKeyListener) builder.keyListener);
        }
        // 0x2000 equals 8192, so this needs that bit set and the whole flag value at most 1048576
        // (0x100000). For example, 0x2000 passes, but 0x2000|0x200000 fails. Only then do ROM
        // versions from 13.0 up to but not including 14.0 get the center animation and gravity.
        if((flags&0x2000)== 8192
            && flags<=1048576){
            if(LogUtils.getMergedRomVersion(context)<14.0f
                    && LogUtils.getMergedRomVersion(context)>=13.0f){
                d.getWindow().setWindowAnimations(R.style.VAnimation_Dialog_Center);
                d.getWindow().setGravity(Gravity.CENTER);
            }
        }
        d.setOnShowListener(showListener);
        ViewConfigApplier applier = ViewConfigApplier.getInstance();
        View decorView = null;
        Window window = d.getWindow();
        if (window != null) {
            decorView = window.getDecorView();
        }
        // The decor view is added to the listener list of the config receiver that belongs to its
        // own context.
        if (decorView != null) {
            applier.getConfigReceiver(decorView.getContext()).listeners.add(decorView);
        }
        return d;
    }
}
