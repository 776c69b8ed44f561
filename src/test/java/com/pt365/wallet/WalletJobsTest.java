/*
 * Robolectric tests that drive the app's address book, wallet, recharge, records, VIP, invoice,
 * invitation and courier sign-up screens against the in-process TestServer, whose State the tests
 * both seed and inspect. Before each test, signIn creates a user and stores a session token in
 * three places: on the server, in the xUtils cookie store and in AppSession. It also gives the
 * user an 80.00 balance and two paid orders of 12.50 and 7.50. After each test, signOut removes
 * that cookie. Each test opens activities through open(), waits on TestServer.waitUntil for
 * asynchronous loads, then asserts on views and on server state. The post and apply helpers hit
 * endpoints directly for steps that no screen performs.
 */
package com.pt365.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.AddressManagementListActivity;
import com.pt365.activity.EditAddressActivity;
import com.pt365.activity.InputInvoiceInfoActivity;
import com.pt365.activity.MainDeliveryActivity;
import com.pt365.activity.InviteAwardActivity;
import com.pt365.activity.InvoiceDetailNewActivity;
import com.pt365.activity.InvoiceHistoryActivity;
import com.pt365.activity.InvoiceIncludedOrderActivity;
import com.pt365.activity.LabelManagementActivity;
import com.pt365.activity.MembershipRechargeActivity;
import com.pt365.activity.MessageListActivity;
import com.pt365.activity.MyVIPActivity;
import com.pt365.activity.OrderActivityKnightRegister;
import com.pt365.activity.OrderActivityP391MyWallet;
import com.pt365.activity.OrderActivityP391MyWalletBalance;
import com.pt365.activity.OrderActivityP392MyWallet;
import com.pt365.activity.OrderActivityP394MyWallet;
import com.pt365.activity.OrderActivityP395MyWallet;
import com.pt365.activity.OrderActivityWithDraw;
import com.pt365.activity.OrderActivityWithDrawPage;
import com.pt365.activity.OrderActivityWithDrawWX;
import com.pt365.activity.OrderInvoiceActivity;
import com.pt365.activity.OrderInvoiceNewActivity;
import com.pt365.activity.PrivilegeDetailActivity;
import com.pt365.activity.RecommendActivity;
import com.pt365.activity.SearchAddressActivity;
import com.pt365.common.AppSession;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.PlaceAnOrderDialog;
import com.pt365.common.pop.WaitPayResultDialog;
import com.pt365.model.OrderInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.xutils.http.cookie.DbCookieStore;

import java.math.BigDecimal;
import java.net.HttpCookie;
import java.net.URI;

import stub.server.HomeApi;
import stub.server.OrderState;
import stub.server.State;
import stub.server.WalletApi;

