/*
 * Content observer whose reaction depends on type. Type 0 handles blur-support changes by running
 * a BlurManagerTask with action 2 on the shared thread pool. Type 1 handles style changes by
 * calling dealRealTimeBlurring directly. Any other type reapplies the widget corner radius.
 * onChange runs on the Handler given to the constructor.
 */
package com.vivo.widgetweather.utils;

import android.database.ContentObserver;
import android.os.Handler;

import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;

import java.util.concurrent.ThreadPoolExecutor;

public final class BlurObserver extends ContentObserver {
    public final int type;
    public final BlurManager manager;

    public BlurObserver(BlurManager manager, Handler handler, int type) {
        super(handler);
        this.type = type;
        this.manager = manager;
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (this.type) {
            case 0 -> {
                super.onChange(selfChange);
                LogUtils.logInfo("BlurManager", "mRealBlurStateObserver onChange");

                // 在线程池中重新读取实时模糊状态
                ThreadPoolUtil threadPoolManager = ThreadPoolUtil.getInstance();
                BlurManagerTask task = new BlurManagerTask(manager, 2);
                ThreadPoolExecutor executor = threadPoolManager.executor;
                // If the pool has no executor, the change is dropped and the blur state is not
                // read again.
                if (executor != null) {
                    executor.execute(task);
                }
            }
            case 1 -> {
                super.onChange(selfChange);
                LogUtils.logInfo("BlurManager", "mBlurStyleObserver onChange");

                manager.dealRealTimeBlurring();
            }
            default -> {
                super.onChange(selfChange);
                LogUtils.logInfo("BlurManager", "mRadiusObserver onChange");
                //模糊半径区域大小变更
                if (manager.showRealTimeBlur && manager.blurView != null) {
                    try {
                        //设置模糊半径
                        VivoBlurFontUtils.setMaterialCornerRadius(manager.appContext,
                                manager.blurView, manager.blurKey);
                    } catch (Exception e) {
                        // Errors from applying the radius are logged and swallowed, so they do not
                        // escape onChange.
                        LogUtils.logErrorWithException("BlurManager",
                                "handleRadiusChange error = ", e);
                    }
                }
            }
        }
    }
}
