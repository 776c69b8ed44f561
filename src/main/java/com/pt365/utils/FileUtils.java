package com.pt365.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The data files the server names at login (city list, goods categories): each is fetched as
 * text and kept in the saved settings under its name, where the screens read it from.
 */
public class FileUtils {

    /** Fetches url in the background and saves its text under key; a failed fetch keeps the old text. */
    public static void downloadTextAndSave(Context context, String url, final String key) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    SpUtil.putString(appContext, key, result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("downloadTextAndSave", key + ": " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static void downloadFile(Context context, String url, String key) {
        downloadTextAndSave(context, url, key);
    }
}
