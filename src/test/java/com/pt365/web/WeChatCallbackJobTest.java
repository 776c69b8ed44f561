/*
 * Checks how mini-program and app-pay results are passed from the wxapi screens to the rest of the
 * app. The two mini-program tests open the shop and place an order through the page's bridge call.
 * They wait for the order to return through onOrder, then hand WXEntryActivity a response whose
 * extMsg names that order. The server's status for the order decides the outcome. When it is
 * marked paid, the shop loads the order's detail page. When it is left unpaid, the shop stays on
 * its start page. The app-pay test checks that a user cancel is broadcast with code 102 and clears
 * RechargePopupWindow's in-progress flag.
 */
package com.pt365.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.wxapi.WXEntryActivity;
import com.fenvilin.errands.wxapi.WXPayEntryActivity;
import com.pt365.TestServer;
import com.pt365.activity.RechargePopupWindow;
import com.pt365.activity.shopui.ShopMainWebActivity;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import stub.server.State;
import stub.server.WebApi;

/**
 * WeChat hands its result to the wxapi screens, which pass it on by broadcasts. WeChat's own intent
 * carries a checksum only WeChat makes, so the tests hand the parsed response to onResp, as handleIntent does.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackJobTest {

    @Test
    public void paidMiniProgramResultReachesTheShopWhichShowsThePaidOrder() throws Exception {
        State state = TestServer.server().state;
        State.User user = state.usersByPhone.get(TestServer.newUser("123456"));
        AppSession.USER_ID = user.userId;
        // YUNSHANGSHOP_SELECT is https, which a plain proxy cannot carry: its plain-http form reaches stubs/server
        HttpAddressValues.YUNSHANGSHOP_SELECT = "http://ys.shop-select.example/";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopMainWebActivity.class)
                .putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS);
        ShopMainWebActivity shop = Robolectric.buildActivity(ShopMainWebActivity.class, open).setup().get();
        ShadowWebView web = ShopPages.webOf(shop);
        ((ShopMainWebActivity.JsBridge) web.getJavascriptInterface("app"))
                .appMethod(ShopPages.buttonCall(ShopPages.fetch(web.getLastLoadedUrl()), user.userId));
        TestServer.waitUntil("the shop order", () -> ShopPages.callbackArg(web, "onOrder") != null);
        // The callback wraps the server's answer twice, so the order sits under data.data.
        JSONObject order = ShopPages.callbackArg(web, "onOrder").getJSONObject("data").getJSONObject("data");
        String payOrderId = order.getString("payOrderId");
        // Marks the order paid on the test server before the app is told, so the app's check finds
        // it paid.
        WebApi.paidBy(state, payOrderId, "1102"); // the mini program's pay notice to the shop

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // The response names the order after a "success," prefix, and the page load checked below
        // shows the app acted on it.
        resp.extMsg = "success," + payOrderId;
        entry.onResp(resp);

        // String.valueOf turns a null last URL into text, so the wait keeps polling instead of
        // throwing.
        TestServer.waitUntil("the paid order's page", () -> String.valueOf(web.getLastLoadedUrl())
                .endsWith("pages/order/orderDetail/orderDetail?payOrderId=" + payOrderId));
        assertTrue(ShopPages.fetch(web.getLastLoadedUrl()).contains("已支付"));
        // The entry screen finishes once it has handed on the result.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void unpaidOrderStaysOnTheShopPage() throws Exception {
        State state = TestServer.server().state;
        State.User user = state.usersByPhone.get(TestServer.newUser("123456"));
        AppSession.USER_ID = user.userId;
        HttpAddressValues.YUNSHANGSHOP_SELECT = "http://ys.shop-select.example/";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopMainWebActivity.class)
                .putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS);
        ShopMainWebActivity shop = Robolectric.buildActivity(ShopMainWebActivity.class, open).setup().get();
        ShadowWebView web = ShopPages.webOf(shop);
        ((ShopMainWebActivity.JsBridge) web.getJavascriptInterface("app"))
                .appMethod(ShopPages.buttonCall(ShopPages.fetch(web.getLastLoadedUrl()), user.userId));
        TestServer.waitUntil("the shop order", () -> ShopPages.callbackArg(web, "onOrder") != null);
        String payOrderId = ShopPages.callbackArg(web, "onOrder").getJSONObject("data").getJSONObject("data").getString("payOrderId");

        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "success," + payOrderId; // WeChat says paid, the shop's server does not know it
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().onResp(resp);

        // settle lets pending work finish, so an unchanged URL means no navigation happened, not
        // that it has not happened yet.
        TestServer.settle();
        assertEquals(HttpAddressValues.YUNSJOPIP_ADDRESS, web.getLastLoadedUrl());
        // The server still holds the order as unpaid, which is why the shop stays where it is.
        assertEquals("unpaid", WebApi.st(state).order(payOrderId).getString("status"));
    }

    @Test
    public void cancelledAppPayIsBroadcastAsCode102() {
        // The flag is set first so the test can see the cancel path clear it.
        RechargePopupWindow.payInProgress = true;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The result is taken from the most recent broadcast.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("receiveWeChatPayResult", last.getAction());
        // The default of 0 makes a missing code fail this check.
        assertEquals(102, last.getIntExtra("code", 0));
        assertFalse(RechargePopupWindow.payInProgress);
        assertTrue(entry.isFinishing());
    }
}
