/*
 * Checks that two kinds of report end up in the log. A data-error report is passed through
 * FfpmEvent's handler thread and logged as a record under the "ExceptionPolicyManager" tag. A
 * weather-click report is logged as an event under "EventTransfer". Each test reads the newest
 * line for its tag and checks its prefix and its key=value fields.
 */
package com.vivo.widgetweather.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.widgetweather.WidgetWeatherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import faultreport.FfpmEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetWeatherApplication.class)
public class OsReportsTest {

    /**
     * Fails when the tag has logged nothing, and otherwise returns only the newest message, so
     * earlier lines under the same tag don't affect the check.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        assertTrue("nothing logged by " + tag, !logs.isEmpty());
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void dataErrorReachesTheFaultService() {
        // The report thread is a process singleton: this test's application gets its own.
        FfpmEvent.sRecordHandler = null;
        // Traced through the asserts below: the reason string is logged as given, its first part
        // as the event and its first two parts as the subtype, and the first argument becomes
        // data2.
        FfpmUtils.reportGetDataError(7, "10012_30_1");
        // The record is only queued on the handler thread, so its looper must be idled before the
        // log is read.
        Shadows.shadowOf(FfpmEvent.sHandlerThread.getLooper()).idle();
        String record = lastLog("ExceptionPolicyManager");
        assertTrue(record, record.startsWith("recordEvent 10012 "));
        for (String value : new String[] {"version=1.0", "level=3", "trouble=0", "subtype=10012_30",
                "reason=10012_30_1", "data1=1", "data2=7"}) {
            assertTrue(record, record.contains(value));
        }
    }

    @Test
    public void usageEventReachesTheTelemetry() {
        Application app = RuntimeEnvironment.getApplication();
        // The click area and type come back as click_area and type in the event fields.
        VcodeReporter.getInstance(app).reportWeatherClick(2, "city", "main");
        String event = lastLog("EventTransfer");
        assertTrue(event, event.startsWith("traceEvent widgetweather A515|7|1|10 null {"));
        for (String value : new String[] {"click_area=city", "type=main", "weather_type=3"}) {
            assertTrue(event, event.contains(value));
        }
    }
}
