package app.olympic.core.listener;

import android.util.Log;

import app.olympic.core.ViolationError;
import app.olympic.core.log.DebugLogger;

import com.taobao.monitor.olympic.plugins.strictmode.StrictModeMonitor;

/**
 * The observer AppLauncher installs: every violation the monitor receives is written to logcat
 * under its type, with its one-line summary; the full record follows when debug logging is on.
 */
public class MonitorEventListener implements StrictModeMonitor.ViolationObserver {

    private static final String TAG = "OlympicMonitor";

    @Override
    public void onViolation(ViolationError violationError) {
        Log.w(TAG, violationError.getType() + ": " + violationError.summarize());
        DebugLogger.debug(TAG, violationError);
    }
}
