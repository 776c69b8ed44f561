package com.pt365.afterorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.AddShieldKnightsActivity;
import com.pt365.activity.CancelOrderCostActivity;
import com.pt365.activity.MainActivity;
import com.pt365.activity.OrderActivityP281MyOrder;
import com.pt365.activity.OrderActivityP71121Code;
import com.pt365.activity.ShieldKnightsActivity;
import com.pt365.activity.TheDifferenceActivity;
import com.pt365.activity.OrderStatusActivity;
import com.pt365.activity.WaitingOrdersActivity;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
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

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stub.server.AfterOrderApi;
import stub.server.OrderState;
import stub.server.State;
import stub.server.WalletApi;

/**
 * Jobs 25-35: the screens after an order, reached the way the app reaches them (mostly from the
 * order list), on orders placed through stubs/server; each test checks what the job changes on
 * the server or shows.
 */
public class AfterOrderJobsTest extends AfterOrderFlow {

    @Test
    public void job29TheListSortsOrdersByState() throws Throwable {
        String waiting = placeOrder();
        String done = deliveredOrder();
        // the home screen's side menu, its "my orders" entry
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(R.id.main_menu).performClick();
        home.findViewById(R.id.ll_my_order).performClick();
        OrderActivityP281MyOrder list = TestServer.open(TestServer.started(home));
        TestServer.waitUntil("both orders in the list", () -> rowOf(list, waiting) >= 0 && rowOf(list, done) >= 0);
        assertTrue(shows(row(list, done), "已完成"));
        ((TabLayout) list.findViewById(R.id.table)).getTabAt(3).select(); // 已完成
        TestServer.waitUntil("the finished tab", () -> rowOf(list, done) >= 0);
        assertEquals(-1, rowOf(list, waiting));
    }

    @Test
    public void job26TrackingShowsTheRider() throws Throwable {
        String id = assignedOrder();
        String rider = order(id).getJSONObject("empInfo").getString("empRealName");
        OrderActivityP281MyOrder list = openList(0, id);
        OrderStatusActivity tracking = tapTo(list, row(list, id));
        TestServer.waitUntil("the rider on the tracking screen", () -> shows(tracking, rider));
    }

    @Test
    public void job32OrderAgainOpensTheFormFilled() throws Throwable {
        String id = deliveredOrder();
        OrderActivityP281MyOrder list = openList(0, id);
        row(list, id).findViewById(R.id.tv_one_more).performClick();
        Intent form = TestServer.started(list);
        OrderInfoModel again = (OrderInfoModel) form.getSerializableExtra("orderInfo");
        assertEquals("沈阳站", again.getSender_address());
        assertEquals(TO_LAT, again.getRecipient_latitude(), 1e-6);
        assertNotNull(TestServer.open(form));
    }

    @Test
    public void job34PickupPasswordOnAndOff() {
        OrderActivityP71121Code code = start(OrderActivityP71121Code.class, null);
        String before = user.codeFlag;
        code.findViewById(R.id.netGpsToggleBtn).performClick();
        TestServer.waitUntil("the pickup password setting", () -> user.codeFlag != null && !user.codeFlag.equals(before));
        String after = user.codeFlag;
        code.findViewById(R.id.netGpsToggleBtn).performClick();
        TestServer.waitUntil("the setting back", () -> !after.equals(user.codeFlag));
    }

    @Test
    public void job35BlockACourier() throws Throwable {
        String id = assignedOrder();
        String emp = order(id).getJSONObject("empInfo").getString("empId");
        ShieldKnightsActivity blocked = start(ShieldKnightsActivity.class, null);
        AddShieldKnightsActivity recent = tapTo(blocked, blocked.findViewById(R.id.title_right_text));
        ListView lv = recent.findViewById(R.id.lv_list);
        TestServer.waitUntil("the recent couriers", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_state).performClick();
        TestServer.waitUntil("the block", () -> after().blockedBy(user.userId).contains(emp));
        ShieldKnightsActivity shown = start(ShieldKnightsActivity.class, null);
        ListView blockedList = shown.findViewById(R.id.lv_list);
        TestServer.waitUntil("the blocked list", () -> blockedList.getAdapter() != null
                && ((HeaderViewListAdapter) blockedList.getAdapter()).getWrappedAdapter().getCount() == 1);
    }

    @Test
    public void job25WaitingCallAndAssign() throws Throwable {
        String id = placeOrder();
        OrderActivityP281MyOrder list = openList(0, id);
        WaitingOrdersActivity waiting = tapTo(list, row(list, id));
        TestServer.settle();
        waiting.findViewById(R.id.wait_recall2).performClick();
        TestServer.waitUntil("the call", () -> AfterOrderApi.CALLING.equals(status(id)));
        order(id).put("callStart", 0L); // no rider takes it before the call runs out
        // the user comes back to the order: the screen asks the call's state as it opens
        WaitingOrdersActivity back = tapTo(list, row(list, id));
        TestServer.waitUntil("the call run out", () -> AfterOrderApi.PAID.equals(status(id)));
        TestServer.settle();
        assertEquals(View.VISIBLE, back.findViewById(R.id.wait_bottom_view1).getVisibility());
        back.findViewById(R.id.wait_recall1).performClick(); // assign
        TestServer.waitUntil("the assignment", () -> AfterOrderApi.ASSIGNED.equals(status(id)));
    }

