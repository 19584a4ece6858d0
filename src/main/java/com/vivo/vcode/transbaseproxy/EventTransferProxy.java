/*
 * Forwards event reports only when the optional EventTransfer class can be loaded. Each public
 * method asks checkEventTransferExist and, on true, delegates to the matching
 * EventTransferForwarder method; otherwise the event is dropped. The cached result and the failure
 * count are static, so every caller in the process shares them.
 */
package com.vivo.vcode.transbaseproxy;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: 数据转移消息代理类.
 */
@Keep
public class EventTransferProxy {
    /**
     * Number of failed lookups after which checkEventTransferExist stops retrying and keeps
     * answering false.
     */
    private static final int GET_CLASS_FAIL_COUNT = 3;
    private static boolean sIsFrameSupport = false;
    private static AtomicInteger getClassFailCount = new AtomicInteger(0);

    /**
     * A successful lookup is cached as true, and no later call looks the class up again. With the
     * class absent, calls one to three each try Class.forName and raise the count to 1, 2 and 3;
     * from the fourth call on, the method returns false at once.
     */
    private static boolean checkEventTransferExist() {
        //已经失败多次，不再尝试，提升性能
        if (getClassFailCount.get() >= GET_CLASS_FAIL_COUNT) {
            return sIsFrameSupport;
        }

        if (!sIsFrameSupport) {
            try {
                Class.forName("com.vivo.vcodetransbase.EventTransfer");
                sIsFrameSupport = true;
            } catch (Exception e) {
                getClassFailCount.incrementAndGet();
            }
        }

        return sIsFrameSupport;
    }

    public static void dataEvent(String url, String appId, String token, byte[] data, int priority) {
        if (checkEventTransferExist()) {
            EventTransferForwarder.forwardDataEvent(url, appId, token, data, priority);
        }
    }

    public static void singleEvent(String appId, String eventId, long durationMs, long flowByte, Map params) {
        if (checkEventTransferExist()) {
            EventTransferForwarder.forwardSingleEvent(appId, eventId, durationMs, flowByte, params);
        }
    }

    public static void traceEvent(String appId, String token, @Nullable Map eventParams, Map tagParams) {
        if (checkEventTransferExist()) {
            EventTransferForwarder.forwardTraceEvent(appId, token, eventParams, tagParams);
        }
    }
}
