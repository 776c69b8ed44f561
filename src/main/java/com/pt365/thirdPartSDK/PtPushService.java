/*
 * Extends the push SDK's PushService so that on each start, when PushManager reports push support,
 * it waits 1.5 seconds and then polls every 2 seconds until a register ID is available, at which
 * point it requests notification permission. onDestroy clears the pending posts on the shared
 * static handler.
 */
package com.pt365.thirdPartSDK;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.heytap.mcssdk.PushManager;
import com.igexin.sdk.PushService;

public class PtPushService extends PushService
{
    /**
     * Static, so removeCallbacksAndMessages(null) in onDestroy clears every post made through it,
     * including the poller's reposts.
     */
    private static Handler handler = new Handler();
    private Runnable registerIdPoller = new RegisterIdPoller();

    public static final String className = PtPushService.class.getName();

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (PushManager.isSupportPush(this))
        {
            handler.postDelayed(registerIdPoller, 1500);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    protected static class RegisterIdPoller implements Runnable
    {

        @Override
        public void run()
        {
            // An empty or null ID reschedules this same Runnable; the permission request is made
            // only once an ID exists.
            if (TextUtils.isEmpty(PushManager.getInstance().getRegisterID()))
            {
                handler.postDelayed(this, 2000);
            }
            else
            {
                PushManager.getInstance().requestNotificationPermission();
            }
        }

    }

}
