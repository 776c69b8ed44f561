/*
 * Supplies the runtime hooks a VasSonic session calls: account and user-agent strings, logging,
 * threading, WebView cookie storage, resource responses and toasts. Several hooks return fixed
 * answers, so every URL is accepted as a Sonic URL and the network is always reported as usable.
 */
package com.pt365.activity.shopui.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.widget.Toast;

import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SonicRuntimeImpl extends SonicRuntime {
    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public String getCurrentUserAccount() {
        return "VasSonicTest01";
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }

    /**
     * 获取域名直连IP，不使用直连时返回null。
     */
    @Override
    public String getHostDirectAddress(String url) {
        return null;
    }

    /**
     * 获取UA。
     */
    @Override
    public String getUserAgent() {
        return "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 6 Build/LYZ28E) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.100 Mobile Safari/537.36";
    }

    @Override
    public boolean isSonicUrl(String url) {
        return true;
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    /**
     * 输出日志
     */
    @Override
    public void log(String tag, int level, String message) {
        // Only INFO and ERROR have their own Log methods here; every other level, including WARN
        // and VERBOSE, is written at debug level.
        switch (level) {
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            default:
                Log.d(tag, message);
                break;
        }

    }

    /**
     * 提交任务，在新线程中执行。
     */
    @Override
    public void postTaskToThread(Runnable runnable, long delayMillis) {
        // Each call starts a new thread at once; delayMillis is not used.
        new Thread(runnable, "SonicThread").start();
    }

    /**
     * 本地保存cookie。
     * 存放到本地cookie容器中。
     */
    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // Returns false without touching CookieManager when the url is empty or there are no
        // cookies. Otherwise each string is set separately and true is returned.
        if (!TextUtils.isEmpty(url) && cookies != null && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String cookie : cookies) {

                cookieManager.setCookie(url, cookie);
            }
            return true;
        }
        return false;
    }

    @Override
    public void notifyError(SonicSessionClient sonicSessionClient, String url, int errorCode) {

    }

    /**
     * 获取保存到容器的cookie
     */
    @Override
    public String getCookie(String url) {

        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * 创建WebResponse
     */
    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse resourceResponse = new WebResourceResponse(
                mimeType, encoding, data);
        // setResponseHeaders is only available from API 21, so on older versions the headers are
        // dropped and only the type, encoding and stream are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            resourceResponse.setResponseHeaders(headers);
        return resourceResponse;
    }

    /**
     * 显示toast
     */
    @Override
    public void showToast(CharSequence text, int duration) {
        // Uses the context field inherited from SonicRuntime, which the constructor passes up.
        Toast.makeText(context, text, duration).show();
    }
}
