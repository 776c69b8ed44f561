package com.pt365.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.CancelOrderCostActivity;
import com.pt365.activity.CityMainActivity;
import com.pt365.activity.CouponActivityWebView;
import com.pt365.activity.MainActivity;
import com.pt365.activity.MessageListActivity;
import com.pt365.activity.OrderActivityWebView;
import com.pt365.activity.PayPopupWindow;
import com.pt365.activity.TheDifferenceActivity;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.DifferenceDialog;
import com.pt365.common.pop.OverTimeOrderListDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stub.server.AfterOrderApi;
import stub.server.HomeApi;
import stub.server.OrderState;
import stub.server.StartApi;
import stub.server.State;

/** The home screen's map, campaigns, side menu, messages and links as a new user meets them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private State.User user;

    @Before
    public void setUp() {
        user = HomeServer.signIn();
    }

    private MainActivity home() {
        return HomeServer.home();
    }

    // the home map finds the city of the point and the couriers near it.
    @Test
    public void homeMapLocatesCityAndRiders() {
        MainActivity a = home();
        TextView city = a.findViewById(R.id.main_city_txt);
        a.queryAreaByLatLon(41.80, 123.40);
        HomeServer.await(() -> "沈阳市".equals(city.getText().toString()));
        com.pt365.TestServer.assertOnScreen(city);
        assertEquals("210100", AppSession.CurrentCityCode);
        a.loadNearbyEmployees(41.805, 123.43, "210100");
        HomeServer.await(() -> ((TextView) a.findViewById(R.id.CourierNum)).getText().toString().contains("骑士"));
        com.pt365.TestServer.assertOnScreen(a.findViewById(R.id.CourierNum));
        com.pt365.TestServer.assertOnScreen(a.findViewById(R.id.item_type0_ji_address_btn)); // the card under the map
    }

    // the coupon campaign of the area opens its H5 page.
    @Test
    public void couponCampaignOpensItsPage() {
        AppSession.AREA_ID = "024"; // as the location sets it: AMap's city code for Shenyang
        MainActivity a = home();
        View entry = a.findViewById(R.id.order_layout13);
        HomeServer.await(() -> entry.getVisibility() == View.VISIBLE);
        com.pt365.TestServer.tap(entry);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CouponActivityWebView.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("couponUrl").endsWith("/h5/couponRule.html"));
    }

    // the help card made while the current city is not known yet lists the help types of the located area.
    @Test
    public void helpCardListsTheLocatedAreasTypes() {
        MainActivity a = home();
        AppSession.CurrentCityCode = "";
        AppSession.AREA_ID = "024"; // as the location sets it: AMap's city code for Shenyang
        com.pt365.fragment.HelpMainFragment help = new com.pt365.fragment.HelpMainFragment();
        a.getSupportFragmentManager().beginTransaction().add(help, null).commitNow();
        HomeServer.await(() -> "排队".equals(help.helpInfo.getGoodsName()));
    }

    // the coupon page's close call (bridge 1103) closes its screen.
    @Test
    public void couponPageClosesThroughTheBridge() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CouponActivityWebView.class)
                .putExtra("couponUrl", com.pt365.common.http.HttpAddressValues.IP_ADDRESS + "/h5/couponRule.html");
        CouponActivityWebView page = Robolectric.buildActivity(CouponActivityWebView.class, open).setup().get();
        ((CouponActivityWebView.JsBridge) shadowOf((android.webkit.WebView) page.findViewById(R.id.webView))
                .getJavascriptInterface("app")).appMethod("{\"jumpControl\":\"1103\",\"callBack\":\"\"}");
        assertTrue(page.isFinishing());
    }

    // the side menu shows the entries the login hands out and the user's wallet figures.
    @Test
    public void sideMenuShowsEntriesAndWallet() {
        HomeServer.get().state.part(OrderState.class, OrderState::new).runCoin.put(user.userId, new BigDecimal("12"));
        MainActivity a = home();
        com.pt365.TestServer.tap(a.findViewById(R.id.main_menu));
        android.widget.GridView menu = a.findViewById(R.id.grideview);
        HomeServer.await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 10);
        TextView coins = a.findViewById(R.id.tv_paobi);
        HomeServer.await(() -> "12".equals(coins.getText().toString()));
        // the menu slides in as the screen draws its frames (Robolectric draws none by itself)
        android.support.v4.widget.DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        TestServer.drawUntil("the side menu slid in", a.getWindow().getDecorView(), () -> drawer.isDrawerOpen(android.view.Gravity.LEFT));
        com.pt365.TestServer.assertOnScreen(coins);
        com.pt365.TestServer.assertOnScreen(menu.getChildAt(0).findViewById(R.id.tv_text));
    }

    // the old side menu's avatar: the access notice comes first; declined, the next tap opens the album.
    @Test
    public void oldSideMenuAvatarOpensTheAlbum() {
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.pt365.activity.common.DrawerMenuFragment menu = new com.pt365.activity.common.DrawerMenuFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        TestServer.tap(host.findViewById(R.id.iv_head));
        TestServer.tap(((com.pt365.common.pop.AskDialog) ShadowDialog.getLatestDialog()).getBtn_askDialog_cancel());
        TestServer.tap(host.findViewById(R.id.iv_head));
        assertEquals(com.yanzhenjie.album.app.album.AlbumActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    // the bell opens the messages; a message sent to the user is listed.
    @Test
    public void messagesListed() {
        MainActivity a = home();
        com.pt365.TestServer.tap(a.findViewById(R.id.main_right_view));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        HomeApi.addMessage(HomeServer.get().state, user.userId, "订单完成", "您的订单已完成", "");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, next).setup().get();
        android.widget.ListView lv = list.findViewById(R.id.listview);
        HomeServer.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 1 && lv.getChildCount() >= 1);
        com.pt365.TestServer.assertOnScreen(lv.getChildAt(0).findViewById(R.id.msg_title));
    }

    // a rules link is looked up on the server and opens in the web page screen.
    @Test
    public void linkOpensWebPage() {
        MainActivity a = home();
        HttpUtil.getUrlLink(a, "userAgreement", "用户协议");
        HomeServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderActivityWebView.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("/h5/userAgreement.html"));
        OrderActivityWebView web = Robolectric.buildActivity(OrderActivityWebView.class, next).setup().get();
        assertEquals(next.getStringExtra("url"),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.title_main_text)).getText().toString());
        com.pt365.TestServer.assertOnScreen(web.findViewById(R.id.title_main_text));
        com.pt365.TestServer.assertOnScreen(web.findViewById(R.id.title_left_layout));
    }

    /**
     * A new user in Dalian: the device is at the city's centre, the map service knows a place there, location allowed;
     * the location reports AMap's city code for Dalian (0411), not the server's area id. Signs in through the login
     * and opens the home screen it starts.
     */
    private MainActivity homeInDalian() {
        System.setProperty("errands.location", "38.914003,121.614682");
        System.setProperty("errands.location.city", "大连市");
        System.setProperty("errands.location.citycode", "0411");
        System.setProperty("errands.location.aoi", "大连市人民政府");
        new com.amap.api.services.core.PoiItem("B0411", new com.amap.api.services.core.LatLonPoint(38.914003, 121.614682), "大连市人民政府", "中山区人民路");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        AppSession.LAT = AppSession.LON = MainActivity.lastLatitude = MainActivity.lastLongitude = 0; // no fix yet, as the app starts
        AppSession.CurrentCity = AppSession.CurrentCityCode = "";
        user = HomeServer.signIn();
        return home();
    }

    @After
    public void leaveDalian() {
        for (String k : new String[]{"errands.location", "errands.location.city", "errands.location.citycode", "errands.location.aoi"}) System.clearProperty(k);
    }

    // the first log-in in a served city: the home screen shows the city, the address, the riders near the point,
    // the area's home page (its services) and the area's advert.
    @Test
    public void firstLoginShowsTheAreaOfTheLocation() {
        JSONObject ad = StartApi.addAdvert(HomeServer.get().state, "4201", "210200", "大连充值季", 1, 1, 1, 600, 800);
        try {
            MainActivity a = homeInDalian();
            TextView courierNum = a.findViewById(R.id.CourierNum);
            HomeServer.await(() -> courierNum.getText().toString().equals("附近6位骑士为您服务"));
            TestServer.assertOnScreen(courierNum);
            assertEquals("大连市", ((TextView) a.findViewById(R.id.main_city_txt)).getText().toString());
            TestServer.assertOnScreen(a.findViewById(R.id.main_city_txt));
            assertEquals("大连市人民政府", ((TextView) a.findViewById(R.id.main_current_location_addr)).getText().toString());
            TestServer.assertOnScreen(a.findViewById(R.id.main_current_location_addr));
            HomeServer.await(() -> "帮我送".equals(((TextView) a.findViewById(R.id.main_more_tab1_txt)).getText().toString()));
            TestServer.assertOnScreen(a.findViewById(R.id.main_more_tab1_txt));
            HomeServer.await(() -> a.activityAdDialog != null && a.activityAdDialog.isShowing());
            assertEquals(1, com.pt365.utils.SpUtil.getInt(a, ad.getString("advertId") + "_display", 0));
        } finally {
            HomeServer.get().state.adverts.remove(ad);
        }
    }

    // the area's recharge campaign paid by WeChat: with no WeChat app the pay popup says so, the trade stays unpaid.
    @Test
    public void rechargeCampaignByWeChatStaysUnpaid() {
        JSONObject campaign = HomeApi.addRechargeActivity(HomeServer.get().state, "210200", "100", "20", 1);
        try {
            MainActivity a = homeInDalian();
            View entry = a.findViewById(R.id.order_layout12);
            HomeServer.await(() -> entry.isShown());
            TestServer.tap(entry);
            android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.activity_listview);
            HomeServer.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.cz_btn).isEnabled());
            assertEquals("充100送20", ((TextView) list.getChildAt(0).findViewById(R.id.displayMsg)).getText().toString());
            TestServer.assertOnScreen(list.getChildAt(0).findViewById(R.id.displayMsg));
            TestServer.tap(list.getChildAt(0).findViewById(R.id.cz_btn));
            android.widget.PopupWindow[] pay = new android.widget.PopupWindow[1];
            HomeServer.await(() -> (pay[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) instanceof PayPopupWindow
                    && pay[0].isShowing());
            TestServer.tap(pay[0].getContentView().findViewById(R.id.check_weixin_ll));
            TestServer.settle(); // the area's WeChat way
            TestServer.tap(pay[0].getContentView().findViewById(R.id.zhifu_btn));
            HomeServer.await(() -> ShadowToast.showedToast("请安装微信客户端"));
            JSONObject trade = null;
            for (JSONObject t : HomeApi.home(HomeServer.get().state).campaignTrades.values()) {
                if (user.userId.equals(t.getString("userId"))) trade = t;
            }
            assertEquals(campaign.getString("activityId"), trade.getString("activityId"));
            assertFalse(trade.getBooleanValue("paid"));
            assertEquals(0, BigDecimal.ZERO.compareTo(HomeServer.get().state.part(OrderState.class, OrderState::new).balanceOf(user.userId)));
        } finally {
            HomeApi.home(HomeServer.get().state).rechargeActivities.get("210200").remove(campaign);
        }
    }

    /** An order the server holds for the user, placed and paid in Shenyang, in a state. */
    private JSONObject heldOrder(String status) {
        OrderState st = HomeServer.get().state.part(OrderState.class, OrderState::new);
        JSONObject o = new JSONObject(true);
        o.put("orderId", HomeServer.get().state.id("O"));
        o.put("orderNo", st.nextOrderNo());
        o.put("userId", user.userId);
        o.put("orderFlag", "2901");
        o.put("areaId", "210100");
        o.put("totalCost", "10.00");
        o.put("paid", true);
        o.put("sendAddr", "沈阳站");
        o.put("sendAddrLat", "41.80");
        o.put("sendAddrLon", "123.40");
        o.put("receAddr1", "中街");
        o.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        o.put("orderStatus", status);
        st.orders.put(o.getString("orderId"), o);
        return o;
    }

    /**
     * The home screen the login opens, resumed as at the app's start: its order pop-ups load only while the shared
     * MainActivity.cityAutoSelect holds, which it does when the app starts (screens left open by earlier tests can
     * clear it when they finish; in the full suite it was found cleared).
     */
    private static MainActivity homeAtStart() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        c.create().start().postCreate(null);
        MainActivity.cityAutoSelect = true;
        return c.resume().visible().get();
    }

    /** The dialog of a kind the home screen shows, once it shows it. */
    private static <T extends android.app.Dialog> T shown(Class<T> kind) {
        Object[] found = new Object[1];
        HomeServer.await(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (kind.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return kind.cast(found[0]);
    }

    // an order cancelled with its cancellation fee unpaid brings its pop-up on the home screen; 去支付 opens the fee.
    @Test
    public void unpaidCancellationFeeBringsItsPopup() {
        JSONObject o = heldOrder(AfterOrderApi.CANCELLED_FEE_DUE);
        o.put("paid", false);
        o.put("costDiff", "2.00");
        MainActivity a = homeAtStart();
        DifferenceDialog fee = shown(DifferenceDialog.class);
        assertEquals("您有一单取消的订单需支付取消单扣款2.00元",
                ((TextView) fee.findViewById(R.id.txt_askDialog_content)).getText().toString());
        TestServer.tap(fee.getBtn_askDialog_confirm());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CancelOrderCostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(o.getString("orderId"), next.getStringExtra("orderId"));
        assertEquals("2.00", next.getStringExtra("costDiff"));
    }

    // a delivered order with a price difference to pay brings its pop-up; 去支付 opens the difference.
    @Test
    public void unpaidPriceDifferenceBringsItsPopup() {
        JSONObject o = heldOrder(AfterOrderApi.DELIVERED);
        o.put("costDiff", "3.00");
        MainActivity a = homeAtStart();
        DifferenceDialog diff = shown(DifferenceDialog.class);
        TestServer.tap(diff.getBtn_askDialog_confirm());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TheDifferenceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(o.getString("orderId"), next.getStringExtra("orderId"));
        assertEquals("3.00", next.getStringExtra("costDiff"));
    }

    // an order whose call for riders ran out brings the list of overdue orders; calling again restarts its call.
    @Test
    public void overdueOrderBringsItsList() {
        JSONObject o = heldOrder(AfterOrderApi.CALLING);
        o.put("callStart", System.currentTimeMillis() - 301_000L);
        homeAtStart();
        OverTimeOrderListDialog overdue = shown(OverTimeOrderListDialog.class);
        android.widget.ListView rows = overdue.findViewById(R.id.list_overTimeOrder);
        HomeServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        TestServer.tap(overdue.findViewById(R.id.btn_overTimeOrder_reCall));
        HomeServer.await(() -> AfterOrderApi.CALLING.equals(o.getString("orderStatus")) && !overdue.isShowing());
    }

    // the first city list a new user opens from the city bar (no storage permission, so nothing fetched it
    // before) shows the served cities.
    @Test
    public void firstCityListShowsTheServedCities() {
        MainActivity a = home();
        TestServer.tap(a.findViewById(R.id.main_city_view));
        CityMainActivity cities = TestServer.open(shadowOf(a).getNextStartedActivity());
        android.support.v7.widget.RecyclerView list = cities.findViewById(R.id.rv);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) { // the rows as the list binds them, after its header
            android.support.v7.widget.RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            for (String city : new String[]{"沈阳市", "大连市", "北京市"}) {
                java.util.ArrayList<View> hit = new java.util.ArrayList<>();
                row.itemView.findViewsWithText(hit, city, View.FIND_VIEWS_WITH_TEXT);
                if (!hit.isEmpty()) rows.add(city);
            }
        }
        assertEquals(java.util.Arrays.asList("北京市", "大连市", "沈阳市"), rows); // by their pinyin
    }

    // the buy card lists the area's buy goods types from the first; a tapped type opens the buy form on it.
    @Test
    public void buyCardOpensTheFormOnTheTappedType() {
        MainActivity a = homeInDalian();
        // the goods types as the buy form saves them once it has been opened
        com.pt365.utils.FileUtils.downloadTextAndSave(a, com.pt365.utils.SpUtil.getString(a, "setupFile2Url"), "category");
        HomeServer.await(() -> !android.text.TextUtils.isEmpty(com.pt365.utils.SpUtil.getString(a, "category")));
        HomeServer.await(() -> a.findViewById(R.id.main_more_tab2_view).isShown()); // the area's services
        TestServer.tap(a.findViewById(R.id.main_more_tab2_view));
        HomeServer.await(() -> a.findViewById(R.id.main_item_type1_listview) != null
                && ((android.widget.AdapterView<?>) a.findViewById(R.id.main_item_type1_listview)).getAdapter().getCount() > 1);
        android.widget.AdapterView<?> types = a.findViewById(R.id.main_item_type1_listview);
        TestServer.drawUntil("the buy card slid in", a.getWindow().getDecorView(), () -> TestServer.isOnScreen(types));
        TextView first = TestServer.rowOnScreen(types, 1).findViewById(R.id.tv_txt);
        assertEquals("日用品", first.getText().toString());
        TestServer.tapItem(types, 1);
        Intent buy = TestServer.started(a);
        assertEquals(0, buy.getIntExtra("position", -1));
        com.pt365.activity.MainBuyActivity form = TestServer.open(buy);
        assertEquals("日用品", ((TextView) form.findViewById(R.id.main_item_type_name)).getText().toString());
    }

    // the address search from the home card: a new user (no storage permission) taps the card's sender, then the address field: the
    // search screen opens and lists its tips for the address.
    @Test
    public void firstAddressSearchFromTheHomeCard() {
        MainActivity a = homeInDalian();
        HomeServer.await(() -> a.findViewById(R.id.item_type0_ji_view) != null);
        TestServer.tap(a.findViewById(R.id.item_type0_ji_view));
        com.pt365.activity.EditAddressActivity edit = TestServer.open(shadowOf(a).getNextStartedActivity());
        TestServer.tap(edit.findViewById(R.id.address));
        com.pt365.activity.SearchAddressActivity search = TestServer.open(shadowOf(edit).getNextStartedActivity());
        android.widget.ListView tips = search.findViewById(R.id.search_list);
        HomeServer.await(() -> tips.getAdapter() != null && tips.getAdapter().getCount() > 0);
        java.util.ArrayList<View> hit = new java.util.ArrayList<>();
        tips.getAdapter().getView(0, null, tips).findViewsWithText(hit, "大连市人民政府", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(hit.isEmpty());
    }
}
