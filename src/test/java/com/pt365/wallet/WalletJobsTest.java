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
import com.pt365.activity.InputInvoiceInfoActivity;
import com.pt365.activity.InviteAwardActivity;
import com.pt365.activity.InvoiceHistoryActivity;
import com.pt365.activity.LabelManagementActivity;
import com.pt365.activity.MembershipRechargeActivity;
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
import com.pt365.activity.RecommendActivity;
import com.pt365.common.AppSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
 * Jobs 36-49 through the app's own screens against stubs/server, for a signed-in user with some
 * balance and two paid orders; then the rules they rest on (withdrawal limits, the invoice amount
 * from the chosen orders, an order invoiced once, an empty invoice title).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private State state;
    private State.User user;

    @Before
    public void signIn() {
        state = TestServer.server().state;
        user = state.addUser(TestServer.newPhone(), "e10adc3949ba59abbe56e057f20f883e");
        String token = "T" + user.userId;
        state.sessions.put(token, user.userId);
        HttpCookie c = new HttpCookie("JSESSIONID", token);   // as the login answer leaves it in xUtils' store
        c.setDomain("127.0.0.1");
        c.setPath("/");
        c.setVersion(0);
        DbCookieStore.INSTANCE.add(URI.create("http://127.0.0.1:" + TestServer.server().port() + "/"), c);
        AppSession.JSESSIONID = token;
        AppSession.USER_ID = user.userId;
        OrderState orders = state.part(OrderState.class, OrderState::new);
        orders.pocketMoney.put(user.userId, new BigDecimal("80.00"));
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

    private void paidOrder(OrderState orders, String cost) {
        JSONObject o = new JSONObject(true);
        String id = state.id("O");
        o.put("orderId", id);
        o.put("orderNo", orders.nextOrderNo());
        o.put("userId", user.userId);
        o.put("totalCost", cost);
        o.put("paid", true);
        o.put("createTime", "2026-01-05 10:00:00");
        orders.orders.put(id, o);
    }

    private BigDecimal balance() {
        return state.part(OrderState.class, OrderState::new).balanceOf(user.userId);
    }

    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) i.putExtras(extras);
        return Robolectric.buildActivity(type, i).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    private static void comesUp(Class<? extends Activity> type) {
        Activity a = open(type);
        TestServer.settle();
        assertFalse(type.getSimpleName() + " closed at once", a.isFinishing());
    }

    // ---- one test a job ----------------------------------------------------------------------

    @Test
    public void job36SavedAddressesAndTags() {
        HomeApi.addAddress(state, user.userId, "发货地址", "3号楼", 34.75, 113.62, "410100", "张三", "13800000009");
        Intent manage = new Intent();
        manage.putExtra("type", "0");
        AddressManagementListActivity a = open(AddressManagementListActivity.class, manage);
        android.widget.ListView list = a.findViewById(R.id.lv_list);
        TestServer.waitUntil("the saved address", () -> list.getAdapter() != null
                && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        comesUp(LabelManagementActivity.class);
    }

    @Test
    public void job37WalletOverviewShowsTheBalance() {
        OrderActivityP391MyWallet a = open(OrderActivityP391MyWallet.class);
        TestServer.waitUntil("the balance", () -> "80.00".equals(text(a, R.id.smallchange)));
    }

    @Test
    public void job38WithdrawToTheBankTakesItOffTheBalance() {
        OrderActivityP391MyWalletBalance b = open(OrderActivityP391MyWalletBalance.class);
        TestServer.waitUntil("the withdrawal ways", () -> b.findViewById(R.id.check_yinlian_ll).isEnabled());
        TestServer.tap(b.findViewById(R.id.check_yinlian_ll));   // 银行卡
        TestServer.tap(b.findViewById(R.id.outmoney));
        OrderActivityWithDraw a = withdraw(TestServer.open(TestServer.started(b)), "30");
        Intent next = TestServer.started(a);
        assertEquals(OrderActivityWithDrawPage.class.getName(), next.getComponent().getClassName());
        assertEquals(0, new BigDecimal("50.00").compareTo(balance()));
        OrderActivityWithDrawWX wx = open(OrderActivityWithDrawWX.class);   // the WeChat form shows the balance line too
        TestServer.waitUntil("the WeChat form's balance line", () -> "可用余额50.00元".equals(text(wx, R.id.text2)));
    }

    @Test
    public void job39RechargeStartsAnUnpaidTradeOnceTheAgreementIsTicked() {
        OrderActivityP392MyWallet a = open(OrderActivityP392MyWallet.class);
        android.widget.GridView amounts = a.findViewById(R.id.gridView);
        TestServer.waitUntil("the amounts", () -> amounts.getChildCount() > 0);
        TestServer.tapItem(amounts, 0);
        TestServer.tap(a.findViewById(R.id.recharge));
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestServer.tap(pay.findViewById(R.id.agreement));
        TestServer.tap(pay.findViewById(R.id.check_weixin_ll));
        TestServer.tap(pay.findViewById(R.id.zhifu_btn));
        TestServer.waitUntil("the unpaid top-up trade", () -> WalletApi.ws(state).trades.values().stream()
                .anyMatch(t -> user.userId.equals(t.getString("userId")) && !t.getBooleanValue("paid")));
    }

    @Test
    public void job40TransactionRecordsListTheWithdrawal() {
        withdraw("10");
        TestServer.waitUntil("the withdrawal", () -> balance().compareTo(new BigDecimal("70.00")) == 0);
        OrderActivityP394MyWallet a = open(OrderActivityP394MyWallet.class);
        android.widget.ListView list = a.findViewById(R.id.listview);
        TestServer.waitUntil("the log", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Intent fromRunCoins = new Intent();
        fromRunCoins.putExtra("from", "1");   // as the run-coin screen's 交易记录 opens it, with the date and type filter
        OrderActivityP394MyWallet f = open(OrderActivityP394MyWallet.class, fromRunCoins);
        TestServer.tap(f.findViewById(R.id.type));
        TestServer.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_orderFilter_dmOrder));
        assertEquals("支出", text(f, R.id.type));
    }

    @Test
    public void job41Coupons() {
        comesUp(OrderActivityP395MyWallet.class);
    }

    @Test
    public void job42Vip() {
        comesUp(MyVIPActivity.class);
    }

    @Test
    public void job43MemberTopUp() {
        MembershipRechargeActivity a = open(MembershipRechargeActivity.class);
        TestServer.waitUntil("the first top-up item", () -> "50".equals(text(a, R.id.tv_cost)));
    }

    @Test
    public void job44InvoiceByOrder() {
        comesUp(OrderInvoiceActivity.class);
    }

    @Test
    public void job45InvoiceByMonth() {
        comesUp(OrderInvoiceNewActivity.class);
    }

    @Test
    public void job46InvoiceHistory() {
        comesUp(InvoiceHistoryActivity.class);
    }

    @Test
    public void job47InviteFriends() {
        comesUp(RecommendActivity.class);
    }

    @Test
    public void job48InvitationReward() {
        Intent i = new Intent();
        i.putExtra("id", user.userId);
        Activity a = open(InviteAwardActivity.class, i);
        TestServer.settle();
        assertFalse(a.isFinishing());
    }

    @Test
    public void job49CourierSignUpSendsACode() {
        OrderActivityKnightRegister a = open(OrderActivityKnightRegister.class);
        String phone = TestServer.newPhone();
        ((EditText) a.findViewById(R.id.username)).setText(phone);
        TestServer.tap(a.findViewById(R.id.Regetcode));
        TestServer.waitUntil("the SMS code", () -> state.codeSentTo(phone) != null);
    }

    // ---- rules ---------------------------------------------------------------------------------

    @Test
    public void aWithdrawalOverTheBalanceIsRefusedAndLeavesItAlone() {
        OrderActivityWithDraw a = withdraw("80.1");   // the amount field keeps one decimal
        TestServer.settle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, new BigDecimal("80.00").compareTo(balance()));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("不能大于可用余额"));
    }

    @Test
    public void theWholeBalanceCanBeWithdrawn() {
        withdraw("80.00");
        TestServer.waitUntil("the withdrawal", () -> balance().signum() == 0);
    }

    @Test
    public void anEmptyWithdrawalAmountIsCheckedOnTheScreen() {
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
        TestServer.tap(a.findViewById(R.id.cb_all));   // 全选
        TestServer.tap(a.findViewById(R.id.tv_next));
        Intent next = TestServer.started(a);
        assertEquals("20", next.getStringExtra("money"));   // the screen formats "#.##"

        String[] orders = next.getStringExtra("orders").split(",");
        assertEquals(2, orders.length);
        State.User u = user;
        JSONObject first = apply(u, next.getStringExtra("orders"));
        assertEquals("100", first.getString("errorcode"));
        JSONObject again = apply(u, orders[0]);
        assertEquals("101", again.getString("errorcode"));
    }

    @Test
    public void anEmptyCompanyTitleIsCheckedBeforeApplying() {
        Intent i = new Intent();
        i.putExtra("money", "20.00");
        i.putExtra("orders", "x");
        InputInvoiceInfoActivity a = open(InputInvoiceInfoActivity.class, i);
        TestServer.tap(a.findViewById(R.id.btn_invoice_submit));
        assertEquals("公司抬头不能为空!", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private OrderActivityWithDraw withdraw(String amount) {
        return withdraw(open(OrderActivityWithDraw.class), amount);
    }

    /** Fills the bank form once its balance line shows, and taps 提现. */
    private OrderActivityWithDraw withdraw(OrderActivityWithDraw a, String amount) {
        TestServer.waitUntil("the balance line", () -> text(a, R.id.text2).startsWith("可用余额"));
        ((EditText) a.findViewById(R.id.name)).setText("张三");
        ((EditText) a.findViewById(R.id.bank)).setText("建设银行");
        ((EditText) a.findViewById(R.id.card)).setText("6222000011112222");
        ((EditText) a.findViewById(R.id.money_text)).setText(amount);
        TestServer.tap(a.findViewById(R.id.withdrawbutton));
        return a;
    }

    /** tInvoiceHistory/applyInvoice.do as the by-order form sends it (a company title, the chosen orders). */
    private JSONObject apply(State.User u, String orderIds) {
        try {
            String body = "sessionid=T" + u.userId + "&invoiceType=01&companyTitle="
                    + java.net.URLEncoder.encode("某公司", "UTF-8") + "&ordersId=" + orderIds;
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://127.0.0.1:" + TestServer.server().port() + "/tInvoiceHistory/applyInvoice.do").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return com.alibaba.fastjson.JSON.parseObject(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        TextView t = a.findViewById(id);
        return t == null ? null : t.getText().toString();
    }
}
