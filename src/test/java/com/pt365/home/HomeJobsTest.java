package com.pt365.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvilin.errands.R;
import com.pt365.activity.CouponActivityWebView;
import com.pt365.activity.MainActivity;
import com.pt365.activity.MessageListActivity;
import com.pt365.activity.OrderActivityWebView;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stub.server.HomeApi;
import stub.server.OrderState;
import stub.server.State;

/** Jobs 12 to 16 as a new user runs them, against the stand-in server. */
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

    // 12: the home map finds the city of the point and the couriers near it.
    @Test
    public void job12_homeMapLocatesCityAndRiders() {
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

    // 13: the coupon campaign of the area opens its H5 page.
    @Test
    public void job13_couponCampaignOpensItsPage() {
        AppSession.AREA_ID = "210100";
        MainActivity a = home();
        View entry = a.findViewById(R.id.order_layout13);
        HomeServer.await(() -> entry.getVisibility() == View.VISIBLE);
        com.pt365.TestServer.tap(entry);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CouponActivityWebView.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("couponUrl").endsWith("/h5/couponRule.html"));
    }

    // 14: the side menu shows the entries the login hands out and the user's wallet figures.
    @Test
    public void job14_sideMenuShowsEntriesAndWallet() {
        HomeServer.get().state.part(OrderState.class, OrderState::new).runCoin.put(user.userId, new BigDecimal("12"));
        MainActivity a = home();
        com.pt365.TestServer.tap(a.findViewById(R.id.main_menu));
        android.widget.GridView menu = a.findViewById(R.id.grideview);
        HomeServer.await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 10);
        TextView coins = a.findViewById(R.id.tv_paobi);
        HomeServer.await(() -> "12".equals(coins.getText().toString()));
        // the menu slides in as the screen draws its frames (Robolectric draws none by itself)
        View screen = a.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        android.support.v4.widget.DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        HomeServer.await(() -> { screen.draw(frame); return drawer.isDrawerOpen(android.view.Gravity.LEFT); });
        com.pt365.TestServer.assertOnScreen(coins);
        com.pt365.TestServer.assertOnScreen(menu.getChildAt(0).findViewById(R.id.tv_text));
    }

    // 15: the bell opens the messages; a message sent to the user is listed.
    @Test
    public void job15_messagesListed() {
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

    // 16: a rules link is looked up on the server and opens in the web page screen.
    @Test
    public void job16_linkOpensWebPage() {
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
}
