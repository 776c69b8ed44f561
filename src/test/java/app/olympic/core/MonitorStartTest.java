/*
 * Probes the performance monitor after Robolectric has created the application. It first reads the
 * shared monitor singleton and the feature switches, then sends a StrictMode slow call and looks
 * for the monitor's report in the log.
 */
package app.olympic.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.StrictMode;

import com.taobao.monitor.olympic.common.MonitorContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MonitorStartTest {

    /**
     * The app's start ran AppLauncher: the monitor thread runs for this application, all checks
     * are on, and a StrictMode violation on the main thread reaches the observer.
     */
    @Test
    public void startedAppHasTheMonitorRunning() {
        MonitorContext monitor = MonitorContext.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), monitor.getContext());
        assertNotNull(monitor.getHandler());
        assertTrue(PerformanceMode.isMainBlockEnabled() && PerformanceMode.isActivityLeakEnabled()
                && PerformanceMode.isOverBitmapEnabled() && PerformanceMode.isSharedPrefsEnabled());

        // noteSlowCall records a custom slow-call violation on the calling thread, which here is
        // the test's main thread.
        StrictMode.noteSlowCall("slow probe");
        // The loopers are idled in order: the main one first, where the violation is handled, then
        // the monitor handler's looper, where work posted to it runs.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(monitor.getHandler().getLooper()).idle();

        // The report carries the HA_MAIN_THREAD_IO prefix and the probe text, which ties the log
        // line to this call.
        assertTrue(ShadowLog.getLogsForTag("OlympicMonitor").stream()
                .anyMatch(log -> log.msg.startsWith("HA_MAIN_THREAD_IO") && log.msg.contains("slow probe")));
    }
}
