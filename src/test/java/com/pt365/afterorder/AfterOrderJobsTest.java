/*
 * Drives the screens a user reaches after placing an order. Orders are placed by AfterOrderFlow
 * through the pay screen, then moved along directly on the stub server with AfterOrderApi (assign,
 * pickUp, deliver). Most tests open the order list, find the order's row by the id it shows, tap a
 * control on that row, and follow the started intent to the next screen. The app's requests answer
 * asynchronously, so each test waits through TestServer.waitUntil for the server state (status,
 * balance, blocks, shares, ratings) or the screen to change. Tests that change shared server data,
 * such as the area surcharge or the share profile, restore it in finally. Each test starts with a
 * new user holding 100.00 of balance.
 */
package com.pt365.afterorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.AdditionalCostActivity;
import com.pt365.activity.AddShieldKnightsActivity;
import com.pt365.activity.CancelOrderCostActivity;
import com.pt365.activity.MainActivity;
import com.pt365.activity.OrderActivityP281MyOrder;
import com.pt365.activity.OrderActivityP71121Code;
import com.pt365.activity.OrderActivityP8111Setup;
import com.pt365.activity.OrderCompleteActivity;
import com.pt365.activity.ShieldKnightsActivity;
import com.pt365.activity.TheDifferenceActivity;
import com.pt365.activity.OrderStatusActivity;
import com.pt365.activity.WaitingOrdersActivity;
import com.pt365.adapter.OrderListAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.EvaluateDialog;
import com.pt365.fragment.OrderP281MyOrderFragment1;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.LoginUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stub.server.AfterOrderApi;
import stub.server.HomeApi;
import stub.server.OrderState;
import stub.server.State;
import stub.server.WalletApi;

/**
 * The screens after an order, reached the way the app reaches them (mostly from the order list),
 * on orders placed through stubs/server; each test checks what the user's action there changes on
 * the server or shows.
 */
public class AfterOrderJobsTest extends AfterOrderFlow {

    @Test
    public void theListSortsOrdersByState() throws Throwable {
        // The two orders are in different states: one still called, one delivered.
        String waiting = placeOrder();
        String done = deliveredOrder();
        // the home screen's side menu, its "my orders" entry
        MainActivity home = homeMenu();
        TestServer.tap(home.findViewById(R.id.ll_my_order));
        // The list is opened from the first intent home started after the tap, unlike
        // listFromHome, which skips other screens.
        OrderActivityP281MyOrder list = TestServer.open(TestServer.started(home));
        TestServer.waitUntil("both orders in the list", () -> rowOf(list, waiting) >= 0 && rowOf(list, done) >= 0);
        // On the all-orders tab, the delivered order's card shows the finished label.
        assertTrue(shows(row(list, done), "已完成"));
        // The TabLayout's first child holds the tab views, and index 3 is the finished tab.
        TestServer.tap(((ViewGroup) ((TabLayout) list.findViewById(R.id.table)).getChildAt(0)).getChildAt(3)); // 已完成
        TestServer.waitUntil("the finished tab", () -> rowOf(list, done) >= 0);
        // Once the finished tab is shown, the order still being called is filtered out.
        assertEquals(-1, rowOf(list, waiting));
    }

