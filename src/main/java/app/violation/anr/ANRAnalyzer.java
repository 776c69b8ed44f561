/*
 * Watches for the "android.intent.action.ANR" broadcast and turns an ANR of this process into a
 * ViolationError handed to StrictModeMonitor. execute() registers the receiver on the
 * MonitorContext context, with the MonitorContext handler as the thread that runs onReceive. On
 * each broadcast the receiver asks ActivityManager for processes in error state. For each entry
 * that matches this pid and is NOT_RESPONDING, it builds a report from the system's long message
 * followed by a dump of every thread's stack.
 */
package app.violation.anr;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.taobao.monitor.olympic.common.MonitorContext;

import app.olympic.core.ViolationError;

import com.taobao.monitor.olympic.plugins.Plugin;
import com.taobao.monitor.olympic.plugins.strictmode.StrictModeMonitor;

import java.util.List;
import java.util.Map;

public class ANRAnalyzer implements Plugin {

    private static final String TAG = "ANRAnalyzer";

    @Override
    public void execute() {

        final IntentFilter anrFilter = new IntentFilter("android.intent.action.ANR");
        BroadcastReceiver anrReceiver = new ANRReceiver();

        MonitorContext.getInstance().getContext().registerReceiver(anrReceiver, anrFilter,
                null, MonitorContext.getInstance().getHandler());
    }

    /**
     * ANR 广播接收器
     */
    private static class ANRReceiver extends BroadcastReceiver {

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private ViolationError buildAnrError(ActivityManager.ProcessErrorStateInfo proc) {

            // The report starts with the system's long message, and all thread dumps follow it.
            StringBuilder report = new StringBuilder(proc.longMsg);
            report.append("\n");

            // 主线程
            Thread mainThread = Looper.getMainLooper().getThread();
            StackTraceElement[] mainStackTrace = mainThread.getStackTrace();

            // 其他所有线程
            Map<Thread, StackTraceElement[]> stackTraceMap = Thread.getAllStackTraces();
            // The main thread's stack is taken just before and replaces any entry for it in the
            // all-threads map.
            stackTraceMap.put(mainThread, mainStackTrace);

            for (Map.Entry<Thread, StackTraceElement[]> entry :
                    stackTraceMap.entrySet()) {
                report.append("\n");
                Thread thread = entry.getKey();
                StackTraceElement[] stackTrace = entry.getValue();
                // Each header has the form "\"main\" prio=5 tid=1 RUNNABLE", and each following
                // frame line is "\tat " plus the frame and a newline.
                report.append(String.format("\"%s\" prio=%d tid=%d %s",
                        thread.getName(),
                        thread.getPriority(),
                        thread.getId(),
                        thread.getState().toString()));
                report.append("\n");

                for (int t = 0; t < stackTrace.length; t++) {
                    report.append("\tat " + stackTrace[t]);
                    report.append("\n");
                }
            }
            // Type "HA_ANR_INFO" with the full dump as message and the process error tag as
            // exceptionMessage; policy, stack trace and throwable are left unset.
            ViolationError.Builder violationError = new ViolationError.Builder("HA_ANR_INFO");
            violationError.setMessage(report.toString());
            violationError.setExceptionMessage(proc.tag);
            return violationError.build();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "ANR Happened!");

            ActivityManager am = (ActivityManager) MonitorContext.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // With no ActivityManager service, the broadcast is ignored.
            if (am == null) {
                return;
            }
            try {
                List<ActivityManager.ProcessErrorStateInfo> myList = am.getProcessesInErrorState();
                if (myList != null) {
                    for (ActivityManager.ProcessErrorStateInfo proc : myList) {
                        // Skips entries for other processes, so only this process's own ANR is
                        // reported.
                        if (proc.pid != Process.myPid()) continue;
                        // Only the NOT_RESPONDING condition produces a report; other error
                        // conditions of this process are skipped.
                        if (proc.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            StrictModeMonitor.getInstance().reportViolation(buildAnrError(proc));
                        }
                    }
                }
            } catch (RuntimeException re) {

            }
        }
    }
}
