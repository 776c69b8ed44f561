/*
 * Gives the Sonic SDK the host hooks it calls. Cookies go through the WebView CookieManager, logs
 * go to android.util.Log, background tasks run on a new thread, and intercepted loads are wrapped
 * in WebResourceResponse objects. Some hooks return fixed answers: a constant account string and
 * user-agent, no direct host address, a network that is always valid, and every URL counted as a
 * Sonic URL. Toasts and error notices are accepted and ignored.
 */
package com.pt365.common.h5;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SonicRuntimeImpl extends SonicRuntime{
    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public String getCurrentUserAccount() {
        // Every session gets the same constant here, whatever the signed-in user is.
        return "sonic-demo-master";
    }

    @Override
    public void showToast(CharSequence text, int duration) {

    }

    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        // Runs the task at once on a new thread; delayMillis is not used
        new Thread(task, "SonicThread").start();
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // An empty url or a null or empty cookie list writes nothing and reports false to the SDK.
        if (!TextUtils.isEmpty(url) && cookies != null && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String cookie: cookies) {
                // Each list entry is set on its own under the same url, so one call can store
                // several cookies.
                cookieManager.setCookie(url, cookie);
            }
            return true;
        }
        return false;
    }

    @Override
    public String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Returns whatever the shared WebView cookie store holds for the url, which can be null
        // when nothing is stored.
        return cookieManager.getCookie(url);
    }

    @Override
    public String getUserAgent() {
        String ua = "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 6 Build/LYZ28E) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.100 Mobile Safari/537.36";
        return ua;
    }

    @Override
    public String getHostDirectAddress(String url) {
        // Null means the SDK gets no direct address for the host.
        return null;
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    @Override
    public boolean isSonicUrl(String url) {
        // Every url is accepted, so the SDK is asked to handle any page it is given.
        return true;
    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {

    }


    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, encoding, data);
        // setResponseHeaders exists only from API 21, so on older devices the headers are dropped
        // and only type, encoding and body remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webResourceResponse.setResponseHeaders(headers);
        }
        return webResourceResponse;
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }

    @Override
    public void log(String tag, int level, String message) {
        // Levels other than INFO and ERROR, such as WARN or VERBOSE, fall through to debug output.
        switch (level) {
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.DEBUG:
            default:
                Log.d(tag, message);
                break;
        }
    }
}
