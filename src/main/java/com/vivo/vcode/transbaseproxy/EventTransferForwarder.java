/*
 * Static pass-throughs that hand single, trace and data events, with every argument unchanged, to
 * the EventTransfer singleton. EventTransferProxy calls them only after it has confirmed by
 * reflection that EventTransfer can be loaded.
 */
package com.vivo.vcode.transbaseproxy;

import androidx.annotation.Nullable;

import com.vivo.vcodetransbase.EventTransfer;

import java.util.Map;

/**
 * Description: 数据转移消息封装类.
 */
public class EventTransferForwarder {
    public static void forwardSingleEvent(String appId, String eventId, long durationMs, long flowByte, Map params) {
        EventTransfer.getInstance().singleEvent(appId, eventId, durationMs, flowByte, params);
    }

    public static void forwardTraceEvent(String appId, String token, @Nullable Map eventParams, Map tagParams) {
        EventTransfer.getInstance().traceEvent(appId, token, eventParams, tagParams);
    }

    public static void forwardDataEvent(String url, String appId, String token, byte[] data, int priority) {
        EventTransfer.getInstance().dataEvent(url, appId, token, data, priority);
    }
}
