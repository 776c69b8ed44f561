/*
 * Registers an activity lifecycle callback on the application from MonitorContext, and only
 * onActivityDestroyed does work. On the main thread, watch walks the decor view through
 * OverBitmapPluginImpl.collectBitmaps and keeps weak references to the large bitmaps. It then
 * posts one delayed runnable to the monitor handler, which reports each survivor through
 * PerformanceMode.
 */
package com.taobao.monitor.olympic.plugins.bitmap;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.olympic.core.PerformanceMode;
import app.olympic.core.ViolationError;

import com.taobao.monitor.olympic.common.MonitorContext;
import com.taobao.monitor.olympic.plugins.Plugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * When an activity is destroyed, keeps weak references to the large bitmaps (LARGE_BYTES and
 * more) its views showed. CHECK_DELAY_MS later, after a collection, each one still alive and not
 * recycled is reported as held beyond the activity's life.
 */
public class BitmapLeakTask implements Plugin {

    /**
     * This is 1 MiB. A 512x512 bitmap at 4 bytes a pixel is exactly 1,048,576 bytes and is
     * watched, because the test is >= rather than >.
     */
    static final int LARGE_BYTES = 1024 * 1024;
    static final long CHECK_DELAY_MS = 10000;

    /**
     * getContext() must return the Application itself, or the cast throws ClassCastException.
     */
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
        // Without the monitor handler there is no thread to run the delayed check, so nothing is
        // watched for this activity.
        if (monitor == null) {
            return;
        }
        List<View> views = new ArrayList<>();
        List<Bitmap> bitmaps = new ArrayList<>();
        OverBitmapPluginImpl.collectBitmaps(activity.getWindow().getDecorView(), views, bitmaps);
        // Only the class name is captured, so the posted runnable holds no strong reference to the
        // destroyed activity.
        final String name = activity.getClass().getName();
        // The views and bitmaps lists go out of scope when watch returns. After that only these
        // weak references point at the bitmaps, so watching them does not keep them alive.
        final List<WeakReference<Bitmap>> watched = new ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap.getByteCount() >= LARGE_BYTES) {
                watched.add(new WeakReference<>(bitmap));
            }
        }
        // When the activity had no large bitmap, no runnable is posted at all.
        if (watched.isEmpty()) {
            return;
        }
        monitor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requests a collection so bitmaps held only by the weak references are cleared
                // before they are tested; the runtime may still skip it.
                Runtime.getRuntime().gc();
                for (WeakReference<Bitmap> reference : watched) {
                    Bitmap bitmap = reference.get();
                    // A recycled bitmap has given up its pixel memory, so it is not reported even
                    // when the object is still reachable.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        PerformanceMode.reportBitmapError(new ViolationError.Builder("HA_BITMAP_LEAK")
                                .setMessage(bitmap.getWidth() + "x" + bitmap.getHeight() + " bitmap ("
                                        + bitmap.getByteCount() + " bytes) still held after " + name + " was destroyed")
                                .build());
                    }
                }
            }
        }, CHECK_DELAY_MS);
    }
}
