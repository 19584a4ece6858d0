/*
 * Rejection handler that drops a refused task without running it or throwing, leaving only one
 * info log line.
 */
package com.vivo.widgetweather.utils;

import app.logger.LogUtils;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 拒绝策略，舍弃后提的
 */
public final class UpdateDiscardPolicy extends ThreadPoolExecutor.DiscardPolicy {

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        LogUtils.logInfo("ThreadPoolUtil", "More than one update task, only keep the first");
    }
}
