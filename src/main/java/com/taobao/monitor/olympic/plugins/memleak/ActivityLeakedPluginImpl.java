/*
 * Registers a lifecycle callback whose only working method is onActivityDestroyed. watch wraps the
 * activity in a weak reference and posts one runnable for it to the monitor handler. After
 * CHECK_DELAY_MS that runnable requests a collection and reports through PerformanceMode if the
 * reference has not been cleared.
 */
package com.taobao.monitor.olympic.plugins.memleak;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import app.olympic.core.PerformanceMode;
import app.olympic.core.ViolationError;

import com.taobao.monitor.olympic.common.MonitorContext;
import com.taobao.monitor.olympic.plugins.Plugin;

import java.lang.ref.WeakReference;

/**
 * Watches every destroyed activity through a weak reference. CHECK_DELAY_MS later, after a
 * collection, an activity that is still reachable has leaked and is reported.
 */
public class ActivityLeakedPluginImpl implements Plugin {

    /**
     * This is 10 seconds. The value is also written into the report, as in "... is still reachable
     * 10000ms after onDestroy".
     */
    static final long CHECK_DELAY_MS = 10000;

    @Override
    public void execute() {
        ((Application) MonitorContext.getInstance().getContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        watch(activity);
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

    private void watch(Activity activity) {
        Handler monitor = MonitorContext.getInstance().getHandler();
        // Without the monitor handler the activity is not watched and can never be reported.
        if (monitor == null) {
            return;
        }
        final WeakReference<Activity> reference = new WeakReference<>(activity);
        // The name is taken now so the runnable holds only the weak reference; capturing the
        // activity itself would keep it reachable and get every activity reported.
        final String name = activity.getClass().getName();
        monitor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Asks for a collection first, so an activity held by nothing but the weak
                // reference is cleared before the test.
                Runtime.getRuntime().gc();
                if (reference.get() != null) {
                    PerformanceMode.reportActivityLeakError(new ViolationError.Builder("HA_MEM_LEAK")
                            .setMessage(name + " is still reachable " + CHECK_DELAY_MS + "ms after onDestroy")
                            .build());
                }
            }
        }, CHECK_DELAY_MS);
    }
}
