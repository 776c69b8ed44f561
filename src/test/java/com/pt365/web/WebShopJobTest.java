/*
 * Loads the H5 shop screens and the takeout page under Robolectric and drives the calls their
 * pages make through the JavaScript interface named "app". Each page call is fed to appMethod by
 * hand. Each answer is read back from the last evaluated javascript: callback, and the tests poll
 * until that callback appears. Most tests first call TestServer.server() so that the pages and the
 * API calls have a server to reach. The off-site tests load a page from another host into the view
 * and expect the bridge to give no answer there. Other tests show the shop answering a message
 * posted on the EventBus and offering an installed map app for navigation.
 */
package com.pt365.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.EleWebViewActivity;
import com.pt365.activity.shopui.ShopMainWebActivity;
import com.pt365.activity.shopui.ShopMainWebActivityTwo;
import com.pt365.activity.shopui.bean.JsBridgeMessage;
import com.pt365.activity.shopui.utils.MapNavigator;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.pop.OrderWebViewCoat;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stub.server.State;
import stub.server.WebApi;

/** The H5 shop and the takeout page, each loaded from stubs/server, with the bridge calls their pages make. */
@RunWith(RobolectricTestRunner.class)
public class WebShopJobTest {

    @Test
    public void shopPageBuysThroughTheBridgeAndOpensThePayChooser() throws Exception {
        State state = TestServer.server().state;
        State.User user = state.usersByPhone.get(TestServer.newUser("123456"));
        AppSession.USER_ID = user.userId;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopMainWebActivity.class)
                .putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS);
        ShopMainWebActivity shop = Robolectric.buildActivity(ShopMainWebActivity.class, open).setup().get();
        ShadowWebView web = ShopPages.webOf(shop);
        // The screen loads its url extra unchanged.
        assertEquals(HttpAddressValues.YUNSJOPIP_ADDRESS, web.getLastLoadedUrl());

        // the page's buy button: the app posts the order for the page (bridge 2000) and hands the answer to onOrder
        String page = ShopPages.fetch(web.getLastLoadedUrl());
        ShopMainWebActivity.JsBridge bridge = (ShopMainWebActivity.JsBridge) web.getJavascriptInterface("app");
        bridge.appMethod(ShopPages.buttonCall(page, user.userId));
        // The order call goes over the network, so the test polls until onOrder has been
        // evaluated.
        TestServer.waitUntil("the order handed to the page", () -> ShopPages.callbackArg(web, "onOrder") != null);
        JSONObject order = ShopPages.callbackArg(web, "onOrder").getJSONObject("data").getJSONObject("data");
        // Right after it is placed, the order exists on the server and is still unpaid.
        assertEquals("unpaid", WebApi.st(state).order(order.getString("payOrderId")).getString("status"));

        // onOrder passes the order's pay call on: the pay chooser opens with the order's price and number
        bridge.appMethod(order.getJSONObject("payCall").toJSONString());
        OrderWebViewCoat chooser = (OrderWebViewCoat) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertEquals(order.getString("totalPrice"), ((TextView) chooser.findViewById(R.id.accountTv)).getText().toString());
        assertEquals(order.getString("transId"), ((TextView) chooser.findViewById(R.id.zhifubianhao)).getText().toString());
        // A view's height is 0 until layout runs, so the on-screen checks wait until the pay
        // button has a size.
        TestServer.waitUntil("the pay chooser laid out", () -> chooser.findViewById(R.id.zhifu_btn).getHeight() > 0);
        for (int id : new int[]{R.id.accountTv, R.id.zhifubaonote, R.id.weixinnote, R.id.yiwangtongnote, R.id.zhifu_btn}) {
            // Each listed view must lie within the visible screen, as TestServer.assertOnScreen
            // checks.
            TestServer.assertOnScreen(chooser.findViewById(id));
        }
    }

    @Test
    public void shopHandsANetworkAnswerFromTheEventBusToThatCallsCallbackAsParsedJson() throws Exception {
        // Only starts the server; the return value is not needed here.
        TestServer.server();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopMainWebActivity.class)
                .putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS);
        ShopMainWebActivity shop = Robolectric.buildActivity(ShopMainWebActivity.class, open).setup().get();
        // the home screen's bridge passes the page's call on as a message
        JsBridgeMessage call = new JsBridgeMessage();
        // Code 2000 with a callback name makes the shop run the request described in params and
        // hand its answer to onGoods.
        call.setMessageString("2000");
        call.setMessageStringCallBack("onGoods");
        call.setJsonObject(JSON.parseObject("{\"params\":{\"url\":\"" + HttpAddressValues.YUNSJOPIP_ADDRESS + "shopApi/goods\","
                + "\"method\":\"GET\",\"body\":\"\",\"isUrlencode\":\"0\",\"headers\":[]}}"));
        // The shop screen picks the message up from the default EventBus, as the wait below shows.
        EventBus.getDefault().post(call);
        TestServer.waitUntil("the goods handed to the page", () -> ShopPages.callbackArg(ShopPages.webOf(shop), "onGoods") != null);
        // data arrives as an object rather than a string, so the answer was parsed as JSON before
        // it was handed to the page.
        assertTrue(ShopPages.callbackArg(ShopPages.webOf(shop), "onGoods").get("data") instanceof JSONObject);
    }

    @Test
    public void takeoutPageLoadsTheServersLinkAndAnswersTheUserCall() throws Exception {
        TestServer.server(); // the stand-in that serves the page (not yet started when this test runs first)
        AppSession.USER_ID = "U-takeout";
        // the side menu's 4809 entry opens the link the server gives for the key "eleme"
        String url = HttpAddressValues.IP_ADDRESS + "/h5/eleme.html";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EleWebViewActivity.class)
                .putExtra("url", url).putExtra("title", "外卖");
        EleWebViewActivity ele = Robolectric.buildActivity(EleWebViewActivity.class, open).setup().get();
        // This page uses a plain android.webkit.WebView, so its shadow is taken directly.
        ShadowWebView web = org.robolectric.Shadows.shadowOf((android.webkit.WebView) ele.findViewById(R.id.webView));
        assertEquals(url, web.getLastLoadedUrl());
        // fetch shows the server really serves the page text, not just that the URL was loaded.
        assertTrue(ShopPages.fetch(url).contains("外卖"));
        TestServer.assertOnScreen(ele.findViewById(R.id.title_main_text));
        TestServer.assertOnScreen(ele.findViewById(R.id.title_left_layout));

        ((EleWebViewActivity.AppJsInterface) web.getJavascriptInterface("app"))
                .appMethod("{\"jumpControl\":\"1110\",\"callBack\":\"onUserId\"}");
        TestServer.waitUntil("the user handed to the page", () -> ShopPages.callbackArg(web, "onUserId") != null);
        // The 1110 call is answered with the session's user id as data.
        assertEquals("U-takeout", ShopPages.callbackArg(web, "onUserId").getString("data"));
    }

    @Test
    public void shopBridgeSendsNothingForAPageOfAnotherSite() throws Exception {
        State state = TestServer.server().state;
        State.User user = state.usersByPhone.get(TestServer.newUser("123456"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopMainWebActivity.class)
                .putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS);
        ShopMainWebActivity shop = Robolectric.buildActivity(ShopMainWebActivity.class, open).setup().get();
        String page = ShopPages.fetch(HttpAddressValues.YUNSJOPIP_ADDRESS);
        // Records the order count before the off-site call, because it must be the same afterward.
        int orders = WebApi.st(state).orders.size();
        // a link leads off the shop; the page there makes the same buy call
        ((com.tencent.smtt.sdk.WebView) shop.findViewById(R.id.shopwebView)).loadUrl("http://news.example/article.html");
        ShadowWebView web = ShopPages.webOf(shop);
        ((ShopMainWebActivity.JsBridge) web.getJavascriptInterface("app")).appMethod(ShopPages.buttonCall(page, user.userId));
        // settle waits out any request the call might have started, so the checks below do not
        // pass just because they ran early.
        TestServer.settle();
        assertNull(ShopPages.callbackArg(web, "onOrder"));
        assertEquals(orders, WebApi.st(state).orders.size());
    }

    @Test
    public void shopSecondScreenAnswersNoPageOfAnotherSite() {
        AppSession.USER_ID = "U-shop";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopMainWebActivityTwo.class)
                .putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/mine/history/history");
        ShopMainWebActivityTwo shop = Robolectric.buildActivity(ShopMainWebActivityTwo.class, open).setup().get();
        ((com.tencent.smtt.sdk.WebView) shop.findViewById(R.id.shopwebView)).loadUrl("http://news.example/article.html");
        ShadowWebView web = ShopPages.webOf(shop);
        ((ShopMainWebActivityTwo.JsBridge) web.getJavascriptInterface("app")).appMethod("{\"jumpControl\":\"1110\",\"callBack\":\"onUserId\"}");
        assertNull(ShopPages.callbackArg(web, "onUserId"));
    }

    @Test
    public void shopMapChoiceOpensTheInstalledMapAppWithTheWholeDestination() {
        TestServer.server();
        // Registering the package makes that map app count as installed, so the chooser offers it.
        PackageInfo tencent = new PackageInfo();
        tencent.packageName = MapNavigator.TENCENT_MAP_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tencent);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopMainWebActivityTwo.class)
                .putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/mine/history/history");
        ShopMainWebActivityTwo shop = Robolectric.buildActivity(ShopMainWebActivityTwo.class, open).setup().get();
        ((ShopMainWebActivityTwo.JsBridge) ShopPages.webOf(shop).getJavascriptInterface("app"))
                .appMethod("{\"jumpControl\":\"2103\",\"params\":{\"lat\":\"38.91\",\"lon\":\"121.61\",\"address\":\"星海广场3#楼\"}}");
        // Picks that map's entry in the chooser dialog that the 2103 call opened.
        TestServer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tengxun));
        Intent route = TestServer.started(shop);
        // The route intent is bound to the map app's package.
        assertEquals(MapNavigator.TENCENT_MAP_PACKAGE, route.getPackage());
        assertEquals("星海广场3#楼", route.getData().getQueryParameter("to"));
        // The destination keeps the full address text, and lat and lon are joined as "lat,lon",
        // e.g. 38.91,121.61.
        assertEquals("38.91,121.61", route.getData().getQueryParameter("tocoord"));
    }

    @Test
    public void takeoutPageAnswersNoPageOfAnotherSite() {
        TestServer.server();
        AppSession.USER_ID = "U-takeout";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EleWebViewActivity.class)
                .putExtra("url", HttpAddressValues.IP_ADDRESS + "/h5/eleme.html").putExtra("title", "外卖");
        EleWebViewActivity ele = Robolectric.buildActivity(EleWebViewActivity.class, open).setup().get();
        android.webkit.WebView view = ele.findViewById(R.id.webView);
        view.loadUrl("http://news.example/article.html"); // a link leads off the takeout page
        ((EleWebViewActivity.AppJsInterface) shadowOf(view).getJavascriptInterface("app"))
                .appMethod("{\"jumpControl\":\"1110\",\"callBack\":\"onUserId\"}");
        // No onUserId callback was evaluated, so the off-site page receives no user id.
        assertNull(ShopPages.callbackArg(shadowOf(view), "onUserId"));
    }
}
