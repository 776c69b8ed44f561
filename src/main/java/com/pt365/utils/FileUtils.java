package com.pt365.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The data files the server names at login (city list, goods categories): each is fetched as
 * text and kept in the saved settings under its name, where the screens read it from.
 */
public class FileUtils {

    /**
     * Fetches url on a worker thread and saves its text under key; returns once the text is saved
     * or the fetch has failed (a failed fetch keeps the old text), so the caller can read it next.
     */
    public static void downloadTextAndSave(Context context, String url, final String key) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final RequestParams params = new RequestParams(url);
        Thread fetch = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = x.http().getSync(params, String.class);
                    if (!TextUtils.isEmpty(result)) {
                        SpUtil.putString(appContext, key, result);
                    }
                } catch (Throwable ex) {
                    Log.d("downloadTextAndSave", key + ": " + ex.getMessage());
                }
            }
        });
        fetch.start();
        try {
            fetch.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void downloadFile(Context context, String url, String key) {
        downloadTextAndSave(context, url, key);
    }
}