/**
 * The address book, wallet, coupons, membership, invoices, invitations and courier sign-up
 * through the app's own screens against stubs/server, for a signed-in user with some
 * balance and two paid orders; then the rules they rest on (withdrawal limits, the invoice amount
 * from the chosen orders, an order invoiced once, an empty invoice title).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Shared server state from TestServer. Each test seeds its own user into it and reads back
     * what the screens changed.
     */
    private State state;
    private State.User user;

    @Before
    public void signIn() {
        // The user is added under a phone from TestServer.newPhone, so every test works with its
        // own user record.
        state = TestServer.server().state;
        user = state.addUser(TestServer.newPhone(), "e10adc3949ba59abbe56e057f20f883e");
        // The token is "T" plus the user id, and post() and apply() build their sessionid the same
        // way, so these must change together.
        String token = "T" + user.userId;
        state.sessions.put(token, user.userId);
        // Version 0 and path "/" make the cookie apply to every request the app sends to the local
        // server. The domain is also what signOut matches on when it removes the cookie.
        HttpCookie c = new HttpCookie("JSESSIONID", token);   // as the login answer leaves it in xUtils' store
        c.setDomain("127.0.0.1");
        c.setPath("/");
        c.setVersion(0);
        // The URI uses the server's actual port, so the stored cookie goes with the app's requests
        // to that server.
        DbCookieStore.INSTANCE.add(URI.create("http://127.0.0.1:" + TestServer.server().port() + "/"), c);
        // AppSession is set alongside the cookie because the screens read the session and the user
        // id from it directly.
        AppSession.JSESSIONID = token;
        AppSession.USER_ID = user.userId;
        // Every helper gets OrderState through this same part call, so the seeding here and the
        // later reads see one object.
        OrderState orders = state.part(OrderState.class, OrderState::new);
        // The expected figures below come from this 80.00: 80 − 30 = 50 after the bank withdrawal,
        // 80 − 10 = 70 in the records test, and 80.1 refused as over it.
        orders.pocketMoney.put(user.userId, new BigDecimal("80.00"));
        // The two orders add up to 12.50 + 7.50 = 20.00, the amount the invoice tests expect as
        // "20" and "发票金额：20.00".
        paidOrder(orders, "12.50");
        paidOrder(orders, "7.50");
    }

    /** Drops the session cookie signIn put, so that it does not reach later tests' requests. */
    @After
    public void signOut() {
        for (HttpCookie c : DbCookieStore.INSTANCE.getCookies()) {
            if ("JSESSIONID".equals(c.getName()) && "127.0.0.1".equals(c.getDomain())) {
                DbCookieStore.INSTANCE.remove(URI.create("http://127.0.0.1:" + TestServer.server().port() + "/"), c);
            }
        }
    }

    /**
     * Puts a paid order for the signed-in user straight into OrderState, without going through any
     * ordering screen. JSONObject(true) makes fastjson keep the keys in insertion order.
     */
    private void paidOrder(OrderState orders, String cost) {
        JSONObject o = new JSONObject(true);
        // The id comes from state.id with an "O" prefix, and the order number from OrderState's
        // own counter.
        String id = state.id("O");
        o.put("orderId", id);
        o.put("orderNo", orders.nextOrderNo());
        o.put("userId", user.userId);
        o.put("totalCost", cost);
        o.put("paid", true);
        // A fixed creation time puts both orders in one month. invoiceByOrder rewrites this field
        // to move them into another month.
        o.put("createTime", "2026-01-05 10:00:00");
        orders.orders.put(id, o);
    }

    /**
     * Reads the balance through balanceOf rather than pocketMoney, so the asserts see what the
     * server reports after withdrawals.
     */
    private BigDecimal balance() {
        return state.part(OrderState.class, OrderState::new).balanceOf(user.userId);
    }

    /**
     * Builds the activity with an explicit intent and copies any given extras into it. setup()
     * runs the lifecycle up to a resumed, visible activity.
     */
    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) i.putExtras(extras);
        return Robolectric.buildActivity(type, i).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /**
     * Opens the screen and lets pending work settle, so a screen that finishes itself during its
     * first load fails the test with its own name in the message.
     */
    private static void comesUp(Class<? extends Activity> type) {
        Activity a = open(type);
        TestServer.settle();
        assertFalse(type.getSimpleName() + " closed at once", a.isFinishing());
    }

    // ---- screens -------------------------------------------------------------------------------

    @Test
    public void savedAddressesAndTags() {
        // One address is saved before the book opens, so the first wait expects exactly one data
        // row.
        HomeApi.addAddress(state, user.userId, "发货地址", "3号楼", 34.75, 113.62, "410100", "张三", "13800000009");
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), AddressManagementListActivity.class);
        manage.putExtra("type", "0"); // as the side menu's 4811 entry starts it
        // The controller is kept in the book field so that later steps can pause and resume the
        // book, which makes it reload its list.
        book = Robolectric.buildActivity(AddressManagementListActivity.class, manage).setup();
        AddressManagementListActivity a = book.get();
        android.widget.ListView list = a.findViewById(R.id.lv_list);
        // Headers and footers are subtracted from the count, so only address rows are counted.
        TestServer.waitUntil("the saved address", () -> list.getAdapter() != null
                && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        comesUp(LabelManagementActivity.class);

        // two addresses added from the book (the map service knows the places typed), one edited and saved
        // (back on the book, the list reloads), the first one deleted, and a delivery started from one
        new com.amap.api.services.core.PoiItem("B36", new com.amap.api.services.core.LatLonPoint(38.92, 121.64), "星海湾广场", "星海广场1号");
        new com.amap.api.services.core.PoiItem("B37", new com.amap.api.services.core.LatLonPoint(38.91, 121.62), "中山广场银行", "中山广场2号");
        // The city id is saved here and restored in finally, so the value set for this test does
        // not leak into other tests.
        String cityIdOri = AppSession.cityIdOri;
        AppSession.cityIdOri = "210200"; // as the home screen's location leaves it
        // These location properties are cleared in finally along with the city id.
        System.setProperty("errands.location.citycode", "210200");
        System.setProperty("errands.location.adcode", "210202");
        try {
            addFromBook(a, "星海湾", "3号门", "王五");
            addFromBook(a, "中山广场银行", "5号楼", "赵六");
            // Three rows are the one seeded above plus the two added from the book.
            TestServer.waitUntil("three addresses", () -> bookRows(list) == 3);

            // Rows are found by the name they show, since the test does not depend on the book's
            // order.
            TestServer.tapItem(list, indexOf(list, "王五"));
            // started(a) takes the intent that the row tap launched, and open builds that screen
            // from it.
            EditAddressActivity edit = TestServer.open(TestServer.started(a));
            assertEquals("星海湾广场", text(edit, R.id.address));
            ((EditText) edit.findViewById(R.id.name)).setText("王五一");
            // Saving the edit is checked on the server, and the address must stay the one chosen
            // from the search.
            TestServer.tap(edit.findViewById(R.id.edit_address_sure));
            TestServer.waitUntil("the edit saved", () -> savedNamed("王五一") != null);
            assertEquals("星海湾广场", savedNamed("王五一").getString("address"));
            // Pausing and resuming the book is what makes it fetch the edited list again.
            book.pause().resume();

            TestServer.waitUntil("the edited row", () -> indexOf(list, "王五一") >= 0);
            // The seeded address is deleted through its row's delete button, then confirmed in the
            // AskDialog that this tap opens.
            TestServer.tap(row(list, indexOf(list, "张三")).findViewById(R.id.tv_delete));
            TestServer.tap(((AskDialog) ShadowDialog.getLatestDialog()).getBtn_askDialog_confirm());
            // The delete is checked both on screen and on the server.
            TestServer.waitUntil("the address deleted", () -> bookRows(list) == 2 && savedNamed("张三") == null);

            while (shadowOf(a).getNextStartedActivity() != null) ; // a location permission ask, left unanswered
            // The loop above drained the started-activity queue, so started(a) below sees only
            // what the place-order dialog starts.
            TestServer.tap(row(list, indexOf(list, "赵六")).findViewById(R.id.tv_xiadan));
            // The dialog's ji_jijian button starts a delivery whose orderInfo carries this address
            // as the sender.
            TestServer.tap(((PlaceAnOrderDialog) ShadowDialog.getLatestDialog()).getBtn_tv_ji_jijian());
            Intent order = TestServer.started(a);
            assertEquals(MainDeliveryActivity.class.getName(), order.getComponent().getClassName());
            OrderInfoModel sender = (OrderInfoModel) order.getSerializableExtra("orderInfo");
            assertEquals("中山广场银行", sender.getSender_address());
            assertEquals("赵六", sender.getSender_name());
        } finally {
            // Runs even when an assert fails, so the city id and the location properties are
            // always put back.
            AppSession.cityIdOri = cityIdOri;
            System.clearProperty("errands.location.citycode");
            System.clearProperty("errands.location.adcode");
        }
    }

    @Test
    public void walletOverviewShowsTheBalance() {
        OrderActivityP391MyWallet a = open(OrderActivityP391MyWallet.class);
        // Shows the seeded 80.00 exactly as text, with two decimals.
        TestServer.waitUntil("the balance", () -> "80.00".equals(text(a, R.id.smallchange)));
    }

    @Test
    public void withdrawToTheBankTakesItOffTheBalance() {
        OrderActivityP391MyWalletBalance b = open(OrderActivityP391MyWalletBalance.class);
        // The bank option becomes enabled only once the withdrawal ways have loaded, so tapping
        // earlier would do nothing.
        TestServer.waitUntil("the withdrawal ways", () -> b.findViewById(R.id.check_yinlian_ll).isEnabled());
        TestServer.tap(b.findViewById(R.id.check_yinlian_ll));   // 银行卡
        TestServer.tap(b.findViewById(R.id.outmoney));
        OrderActivityWithDraw form = TestServer.open(TestServer.started(b));
        TestServer.waitUntil("the balance line", () -> text(form, R.id.text2).startsWith("可用余额"));
        TestServer.tap(form.findViewById(R.id.text3));   // 全部提现: the balance, kept to one decimal
        // 80.00 kept to one decimal becomes "80.0".
        assertEquals("80.0", text(form, R.id.money_text));
        // The same form is then filled with 30, which replaces the full amount typed by the tap
        // above.
        OrderActivityWithDraw a = withdraw(form, "30");
        Intent next = TestServer.started(a);
        assertEquals(OrderActivityWithDrawPage.class.getName(), next.getComponent().getClassName());
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 50.0 would not equal 50.00.
        assertEquals(0, new BigDecimal("50.00").compareTo(balance()));
        OrderActivityWithDrawWX wx = open(OrderActivityWithDrawWX.class);   // the WeChat form shows the balance line too
        // After the withdrawal, the WeChat form's balance line reads the new 50.00.
        TestServer.waitUntil("the WeChat form's balance line", () -> "可用余额50.00元".equals(text(wx, R.id.text2)));
        // back on the balance: the bank card and WeChat stay open with 50 left, Alipay closed, the bank card recommended
        Activity balance = open(OrderActivityP391MyWalletBalance.class);
        // A freshly opened balance screen reloads the withdrawal ways, so the enabled states below
        // reflect the 50 left.
        TestServer.waitUntil("the ways out", () -> balance.findViewById(R.id.check_yinlian_ll).isEnabled());
        assertTrue(balance.findViewById(R.id.check_weixin_ll).isEnabled());
        assertFalse(balance.findViewById(R.id.check_zhifubao_ll).isEnabled());
        assertEquals(View.VISIBLE, balance.findViewById(R.id.yinlian_recommend).getVisibility());
    }

    @Test
    public void rechargeStartsAnUnpaidTradeOnceTheAgreementIsTicked() {
        // Picks the first amount, opens the payment popup, ticks the agreement, chooses WeChat and
        // pays. The test then only checks that the server now holds an unpaid trade for the user.
        OrderActivityP392MyWallet a = open(OrderActivityP392MyWallet.class);
        android.widget.GridView amounts = a.findViewById(R.id.gridView);
        // The grid's children appear only after its amounts have loaded.
        TestServer.waitUntil("the amounts", () -> amounts.getChildCount() > 0);
        TestServer.tapItem(amounts, 0);
        TestServer.tap(a.findViewById(R.id.recharge));
        // The payment options live in a popup window, not in the activity, so their views are
        // found through the latest popup's content view.
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestServer.tap(pay.findViewById(R.id.agreement));
        TestServer.tap(pay.findViewById(R.id.check_weixin_ll));
        TestServer.tap(pay.findViewById(R.id.zhifu_btn));
        TestServer.waitUntil("the unpaid top-up trade", () -> WalletApi.ws(state).trades.values().stream()
                .anyMatch(t -> user.userId.equals(t.getString("userId")) && !t.getBooleanValue("paid")));
    }

    @Test
    public void transactionRecordsListTheWithdrawal() {
        // A withdrawal of 10 goes through the bank form first, so the records hold at least one
        // row; the wait confirms 80 − 10 = 70.
        withdraw("10");
        TestServer.waitUntil("the withdrawal", () -> balance().compareTo(new BigDecimal("70.00")) == 0);
        OrderActivityP394MyWallet a = open(OrderActivityP394MyWallet.class);
        android.widget.ListView list = a.findViewById(R.id.listview);
        // The plain records screen only has to list something. Its exact rows are checked through
        // records() below.
        TestServer.waitUntil("the log", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Intent fromRunCoins = new Intent();
        fromRunCoins.putExtra("from", "1");   // as the run-coin screen's 交易记录 opens it, with the date and type filter
        // A second instance opened with from=1 shows the type filter. Choosing the dmOrder option
        // sets the filter's label.
        OrderActivityP394MyWallet f = open(OrderActivityP394MyWallet.class, fromRunCoins);
        TestServer.tap(f.findViewById(R.id.type));
        TestServer.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_orderFilter_dmOrder));
        // The label changes straight after the tap, so no wait is needed.
        assertEquals("支出", text(f, R.id.type));

        // a 50-yuan top-up (its payment marked paid here, then confirmed as the pay callback does) with 5 run coins
        String trade = post("pay/startPay.do", "selectId", "R1", "payWay", "1401", "type", "0", "cost", "50")
                .getJSONObject("data").getString("out_trade_no");
        // startPay only creates the trade. Marking it paid and then calling appConfirmPay
        // completes the top-up, and errorcode "100" means success, as in the other asserts here.
        stub.server.WalletApi.ws(state).trades.get(trade).put("paid", true);
        assertEquals("100", post("pay/appConfirmPay.do", "orderId", trade, "payType", "0", "payWay", "1401").getString("errorcode"));
        // the balance's records (its title's 收支记录) list the top-up and the withdrawal, not the run coins' reward
        assertEquals(java.util.Arrays.asList("充值", "提现到银行卡"), records(OrderActivityP391MyWalletBalance.class, 2));
    }

    @Test
    public void coupons() {
        // Only checks that the coupon screen stays open after its first load.
        comesUp(OrderActivityP395MyWallet.class);
    }

    @Test
    public void vip() {
        // comesUp opens one instance, and a second one below is the instance the test taps on.
        comesUp(MyVIPActivity.class);
        // a level's privileges (the first level's, as the screen starts) open their detail
        MyVIPActivity a = open(MyVIPActivity.class);
        android.widget.GridView grid = a.findViewById(R.id.gv_btns);
        // The privilege grid fills only after its load, so the wait covers both the adapter and at
        // least one item.
        TestServer.waitUntil("the privileges", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        TestServer.tapItem(grid, 0);
        Intent next = TestServer.started(a);
        assertEquals(PrivilegeDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = TestServer.open(next);
        // The detail's levels line arrives asynchronously; the content line is read once the
        // levels line has appeared.
        TestServer.waitUntil("the privilege's levels", () -> text(detail, R.id.tv_description).startsWith("享有等级："));
        assertEquals("电话下单", text(detail, R.id.tv_content));
    }

    @Test
    public void memberTopUp() {
        MembershipRechargeActivity a = open(MembershipRechargeActivity.class);
        // The first top-up item's cost shows "50" once the items have loaded.
        TestServer.waitUntil("the first top-up item", () -> "50".equals(text(a, R.id.tv_cost)));
    }

    @Test
    public void invoiceByOrder() {
        comesUp(OrderInvoiceActivity.class);
        // orders all of December are listed under their month and can be invoiced
        for (JSONObject o : state.part(OrderState.class, OrderState::new).orders.values()) {
            // This user's orders are moved into one month, so the screen groups them under a
            // single month row and the wait expects a count of 1.
            if (user.userId.equals(o.getString("userId"))) o.put("createTime", "2025-12-05 10:00:00");
        }
        OrderInvoiceActivity a = open(OrderInvoiceActivity.class);
        android.widget.ListView list = a.findViewById(R.id.lv_list);
        TestServer.waitUntil("December's orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // cb_all ticks every order, and tv_next opens the form with their ids joined by commas.
        TestServer.tap(a.findViewById(R.id.cb_all));
        TestServer.tap(a.findViewById(R.id.tv_next));
        Intent next = TestServer.started(a);
        String[] both = next.getStringExtra("orders").split(",");
        assertEquals(2, both.length);
        // the first order invoiced, the form comes back (100) and the list reloads: the order left, ticked alone, goes on alone
        assertEquals("100", apply(user, both[0]).getString("errorcode"));
        // Returning result code 100 to the screen makes it reload, so the invoiced order drops out
        // of its list.
        shadowOf(a).receiveResult(next, 100, null);
        // The outer list still has one month row, and the inner lv_orderlist of that row holds
        // only the order left.
        TestServer.waitUntil("the order left", () -> list.getAdapter().getCount() == 1
                && ((android.widget.ListView) row(list, 0).findViewById(R.id.lv_orderlist)).getCount() == 1);
        // Tapping the inner row's ll_main ticks that order alone, so the next form gets just its
        // id.
        TestServer.tap(row((android.widget.ListView) row(list, 0).findViewById(R.id.lv_orderlist), 0).findViewById(R.id.ll_main));
        TestServer.tap(a.findViewById(R.id.tv_next));
        assertEquals(both[1], TestServer.started(a).getStringExtra("orders"));
    }

    @Test
    public void invoiceByMonth() {
        comesUp(OrderInvoiceNewActivity.class);
    }

    @Test
    public void invoiceHistory() {
        comesUp(InvoiceHistoryActivity.class);
        // an invoice of both orders: its history row, its detail and the orders it includes
        StringBuilder ids = new StringBuilder();
        for (JSONObject o : state.part(OrderState.class, OrderState::new).orders.values()) {
            // The ternary adds a comma before every id but the first, so the list never starts
            // with one.
            if (user.userId.equals(o.getString("userId"))) ids.append(ids.length() == 0 ? "" : ",").append(o.getString("orderId"));
        }
        // Both orders go into one invoice, so the history should hold one row worth 20.00.
        assertEquals("100", apply(user, ids.toString()).getString("errorcode"));
        InvoiceHistoryActivity a = open(InvoiceHistoryActivity.class);
        android.widget.ListView list = a.findViewById(R.id.lv_list);
        TestServer.waitUntil("the invoice", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView with a null convertView builds a fresh row, so its texts can be read without the
        // row being on screen.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("已申请", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        TestServer.tapItem(list, 0);
        Intent next = TestServer.started(a);
        assertEquals(InvoiceDetailNewActivity.class.getName(), next.getComponent().getClassName());
        InvoiceDetailNewActivity detail = TestServer.open(next);
        // 12.50 + 7.50 gives the detail's "发票金额：20.00".
        TestServer.waitUntil("the invoice's detail", () -> "发票金额：20.00".equals(text(detail, R.id.tv_money)));
        TestServer.tap(detail.findViewById(R.id.ll_orders));
        Intent included = TestServer.started(detail);
        assertEquals(InvoiceIncludedOrderActivity.class.getName(), included.getComponent().getClassName());
        Activity orders = TestServer.open(included);
        android.widget.ListView rows = orders.findViewById(R.id.lv_list);
        // Header and footer views are excluded, so the count is only the invoice's two orders.
        TestServer.waitUntil("the two orders", () -> rows.getAdapter() != null
                && rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
    }

    @Test
    public void inviteFriends() {
        comesUp(RecommendActivity.class);
        // a courier signs up from the user's courier share (recommendId): the courier tab shows the reward it brought
        String phone = TestServer.newPhone();
        // The courier sign-up goes through its three endpoints in order: send the code, check it,
        // then register with recommendId set to this user.
        post("mEmployee/sendShortMessage.do", "user_phone", phone);
        // state.codeSentTo returns the code the server issued, so the check passes without any
        // SMS.
        post("mEmployee/checkShortMessage.do", "user_phone", phone, "identifying_code", state.codeSentTo(phone));
        assertEquals("100", post("mEmployee/register.do", "user_phone", phone, "user_password", "123456",
                "area_id", "210100", "recommendId", user.userId).getString("errorcode"));
        RecommendActivity a = open(RecommendActivity.class);
        // The texts are awaited before the tab tap, and settle lets the remaining loads finish, so
        // the tap is not overwritten by a late answer.
        TestServer.waitUntil("the invitation texts", () -> "您得5元、3元优惠券".equals(text(a, R.id.tv_description2)));
        TestServer.settle();
        // Switching to the courier tab changes the description and shows one invited courier with
        // a 10.00 reward.
        TestServer.tap(a.findViewById(R.id.btn_recommend_inviteCourier));
        assertEquals("您得10元优惠券", text(a, R.id.tv_description2));
        assertEquals("1", text(a, R.id.tv_yaoqing));
        assertEquals("10.00", text(a, R.id.tv_jiangli));
    }

    @Test
    public void invitationReward() {
        Intent i = new Intent();
        i.putExtra("id", user.userId);
        // The reward screen is opened with the user's id as its id extra and must not close
        // itself.
        Activity a = open(InviteAwardActivity.class, i);
        TestServer.settle();
        assertFalse(a.isFinishing());

        // a friend signs up from the user's share, whose link carries the user's id as recommendId: the bell
        // tells the user of the reward, and its message opens the reward coupons
        String phone = TestServer.newPhone();
        // The code is issued directly on the server state, and the registration below sends it
        // back with recommendId set to this user.
        state.sendCode(phone);
        assertEquals("100", post("tUser/register.do", "user_phone", phone, "user_pwd", "e10adc3949ba59abbe56e057f20f883e",
                "identifying_code", state.codeSentTo(phone), "recommendId", user.userId).getString("errorcode"));
        MessageListActivity bell = open(MessageListActivity.class);
        android.widget.ListView messages = bell.findViewById(R.id.listview);
        // A one-element array lets the wait's lambda record the index it found, since a captured
        // local must be effectively final.
        int[] at = {-1};
        // The assignment inside the condition keeps the last scan's position. The wait ends once
        // it is zero or more.
        TestServer.waitUntil("the reward message", () -> (at[0] = rewardMessage(messages)) >= 0);
        while (shadowOf(bell).getNextStartedActivity() != null) ;
        // The queue was drained on the line above, so the intent taken after this tap is the
        // message's own.
        TestServer.tapItem(messages, at[0]);
        Intent next = TestServer.started(bell);
        assertEquals(InviteAwardActivity.class.getName(), next.getComponent().getClassName());
        InviteAwardActivity award = TestServer.open(next);
        android.widget.ListView coupons = award.findViewById(R.id.list_inviteAward);
        // The reward screen lists two coupons, and the first row shows ¥5.
        TestServer.waitUntil("the reward coupons", () -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 2);
        assertEquals("¥5", ((TextView) coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.txt_award_money)).getText().toString());
    }

    @Test
    public void courierSignUpSendsACode() {
        OrderActivityKnightRegister a = open(OrderActivityKnightRegister.class);
        String phone = TestServer.newPhone();
        ((EditText) a.findViewById(R.id.username)).setText(phone);
        TestServer.tap(a.findViewById(R.id.Regetcode));
        TestServer.waitUntil("the SMS code", () -> state.codeSentTo(phone) != null);
    }

    // ---- rules ---------------------------------------------------------------------------------

    @Test
    public void aWithdrawalOverTheBalanceIsRefusedAndLeavesItAlone() {
        // 80.1 is 0.1 over the seeded 80.00, so the screen refuses it with a toast.
        OrderActivityWithDraw a = withdraw("80.1");   // the amount field keeps one decimal
        TestServer.settle();
        // A refused withdrawal starts no next screen and leaves the balance untouched.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, new BigDecimal("80.00").compareTo(balance()));
        // String.valueOf turns a missing toast into "null", so the assert fails rather than
        // throwing.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("不能大于可用余额"));
    }

    @Test
    public void theWholeBalanceCanBeWithdrawn() {
        // Exactly the balance is accepted, and the wait ends when it reaches zero.
        withdraw("80.00");
        TestServer.waitUntil("the withdrawal", () -> balance().signum() == 0);
    }

    @Test
    public void anEmptyWithdrawalAmountIsCheckedOnTheScreen() {
        // The form is tapped without waiting for the balance line, since the empty-amount check
        // fires first and its toast is set synchronously.
        OrderActivityWithDraw a = open(OrderActivityWithDraw.class);
        ((EditText) a.findViewById(R.id.name)).setText("张三");
        ((EditText) a.findViewById(R.id.bank)).setText("银行");
        ((EditText) a.findViewById(R.id.card)).setText("6222000011112222");
        TestServer.tap(a.findViewById(R.id.withdrawbutton));
        assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInvoiceAmountIsTheSumOfTheChosenOrdersAndEachOrderIsInvoicedOnce() {
        OrderInvoiceActivity a = open(OrderInvoiceActivity.class);
        android.widget.ListView list = a.findViewById(R.id.lv_list);
        TestServer.waitUntil("the invoiceable orders", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Selecting all orders sums them into the money extra: 12.50 + 7.50.
        TestServer.tap(a.findViewById(R.id.cb_all));   // 全选
        TestServer.tap(a.findViewById(R.id.tv_next));
        Intent next = TestServer.started(a);
        // 20.00 formatted with #.## drops the trailing zeros, giving "20".
        assertEquals("20", next.getStringExtra("money"));   // the screen formats "#.##"

        String[] orders = next.getStringExtra("orders").split(",");
        assertEquals(2, orders.length);
        State.User u = user;
        // The first application covers both orders. Applying again for one of them gets errorcode
        // "101" instead of "100".
        JSONObject first = apply(u, next.getStringExtra("orders"));
        assertEquals("100", first.getString("errorcode"));
        JSONObject again = apply(u, orders[0]);
        assertEquals("101", again.getString("errorcode"));
    }

    @Test
    public void anEmptyCompanyTitleIsCheckedBeforeApplying() {
        // The orders extra holds a token value, since the empty-title check fires on submit before
        // any order is used.
        Intent i = new Intent();
        i.putExtra("money", "20.00");
        i.putExtra("orders", "x");
        InputInvoiceInfoActivity a = open(InputInvoiceInfoActivity.class, i);
        TestServer.tap(a.findViewById(R.id.btn_invoice_submit));
        // No title is typed, so the submit is refused on the screen with this toast.
        assertEquals("公司抬头不能为空!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anElectronicInvoiceIsAppliedForAsElectronic() {
        java.util.List<String> orders = new java.util.ArrayList<>();
        for (JSONObject o : state.part(OrderState.class, OrderState::new).orders.values()) {
            if (user.userId.equals(o.getString("userId"))) orders.add(o.getString("orderId"));
        }
        Intent i = new Intent();
        i.putExtra("money", "20.00");
        // The ids are the user's two orders, comma-joined as the order screen passes them.
        i.putExtra("orders", String.join(",", orders));
        i.putExtra("invoiceContent", "跑腿服务费");
        InputInvoiceInfoActivity a = open(InputInvoiceInfoActivity.class, i);
        ((TextView) a.findViewById(R.id.edt_invoice_title)).setText("某公司");
        ((EditText) a.findViewById(R.id.edt_invoice_receiveName)).setText("张三");
        ((EditText) a.findViewById(R.id.edt_invoice_receivePhone)).setText("13800000000");
        ((EditText) a.findViewById(R.id.edt_invoice_receiveAddress)).setText("人民路1号");
        // btn_invoice_more starts another screen. Its result is fed back by hand with a userNum,
        // as that screen would return it.
        TestServer.tap(a.findViewById(R.id.btn_invoice_more));
        shadowOf(a).receiveResult(TestServer.started(a), 100, new Intent().putExtra("userNum", "91210200MA0000000X"));
        // The electronic choice must be made before submit for the stored invoiceType to be "02",
        // rather than the "01" that apply() sends.
        TestServer.tap(a.findViewById(R.id.btn_invoice_electronic));
        TestServer.tap(a.findViewById(R.id.btn_invoice_submit));
        // The form finishes once the server has accepted the application.
        TestServer.waitUntil("the invoice applied", a::isFinishing);
        WalletApi.WalletState ws = WalletApi.ws(state);
        // invoicedOrders maps an order id to its invoice id, so the first order leads to the
        // stored invoice.
        assertEquals("02", ws.invoices.get(ws.invoicedOrders.get(orders.get(0))).getString("invoiceType"));
    }

    // The invoice's pay wait, closed after a second try: its spinner posts no more ticks.
    @Test
    public void aClosedPayWaitPostsNoMoreTicks() {
        // The dialog is hosted by a bare Activity built just for it.
        WaitPayResultDialog wait = new WaitPayResultDialog(Robolectric.buildActivity(Activity.class).setup().get());
        wait.show();
        TestServer.settle();
        // After loadFailed, dismiss and a second show, the final dismiss must leave nothing
        // scheduled.
        wait.loadFailed();
        wait.dismiss();
        wait.show();
        TestServer.settle();
        wait.dismiss();
        TestServer.settle();
        // Robolectric reports Duration.ZERO when no task is scheduled on the main looper.
        assertEquals(java.time.Duration.ZERO, shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The position of the bell's invitation-reward message (pageFlag 4009), or -1. */
    private static int rewardMessage(android.widget.ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        // A ListView with headers or footers wraps its adapter, so the MessageAdapter is reached
        // through getWrappedAdapter.
        if (adapter instanceof android.widget.HeaderViewListAdapter) adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        // Before the messages load, the adapter is some other type or null, and the scan reports
        // -1.
        if (!(adapter instanceof com.pt365.adapter.MessageAdapter)) return -1;
        java.util.List<com.pt365.common.bean.MessageListBean.MessageBean> all = ((com.pt365.adapter.MessageAdapter) adapter).getMessages();
        // The position is taken from the adapter's own list, which is also the position tapItem
        // uses.
        for (int i = 0; i < all.size(); i++) if ("*pageFlag*=4009".equals(all.get(i).messageUrl)) return i;
        return -1;
    }

    /** The address book of savedAddressesAndTags, kept to pause and resume it as the user leaves and comes back. */
    private org.robolectric.android.controller.ActivityController<AddressManagementListActivity> book;

    private static int bookRows(android.widget.ListView list) {
        // Counts every adapter entry, and gives 0 while the list has no adapter yet.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static View row(android.widget.ListView list, int i) {
        // The row is taken from TestServer.rowOnScreen, so its child views can be found and
        // tapped.
        return TestServer.rowOnScreen(list, i);
    }

    /** The book's row that shows the name, or -1. */
    private static int indexOf(android.widget.ListView list, String name) {
        // The scan follows bookRows, so it returns -1 while the list is empty or still loading.
        for (int i = 0; i < bookRows(list); i++) {
            if (name.equals(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString())) return i;
        }
        return -1;
    }

    private JSONObject savedNamed(String name) {
        // Reads the saved addresses from the server and returns the first with that name, or null
        // if there is none.
        for (JSONObject o : state.part(OrderState.class, OrderState::new).addressesOf(user.userId)) {
            if (name.equals(o.getString("name"))) return o;
        }
        return null;
    }

    /** The book's add button: the place searched for by its words, a door number and a name, saved; then back on the book. */
    private void addFromBook(AddressManagementListActivity a, String words, String door, String name) {
        // The add button opens the edit screen, and the drain below empties its queue so the next
        // intent is the search screen.
        TestServer.tap(a.findViewById(R.id.ll_add_address));
        EditAddressActivity edit = TestServer.open(TestServer.started(a));
        while (shadowOf(edit).getNextStartedActivity() != null) ; // its location permission ask, left unanswered
        TestServer.tap(edit.findViewById(R.id.address));
        // Tapping the address field starts the search screen. Its intent is kept so its result can
        // be delivered back below.
        Intent asked = shadowOf(edit).getNextStartedActivity();
        SearchAddressActivity search = TestServer.open(asked);
        ((EditText) search.findViewById(R.id.search_address)).setText(words);
        android.widget.ListView tips = search.findViewById(R.id.search_list);
        TestServer.waitUntil("the tip", () -> tips.getAdapter() != null && tips.getAdapter().getCount() > 0);
        // The first tip is tapped, and the search screen finishes with its choice as the result.
        TestServer.tapItem(tips, 0);
        TestServer.waitUntil("the search to close", search::isFinishing);
        // The result has to be passed by hand, because the two screens were built separately and
        // do not exchange results on their own.
        shadowOf(edit).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ((EditText) edit.findViewById(R.id.detail)).setText(door);
        ((EditText) edit.findViewById(R.id.name)).setText(name);
        ((EditText) edit.findViewById(R.id.phone)).setText("13800000003");
        // The save is confirmed on the server by the name. Then the book is paused and resumed so
        // it reloads.
        TestServer.tap(edit.findViewById(R.id.edit_address_sure));
        TestServer.waitUntil("the address saved", () -> savedNamed(name) != null);
        book.pause().resume();
    }

    private OrderActivityWithDraw withdraw(String amount) {
        // Opens a fresh bank withdrawal form and fills it with the amount.
        return withdraw(open(OrderActivityWithDraw.class), amount);
    }

    /** Fills the bank form once its balance line shows, and taps 提现. */
    private OrderActivityWithDraw withdraw(OrderActivityWithDraw a, String amount) {
        // Filling the form before the balance line appears could race with the form's load of the
        // balance.
        TestServer.waitUntil("the balance line", () -> text(a, R.id.text2).startsWith("可用余额"));
        ((EditText) a.findViewById(R.id.name)).setText("张三");
        ((EditText) a.findViewById(R.id.bank)).setText("建设银行");
        ((EditText) a.findViewById(R.id.card)).setText("6222000011112222");
        ((EditText) a.findViewById(R.id.money_text)).setText(amount);
        // The form is returned so callers can check what it started and the toast it showed.
        TestServer.tap(a.findViewById(R.id.withdrawbutton));
        return a;
    }

    /** The record types that the records screen, opened from the screen's title (收支记录 / 交易记录), lists once it holds n rows. */
    private static java.util.List<String> records(Class<? extends Activity> from, int n) {
        // Opens the given screen and reaches the records screen through its title button,
        // asserting on the way that this is the screen started.
        Activity screen = open(from);
        TestServer.tap(screen.findViewById(R.id.title_right_text));
        Intent next = TestServer.started(screen);
        assertEquals(OrderActivityP394MyWallet.class.getName(), next.getComponent().getClassName());
        OrderActivityP394MyWallet log = TestServer.open(next);
        android.widget.ListView list = log.findViewById(R.id.listview);
        TestServer.waitUntil(n + " records", () -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        // settle lets the rows finish binding after the count is reached, before their type texts
        // are read.
        TestServer.settle();
        java.util.List<String> types = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            types.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView61)).getText().toString());
        }
        // Sorting makes the result independent of the order the records come back in.
        java.util.Collections.sort(types);
        return types;
    }

    /** An endpoint of the stand-in server as the app posts it, with the signed-in user's session. */
    private JSONObject post(String path, String... keysAndValues) {
        // The sessionid goes first, built the same way as the token in signIn.
        StringBuilder body = new StringBuilder("sessionid=T" + user.userId);
        try {
            // Arguments are read as key, value pairs. Only values are URL-encoded, and an odd
            // count would throw on the missing value.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.append('&').append(keysAndValues[i]).append('=').append(java.net.URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://127.0.0.1:" + TestServer.server().port() + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // The answer body is parsed as one JSON object, whose errorcode the callers check.
            return com.alibaba.fastjson.JSON.parseObject(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            // An IOException becomes an AssertionError, so a broken request fails the test.
            throw new AssertionError(e);
        }
    }

    /** tInvoiceHistory/applyInvoice.do as the by-order form sends it (a company title, the chosen orders). */
    private JSONObject apply(State.User u, String orderIds) {
        try {
            // Always applies with invoiceType 01 and a fixed company title. The comma-joined
            // orderIds are sent without encoding.
            String body = "sessionid=T" + u.userId + "&invoiceType=01&companyTitle="
                    + java.net.URLEncoder.encode("某公司", "UTF-8") + "&ordersId=" + orderIds;
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://127.0.0.1:" + TestServer.server().port() + "/tInvoiceHistory/applyInvoice.do").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // The server's JSON answer is returned as is. Callers check its errorcode, "100" or
            // "101".
            return com.alibaba.fastjson.JSON.parseObject(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        TextView t = a.findViewById(id);
        // Returns null when the screen has no such view, so the callers' equals checks fail
        // instead of throwing.
        return t == null ? null : t.getText().toString();
    }
}
