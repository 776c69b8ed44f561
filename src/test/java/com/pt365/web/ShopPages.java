package com.pt365.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the web tests share: the shop's WebView as the host sees it, its pages, and the calls its pages make. */
final class ShopPages {

    private ShopPages() {
    }

    /** The system WebView inside the served X5 WebView (no X5 core here, so it runs on Android's own). */
    static ShadowWebView webOf(Activity shop) {
        WebView x5 = shop.findViewById(R.id.shopwebView);
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    /** A page as the WebView gets it: plain http through the JVM's proxy setting, which points at stubs/server. */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** The first button's bridge call on a page, as its script hands it to app.appMethod (with the user it asked for). */
    static String buttonCall(String html, String userId) {
        Matcher m = Pattern.compile("data-bridge='([^']*)'").matcher(html);
        if (!m.find()) throw new AssertionError("no bridge call on the page");
        JSONObject call = JSON.parseObject(m.group(1).replace("&#39;", "'"));
        JSONObject params = call.getJSONObject("params");
        if (params != null && params.getString("body") != null) {
            params.put("body", params.getString("body") + "&userId=" + userId);
        }
        return call.toJSONString();
    }

    /** The argument the app last handed to a page callback (javascript:name('...')), as the page reads it. */
    static JSONObject callbackArg(ShadowWebView web, String name) {
        String js = web.getLastEvaluatedJavascript();
        if (js == null || !js.startsWith("javascript:" + name + "('")) return null;
        String arg = js.substring(("javascript:" + name + "('").length(), js.length() - 2);
        return JSON.parseObject(arg.replace("\\'", "'").replace("\\\\", "\\"));
    }
}
