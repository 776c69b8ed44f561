// Stand-in for the Umeng Share SDK: not the vendor's code; only the members this app calls.
// No share client is installed unless a test's own call sets UMShareAPI.installedProfile.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * Builds one share and sends it. No share client (WeChat) is installed here, so share() reports
 * onStart and then onError ("not installed") to the callback, unless a test has set
 * UMShareAPI.installedProfile; then it reports onResult.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                if (UMShareAPI.installedProfile != null) {
                    listener.onResult(target);
                } else {
                    listener.onError(target, new Throwable(UMShareAPI.NOT_INSTALLED));
                }
            }
        });
    }
}
