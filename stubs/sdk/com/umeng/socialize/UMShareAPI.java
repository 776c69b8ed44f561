// Stand-in for the Umeng Share SDK: not the vendor's code; only the members this app calls.
// No platform client is installed unless a test's own call sets the profile a signed-in WeChat hands out.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sign-in through a share platform. No platform client is installed here: getPlatformInfo reports
 * onStart and then onError ("not installed"), unless a test has set {@link #installedProfile};
 * then it completes with that profile.
 */
public class UMShareAPI {

    static final String NOT_INSTALLED = "2008 - platform client not installed";

    /** The action code that getPlatformInfo reports with (user info). */
    private static final int ACTION_GET_PROFILE = 2;

    /**
     * The profile a signed-in WeChat hands out (screen_name, profile_image_url, ...). Null, the
     * default, means no client is installed; only a test's own call sets it.
     */
    public static volatile Map<String, String> installedProfile;

    private static UMShareAPI instance;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Map<String, String> profile = installedProfile;
                if (profile != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable(NOT_INSTALLED));
                }
            }
        });
    }

    /** Results of a platform's own screen; none is ever started here, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
