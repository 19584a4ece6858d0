/*
 * Dialog button listener that either opens a view intent for an APK at a fixed system path or
 * opens the system app details settings page for one package. Which one runs depends on the mode.
 * The target's required type also depends on the mode: a Context in mode 0 and a ConfigHolder
 * otherwise, or the cast in onClick fails.
 */
package com.vivo.widgetweather.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public final class PackageActionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public PackageActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object target = this.target;
        switch (this.mode) {
            case 0: {
                ComponentName componentName = AppUtils.componentName;
                File file = new File("/system/custom/app/BBKWeather/BBKWeather.apk");
                // Pairs the file URI with the MIME type the platform maps to the apk extension, so
                // the view request goes to a handler for package archives.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
                // With NEW_TASK, CLEAR_TASK clears any task already holding the target activity,
                // so it starts fresh instead of on top of an old stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppUtils.startActivitySafety((Context) target, intent);
                dialogInterface.dismiss();
                return;
            }
            default: {
                // This branch leaves the dialog open, unlike mode 0, which dismisses it after
                // starting the intent.
                AppUtils appUtils = AppUtils.getInstance(((ConfigHolder) target).context);
                Intent intent = new Intent();
                // A new task is required here because the start uses the AppUtils context rather
                // than an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:com.vivo.weather"));
                AppUtils.startActivitySafety(appUtils.context, intent);
                return;
            }
        }
    }
}
