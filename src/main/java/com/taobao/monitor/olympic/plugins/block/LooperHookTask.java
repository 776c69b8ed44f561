package com.taobao.monitor.olympic.plugins.block;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import app.olympic.core.ViolationError;

import com.taobao.monitor.olympic.plugins.strictmode.StrictModeMonitor;

/**
 * Times every message the main looper dispatches, through the looper's message logging. A
 * message that takes longer than SLOW_MS is reported with the looper's dispatch line (target,
 * callback and what) and its duration.
 */
public class LooperHookTask {

    static final long SLOW_MS = 500;

    public void execute() {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private long start;
            private String dispatching;

            @Override
            public void println(String x) {
                if (x.startsWith(">>>>> Dispatching")) {
                    start = SystemClock.uptimeMillis();
                    dispatching = x;
                } else if (x.startsWith("<<<<< Finished") && dispatching != null) {
                    long cost = SystemClock.uptimeMillis() - start;
                    if (cost > SLOW_MS) {
                        StrictModeMonitor.getInstance().reportViolation(
                                new ViolationError.Builder("HA_MAIN_THREAD_BLOCK")
                                        .setMessage(dispatching + " took " + cost + "ms")
                                        .build());
                    }
                    dispatching = null;
                }
            }
        });
    }
}
