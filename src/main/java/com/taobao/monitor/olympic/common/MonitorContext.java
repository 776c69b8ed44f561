package com.taobao.monitor.olympic.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * Process-wide state of the monitor: the application, and the background thread that the checks
 * and the violation observer run on. The thread exists from start() on; before that the handler
 * and the executor are null.
 */
public final class MonitorContext {

    private volatile Application application;
    private volatile Handler handler;
    private volatile Executor executor;

    private MonitorContext() {
    }

    public static MonitorContext getInstance() {
        return InstanceHolder.instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * The Application given to setApplication.
     */
    public Context getContext() {
        return application;
    }

    /**
     * Starts the monitor thread; later calls keep the running one.
     */
    public synchronized void start() {
        if (handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("Olympic-Monitor");
        thread.start();
        final Handler monitorHandler = new Handler(thread.getLooper());
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                monitorHandler.post(command);
            }
        };
        handler = monitorHandler;
    }

    public Handler getHandler() {
        return handler;
    }

    public Executor getExecutor() {
        return executor;
    }

    private static class InstanceHolder {
        private static final MonitorContext instance = new MonitorContext();
    }
}