    // a card the list reuses for an order sent without platformSource (an ordinary order) and
    // without a collection amount: the order shows, and the last card's amount does not.
    @Test
    public void aReusedCardShowsAnOrderWithoutPlatformOrAmount() throws Throwable {
        String id = placeOrder();
        OrderActivityP281MyOrder list = openList(0, id);
        ListView lv = listView(list);
        ListAdapter shown = lv.getAdapter();
        // The list wraps its adapter when it has headers, so it is unwrapped to reach
        // OrderListAdapter's own rows and setOrders.
        OrderListAdapter adapter = (OrderListAdapter) (shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
        View card = adapter.getView(rowOf(list, id), null, lv);
        // The placed order's card shows rl_daishou, so the GONE checked below is a change and not
        // the default.
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_daishou).getVisibility());
        // Asks the server's order list directly, first page of ten, to get this order's row JSON
        // for editing.
        HttpCommonParams p = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderListInfo.do");
        p.addBodyParameter("start", "0");
        p.addBodyParameter("pageSize", "10");
        p.addBodyParameter("history", "00");
        p.addBodyParameter("listType", "01");
        // The new user has only this one order, so index 0 is it, as the next assertion confirms.
        JSONObject order = JSON.parseObject(HttpUtil.doPostSync(p)).getJSONObject("data").getJSONArray("orderListNew").getJSONObject(0);
        assertEquals(id, order.getString("orderId"));
        // Removing platformSource and blanking agentAmount makes the row an ordinary order without
        // a collection amount.
        order.remove("platformSource");
        order.put("agentAmount", "");
        JSONArray orders = new JSONArray();
        orders.add(order);
        adapter.setOrders(orders);
        // Passing the old card as the convert view makes the adapter reuse it, so anything it does
        // not reset would stay from the last order.
        View again = adapter.getView(0, card, lv);
        assertTrue(shows(again, id));
        // An empty amount hides rl_daishou on the reused card.
        assertEquals(View.GONE, again.findViewById(R.id.rl_daishou).getVisibility());
    }

    @Test
    public void switchingBackToAPagedListShowsItsFirstPageAgain() throws Throwable {
        // Eleven orders at 10.00 each come to 110.00, more than the default 100.00 balance, so the
        // balance is raised first.
        orders().pocketMoney.put(user.userId, new BigDecimal("1000.00"));
        // The order placed first is the one left for the second page, since the first page holds
        // the ten newer ones.
        String oldest = placeOrder();
        for (int i = 0; i < 10; i++) {
            placeOrder();
        }
        OrderActivityP281MyOrder list = start(OrderActivityP281MyOrder.class, null);
        // A page holds ten orders.
        TestServer.waitUntil("the first page of ten", () -> orderRows(list) == 10);
        // scrolled to the end, the second page (the oldest order) is added
        ListView lv = listView(list);
        // Selecting the last row scrolls to the end, which makes the list fetch its next page.
        lv.setSelection(lv.getCount() - 1);
        TestServer.waitUntil("the second page", () -> rowOf(list, oldest) >= 0);
        lv.setSelection(0); // and back up to the top
        ViewGroup tabs = (ViewGroup) ((TabLayout) list.findViewById(R.id.table)).getChildAt(0);
        TestServer.tap(tabs.getChildAt(1)); // 待接单
        TestServer.tap(tabs.getChildAt(0)); // 全部 again: the list loads anew from its first page
        // The wait ends once the count leaves 11 (both pages), and the next lines require exactly
        // the first page of ten without the oldest order.
        TestServer.waitUntil("the list loaded again", () -> orderRows(list) != 11);
        assertEquals(10, orderRows(list));
        assertEquals(-1, rowOf(list, oldest));
    }

    /**
     * Counts the order rows without the header wrapper; this is 0 while the fragment has no view
     * or the list has no adapter yet.
     */
    private static int orderRows(OrderActivityP281MyOrder list) {
        ListView lv = listView(list);
        ListAdapter a = lv == null ? null : lv.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a == null ? 0 : a.getCount();
    }

    @Test
    public void trackingShowsTheRider() throws Throwable {
        String id = assignedOrder();
        // The rider's name is read from the order as the server assigned it.
        String rider = order(id).getJSONObject("empInfo").getString("empRealName");
        OrderActivityP281MyOrder list = listFromHome(id);
        // Tapping an assigned order's row opens the tracking screen.
        OrderStatusActivity tracking = tapTo(list, row(list, id));
        TestServer.waitUntil("the rider on the tracking screen", () -> shows(tracking, rider));
        // the rider's order count as the server holds his orders, and the state the order is in
        String emp = order(id).getJSONObject("empInfo").getString("empId");
        // Counts every server order whose empInfo names this rider; other tests' orders may share
        // the rider, so the count is not fixed. For example, 3 such orders give the label "3单".
        long taken = orders().orders.values().stream().filter(o -> o.getJSONObject("empInfo") != null
                && emp.equals(o.getJSONObject("empInfo").getString("empId"))).count();
        TestServer.waitUntil("the rider's order count", () -> (taken + "单").equals(text(tracking, R.id.order_activity_p162_rider_ordernum)));
        // The status line shows the message of the first dispatchLog entry.
        assertEquals(order(id).getJSONArray("dispatchLog").getJSONObject(0).getString("message"), text(tracking, R.id.tv_order_status));
    }

    @Test
    public void orderAgainOpensTheFormFilled() throws Throwable {
        String id = deliveredOrder();
        OrderActivityP281MyOrder list = listFromHome(id);
        // The row's repeat-order button starts the delivery form with the old order.
        TestServer.tap(row(list, id).findViewById(R.id.tv_one_more));
        Intent form = TestServer.started(list);
        OrderInfoModel again = (OrderInfoModel) form.getSerializableExtra("orderInfo");
        assertEquals("沈阳站", again.getSender_address());
        assertEquals("2号楼", again.getRecipient_address_details()); // the receiver's door
        // The latitude is compared as a double within 1e-6.
        assertEquals(TO_LAT, again.getRecipient_latitude(), 1e-6);
        // The form must open from that intent.
        assertNotNull(TestServer.open(form));
    }

    @Test
    public void pickupPasswordOnAndOff() {
        MainActivity home = homeMenu();
        tapMenuEntry(home, "取件密码");
        OrderActivityP71121Code code = opened(home, OrderActivityP71121Code.class);
        // The wait ends when codeFlag differs from the saved value, not on one fixed value.
        String before = user.codeFlag;
        TestServer.tap(code.findViewById(R.id.netGpsToggleBtn));
        TestServer.waitUntil("the pickup password setting", () -> user.codeFlag != null && !user.codeFlag.equals(before));
        String after = user.codeFlag;
        TestServer.tap(code.findViewById(R.id.netGpsToggleBtn));
        // A second tap only has to change the flag away from what the first tap set.
        TestServer.waitUntil("the setting back", () -> !after.equals(user.codeFlag));
        // the user's own password: the pickup password on again shows its switch; switched on, then typed in the four-digit dialog
        TestServer.tap(code.findViewById(R.id.netGpsToggleBtn));
        // netGpsToggleBtn1 is the own-password switch; the submit opens the four-digit dialog.
        TestServer.tap(code.findViewById(R.id.netGpsToggleBtn1));
        TestServer.tap(code.findViewById(R.id.order_p711_passwordsubmit));
        Dialog pin = latestDialog();
        ((EditText) pin.findViewById(R.id.fill_blank_view)).setText("2468");
        // Tapping negativeButton is what the wait below confirms stored the code.
        TestServer.tap(pin.findViewById(R.id.negativeButton));
        // The server keeps the pickup password per user in senderCodes.
        TestServer.waitUntil("the pickup password kept", () -> "2468".equals(after().senderCodes.get(user.userId)));
    }

    @Test
    public void blockACourier() throws Throwable {
        String id = assignedOrder();
        // The assigned rider is the one the recent-couriers list should offer, since the new user
        // has had no other rider.
        String emp = order(id).getJSONObject("empInfo").getString("empId");
        // settings, from the home screen's side menu
        MainActivity home = homeMenu();
        TestServer.tap(home.findViewById(R.id.iv_setting));
        OrderActivityP8111Setup settings = opened(home, OrderActivityP8111Setup.class);
        TestServer.tap(settings.findViewById(R.id.shieldknights));
        ShieldKnightsActivity blocked = opened(settings, ShieldKnightsActivity.class);
        AddShieldKnightsActivity recent = tapTo(blocked, blocked.findViewById(R.id.title_right_text));
        ListView lv = recent.findViewById(R.id.lv_list);
        TestServer.waitUntil("the recent couriers", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // tv_state on the first recent-courier row blocks that courier.
        TestServer.tap(TestServer.rowOnScreen(lv, 0).findViewById(R.id.tv_state));
        // The server lists blocked couriers per user; blockedBy must now contain this rider.
        TestServer.waitUntil("the block", () -> after().blockedBy(user.userId).contains(emp));
        // A new blocked-list screen is built so it loads the list after the block.
        ShieldKnightsActivity shown = start(ShieldKnightsActivity.class, null);
        ListView blockedList = shown.findViewById(R.id.lv_list);
        // The blocked list wraps its adapter with headers; exactly one row means only this rider
        // is blocked.
        TestServer.waitUntil("the blocked list", () -> blockedList.getAdapter() != null
                && ((HeaderViewListAdapter) blockedList.getAdapter()).getWrappedAdapter().getCount() == 1);
        // unblocked, the courier leaves the list
        ListAdapter rows = ((HeaderViewListAdapter) blockedList.getAdapter()).getWrappedAdapter();
        // The rows adapter kept above is the one the wait checks for becoming empty after the
        // delete.
        TestServer.tap(TestServer.rowOnScreen(blockedList, 0).findViewById(R.id.tv_delete));
        TestServer.waitUntil("the unblock", () -> !after().blockedBy(user.userId).contains(emp) && rows.getCount() == 0);
    }

    @Test
    public void waitingCallAndAssign() throws Throwable {
        String id = placeOrder();
        // A paid order is called at once, so its status is CALLING.
        assertEquals(AfterOrderApi.CALLING, status(id)); // paid, so riders are called
        OrderActivityP281MyOrder list = listFromHome(id);
        WaitingOrdersActivity waiting = tapTo(list, row(list, id));
        // the calling view (its pause bar), not the failure view; its own count-down runs ahead under Robolectric's clock
        TestServer.waitUntil("the call on the waiting screen", () -> !text(waiting, R.id.title_text_addr1).isEmpty()
                && waiting.findViewById(R.id.wait_bottom_view).getVisibility() == View.VISIBLE
                && waiting.findViewById(R.id.wait_bottom_view1).getVisibility() != View.VISIBLE);
        assertFalse(shows(waiting, "指派失败"));
        // Setting callStart to 0 puts the call's start at the epoch, so its time has passed when
        // the server is next asked.
        order(id).put("callStart", 0L); // no rider takes it before the call runs out
        // the user comes back to the order: the screen asks the call's state as it opens
        WaitingOrdersActivity back = tapTo(list, row(list, id));
        // A call that ran out returns the order to PAID.
        TestServer.waitUntil("the call run out", () -> AfterOrderApi.PAID.equals(status(id)));
        // settle lets the screen finish its UI updates before its views are checked.
        TestServer.settle();
        assertEquals(View.VISIBLE, back.findViewById(R.id.wait_bottom_view1).getVisibility());
        assertEquals("所寄物品", text(back, R.id.wait_order_goods_tip)); // the delivery's card, not a purchase's
        TestServer.tap(back.findViewById(R.id.wait_recall1)); // assign
        TestServer.waitUntil("the assignment", () -> AfterOrderApi.ASSIGNED.equals(status(id)));
    }

    @Test
    public void areaTopUpIsPaidBeforeTheCall() throws Throwable {
        // the area of the pickup point asks a surcharge, shown on its banners
        JSONObject rule = new JSONObject(true);
        // The rule is added to area 210100's subsidyInfo list and the same object is removed in
        // finally, so other tests see no surcharge.
        rule.put("dispMessage", "雨天路滑，区域加价3元");
        rule.put("subsidyMoney", "3");
        JSONArray rules = HomeApi.home(state).areas.stream().filter(a -> "210100".equals(a.getString("areaId")))
                .findFirst().get().getJSONArray("subsidyInfo");
        rules.add(rule);
        try {
            String id = placeOrder();
            // With a surcharge due, payment alone does not start the call.
            assertEquals(AfterOrderApi.PAID, status(id)); // not called before the top-up
            OrderActivityP281MyOrder list = listFromHome(id);
            WaitingOrdersActivity waiting = tapTo(list, row(list, id));
            // the screen's own count-down may end the call view before the answer tells why
            TestServer.waitUntil("the surcharge message", () -> text(waiting, R.id.wait_message1).startsWith("区域加价3"));
            assertEquals(View.VISIBLE, waiting.findViewById(R.id.wait_bottom_view1).getVisibility());
            // wait_recall2 is the surcharge payment; it asks for confirmation in an AskDialog.
            TestServer.tap(waiting.findViewById(R.id.wait_recall2));
            // the balance the order was paid from covers it: confirmed, it is taken from there
            TestServer.waitUntil("the top-up dialog", () -> latestDialog() instanceof AskDialog && latestDialog().isShowing());
            Dialog ask = latestDialog();
            assertTrue(shows(ask.getWindow().getDecorView(), "需补交区域加价3.00元"));
            TestServer.tap(ask.findViewById(R.id.btn_askDialog_confirm));
            TestServer.waitUntil("the call once the top-up is paid", () -> AfterOrderApi.CALLING.equals(status(id)));
            // The balance is 100.00 minus the 10.00 order minus the 3.00 surcharge, so 87.00;
            // compareTo ignores the scale difference.
            assertEquals(0, new BigDecimal("87.00").compareTo(orders().balanceOf(user.userId)));
        } finally {
            rules.remove(rule);
        }
    }

    @Test
    public void cancelAfterAssignmentThenPayTheFee() throws Throwable {
        String id = assignedOrder();
        OrderActivityP281MyOrder list = openList(0, id);
        TestServer.tap(row(list, id).findViewById(R.id.tv_cancle));
        Dialog reasons = latestDialog();
        // The cancel reasons load from the server, so the list starts empty.
        TestServer.waitUntil("the cancel reasons", () -> ((ListView) reasons.findViewById(R.id.lv_list)).getCount() > 0);
        ListView lv = reasons.findViewById(R.id.lv_list);
        // Any one reason is needed; the first is taken.
        TestServer.tapItem(lv, 0);
        TestServer.tap(reasons.findViewById(R.id.btn_cancelOrder_confirm));
        TestServer.waitUntil("the fee question", () -> latestDialog().isShowing() && latestDialog().findViewById(R.id.btn_askDialog_confirm) != null);
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "2.00"));
        TestServer.tap(latestDialog().findViewById(R.id.btn_askDialog_confirm));
        // After confirming, the order is cancelled with the fee still owed.
        TestServer.waitUntil("the cancellation", () -> AfterOrderApi.CANCELLED_FEE_DUE.equals(status(id)));

        OrderActivityP281MyOrder again = openList(0, id);
        // A cancelled order with a fee due offers a fee button on its row, which opens the fee
        // screen.
        CancelOrderCostActivity fee = tapTo(again, row(again, id).findViewById(R.id.tv_cancle_cost));
        TestServer.settle();
        // ll_yue selects paying from the balance; ll_pay pays.
        TestServer.tap(fee.findViewById(R.id.ll_yue));
        TestServer.tap(fee.findViewById(R.id.ll_pay));
        // For example, 10.00 / 5 = 2.00, which is also the minimum, so the balance is 100.00 -
        // 10.00 + 10.00 - 2.00 = 98.00.
        TestServer.waitUntil("the fee paid", () -> AfterOrderApi.CANCELLED.equals(status(id)));
        // the 10.00 paid comes back; the fee is a fifth of it, at least 2.00
        assertEquals(0, new BigDecimal("98.00").compareTo(orders().balanceOf(user.userId)));
    }

    @Test
    public void payAPriceDifference() throws Throwable {
        String id = deliveredOrder();
        // The difference is written straight onto the server order before the list is opened.
        order(id).put("costDiff", "3.00"); // the rider reports a higher goods price
        OrderActivityP281MyOrder list = listFromHome(id);
        // The row's difference button opens the payment for it.
        TheDifferenceActivity diff = tapTo(list, row(list, id).findViewById(R.id.tv_chajia));
        TestServer.settle();
        assertTrue(shows(diff, "3"));
        TestServer.tap(diff.findViewById(R.id.ll_yue));
        TestServer.tap(diff.findViewById(R.id.ll_pay));
        // A paid difference leaves costDiff at "0" on the server.
        TestServer.waitUntil("the difference paid", () -> "0".equals(order(id).getString("costDiff")));
        // 100.00 minus the 10.00 order minus the 3.00 difference leaves 87.00.
        assertEquals(0, new BigDecimal("87.00").compareTo(orders().balanceOf(user.userId)));
        // the rider asks for an extra fee: the row offers 追加费用, which opens its payment
        assertTrue(AfterOrderApi.askExtraFee(state, id, new BigDecimal("5")));
        // A new list is opened, so the row reflects the extra fee the server now holds.
        OrderActivityP281MyOrder later = listFromHome(id);
        View extra = row(later, id).findViewById(R.id.tv_zhuijia);
        assertEquals(View.VISIBLE, extra.getVisibility());
        TestServer.tap(extra);
        Intent pay = TestServer.started(later);
        assertEquals(AdditionalCostActivity.class.getName(), pay.getComponent().getClassName());
        // The fee asked as 5 reaches the payment screen as "5.00".
        assertEquals("5.00", pay.getStringExtra("costDiff"));
    }

    @Test
    public void rateTheCourier() throws Throwable {
        String id = deliveredOrder();
        OrderActivityP281MyOrder list = listFromHome(id);
        // the finished order's screen opens the rating of an order not rated yet
        OrderCompleteActivity done = tapTo(list, row(list, id));
        // The rating dialog opens by itself for an order not yet rated.
        TestServer.waitUntil("the rating dialog", () -> latestDialog() instanceof EvaluateDialog);
        Dialog rate = latestDialog();
        TestServer.settle();
        // Tapping the fifth star gives a score of 5.
        TestServer.tap(rate.findViewById(R.id.iv_365star5));
        TestServer.tap(rate.findViewById(R.id.tv_btn_submit));
        TestServer.waitUntil("the rating", () -> order(id).getJSONObject("assess") != null);
        assertEquals("5", order(id).getJSONObject("assess").getString("score"));
        // the complaint, with the first reason
        assertEquals("投诉", text(done, R.id.tv_btn_shouquan));
        TestServer.tap(done.findViewById(R.id.tv_btn_shouquan));
        Dialog reasons = latestDialog();
        ListView lv = reasons.findViewById(R.id.lv_list);
        // The complaint reasons load from the server, so the list starts empty.
        TestServer.waitUntil("the complaint reasons", () -> lv.getCount() > 0);
        TestServer.tapItem(lv, 0);
        TestServer.tap(reasons.findViewById(R.id.btn_cancelOrder_confirm));
        // The server records the complaint with the order's id under order_id.
        TestServer.waitUntil("the complaint", () -> after().complaints.stream().anyMatch(c -> id.equals(c.getString("order_id"))));
        // and the same order again
        assertEquals("再来一单", text(done, R.id.tv_btn_left));
        TestServer.tap(done.findViewById(R.id.tv_btn_left));
        // The repeat order carries the same addresses as the delivered one.
        OrderInfoModel again = (OrderInfoModel) TestServer.started(done).getSerializableExtra("orderInfo");
        assertEquals("沈阳站", again.getSender_address());
        assertEquals("2号楼", again.getRecipient_address_details());
    }

    @Test
    public void shareAnOrder() throws Throwable {
        String id = deliveredOrder();
        OrderActivityP281MyOrder list = openList(0, id);
        // no WeChat: the red packet's share says so once and closes its loading
        TestServer.tap(row(list, id).findViewById(R.id.tv_friend));
        // The share sheet is the latest popup window the application showed.
        PopupWindow noWeChat = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestServer.settle();
        TestServer.tap(noWeChat.getContentView().findViewById(R.id.tv_weixin));
        // WeChat's answer, task by task: a retry would ask again for ever
        for (int i = 0; i < 20 && !ShadowToast.showedToast("打开微信失败,请再次点击分享"); i++) {
            // One main-looper task at a time, at most 20, so the loop always ends; the assertion
            // below then requires the failure toast.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("打开微信失败,请再次点击分享", ShadowToast.getTextOfLatestToast());
        // The loading dialog closes after the failure.
        assertFalse(latestDialog().isShowing());
        // The first sheet is closed before the second share opens its own.
        TestServer.tap(noWeChat.getContentView().findViewById(R.id.ll_dismiss));
        Map<String, String> profile = new HashMap<>();
        profile.put("screen_name", "小王");
        profile.put("profile_image_url", "http://127.0.0.1/head.png");
        UMShareAPI.installedProfile = profile; // WeChat present and signed in for this test only
        // The profile is reset in finally, so later tests see no installed share app.
        try {
            TestServer.tap(row(list, id).findViewById(R.id.tv_share));
            PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            TestServer.tap(share.getContentView().findViewById(R.id.tv_weixin));
            // The saved share carries this order's id and the nickname from the profile.
            TestServer.waitUntil("the share saved", () -> after().shares.stream().anyMatch(sh -> id.equals(sh.getString("orderId"))
                    && "小王".equals(sh.getString("nickName"))));
            // The share sheet closes once the share has been saved.
            assertFalse(share.isShowing());

            // the red packet from the same row
            TestServer.tap(row(list, id).findViewById(R.id.tv_friend));
            PopupWindow packet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            TestServer.tap(packet.getContentView().findViewById(R.id.tv_weixin));
            // Shares are kept per user; getOrDefault gives an empty list until the first one is
            // saved.
            TestServer.waitUntil("the red packet share saved", () -> WalletApi.ws(state).shares.getOrDefault(user.userId, Collections.emptyList())
                    .stream().anyMatch(sh -> "小王".equals(sh.getString("nickName"))));
        } finally {
            UMShareAPI.installedProfile = null;
        }
    }

    @Test
    public void letTheSenderFollow() throws Throwable {
        String id = assignedOrder();
        OrderActivityP281MyOrder list = openList(0, id);
        TestServer.tap(row(list, id).findViewById(R.id.tv_shouquan));
        Dialog grant = latestDialog();
        // The checkbox becomes clickable only after the grant state has loaded.
        TestServer.waitUntil("the grant state", () -> grant.findViewById(R.id.cb_ji).isClickable());
        TestServer.tap(grant.findViewById(R.id.cb_ji));
        TestServer.tap(grant.findViewById(R.id.tv_ok));
        TestServer.waitUntil("the grant", () -> order(id).getJSONObject("accredit") != null
                && "1".equals(order(id).getJSONObject("accredit").getString("senderFlag")));
        // Only the sender box was ticked, so the receiver flag stays "0".
        assertEquals("0", order(id).getJSONObject("accredit").getString("receiverFlag"));
    }
}
