/*
 * Registers a lifecycle callback whose onActivityDestroyed posts check to the monitor handler, so
 * the reflective read and the counting run on that thread, not the main thread. check reads an
 * ArrayMap of ArrayMaps from the context's mLoadedApk field, counts the inner keys by class name
 * and passes new offenders to report. tableField and report are the hooks a subclass overrides to
 * count another table with its own message.
 */
package com.taobao.monitor.olympic.plugins.memleak;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;

import app.olympic.core.PerformanceMode;
import app.olympic.core.ViolationError;
import app.olympic.core.log.DebugLogger;
import app.olympic.core.reflect.ReflectionHelper;

import com.taobao.monitor.olympic.common.MonitorContext;
import com.taobao.monitor.olympic.plugins.Plugin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * After each activity is destroyed, counts the broadcast receivers the process still has registered
 * (LoadedApk.mReceivers) per class, on the monitor thread. A class registered more than MAX_COUNT
 * times is reported, once per class. MultiServicePluginImpl counts the service connections the same way.
 */
public class MultiReceiverPluginImpl implements Plugin {

    static final int MAX_COUNT = 5;

    /**
     * Holds the class names already reported. Only check touches it, on the monitor thread, and it
     * is never cleared, so each class is reported at most once for this plugin's life.
     */
    private final Set<String> reported = new HashSet<>();

    @Override
    public void execute() {
        ((Application) MonitorContext.getInstance().getContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        Handler monitor = MonitorContext.getInstance().getHandler();
                        // With no monitor handler, this destroy is simply not checked.
                        if (monitor != null) {
                            monitor.post(new Runnable() {
                                @Override
                                public void run() {
                                    check();
                                }
                            });
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                });
    }

    /**
     * The table is locked while it is read, as the framework does when it changes it.
     */
    private void check() {
        // Counts are rebuilt from zero on each check, so they show what is registered at that
        // moment rather than a running total.
        Map<String, Integer> counts = new HashMap<>();
        try {
            ArrayMap<Object, ArrayMap<Object, ?>> table = ReflectionHelper.on(MonitorContext.getInstance().getContext())
                    .field("mLoadedApk").field(tableField()).get();
            synchronized (table) {
                for (int i = 0; i < table.size(); i++) {
                    ArrayMap<Object, ?> registered = table.valueAt(i);
                    for (int j = 0; j < registered.size(); j++) {
                        // Inner keys are counted by runtime class name across all outer entries.
                        // Six instances of one class spread over two outer entries count as 6.
                        String key = registered.keyAt(j).getClass().getName();
                        Integer count = counts.get(key);
                        counts.put(key, count == null ? 1 : count + 1);
                    }
                }
            }
        } catch (Exception e) {
            // Any reflective failure, such as a missing field or a wrong type, ends this check
            // with nothing reported; the next destroy tries again.
            DebugLogger.logThrowable(e);
            return;
        }
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            // With MAX_COUNT at 5, a count of 6 is reported and a count of 5 is not. reported.add
            // returns false for a class already seen, which stops repeats.
            if (entry.getValue() > MAX_COUNT && reported.add(entry.getKey())) {
                report(entry.getKey(), entry.getValue());
            }
        }
    }

    /** The LoadedApk table that is counted. */
    String tableField() {
        return "mReceivers";
    }

    void report(String className, int count) {
        PerformanceMode.reportMultiReceiverError(new ViolationError.Builder("HA_MEM_LEAK")
                .setMessage(className + " registered " + count + " times as broadcast receiver")
                .build());
    }
}
