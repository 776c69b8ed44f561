/*
 * Runs as a started background service that, from 5 seconds after creation and every 5 seconds
 * after that, asks PushServiceUtils to keep the push service up and starts the Trajectory-action
 * service when it is not running, so the two services start each other again. onStart takes a
 * partial wake lock, and onDestroy releases it, drops foreground state and runs the same restart
 * checks before the service goes away.
 */
package com.pt365.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.pt365.utils.PushServiceUtils;

public class DeliveryService extends Service{
    private Handler handler = new Handler();
    private PowerManager.WakeLock wakeLock;
    public final static String SYSTEM_EXIT_ACTION = "com.example.exitsystem.system_exit";

    /**
     * The lock is created only when the field is null, so repeated onStart calls hold at most one
     * acquisition until releaseWakeLock clears the field.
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

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ensureTrajectoryRunning();
                    // Reposts the same Runnable, so after the first 5000 ms delay the check
                    // repeats on a fixed 5000 ms cycle on this handler's looper.
                    handler.postDelayed(this, 5000);
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        releaseWakeLock();
        try {
            // The start request for the delivery-service action is sent again only when the
            // utility still reports the delivery service as running.
            if (PushServiceUtils.isDeliveryServiceRunning(this)) {
                Intent intent = new Intent("com.service.deliveryservice").setPackage("com.fenvilin.errands");
                this.startService(intent);
            }
            ensureTrajectoryRunning();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Push service first, then the Trajectory service, which is started by action within the app
     * package when the utility says it is not running.
     */
    private void ensureTrajectoryRunning() {
        PushServiceUtils.ensurePushServiceRunning(this);
        //之后再确认存活服务
        if (!PushServiceUtils.isTrajectoryServiceRunning(this)) {
            Intent intent = new Intent("com.service.Trajectory").setPackage("com.fenvilin.errands");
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
