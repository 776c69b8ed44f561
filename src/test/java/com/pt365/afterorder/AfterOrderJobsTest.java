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
import android.view.View;
import android.view.ViewGroup;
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

import org.junit.Test;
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
 * Jobs 25-35: the screens after an order, reached the way the app reaches them (mostly from the
 * order list), on orders placed through stubs/server; each test checks what the job changes on
 * the server or shows.
 */
public class AfterOrderJobsTest extends AfterOrderFlow {

    @Test
    public void job29TheListSortsOrdersByState() throws Throwable {
        String waiting = placeOrder();
        String done = deliveredOrder();
        OrderActivityP281MyOrder all = openList(0, waiting);
        assertTrue(rowOf(all, done) >= 0);
        assertTrue(shows(row(all, done), "已完成"));
        OrderActivityP281MyOrder finished = openList(3, done);
        assertEquals(-1, rowOf(finished, waiting));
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
}
