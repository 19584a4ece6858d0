/*
 * Runnable that performs one BlurManager job, chosen by action. Action 0 registers secure-settings
 * observers for blur support, widget radius and blur style. Action 1 unregisters them. Any other
 * value reads the blur-support setting and posts a BlurStateUpdater to the manager's main handler.
 * The register and unregister branches keep the isRadiusObserverRegistered and
 * isStyleObserverRegistered flags in step with what is registered, so repeated calls never
 * register the radius or style observer twice.
 */
package com.vivo.widgetweather.utils;

import android.content.Context;
import android.provider.Settings;

import app.text.StringHelper;
import app.logger.LogUtils;

public final class BlurManagerTask implements Runnable {
    public final int action;
    public final BlurManager manager;

    public BlurManagerTask(BlurManager manager, int action) {
        this.action = action;
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Arrow cases do not fall through, so each run executes exactly one branch.
        switch (this.action) {
            case 0 -> {
                // 注册相关监听
                BlurManager blurManager = manager;
                Context context = blurManager.appContext;
                try {
                    // Unlike the other two, the support-state observer is registered on every
                    // action 0 with no flag guarding it.
                    context.getContentResolver()
                            .registerContentObserver(Settings.Secure.getUriFor("launcher_widget_support_blur"),
                                    true, blurManager.blurStateObserver);
                    if (!blurManager.isRadiusObserverRegistered) {
                        String radiusKey = blurManager.blurKey + ".widget.radius";
                        // The radius setting key is the manager's blurKey followed by
                        // ".widget.radius".
                        context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(radiusKey),
                                true, blurManager.blurValueObserver);
                        // Flags are set only after registration succeeds. If registration throws,
                        // the flag stays false and the next action 0 tries again.
                        blurManager.isRadiusObserverRegistered = true;
                    }
                    if (!blurManager.isStyleObserverRegistered) {
                        // The style key is stored on the manager before it is used to register.
                        blurManager.blurStyleKey = blurManager.getBlurStyleKey();
                        context.getContentResolver().registerContentObserver(
                                Settings.Secure.getUriFor(blurManager.blurStyleKey), true, blurManager.blurStyleObserver);
                        blurManager.isStyleObserverRegistered = true;
                    }
                } catch (Exception e) {
                    StringHelper.logException(e, new StringBuilder("registerRelatedListener error = "), "BlurManager");
                }
            }
            case 1 -> {
                // 注销相关监听
                BlurManager blurManager = manager;
                try {
                    Context context = blurManager.appContext;
                    if (blurManager.isRadiusObserverRegistered) {
                        context.getContentResolver().unregisterContentObserver(blurManager.blurValueObserver);
                        blurManager.isRadiusObserverRegistered = false;
                    }
                    if (blurManager.isStyleObserverRegistered) {
                        context.getContentResolver().unregisterContentObserver(blurManager.blurStyleObserver);
                        blurManager.isStyleObserverRegistered = false;
                    }
                    context.getContentResolver().unregisterContentObserver(blurManager.blurStateObserver);
                } catch (Exception e) {
                    LogUtils.logDebug("BlurManager", "unRegisterRelatedListener error e = " + e);
                }
            }
            default -> {
                BlurManager blurManager = manager;
                // The setting is read on the calling thread. The result is applied on the main
                // handler thread by BlurStateUpdater, which does nothing unless blurView is set.
                int isSupport = blurManager.getSecureInt(0, "launcher_widget_support_blur");
                blurManager.mainHandler.post(new BlurStateUpdater(manager, isSupport));
            }
        }
    }
}
