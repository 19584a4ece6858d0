/*
 * Lazily builds one process-wide ThreadPoolExecutor and hands it out through getInstance.
 */
package com.vivo.widgetweather.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolUtil {
    /**
     * Marked volatile so the unlocked null check in getInstance sees a fully built object
     * published by another thread.
     */
    public static volatile ThreadPoolUtil instance = null;
    public ThreadPoolExecutor executor;

    static {
        Executors.newSingleThreadExecutor();
        new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(),
                new UpdateDiscardPolicy());
    }

    public static ThreadPoolUtil getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolUtil.class) {
                if (instance == null) {
                    ThreadPoolUtil threadPoolUtil = new ThreadPoolUtil();

                    // With one core thread, extra threads up to twice the CPU count start only
                    // once the 40-slot queue is full. Past that, tasks go to UpdateDiscardPolicy
                    // and are dropped.
                    threadPoolUtil.executor = new ThreadPoolExecutor(1,
                            Runtime.getRuntime().availableProcessors() * 2, 60L, TimeUnit.SECONDS,
                            new ArrayBlockingQueue<>(40), new UpdateDiscardPolicy());

                    // Published only after the executor is set, so a caller never sees an instance
                    // with a null executor.
                    instance = threadPoolUtil;
                }
            }
        }
        return instance;
    }
}