    @Test
    public void job27CancelAfterAssignmentThenPayTheFee() throws Throwable {
        String id = assignedOrder();
        OrderActivityP281MyOrder list = openList(0, id);
        row(list, id).findViewById(R.id.tv_cancle).performClick();
        Dialog reasons = latestDialog();
        TestServer.waitUntil("the cancel reasons", () -> ((ListView) reasons.findViewById(R.id.lv_list)).getCount() > 0);
        ListView lv = reasons.findViewById(R.id.lv_list);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        reasons.findViewById(R.id.btn_cancelOrder_confirm).performClick();
        TestServer.waitUntil("the fee question", () -> latestDialog().isShowing() && latestDialog().findViewById(R.id.btn_askDialog_confirm) != null);
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "2.00"));
        latestDialog().findViewById(R.id.btn_askDialog_confirm).performClick();
        TestServer.waitUntil("the cancellation", () -> AfterOrderApi.CANCELLED_FEE_DUE.equals(status(id)));

        OrderActivityP281MyOrder again = openList(0, id);
        CancelOrderCostActivity fee = tapTo(again, row(again, id).findViewById(R.id.tv_cancle_cost));
        TestServer.settle();
        fee.findViewById(R.id.ll_yue).performClick();
        fee.findViewById(R.id.ll_pay).performClick();
        TestServer.waitUntil("the fee paid", () -> AfterOrderApi.CANCELLED.equals(status(id)));
        // the 10.00 paid comes back; the fee is a fifth of it, at least 2.00
        assertEquals(0, new BigDecimal("98.00").compareTo(orders().balanceOf(user.userId)));
    }

    @Test
    public void job28PayAPriceDifference() throws Throwable {
        String id = deliveredOrder();
        order(id).put("costDiff", "3.00"); // the rider reports a higher goods price
        OrderActivityP281MyOrder list = openList(0, id);
        TheDifferenceActivity diff = tapTo(list, row(list, id).findViewById(R.id.tv_chajia));
        TestServer.settle();
        assertTrue(shows(diff, "3"));
        diff.findViewById(R.id.ll_yue).performClick();
        diff.findViewById(R.id.ll_pay).performClick();
        TestServer.waitUntil("the difference paid", () -> "0".equals(order(id).getString("costDiff")));
        assertEquals(0, new BigDecimal("87.00").compareTo(orders().balanceOf(user.userId)));
    }

    @Test
    public void job30RateTheCourier() throws Throwable {
        String id = deliveredOrder();
        OrderActivityP281MyOrder list = openList(0, id);
        row(list, id).findViewById(R.id.tv_pingjia).performClick();
        Dialog rate = latestDialog();
        TestServer.settle();
        rate.findViewById(R.id.iv_365star5).performClick();
        rate.findViewById(R.id.tv_btn_submit).performClick();
        TestServer.waitUntil("the rating", () -> order(id).getJSONObject("assess") != null);
        assertEquals("5", order(id).getJSONObject("assess").getString("score"));
    }

    @Test
    public void job31ShareAnOrder() throws Throwable {
        String id = deliveredOrder();
        OrderActivityP281MyOrder list = openList(0, id);
        Map<String, String> profile = new HashMap<>();
        profile.put("screen_name", "小王");
        profile.put("profile_image_url", "http://127.0.0.1/head.png");
        UMShareAPI.installedProfile = profile; // WeChat present and signed in for this test only
        try {
            row(list, id).findViewById(R.id.tv_share).performClick();
            PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            share.getContentView().findViewById(R.id.tv_weixin).performClick();
            TestServer.waitUntil("the share saved", () -> after().shares.stream().anyMatch(sh -> id.equals(sh.getString("orderId"))
                    && "小王".equals(sh.getString("nickName"))));
            assertFalse(share.isShowing());

            // the red packet from the same row
            row(list, id).findViewById(R.id.tv_friend).performClick();
            PopupWindow packet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            packet.getContentView().findViewById(R.id.tv_weixin).performClick();
            TestServer.waitUntil("the red packet share saved", () -> WalletApi.ws(state).shares.getOrDefault(user.userId, Collections.emptyList())
                    .stream().anyMatch(sh -> "小王".equals(sh.getString("nickName"))));
        } finally {
            UMShareAPI.installedProfile = null;
        }
    }

    @Test
    public void job33LetTheSenderFollow() throws Throwable {
        String id = assignedOrder();
        OrderActivityP281MyOrder list = openList(0, id);
        row(list, id).findViewById(R.id.tv_shouquan).performClick();
        Dialog grant = latestDialog();
        TestServer.waitUntil("the grant state", () -> grant.findViewById(R.id.cb_ji).isClickable());
        grant.findViewById(R.id.cb_ji).performClick();
        grant.findViewById(R.id.tv_ok).performClick();
        TestServer.waitUntil("the grant", () -> order(id).getJSONObject("accredit") != null
                && "1".equals(order(id).getJSONObject("accredit").getString("senderFlag")));
        assertEquals("0", order(id).getJSONObject("accredit").getString("receiverFlag"));
    }
}
