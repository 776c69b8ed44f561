package com.pt365.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.BuyPayActivity;
import com.pt365.activity.DeliveryMainGoodsActivity;
import com.pt365.activity.DeliveryMoreMainActivity;
import com.pt365.activity.DeliveryMorePayActivity;
import com.pt365.activity.DiscountMessageActivity;
import com.pt365.activity.EditAddressActivity;
import com.pt365.activity.HelpPayActivity;
import com.pt365.activity.MainBuyActivity;
import com.pt365.activity.MainDeliveryActivity;
import com.pt365.activity.MainHelpActivity;
import com.pt365.activity.MainSeniorDeliveryActivity;
import com.pt365.common.AppSession;
import com.pt365.model.OrderInfoModel;

import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stub.server.OrderState;
import stub.server.State;

/**
 * A user signed in through the login reaches each order form from the home screen (its
 * card, or its side menu for the multi-drop form); the address and pay screens come up with the
 * extras the forms pass. The pay screen the form opens sends the order and stubs/server then holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderJobsTest {

    private static final double FROM_LAT = 41.80, FROM_LON = 123.40, TO_LAT = 41.82, TO_LON = 123.43;

    private State.User user;

    @Before
    public void signIn() {
        user = OrderServer.signIn();
        AppSession.CurrentCityCode = "210100";
        AppSession.AREA_ID = "024"; // as the location sets it: AMap's city code (Shenyang's phone area code)
        System.setProperty("errands.location.citycode", "024"); // the city the map SDK reports for the points
        AppSession.LAT = FROM_LAT;
        AppSession.LON = FROM_LON;
        OrderServer.get().state.part(OrderState.class, OrderState::new).pocketMoney.put(user.userId, new BigDecimal("200"));
    }

    @After
    public void signOut() {
        OrderServer.signOut();
        System.clearProperty("errands.location.citycode");
        System.clearProperty("errands.location");
    }

    /** The delivery model the home card fills from the sender and recipient it shows (MainItemAdapter). */
    private static OrderInfoModel homeCardOrder() {
        OrderInfoModel o = new OrderInfoModel();
        o.setSender_address("沈阳站");
        o.setSender_address_details("北口");
        o.setSender_latitude(FROM_LAT);
        o.setSender_longitude(FROM_LON);
        o.setSender_name("张三");
        o.setSender_phone("13800000001");
        o.setSender_areaId(AppSession.CurrentCityCode);
        o.setRecipient_address("中街");
        o.setRecipient_address_details("2号楼");
        o.setRecipient_latitude(TO_LAT);
        o.setRecipient_longitude(TO_LON);
        o.setRecipient_name("李四");
        o.setRecipient_phone("13800000002");
        o.setRecipient_areaId(AppSession.CurrentCityCode);
        return o;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        TestServer.settle();
        assertFalse(screen.getSimpleName() + " closed at once", a.isFinishing());
        return a;
    }

    private List<JSONObject> ordersOfUser() {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : new ArrayList<>(OrderServer.get().state.part(OrderState.class, OrderState::new).orders.values())) {
            if (user.userId.equals(o.getString("userId"))) mine.add(o);
        }
        return mine;
    }

    /** Taps the form's submit button until the form (once its price has come) opens the pay screen. */
    private static <T extends Activity> T submitTo(Activity form, Class<T> payScreen) {
        return submitTo(form, R.id.delivery_main_bottom, payScreen);
    }

    /** On the pay screen: pay from the wallet balance, then send the order; the server holds it paid. */
    private JSONObject payFromBalance(Activity pay, String orderFlag) {
        TestServer.waitUntil("the balance on the pay screen", () -> pay.findViewById(R.id.layout_cost).isEnabled()
                && ((android.widget.TextView) pay.findViewById(R.id.tv_balance_cash)).getText().toString().contains("200"));
        TestServer.tap(pay.findViewById(R.id.layout_cost));
        TestServer.tap(pay.findViewById(R.id.order_pay_send));
        TestServer.waitUntil("the order on the server", () -> !ordersOfUser().isEmpty());
        JSONObject o = ordersOfUser().get(0);
        assertEquals(orderFlag, o.getString("orderFlag"));
        assertEquals(OrderState.WAITING, o.getString("state"));
        assertEquals("1407", o.getString("payWay"));
        return o;
    }

    /** Taps a view of the form, works the screen it opens, and hands that screen's result back to the form. */
    private static <T extends Activity> T pick(Activity form, int viewId, Class<T> screen, java.util.function.Consumer<T> work) {
        TestServer.tap(form.findViewById(viewId));
        Intent asked = shadowOf(form).peekNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not opened", asked);
        assertEquals(screen.getName(), asked.getComponent().getClassName());
        T opened = TestServer.open(shadowOf(form).getNextStartedActivity());
        TestServer.settle();
        work.accept(opened);
        TestServer.waitUntil(screen.getSimpleName() + " to close", opened::isFinishing);
        shadowOf(form).receiveResult(asked, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        TestServer.settle();
        return opened;
    }

    /** On the goods screen: taps the first goods type of the list the server sent, then OK. */
    private static void firstGoodsType(Activity goods) {
        android.widget.AdapterView<?> grid = goods.findViewById(R.id.gv_type);
        TestServer.waitUntil("the goods types", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        TestServer.tapItem(grid, 0);
        TestServer.tap(goods.findViewById(R.id.delivery_goods_sure));
    }

    /**
     * The home screen as a new user opens it: two addresses in the user's book (the first the home card takes as its
     * sender), the location allowed at the first, signed in, the home screen opened as the login opens it; once the
     * home card shows the sender.
     */
    private com.pt365.activity.MainActivity home() throws Throwable {
        savedAddress("沈阳站", "北口", FROM_LAT, FROM_LON, "张三", "13800000001");
        savedAddress("中街", "2号楼", TO_LAT, TO_LON, "李四", "13800000002");
        // the device is at the first; the map service knows the place
        new com.amap.api.services.core.PoiItem("B17", new com.amap.api.services.core.LatLonPoint(FROM_LAT, FROM_LON), "沈阳站", "和平区胜利北街");
        System.setProperty("errands.location", FROM_LAT + "," + FROM_LON);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        AppSession.LAT = AppSession.LON = com.pt365.activity.MainActivity.lastLatitude = com.pt365.activity.MainActivity.lastLongitude = 0; // no fix yet, as the app starts
        com.pt365.activity.MainActivity.address = ""; // no place moved to yet, as the app starts (a home screen of an earlier test class sets it)
        logInAsTheApp();
        com.pt365.activity.MainActivity home = TestServer.open(new Intent(RuntimeEnvironment.getApplication(), com.pt365.activity.MainActivity.class));
        TestServer.waitUntil("the sender from the book on the home card", () -> home.findViewById(R.id.item_type0_ji_address) != null
                && "沈阳站北口".equals(((android.widget.TextView) home.findViewById(R.id.item_type0_ji_address)).getText().toString()));
        TestServer.settle();
        TestServer.assertOnScreen(home.findViewById(R.id.item_type0_ji_address));
        return home;
    }

    /**
     * The form the home screen starts: on the card of the tab (0 delivery, 1 its express tab, 2 buy, 3 help) the
     * receiver picked from the book (which starts the form), or what to buy and next, or the first service type
     * tapped; the Intent the card starts.
     */
    private Intent fromHome(int tab) throws Throwable {
        com.pt365.activity.MainActivity home = home();
        if (tab <= 1) {
            if (tab == 1) {
                assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.main_item_type0_view_top).getVisibility());
                TestServer.tap(home.findViewById(R.id.main_item_type0_tab2_view));
            }
            TestServer.settle();
            TestServer.tap(home.findViewById(tab == 1 ? R.id.item_type0_shou_address_btn1 : R.id.item_type0_shou_address_btn));
            android.widget.ListView book = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview);
            TestServer.waitUntil("the address book", () -> book.getAdapter() != null && book.getAdapter().getCount() > 1);
            tapRow(book, "中街");
        } else {
            TestServer.tap(home.findViewById(tab == 2 ? R.id.main_more_tab2_view : R.id.main_more_tab3_view));
            if (tab == 2) { // a new user's buy card has no goods types yet (only the buy form fetches them): what to buy, then next
                TestServer.drawUntil("the buy card", home.getWindow().getDecorView(), // the pager slides to it as the screen draws
                        () -> home.findViewById(R.id.main_item_type1_remark) != null && TestServer.isOnScreen(home.findViewById(R.id.main_item_type1_remark)));
                ((android.widget.EditText) home.findViewById(R.id.main_item_type1_remark)).setText("一瓶水");
                TestServer.tap(home.findViewById(R.id.main_item_type1_next));
            } else { // the first service type of the help card
                android.widget.AdapterView<?>[] types = new android.widget.AdapterView<?>[1];
                TestServer.drawUntil("the help card", home.getWindow().getDecorView(), () -> (types[0] = home.findViewById(R.id.main_item_type2_listview)) != null
                        && types[0].getAdapter() != null && types[0].getAdapter().getCount() > 1 && TestServer.isOnScreen(types[0]));
                TestServer.assertOnScreen(home.findViewById(R.id.main_item_type2_remark));
                ((android.widget.EditText) home.findViewById(R.id.main_item_type2_remark)).setText("排队取号");
                TestServer.tapItem(types[0], 1);
            }
        }
        return started(home, new Class<?>[]{MainDeliveryActivity.class, MainSeniorDeliveryActivity.class, MainBuyActivity.class, MainHelpActivity.class}[tab]);
    }

    /** Taps the row of a list or grid that shows this text. */
    private static void tapRow(android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            java.util.ArrayList<android.view.View> hit = new java.util.ArrayList<>();
            list.getAdapter().getView(i, null, list).findViewsWithText(hit, text, android.view.View.FIND_VIEWS_WITH_TEXT);
            if (!hit.isEmpty()) TestServer.tapItem(list, i);
        }
    }

    /** The Intent of the screen the home screen starts (other screens it starts on the way are passed over). */
    private static Intent started(com.pt365.activity.MainActivity home, Class<?> form) {
        final Intent[] next = new Intent[1];
        TestServer.waitUntil(form.getSimpleName() + " from the home screen", () -> {
            Intent i;
            while (next[0] == null && (i = shadowOf(home).getNextStartedActivity()) != null) {
                if (form.getName().equals(i.getComponent().getClassName())) next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void standardDelivery() throws Throwable {
        MainDeliveryActivity form = start(MainDeliveryActivity.class, fromHome(0));
        pick(form, R.id.delivery_main_goods_view, DeliveryMainGoodsActivity.class, PlaceOrderJobsTest::firstGoodsType);
        JSONObject o = payFromBalance(submitTo(form, DeliveryMorePayActivity.class), "2901");
        assertEquals("中街", o.getString("receAddr1"));
        assertFalse(o.getString("goodsName").isEmpty());
    }

    /** Signs in again through the login request and keeps its answer as the app does (the data files' addresses too). */
    private void logInAsTheApp() throws Throwable {
        JSONObject r = com.alibaba.fastjson.JSON.parseObject(com.pt365.common.http.HttpUtil.doPostSync(
                com.pt365.utils.LoginUtils.buildLoginParams(null, user.phone, user.password, 1)));
        assertEquals("100", r.getString("errorcode"));
        com.pt365.utils.LoginUtils.saveLoginInfo(RuntimeEnvironment.getApplication(), r.getJSONObject("data"), r.getString("sessionid"));
    }

    /** The content of the pop-up window of a kind, once the form shows it. */
    private static android.view.View popup(Class<? extends android.widget.PopupWindow> kind) {
        final android.widget.PopupWindow[] p = new android.widget.PopupWindow[1];
        TestServer.waitUntil(kind.getSimpleName(), () -> kind.isInstance(
                p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) && p[0].isShowing());
        return p[0].getContentView();
    }

    @Test
    public void expressDelivery() throws Throwable {
        MainSeniorDeliveryActivity form = start(MainSeniorDeliveryActivity.class, fromHome(1));
        // the goods types come from the express goods file the login names (setupFile3Url)
        android.view.View goods = popup(com.pt365.common.pop.OrderGoodsTypePopwindow.class);
        android.widget.AdapterView<?> grid = goods.findViewById(R.id.grideView_list);
        TestServer.waitUntil("the goods types", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 3);
        String picked = stub.server.HomeApi.home(OrderServer.get().state).seniorGoods.get("210100").get(3).getString("goodsName");
        TestServer.tapItem(grid, 3);
        TestServer.tap(goods.findViewById(R.id.send));
        // an insured value: the premium comes from the server and sends the order to the insurance pay screen
        TestServer.tap(form.findViewById(R.id.delivery_main_insurance));
        android.view.View insurance = popup(com.pt365.common.pop.OrderInsurancePopwindow.class);
        ((android.widget.EditText) insurance.findViewById(R.id.input_price)).setText("3000");
        TestServer.tap(insurance.findViewById(R.id.insurance_agreement));
        android.widget.TextView premium = insurance.findViewById(R.id.price);
        TestServer.waitUntil("the premium", () -> premium.getText().toString().matches("[0-9.]+")
                && new BigDecimal(premium.getText().toString()).signum() > 0);
        TestServer.tap(insurance.findViewById(R.id.surebtn));
        breakdown(form);
        JSONObject o = payFromBalance(submitTo(form, com.pt365.activity.DeliveryInsurancePayActivity.class), "2901");
        assertEquals(picked, o.getString("goodsName"));
        assertEquals("1", o.getString("useSuperEmp"));
        assertEquals(0, new BigDecimal("3000").compareTo(new BigDecimal(o.getString("insuredAmount1"))));
        assertEquals(0, new BigDecimal(premium.getText().toString()).compareTo(new BigDecimal(o.getString("insurancePremium1"))));
    }

    /** submitTo for a form whose submit button is another view (the multi-drop form's card_calculate). */
    private static <T extends Activity> T submitTo(Activity form, int submitId, Class<T> payScreen) {
        final Intent[] next = new Intent[1];
        TestServer.waitUntil(payScreen.getSimpleName() + " from " + form.getClass().getSimpleName(), () -> {
            TestServer.tap(form.findViewById(submitId));
            Intent i;
            while ((i = shadowOf(form).getNextStartedActivity()) != null) {
                if (payScreen.getName().equals(i.getComponent().getClassName())) next[0] = i;
            }
            return next[0] != null;
        });
        return TestServer.open(next[0]);
    }

    /** An entry of the user's address book, saved as the address screens save one (tAddressManage/addUserAddressInfo.do). */
    private static void savedAddress(String addr, String detail, double lat, double lon, String name, String phone) throws Exception {
        JSONObject saved = OrderServer.post(AppSession.JSESSIONID, "tAddressManage/addUserAddressInfo.do", "address", addr,
                "detail", detail, "lat", String.valueOf(lat), "lon", String.valueOf(lon), "areaId", AppSession.CurrentCityCode,
                "name", name, "phone", phone, "addressType", "01");
        assertEquals("100", saved.getString("errorcode"));
    }

    /** On the address picker: the "常用地址" tab's entry with this address, then OK. */
    private static void savedEntry(com.pt365.activity.DeliverySelectAddressActivity picker, String addr) {
        android.view.ViewGroup tabs = picker.findViewById(R.id.order_activity_select_address_tabs);
        TestServer.tap(((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(1)); // 常用地址
        TestServer.settle();
        android.widget.ListView list = picker.historyFragment.getView().findViewById(R.id.order_activity_p1_2_1_1_addressListView);
        TestServer.waitUntil("the saved addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        TestServer.drawUntil("the saved addresses' page", picker.getWindow().getDecorView(), () -> { // it slides in as the screen draws; scrolled down to
            list.requestRectangleOnScreen(new android.graphics.Rect(0, 0, list.getWidth(), list.getHeight()), true);
            android.graphics.Rect seen = new android.graphics.Rect();
            return list.getGlobalVisibleRect(seen) && seen.width() == list.getWidth();
        });
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (addr.equals(((JSONObject) list.getAdapter().getItem(i)).getString("address"))) TestServer.tapItem(list, i);
        }
        assertEquals(addr, picker.addressText.getText().toString());
        TestServer.tap(picker.findViewById(R.id.main_address_sure));
    }

    /** On a form once its price has come: 明细 opens the breakdown, each fee row with its amount in its colour; its close hides it. */
    @SuppressWarnings("unchecked")
    private static void breakdown(Activity form) {
        android.view.View pop = form.findViewById(R.id.delivery_main_details_pop);
        android.widget.ListView rows = form.findViewById(R.id.delivery_main_details_list);
        TestServer.waitUntil("the breakdown", () -> {
            boolean shown = pop.getVisibility() == android.view.View.VISIBLE && rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
            if (!shown) TestServer.tap(form.findViewById(R.id.delivery_main_details)); // opens it, or closes it while empty (no price yet)
            return shown;
        });
        boolean amounts = false;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            java.util.Map<String, String> fee = (java.util.Map<String, String>) rows.getAdapter().getItem(i);
            android.view.View row = TestServer.rowOnScreen(rows, i);
            TestServer.assertOnScreen(row.findViewById(R.id.details_title_item));
            android.widget.TextView amount = row.findViewById(R.id.details_price_item);
            assertEquals(fee.get("detailR"), amount.getText().toString());
            assertEquals(android.graphics.Color.parseColor(fee.get("detailColor")), amount.getCurrentTextColor());
            amounts |= fee.get("detailR").matches(".*[0-9].*") && TestServer.isOnScreen(amount);
        }
        assertTrue("the breakdown shows no amount", amounts);
        TestServer.tap(form.findViewById(R.id.delivery_main_details_close));
        assertEquals(android.view.View.GONE, pop.getVisibility());
    }

    /** On the address picker: the nearby place with this title, shown highlighted once tapped; then a door and a phone, then OK. */
    private static void nearbyEntry(com.pt365.activity.DeliverySelectAddressActivity picker, String title) {
        android.widget.ListView list = picker.nearbyFragment.getView().findViewById(R.id.order_activity_p1_2_1_1_addressListView);
        int[] at = {-1};
        TestServer.waitUntil("the nearby place " + title, () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (title.equals(((com.amap.api.services.core.PoiItem) list.getAdapter().getItem(i)).getTitle())) at[0] = i;
            }
            return at[0] >= 0;
        });
        TestServer.tapItem(list, at[0]);
        TestServer.settle();
        assertEquals(title, picker.addressText.getText().toString());
        android.widget.TextView shown = TestServer.rowOnScreen(list, at[0]).findViewById(R.id.searchlist_item_title);
        assertEquals(title, shown.getText().toString());
        assertEquals(android.graphics.Color.parseColor("#FF7C40"), shown.getCurrentTextColor());
        picker.doorNumberEdit.setText("北口");
        ((android.widget.TextView) picker.findViewById(R.id.order_activity_select_address_phone)).setText("13800000001");
        TestServer.tap(picker.findViewById(R.id.main_address_sure));
    }

    @Test
    public void multiDropDelivery() throws Throwable {
        com.pt365.activity.MainActivity home = home();
        savedAddress("北陵公园", "东门", 41.84, 123.42, "王五", "13800000003");
        // the side menu's 4813 entry (server-driven grid): it passes the home map's address and point
        TestServer.tap(home.findViewById(R.id.main_menu));
        android.widget.AdapterView<?> menu = home.findViewById(R.id.grideview);
        TestServer.waitUntil("the side menu", () -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        android.support.v4.widget.DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        TestServer.drawUntil("the side menu slid in", home.getWindow().getDecorView(), () -> drawer.isDrawerOpen(android.view.Gravity.LEFT));
        tapRow(menu, "多点配送");
        Intent toForm = started(home, DeliveryMoreMainActivity.class);
        assertEquals(FROM_LAT, toForm.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals("", toForm.getStringExtra("address")); // MainActivity.address: unset while the fix is the book's first address
        DeliveryMoreMainActivity form = start(DeliveryMoreMainActivity.class, toForm);
        // the weight typed over and cleared, then a touch elsewhere on the form: it falls back to the least weight
        TestServer.tap(form.findViewById(R.id.goods_weight_edit));
        android.widget.EditText weight = form.findViewById(R.id.weightnum_edt);
        weight.setText("");
        int[] at = new int[2];
        ((android.view.ViewGroup) weight.getParent().getParent()).getChildAt(0).getLocationOnScreen(at); // the row's label
        form.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        assertEquals(android.view.View.GONE, weight.getVisibility());
        assertEquals("1", ((android.widget.TextView) form.findViewById(R.id.weightnum_txt)).getText().toString());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("重量不能为空"));
        TestServer.settle(); // xUtils drops an @Event click that comes within 300 ms of the last
        // the sender: the map's place from the picker's nearby list, with door and phone
        pick(form, R.id.left_layout, com.pt365.activity.DeliverySelectAddressActivity.class, sender -> nearbyEntry(sender, "沈阳站"));
        // two receivers from the address book: the first, then one more address row
        pick(form, R.id.shou_btn_rl1, com.pt365.activity.DeliverySelectAddressActivity.class, r -> savedEntry(r, "中街"));
        TestServer.tap(form.findViewById(R.id.more_addr_add));
        TestServer.settle(); // xUtils drops an @Event click that comes within 300 ms of the last
        pick(form, R.id.shou_btn_rl2, com.pt365.activity.DeliverySelectAddressActivity.class, r -> savedEntry(r, "北陵公园"));
        pick(form, R.id.delivery_main_info, DeliveryMainGoodsActivity.class, PlaceOrderJobsTest::firstGoodsType);
        JSONObject o = payFromBalance(submitTo(form, R.id.card_calculate, DeliveryMorePayActivity.class), "2901");
        assertEquals("2", o.getString("receiverNum"));
        assertEquals("沈阳站", o.getString("sendAddr"));
        assertEquals("中街", o.getString("receAddr1"));
        assertEquals("李四", o.getString("receName1"));
        assertEquals("北陵公园", o.getString("receAddr2"));
        assertEquals("13800000003", o.getString("recePhone2"));
        assertTrue(o.getBooleanValue("paid"));
        assertEquals(new BigDecimal("200").subtract(new BigDecimal(o.getString("totalCost"))),
                OrderServer.get().state.part(OrderState.class, OrderState::new).balanceOf(user.userId));
        // the pay screen logs the route plan the form priced it with: riding (dispatch mode 4)
        TestServer.waitUntil("the route plan logged", () -> "4".equals(o.getString("planRouteType1")));
    }

    /** The picker's saved addresses: a tag tab tapped, then the page left and shown again: 全部分类 comes back checked, and so do all the addresses. */
    @Test
    public void savedAddressesAfterTagTab() throws Throwable {
        savedAddress("中街", "2号楼", TO_LAT, TO_LON, "李四", "13800000002");
        savedAddress("北陵公园", "东门", 41.84, 123.42, "王五", "13800000003");
        Intent toPicker = new Intent();
        toPicker.putExtra("option", 2);
        toPicker.putExtra("orderInfo", homeCardOrder());
        com.pt365.activity.DeliverySelectAddressActivity picker = start(com.pt365.activity.DeliverySelectAddressActivity.class, toPicker);
        android.view.ViewGroup pages = (android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(R.id.order_activity_select_address_tabs)).getChildAt(0);
        TestServer.tap(pages.getChildAt(1)); // 常用地址
        TestServer.settle();
        android.widget.ListView list = picker.historyFragment.getView().findViewById(R.id.order_activity_p1_2_1_1_addressListView);
        TestServer.waitUntil("the saved addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        android.widget.AdapterView<?> tags = picker.historyFragment.getView().findViewById(R.id.horizontalListView);
        TestServer.drawUntil("the tag tabs' page", picker.getWindow().getDecorView(), () -> { // it slides in as the screen draws
            android.graphics.Rect seen = new android.graphics.Rect();
            return tags.getGlobalVisibleRect(seen) && seen.width() == tags.getWidth();
        });
        TestServer.tapItem(tags, 1); // 家: no address has it
        TestServer.waitUntil("the tag's addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 0);
        TestServer.tap(pages.getChildAt(0));
        TestServer.settle();
        TestServer.tap(pages.getChildAt(1));
        TestServer.settle();
        TestServer.waitUntil("all the saved addresses again", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void buyForMe() throws Throwable {
        MainBuyActivity form = start(MainBuyActivity.class, fromHome(2));
        TestServer.tap(form.findViewById(R.id.main_buy_tab2)); // bought near the receiver: the home card names no buy place
        breakdown(form);
        // a goods price begun with its point: not a price yet, so the field drops it and the total stays
        android.widget.TextView total = form.findViewById(R.id.delivery_main_jige);
        String before = total.getText().toString();
        android.widget.EditText price = form.findViewById(R.id.buy_main_goods_price);
        price.requestRectangleOnScreen(new android.graphics.Rect(0, 0, price.getWidth(), price.getHeight()), true);
        TestServer.waitUntil("the goods price on screen", () -> TestServer.isOnScreen(price)); // it draws its hint itself: tap would find no word
        price.requestFocus();
        price.setText(".");
        assertEquals("", price.getText().toString());
        assertEquals(before, total.getText().toString());
        payFromBalance(submitTo(form, BuyPayActivity.class), "2902");
    }

    @Test
    public void helpMeDo() throws Throwable {
        MainHelpActivity form = start(MainHelpActivity.class, fromHome(3));
        breakdown(form);
        payFromBalance(submitTo(form, HelpPayActivity.class), "2903");
    }

    /** The help pay screen for a user whose balance cannot cover the order: the balance is not ticked, and no way is taken for it. */
    @Test
    public void helpPayBalanceTooLow() throws Throwable {
        OrderServer.get().state.part(OrderState.class, OrderState::new).pocketMoney.put(user.userId, BigDecimal.ZERO);
        MainHelpActivity form = start(MainHelpActivity.class, fromHome(3));
        HelpPayActivity pay = submitTo(form, HelpPayActivity.class);
        TestServer.waitUntil("the balance on the pay screen", () -> ((android.widget.TextView) pay.findViewById(R.id.tv_balance_cash)).getText().toString().contains("余额0"));
        assertFalse(pay.findViewById(R.id.cost_selsct).isSelected());
        TestServer.tap(pay.findViewById(R.id.order_pay_send));
        TestServer.settle();
        assertEquals("请选择支付方式", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(ordersOfUser().isEmpty());
    }

    /** The addresses the server keeps for the user. */
    private List<JSONObject> addressesOfUser() {
        List<JSONObject> l = OrderServer.get().state.part(OrderState.class, OrderState::new).addressesOf(user.userId);
        synchronized (l) {
            return new ArrayList<>(l);
        }
    }

    /** Taps the receiver's address book on the form; the dialog it shows once its list has come, and the list. */
    private static android.widget.ListView addressBook(Activity form, java.util.function.Predicate<android.widget.ListView> come) {
        TestServer.tap(form.findViewById(R.id.delivery_main_shou_addr));
        android.app.Dialog book = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView rows = book.findViewById(R.id.listview);
        TestServer.waitUntil("the address book", () -> come.test(rows));
        return rows;
    }

    @Test
    public void addresses() throws Throwable {
        // signed in through the login, with the city list the home screen fetches as it starts
        logInAsTheApp();
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.pt365.utils.FileUtils.downloadFile(app, com.pt365.utils.SpUtil.getString(app, "setupFile1Url"), "city_list");
        TestServer.waitUntil("the city list", () -> !android.text.TextUtils.isEmpty(com.pt365.utils.SpUtil.getString(app, "city_list")));
        // a new user on the delivery form with only the sender filled; the map service knows the place typed below
        com.amap.api.services.core.PoiItem place = new com.amap.api.services.core.PoiItem("B22",
                new com.amap.api.services.core.LatLonPoint(TO_LAT, TO_LON), "中街大悦城", "沈河区小东路1号");
        place.setAdCode("210103");
        OrderInfoModel card = homeCardOrder();
        card.setRecipient_address("");
        card.setRecipient_address_details("");
        card.setRecipient_latitude(0);
        card.setRecipient_longitude(0);
        card.setRecipient_name("");
        card.setRecipient_phone("");
        Intent i = new Intent();
        i.putExtra("orderInfo", card);
        MainDeliveryActivity form = start(MainDeliveryActivity.class, i);

        // a new user's address book is empty: add one
        android.view.View book = addressBook(form, rows -> rows.getVisibility() == android.view.View.GONE).getRootView();
        assertEquals(android.view.View.VISIBLE, book.findViewById(R.id.add_addr_use).getVisibility());
        TestServer.tap(book.findViewById(R.id.add_addr_use));
        EditAddressActivity edit = TestServer.open(TestServer.started(form));
        TestServer.settle();
        pick(edit, R.id.address, com.pt365.activity.SearchAddressActivity.class, search -> {
            ((android.widget.EditText) search.findViewById(R.id.search_address)).setText("大悦城");
            android.widget.ListView tips = search.findViewById(R.id.search_list);
            TestServer.waitUntil("the tip", () -> tips.getAdapter() != null && tips.getAdapter().getCount() == 1);
            TestServer.tapItem(tips, 0);
        });
        assertEquals("中街大悦城", ((android.widget.TextView) edit.findViewById(R.id.address)).getText().toString());
        ((android.widget.EditText) edit.findViewById(R.id.detail)).setText("3号门");
        ((android.widget.EditText) edit.findViewById(R.id.name)).setText("王五");
        ((android.widget.EditText) edit.findViewById(R.id.phone)).setText("13800000003");
        TestServer.tap(edit.findViewById(R.id.edit_address_sure));
        TestServer.waitUntil("the screen closes once the save has answered", edit::isFinishing);
        assertFalse(addressesOfUser().isEmpty());
        JSONObject saved = addressesOfUser().get(0);
        assertEquals("中街大悦城", saved.getString("address"));
        assertEquals("3号门", saved.getString("addressDetail"));
        assertEquals("王五", saved.getString("name"));
        assertEquals("210100", saved.getString("areaId"));
        assertEquals(TO_LAT, Double.parseDouble(saved.getString("addressLat")), 1e-9);

        // the book offers it back, and picking it makes it the order's receiver
        TestServer.tap(book.findViewById(R.id.close_img));
        android.widget.ListView rows = addressBook(form, l -> l.getFooterViewsCount() == 0); // a short list comes without the footer
        assertEquals(1, rows.getAdapter().getCount());
        TestServer.tapItem(rows, 0);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("中街大悦城 3号门", ((android.widget.TextView) form.findViewById(R.id.delivery_main_shou_addr)).getText().toString());
        while (shadowOf(form).getNextStartedActivity() != null) ; // EditAddressActivity's location permission ask, left unanswered
        TestServer.settle();
        pick(form, R.id.delivery_main_goods_view, DeliveryMainGoodsActivity.class, PlaceOrderJobsTest::firstGoodsType);
        JSONObject o = payFromBalance(submitTo(form, DeliveryMorePayActivity.class), "2901");
        assertEquals("中街大悦城", o.getString("receAddr1"));
        assertEquals("王五", o.getString("receName1"));
    }

    private JSONObject coupon(String id, String off) {
        JSONObject c = new JSONObject();
        c.put("id", id);
        c.put("couponType", "0");
        c.put("couponAccount", off);
        c.put("activate", "1");
        c.put("validDate", "2099-12-31 23:59:59");
        c.put("sourceDescription", "新用户券");
        c.put("description1", "满" + off + "元可用");
        c.put("description2", "同城配送");
        OrderServer.get().state.part(OrderState.class, OrderState::new).couponsOf(user.userId).add(c);
        return c;
    }

    @Test
    public void coupons() throws Throwable {
        coupon(user.userId + "-C2", "2");
        coupon(user.userId + "-C3", "3");
        MainDeliveryActivity form = start(MainDeliveryActivity.class, fromHome(0));
        pick(form, R.id.delivery_main_goods_view, DeliveryMainGoodsActivity.class, PlaceOrderJobsTest::firstGoodsType);
        TestServer.waitUntil("the default coupon", () -> form.findViewById(R.id.delivery_main_youhui_view).isClickable());
        // not the default (the larger) one: the 2-yuan coupon, first on the list as the server keeps them
        pick(form, R.id.delivery_main_youhui_view, DiscountMessageActivity.class, coupons -> {
            android.widget.ListView list = coupons.findViewById(R.id.listview);
            TestServer.waitUntil("the coupon list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            TestServer.tapItem(list, 0);
        });
        JSONObject o = payFromBalance(submitTo(form, DeliveryMorePayActivity.class), "2901");
        assertEquals(user.userId + "-C2", o.getString("couponId"));
        // 4 km by ride: 8.00 + 1 km x 2.00, less the coupon
        assertEquals("8.00", o.getString("totalCost"));
    }

    /** A discount coupon (打折券): the cost at so many tenths, from a least cost on. */
    private JSONObject discount(String id, String tenths, String minCost) {
        JSONObject c = coupon(id, "0");
        c.put("couponType", "1");
        c.put("discountValue", tenths);
        c.put("minCost", minCost);
        return c;
    }

    /** The coupon screen's extras as a form passes them (from 1 delivery, 3 buy, 4 help), nothing chosen yet. */
    private static Intent couponScreen(int from, String cost, String defCouType) {
        Intent i = new Intent();
        i.putExtra("payOffersID", "");
        i.putExtra("payOffers", "0");
        i.putExtra("defCouType", defCouType);
        i.putExtra("cost", cost);
        i.putExtra("areaId", AppSession.CurrentCityCode);
        i.putExtra("from", from);
        return i;
    }

    /** The list of the coupon screen's page of this type. */
    private static android.widget.ListView pageList(DiscountMessageActivity screen, Class<?> page) {
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView().findViewById(R.id.listview);
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    @Test
    public void couponScreenAfterRotation() {
        coupon(user.userId + "-C2", "2");
        discount(user.userId + "-D8", "8", "0");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DiscountMessageActivity.class).putExtras(couponScreen(1, "10.00", "0"));
        org.robolectric.android.controller.ActivityController<DiscountMessageActivity> screen =
                Robolectric.buildActivity(DiscountMessageActivity.class, open).setup();
        TestServer.settle();
        screen.recreate(); // both pages come back as the system makes them again
        android.widget.ListView coupons = pageList(screen.get(), com.pt365.fragment.CouponPageFragment.class);
        android.widget.ListView discounts = pageList(screen.get(), com.pt365.fragment.DiscountPageFragment.class);
        TestServer.waitUntil("both lists again", () -> coupons.getAdapter().getCount() == 1 && discounts.getAdapter().getCount() == 1);
    }

    @Test
    public void discountCouponOfABuyOrder() {
        discount(user.userId + "-D8", "8", "0");
        DiscountMessageActivity screen = start(DiscountMessageActivity.class, couponScreen(3, "10.00", "1"));
        android.widget.ListView discounts = pageList(screen, com.pt365.fragment.DiscountPageFragment.class);
        TestServer.waitUntil("the discount coupon", () -> discounts.getAdapter().getCount() == 1);
        TestServer.tap(TestServer.rowOnScreen(discounts, 0));
        assertTrue(screen.isFinishing());
        assertEquals(MainBuyActivity.class.getName(), shadowOf(screen).getResultIntent().getComponent().getClassName());
    }

    @Test
    public void discountListFollowsANewCost() {
        discount(user.userId + "-D8", "8", "12");
        DiscountMessageActivity screen = start(DiscountMessageActivity.class, couponScreen(1, "10.00", "1"));
        android.widget.ListView discounts = pageList(screen, com.pt365.fragment.DiscountPageFragment.class);
        TestServer.settle();
        assertEquals(0, discounts.getAdapter().getCount()); // from 12 yuan on
        android.os.Bundle args = new android.os.Bundle();
        args.putString("cost", "15.00");
        args.putString("areaId", AppSession.CurrentCityCode);
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.pt365.fragment.DiscountPageFragment) ((com.pt365.fragment.DiscountPageFragment) f).refreshCoupons(args);
        }
        TestServer.waitUntil("the coupon at the new cost", () -> discounts.getAdapter().getCount() == 1);
    }

    private JSONObject tipTicket(String id, String amount) {
        JSONObject c = new JSONObject();
        c.put("id", id);
        c.put("couponType", "2");
        c.put("ticketCost", amount);
        c.put("activate", "1");
        c.put("validDate", "2099-12-31 23:59:59");
        c.put("description1", "加小费时抵" + amount + "元");
        OrderServer.get().state.part(OrderState.class, OrderState::new).couponsOf(user.userId).add(c);
        return c;
    }

    @Test
    public void tippingVoucher() throws Throwable {
        JSONObject voucher = tipTicket(user.userId + "-T1", "3");
        tipTicket(user.userId + "-T2", "3");
        // the user holds tipping vouchers: the login's tipTicketFlag shows the form's tipping row
        MainSeniorDeliveryActivity form = start(MainSeniorDeliveryActivity.class, fromHome(1));
        android.view.View goods = popup(com.pt365.common.pop.OrderGoodsTypePopwindow.class);
        android.widget.AdapterView<?> grid = goods.findViewById(R.id.grideView_list);
        TestServer.waitUntil("the goods types", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 3);
        TestServer.tapItem(grid, 3); // as in expressDelivery (0 is the list's placeholder)
        TestServer.tap(goods.findViewById(R.id.send));
        TestServer.tap(form.findViewById(R.id.delivery_main_tips_view));
        android.widget.AdapterView<?> tips = popup(com.pt365.common.pop.OrderTipsPopwindow.class).findViewById(R.id.grideView_list);
        TestServer.tapItem(tips, 1); // the area's second tip, 5 yuan
        android.widget.TextView tipping = form.findViewById(R.id.delivery_main_tipping_txt);
        TestServer.waitUntil("the vouchers to use", () -> tipping.getText().toString().equals("2张可用"));
        // the two alike vouchers come as one row of two; picking it applies one of them
        pick(form, R.id.delivery_main_tipping_view, com.pt365.activity.TippingVoucherActivity.class, vouchers -> {
            android.widget.ListView list = vouchers.findViewById(R.id.listview);
            TestServer.waitUntil("the voucher list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            TestServer.tapItem(list, 0);
        });
        assertEquals("-3.00元", tipping.getText().toString());
        JSONObject o = payFromBalance(submitTo(form, com.pt365.activity.DeliveryInsurancePayActivity.class), "2901");
        assertEquals(voucher.getString("id"), o.getString("couponId"));
        assertEquals("5", o.getString("tipCost"));
        assertTrue(voucher.getBooleanValue("used"));
        // 4 km by ride: 8.00 + 1 km x 2.00, and the 5-yuan tip; the voucher's 3 yuan go to the rider on top
        assertEquals("15.00", o.getString("totalCost"));
        assertEquals("3.00", o.getString("ticketTip"));
    }

    @Test
    public void payScreen() {
        OrderInfoModel o = homeCardOrder();
        o.setGoodsName("文件");
        Intent toPay = new Intent();
        toPay.putExtra("orderInfo", o);
        JSONObject placed = payFromBalance(start(DeliveryMorePayActivity.class, toPay), "2901");
        assertTrue(new BigDecimal(placed.getString("totalCost")).signum() > 0);
    }

    /**
     * WeChat on the same pay screen: the area's way is the WeChat app, the order is sent and its pay
     * request fetched, but no WeChat app is installed: the screen says so and stays open, and the
     * server holds the order unpaid with the balance untouched.
     */
    @Test
    public void payByWeChatStaysUnpaid() {
        OrderInfoModel o = homeCardOrder();
        o.setGoodsName("文件");
        Intent toPay = new Intent();
        toPay.putExtra("orderInfo", o);
        DeliveryMorePayActivity pay = start(DeliveryMorePayActivity.class, toPay);
        TestServer.waitUntil("the balance on the pay screen", () -> ((android.widget.TextView) pay.findViewById(R.id.tv_balance_cash)).getText().toString().contains("200"));
        TestServer.tap(pay.findViewById(R.id.layout_wx));
        TestServer.waitUntil("the area's WeChat way", () -> pay.payWay == 1404);
        TestServer.tap(pay.findViewById(R.id.order_pay_send));
        TestServer.waitUntil("the not-installed notice", () -> org.robolectric.shadows.ShadowToast.showedToast("请安装微信客户端"));
        JSONObject placed = ordersOfUser().get(0);
        assertEquals(OrderState.UNPAID, placed.getString("state"));
        assertEquals("1404", placed.getString("payWay"));
        assertEquals(0, new BigDecimal("200").compareTo(OrderServer.get().state.part(OrderState.class, OrderState::new).balanceOf(user.userId)));
        assertFalse(pay.isFinishing());
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }
}
