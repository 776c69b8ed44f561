/*
 * Registers a lifecycle callback whose only working method is onActivityStopped. check then runs
 * on the main thread and calls the static QueuedWork.hasPendingWork through ReflectionHelper. When
 * it answers true, one HA_MAIN_THREAD_IO error naming the stopped activity goes to
 * PerformanceMode.
 */
package com.taobao.monitor.olympic.plugins.preferences;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.olympic.core.PerformanceMode;
import app.olympic.core.ViolationError;
import app.olympic.core.log.DebugLogger;
import app.olympic.core.reflect.ReflectionHelper;

import com.taobao.monitor.olympic.common.MonitorContext;
import com.taobao.monitor.olympic.plugins.Plugin;

/**
 * SharedPreferences.apply() writes on a worker, but the framework makes the main thread wait for
 * all pending writes when an activity stops. When an activity stops while writes are still
 * pending (QueuedWork, API 26 and later), that wait is reported as main-thread IO.
 */
public class SharedPreferencesPluginImpl implements Plugin {

    @Override
    public void execute() {
        ((Application) MonitorContext.getInstance().getContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityStopped(Activity activity) {
                        check(activity);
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
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }

    private void check(Activity activity) {
        boolean pending;
        try {
            // Class.forName throws when QueuedWork is absent, and the call fails where
            // hasPendingWork does not exist; the catch below handles either case.
            pending = ReflectionHelper.on(Class.forName("android.app.QueuedWork")).call("hasPendingWork").get();
        } catch (Exception e) {
            // A failed lookup is only logged, so this stop goes unreported and the next stop tries
            // again.
            DebugLogger.logThrowable(e);
            return;
        }
        // The answer is a snapshot of the queue at the moment the callback runs. Writes that
        // finish before it or start after it are not seen.
        if (pending) {
            PerformanceMode.reportSharedPrefsError(new ViolationError.Builder("HA_MAIN_THREAD_IO")
                    .setMessage("SharedPreferences writes still pending when " + activity.getClass().getName()
                            + " stopped; the main thread waits for them")
                    .build());
        }
    }
}
