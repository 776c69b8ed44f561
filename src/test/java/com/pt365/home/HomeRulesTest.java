package com.pt365.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.CityMainActivity;
import com.pt365.activity.MainActivity;
import com.pt365.activity.MessageListActivity;
import com.pt365.adapter.BuyPageGridAdapter;
import com.pt365.adapter.FrontPageAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpUtil;
import com.pt365.contactsUtils.IndexBar.widget.IndexBar;
import com.pt365.contactsUtils.utils.CityBean;
import com.pt365.model.ButFrontPageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stub.server.HomeApi;
import stub.server.State;

/** The rules the home screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    private MainActivity home() {
        return HomeServer.home();
    }

    // The city follows the point: another open city, then a point no area serves.
    @Test
    public void cityChosenByLocation() {
        HomeServer.signIn();
        MainActivity a = home();
        TextView city = a.findViewById(R.id.main_city_txt);
        a.queryAreaByLatLon(38.91, 121.61);
        HomeServer.await(() -> "大连市".equals(city.getText().toString()));
        assertEquals("210200", AppSession.CurrentCityCode);

        a.queryAreaByLatLon(30.0, 100.0);
        View empty = a.findViewById(R.id.main_no_view);
        HomeServer.await(() -> empty.getVisibility() == View.VISIBLE);
        TestServer.assertOnScreen(empty);
        assertEquals("当前区域暂未开通服务", ((TextView) a.findViewById(R.id.CourierNum)).getText().toString());
        TestServer.assertOnScreen(a.findViewById(R.id.CourierNum));
    }

    // The city chosen by hand: the city bar opens the picker, the picked city becomes the home's city.
    @Test
    public void cityChosenByHand() {
        HomeServer.signIn();
        MainActivity a = home();
        TestServer.tap(a.findViewById(R.id.main_city_view));
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(CityMainActivity.class.getName(), picker.getComponent().getClassName());
        assertFalse(MainActivity.cityAutoSelect);
        CityBean city = new CityBean();
        city.setCityId("210200");
        city.setCityName("大连市");
        city.setAddress("大连市人民政府");
        city.setLat("38.914003");
        city.setLon("121.614682");
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("citybean", city));
        assertEquals("210200", AppSession.CurrentCityCode);
        assertEquals("大连市", ((TextView) a.findViewById(R.id.main_city_txt)).getText().toString());
    }

    // A message is read once: opening it twice records one read, and the unread count drops to 0.
    @Test
    public void messageReadOnce() {
        State.User u = HomeServer.signIn();
        State s = HomeServer.get().state;
        String id = HomeApi.addMessage(s, u.userId, "退款到账", "退款已原路返回", "");
        MainActivity a = home();
        TestServer.tap(a.findViewById(R.id.main_right_view));
        MessageListActivity list = TestServer.open(shadowOf(a).getNextStartedActivity());
        android.widget.ListView lv = list.findViewById(R.id.listview);
        HomeServer.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 1);
        // Newest first: the message just sent is row 0.
        TestServer.tapItem(lv, 0);
        HomeServer.await(() -> HomeApi.home(s).read.get(u.userId) != null
                && HomeApi.home(s).read.get(u.userId).contains(id));
        TestServer.tapItem(lv, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, HomeApi.home(s).read.get(u.userId).size());
    }

    // A link key the server does not know opens nothing and shows the server's message.
    @Test
    public void unknownLinkKey() {
        HomeServer.signIn();
        MainActivity a = home();
        shadowOf(a).clearNextStartedActivities();
        HttpUtil.getUrlLink(a, "noSuchPage", "无此页");
        HomeServer.await(() -> ShadowToast.getLatestToast() != null
                && "未找到该链接".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // The index bar sorts the cities by pinyin; those whose name starts with no letter ("#") come last, in the order given.
    @Test
    public void citiesWithoutALetterComeLastInTheirOrder() {
        java.util.List<String> names = new java.util.ArrayList<>(java.util.Arrays.asList("Anshan", "Baotou", "Changde",
                "Dandong", "Enshi", "Fuxin", "Ganzhou", "Huzhou", "Jinan", "Kashi", "Linyi", "Maoming", "Nantong",
                "Ordos", "Puyang", "Qujing"));
        for (int i = 1; i <= 16; i++) names.add(i + "区");
        java.util.List<CityBean> cities = new java.util.ArrayList<>();
        for (String name : names) {
            CityBean c = new CityBean();
            c.setCityName(name);
            cities.add(c);
        }
        cities.add(0, cities.remove(16)); // the list comes with "1区" first
        new IndexBar(RuntimeEnvironment.getApplication()).setSourceData(cities);
        java.util.List<String> sorted = new java.util.ArrayList<>();
        for (CityBean c : cities) sorted.add(c.getCityName());
        assertEquals(names, sorted);
    }

    // A help type's cell shows its icon flag's icon, selected or not.
    @Test
    public void helpTypeCellShowsItsIcon() {
        ButFrontPageModel type = new ButFrontPageModel();
        type.setType("2");
        type.setName("排队");
        BuyPageGridAdapter grid = new BuyPageGridAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(type));
        View cell = grid.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(FrontPageAdapter.normalIcons[1],
                shadowOf(cell.findViewById(R.id.iv_icon).getBackground()).getCreatedFromResId());
        type.setSelect(true);
        cell = grid.getView(0, cell, null);
        assertEquals(FrontPageAdapter.selectedIcons[1],
                shadowOf(cell.findViewById(R.id.iv_icon).getBackground()).getCreatedFromResId());
    }

    // The old version's shop map shows the shop's logo from the image address the shop page puts.
    @Test
    public void shopMapShowsTheShopLogo() {
        TestServer.server();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.fenvilin.errands.convenience.ConvenienceInfoMap.class)
                .putExtra("name", "便民店").putExtra("time", "8:00-22:00").putExtra("lat", "41.80").putExtra("lon", "123.40")
                .putExtra("logo", com.pt365.common.http.HttpAddressValues.IP_ADDRESS + "/img/shop_64x64.png");
        Activity map = org.robolectric.Robolectric.buildActivity(com.fenvilin.errands.convenience.ConvenienceInfoMap.class, open).setup().get();
        android.widget.ImageView logo = map.findViewById(R.id.user_icon);
        TestServer.waitUntil("the shop logo", () -> logo.getDrawable() != null);
    }
}
