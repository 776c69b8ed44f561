/*
 * Mirrors the delivery service: from 5 seconds after creation and every 5 seconds after that it
 * asks PushServiceUtils to keep the push service up and starts the delivery-service action when
 * that service is not running. onStart takes a partial wake lock, and onDestroy releases it,
 * leaves the foreground state and runs the restart checks again, so the two services keep starting
 * each other.
 */
package com.pt365.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.pt365.utils.PushServiceUtils;

public class Trajectory extends Service{
    private Handler handler = new Handler();
    private PowerManager.WakeLock wakeLock;
    public final static String SYSTEM_EXIT_ACTION = "com.example.exitsystem.system_exit";

    /**
     * Creates and acquires the lock only while the field is null, so later onStart calls reuse the
     * held lock instead of stacking acquisitions.
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public void onCreate() {
        super.onCreate();
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ensureDeliveryRunning();
                    // The Runnable reposts itself, giving a fixed 5000 ms cycle for as long as the
                    // handler's looper runs.
                    handler.postDelayed(this, 5000);
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null binder: the service is only ever started, never bound.
        return null;
    }

    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        releaseWakeLock();
        try {
            // When the utility reports the delivery service as running, the Trajectory action is
            // started again by action and package.
            if (PushServiceUtils.isDeliveryServiceRunning(this)) {
                Intent intent = new Intent("com.service.Trajectory").setPackage("com.fenvilin.errands");
                this.startService(intent);
            }
            ensureDeliveryRunning();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the push service up first, then starts the delivery service only when the utility
     * reports it is not running.
     */
    private void ensureDeliveryRunning() {
        PushServiceUtils.ensurePushServiceRunning(this);
        if (!PushServiceUtils.isDeliveryServiceRunning(this)) {
            Intent intent = new Intent("com.service.deliveryservice").setPackage("com.fenvilin.errands");
            this.startService(intent);
        }
    }

    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        try {
            this.acquireWakeLock();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
