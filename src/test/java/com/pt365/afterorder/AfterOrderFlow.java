package com.pt365.afterorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.AddShieldKnightsActivity;
import com.pt365.activity.CancelOrderCostActivity;
import com.pt365.activity.DeliveryMorePayActivity;
import com.pt365.activity.MainActivity;
import com.pt365.activity.OrderActivityP281MyOrder;
import com.pt365.activity.OrderActivityP71121Code;
import com.pt365.activity.ShieldKnightsActivity;
import com.pt365.activity.TheDifferenceActivity;
import com.pt365.activity.OrderStatusActivity;
import com.pt365.activity.WaitingOrdersActivity;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpUtil;
import com.pt365.fragment.OrderP281MyOrderFragment1;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.LoginUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import stub.server.AfterOrderApi;
import stub.server.OrderState;
import stub.server.State;

/**
 * What the after-order job tests share: a user signed in as the login screen signs in, orders
 * placed on the pay screen the delivery form opens, and the order list's rows and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AfterOrderFlow {

    static final double FROM_LAT = 41.80, FROM_LON = 123.40, TO_LAT = 41.82, TO_LON = 123.43;

    State state;
    State.User user;

    @Before
    public void signIn() throws Throwable {
        state = TestServer.server().state;
        AppSession.CurrentCityCode = "210100";
        AppSession.AREA_ID = "210100";
        AppSession.LAT = FROM_LAT;
        AppSession.LON = FROM_LON;
        String phone = TestServer.newUser("pw123456");
        // the login the login screen sends, kept as the app keeps it (cookie store, AppSession, preferences)
        JSONObject r = JSON.parseObject(HttpUtil.doPostSync(LoginUtils.buildLoginParams(null, phone, "pw123456", 1)));
        assertEquals("100", r.getString("errorcode"));
        LoginUtils.saveLoginInfo(RuntimeEnvironment.getApplication(), r.getJSONObject("data"), r.getString("sessionid"));
        user = state.usersByPhone.get(phone);
        orders().pocketMoney.put(user.userId, new BigDecimal("100.00"));
    }

    // ---- steps -----------------------------------------------------------------------------------

    AfterOrderApi.AfterState after() {
        return state.part(AfterOrderApi.AfterState.class, AfterOrderApi.AfterState::new);
    }

    OrderState orders() {
        return state.part(OrderState.class, OrderState::new);
    }

    JSONObject order(String id) {
        return orders().orders.get(id);
    }

    String status(String id) {
        return AfterOrderApi.status(order(id));
    }

    /** A delivery paid from the balance on the pay screen the delivery form opens; the id of the order the server then holds. */
    String placeOrder() {
        OrderInfoModel o = new OrderInfoModel();
        o.setSender_address("沈阳站");
        o.setSender_address_details("北口");
        o.setSender_name("张三");
        o.setSender_phone("13800000001");
        o.setSender_latitude(FROM_LAT);
        o.setSender_longitude(FROM_LON);
        o.setSender_areaId("210100");
        o.setRecipient_address("中街");
        o.setRecipient_address_details("2号楼");
        o.setRecipient_name("李四");
        o.setRecipient_phone("13800000002");
        o.setRecipient_latitude(TO_LAT);
        o.setRecipient_longitude(TO_LON);
        o.setRecipient_areaId("210100");
        o.setGoodsName("文件");
        o.setReceiverNum(1); // as the form sets it with the price
        Intent i = new Intent();
        i.putExtra("orderInfo", o);
        DeliveryMorePayActivity pay = start(DeliveryMorePayActivity.class, i);
        TextView balance = pay.findViewById(R.id.tv_balance_cash);
        TestServer.waitUntil("the balance on the pay screen", () -> balance.getText().toString().contains("余额"));
        TestServer.tap(pay.findViewById(R.id.layout_cost));
        TestServer.tap(pay.findViewById(R.id.order_pay_send));
        // the pay screen hands the order it placed to the waiting screen
        String id = ((OrderInfoModel) TestServer.started(pay).getSerializableExtra("orderInfo")).getOrderId();
        assertNotNull(order(id));
        return id;
    }

    String assignedOrder() throws Throwable {
        String id = placeOrder();
        assertNotNull(AfterOrderApi.assign(state, id));
        return id;
    }

    String deliveredOrder() throws Throwable {
        String id = assignedOrder();
        assertTrue(AfterOrderApi.pickUp(state, id));
        assertTrue(AfterOrderApi.deliver(state, id));
        return id;
    }

    static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        assertFalse(screen.getSimpleName() + " closed at once", a.isFinishing());
        return a;
    }

    /** The order list (drawer entry) on a tab, once the order's row is there. */
    OrderActivityP281MyOrder openList(int tab, String orderId) {
        Intent i = new Intent();
        i.putExtra("index", tab);
        OrderActivityP281MyOrder list = start(OrderActivityP281MyOrder.class, i);
        TestServer.waitUntil("order " + orderId + " in the list", () -> rowOf(list, orderId) >= 0);
        return list;
    }

    static ListView listView(OrderActivityP281MyOrder list) {
        ViewPager pager = list.findViewById(R.id.viewpage);
        OrderP281MyOrderFragment1 f = (OrderP281MyOrderFragment1) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listview);
    }

    /** The order's row (matched by the order id it shows), or -1. */
    int rowOf(OrderActivityP281MyOrder list, String orderId) {
        ListView lv = listView(list);
        ListAdapter a = lv == null ? null : lv.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        if (a == null) return -1;
        for (int i = 0; i < a.getCount(); i++) {
            if (shows(a.getView(i, null, lv), orderId)) return i;
        }
        return -1;
    }

    /** The order's card as the list shows it on screen (its buttons carry the list's listeners). */
    View row(OrderActivityP281MyOrder list, String orderId) {
        return TestServer.rowOnScreen(listView(list), rowOf(list, orderId));
    }

    /** The home screen with its side menu open, as the user opens it. */
    static MainActivity homeMenu() {
        MainActivity home = start(MainActivity.class, null);
        TestServer.tap(home.findViewById(R.id.main_menu));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        TestServer.drawUntil("the side menu slid in", home.getWindow().getDecorView(), () -> drawer.isDrawerOpen(Gravity.LEFT));
        return home;
    }

    /** The order list from the home screen's side menu ("my orders"), once the order's row is there. */
    OrderActivityP281MyOrder listFromHome(String orderId) {
        MainActivity home = homeMenu();
        TestServer.tap(home.findViewById(R.id.ll_my_order));
        OrderActivityP281MyOrder list = opened(home, OrderActivityP281MyOrder.class);
        TestServer.waitUntil("order " + orderId + " in the list", () -> rowOf(list, orderId) >= 0);
        return list;
    }

    /** Taps the side menu's grid entry that shows the word (the entries come from the server). */
    static void tapMenuEntry(MainActivity home, String word) {
        AdapterView<?> grid = home.findViewById(R.id.grideview);
        TestServer.waitUntil("the side menu entries", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (shows(grid.getAdapter().getView(i, null, grid), word)) {
                TestServer.tapItem(grid, i);
                return;
            }
        }
        throw new AssertionError("no side menu entry " + word);
    }

    /** Opens the screen of that class the activity starts (screens it starts on the way are passed over). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        final Intent[] next = new Intent[1];
        TestServer.waitUntil(screen.getSimpleName() + " from " + from.getClass().getSimpleName(), () -> {
            Intent i;
            while (next[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (screen.getName().equals(i.getComponent().getClassName())) next[0] = i;
            }
            return next[0] != null;
        });
        return (T) TestServer.open(next[0]);
    }

    /** Taps a view and opens the screen it starts. */
    static <T extends Activity> T tapTo(Activity from, View v) {
        TestServer.tap(v);
        return TestServer.open(TestServer.started(from));
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
