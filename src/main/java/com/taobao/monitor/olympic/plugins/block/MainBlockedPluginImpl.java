package com.taobao.monitor.olympic.plugins.block;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.olympic.core.PerformanceMode;
import app.olympic.core.ViolationError;

import com.taobao.monitor.olympic.common.MonitorContext;
import com.taobao.monitor.olympic.plugins.Plugin;

/**
 * Watchdog for the main thread: the monitor thread posts a tick to the main looper and checks
 * after BLOCK_MS whether it ran. A tick still waiting means the main thread has been busy for
 * that long; its stack is reported once, and the next tick is posted only after the waiting one
 * ran.
 */
public class MainBlockedPluginImpl implements Plugin {

    static final long BLOCK_MS = 3000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile long tickPostedAt;
    private volatile boolean tickDone = true;
    private boolean reported;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tickDone = true;
        }
    };

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            Handler monitor = MonitorContext.getInstance().getHandler();
            if (tickDone) {
                reported = false;
                tickDone = false;
                tickPostedAt = SystemClock.uptimeMillis();
                mainHandler.post(tick);
            } else if (!reported) {
                reported = true;
                report(SystemClock.uptimeMillis() - tickPostedAt);
            }
            monitor.postDelayed(this, BLOCK_MS);
        }
    };

    private void report(long blockedMs) {
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            stack.append("\tat ").append(element).append("\n");
        }
        PerformanceMode.reportMainBlockError(new ViolationError.Builder("HA_MAIN_THREAD_BLOCK")
                .setMessage("main thread blocked for " + blockedMs + "ms")
                .setStackTrace(stack.toString())
                .build());
    }

    /**
     * Needs the started MonitorContext; without its thread there is no watchdog.
     */
    @Override
    public void execute() {
        Handler monitor = MonitorContext.getInstance().getHandler();
        if (monitor != null) {
            monitor.post(check);
        }
    }
}
