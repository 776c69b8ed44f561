/*
 * Posts order and cost requests to the shared stub server as the order forms do, and checks the
 * totals, error codes and stored wallet balances. Tests seed balances and coupons straight into
 * the server's order state, then read orders and balances back from it, so a refused request can
 * be shown to leave both untouched. deliveryOrder builds one base delivery form that each test
 * changes by appending pairs. The last test needs no server: it binds a shop order to
 * OrderListAdapter in a RecyclerView and checks that a button tap reaches the list's child
 * listener.
 */
package com.pt365.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.shopui.adapter.OrderListAdapter;
import com.pt365.activity.shopui.bean.ShopGoodsBean2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.server.OrderState;

/**
 * The rules the order forms rest on, as the server applies them to the requests the forms send:
 * a missing address or goods type is refused, the price with and without a coupon, a balance too low.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /** Sender and one receiver 5 km apart as the route search reports it, 1 kg, paid from the balance. */
    private static String[] deliveryOrder(String... extra) {
        // Name/value pairs in the order OrderServer.post takes them; usePocketMonty "1" pays from
        // the wallet balance.
        String[] base = {"sendName", "张三", "sendPhone", "13800000001", "sendAddr", "发货地址",
                "sendAddrLat", "34.75", "sendAddrLon", "113.62", "receName1", "李四", "recePhone1", "13800000002",
                "receAddr1", "收货地址", "receAddrLat1", "34.79", "receAddrLon1", "113.65", "distance1", "5",
                "goodsWeight1", "1", "receiverNum", "1", "goodsName", "文件", "usePocketMonty", "1"};
        // The extra pairs go after the base ones, so a name such as goodsName is sent twice with
        // the override last, and the tests expect the override to apply.
        String[] all = new String[base.length + extra.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(extra, 0, all, base.length, extra.length);
        return all;
    }

    /**
     * Fetched on each call, so a test sees balances and orders as they are after the last request.
     */
    private static OrderState orders() {
        return OrderServer.get().state.part(OrderState.class, OrderState::new);
    }

    @Test
    public void freightGrowsWithDistanceAndWeight() throws Exception {
        String t = OrderServer.newUser("13900000001");
        JSONObject near = OrderServer.post(t, "OrderAppServer/CalculationCosts/calculationFreight.do",
                "orderFlag", "2901", "startLat", "34.75", "startLon", "113.62", "endLat1", "34.76", "endLon1", "113.62",
                "distance1", "2", "weight1", "1", "receiverNum", "1");
        JSONObject far = OrderServer.post(t, "OrderAppServer/CalculationCosts/calculationFreight.do",
                "orderFlag", "2901", "startLat", "34.75", "startLon", "113.62", "endLat1", "34.79", "endLon1", "113.65",
                "distance1", "5", "weight1", "8", "receiverNum", "1");
        // At 2 km and 1 kg nothing is added to the 8.00 base.
        assertEquals("8.00", near.getJSONObject("data").getString("CostTotal"));
        // 8 + 2 km x 2.00 + 3 kg x 1.00
        assertEquals("15.00", far.getJSONObject("data").getString("CostTotal"));
    }

    @Test
    public void insurancePremiumIsOnePercentOfTheDeclaredValue() throws Exception {
        String t = OrderServer.newUser("13900000002");
        // 1% of 500 is 5.00; for 30 the 1% would be 0.30, yet 1.00 comes back, so there is a 1.00
        // floor; 20000 is refused.
        assertEquals("5.00", OrderServer.post(t, "CalculationCosts/calculationInsurancePremium.do",
                "insuredAmount", "500").getJSONObject("data").getString("insurancePremium"));
        assertEquals("1.00", OrderServer.post(t, "CalculationCosts/calculationInsurancePremium.do",
                "insuredAmount", "30").getJSONObject("data").getString("insurancePremium"));
        assertEquals("101", OrderServer.post(t, "CalculationCosts/calculationInsurancePremium.do",
                "insuredAmount", "20000").getString("errorcode"));
    }

    @Test
    public void missingAddressOrGoodsTypeIsRefused() throws Exception {
        String t = OrderServer.newUser("13900000003");
        // A balance of 100 keeps a shortfall from being the reason for the refusals, and the last
        // assertion shows it is not debited.
        orders().pocketMoney.put(OrderServer.userOf(t).userId, new BigDecimal("100"));
        // Empty receiver coordinates count as no receiver address.
        JSONObject noReceiver = OrderServer.post(t, "CreateOrder/dispatchOrder.do",
                deliveryOrder("receAddrLat1", "", "receAddrLon1", ""));
        JSONObject noGoods = OrderServer.post(t, "CreateOrder/dispatchOrder.do", deliveryOrder("goodsName", ""));
        // A start point of 0,0 counts as missing, even though the end point is given.
        JSONObject noFreightAddress = OrderServer.post(t, "CalculationCosts/calculationFreight.do",
                "orderFlag", "2901", "startLat", "0", "startLon", "0", "endLat1", "34.79", "endLon1", "113.65");
        assertEquals("101", noReceiver.getString("errorcode"));
        assertEquals("101", noGoods.getString("errorcode"));
        assertEquals("101", noFreightAddress.getString("errorcode"));
        assertEquals(new BigDecimal("100"), orders().balanceOf(OrderServer.userOf(t).userId));
    }

    @Test
    public void priceWithAndWithoutACoupon() throws Exception {
        String t = OrderServer.newUser("13900000004");
        String userId = OrderServer.userOf(t).userId;
        orders().pocketMoney.put(userId, new BigDecimal("100"));
        JSONObject coupon = new JSONObject();
        coupon.put("id", "C-test-1");
        coupon.put("couponType", "0");
        coupon.put("couponAccount", "3");
        coupon.put("activate", "1");
        orders().couponsOf(userId).add(coupon);

        // With cost 12.00 the seeded 3-yuan coupon is offered as the default.
        JSONObject def = OrderServer.post(t, "UserCoupon/getDefaultCoupon.do", "cost", "12.00", "areaId", "410100");
        assertEquals("C-test-1", def.getJSONObject("data").getString("defCouId"));

        JSONObject plain = OrderServer.post(t, "CreateOrder/dispatchOrder.do", deliveryOrder());
        JSONObject withCoupon = OrderServer.post(t, "CreateOrder/dispatchOrder.do",
                deliveryOrder("couponId", "C-test-1", "couponType", "0", "couponAccount", "3"));
        // 5 km, 1 kg: 8 + 2 x 2.00 = 12.00; the coupon takes 3 off
        assertEquals("12.00", plain.getJSONObject("data").getString("totalCost"));
        assertEquals("9.00", withCoupon.getJSONObject("data").getString("totalCost"));
        // Both orders are debited: 100 − 12.00 − 9.00 = 79.00.
        assertEquals(new BigDecimal("79.00"), orders().balanceOf(userId));
        // a used coupon is refused the second time
        assertEquals("101", OrderServer.post(t, "CreateOrder/dispatchOrder.do",
                deliveryOrder("couponId", "C-test-1")).getString("errorcode"));
    }

    @Test
    public void aTippingVoucherAddsToATipOnlyOnce() throws Exception {
        String t = OrderServer.newUser("13900000023");
        String userId = OrderServer.userOf(t).userId;
        orders().pocketMoney.put(userId, new BigDecimal("100"));
        // Two alike vouchers of type "2", each worth 5 yuan on a tip.
        for (String id : new String[]{"T-test-1", "T-test-2"}) {
            JSONObject voucher = new JSONObject();
            voucher.put("id", id);
            voucher.put("couponType", "2");
            voucher.put("ticketCost", "5");
            voucher.put("activate", "1");
            orders().couponsOf(userId).add(voucher);
        }
        // a voucher is no money-off coupon: counted apart, never the default
        JSONObject def = OrderServer.post(t, "UserCoupon/getDefaultCoupon.do", "cost", "12.00", "areaId", "410100")
                .getJSONObject("data");
        // An empty defCouId means no default coupon, while both vouchers are counted as usable tip
        // tickets.
        assertEquals("", def.getString("defCouId"));
        assertEquals(2, def.getIntValue("availableTipTicketNum"));
        // with no tip there is nothing for it to pay
        assertEquals("101", OrderServer.post(t, "CreateOrder/dispatchOrder.do",
                deliveryOrder("couponId", "T-test-1", "couponType", "2", "tipCost", "0")).getString("errorcode"));
        // 12.00 freight and the 2-yuan tip, paid in full; the rider gets the voucher's 5 yuan on top
        JSONObject placed = OrderServer.post(t, "CreateOrder/dispatchOrder.do",
                deliveryOrder("couponId", "T-test-1", "couponType", "2", "tipCost", "2")).getJSONObject("data");
        // The total is freight plus tip, 12.00 + 2 = 14.00; the voucher does not lower what the
        // user pays.
        assertEquals("14.00", placed.getString("totalCost"));
        // ticketTip is read from the stored order, not from the reply.
        assertEquals("5.00", orders().orders.get(placed.getString("orderId")).getString("ticketTip"));
        // used: refused the second time
        assertEquals("101", OrderServer.post(t, "CreateOrder/dispatchOrder.do",
                deliveryOrder("couponId", "T-test-1", "couponType", "2", "tipCost", "10")).getString("errorcode"));
        // The voucher list counts alike vouchers in one row: one of the two is left after one use.
        assertEquals(1, OrderServer.post(t, "UserCoupon/getCouponList.do", "activate", "1", "getFlag", "2")
                .getJSONArray("data").getJSONObject(0).getIntValue("couponNumber"));
        // Only the placed order is debited: 100 − 14.00 = 86.00; the refused attempts cost
        // nothing.
        assertEquals(new BigDecimal("86.00"), orders().balanceOf(userId));
    }

    @Test
    public void balanceTooLowIsRefusedAndNothingIsDebited() throws Exception {
        String t = OrderServer.newUser("13900000005");
        String userId = OrderServer.userOf(t).userId;
        orders().pocketMoney.put(userId, new BigDecimal("5"));
        // Counts all orders before the request, so the check below shows no order was stored.
        int before = orders().orders.size();
        JSONObject reply = OrderServer.post(t, "CreateOrder/dispatchOrder.do", deliveryOrder());
        assertEquals("101", reply.getString("errorcode"));
        // "余额不足" is the reply message for a balance shortfall.
        assertEquals("余额不足", reply.getString("message"));
        assertEquals(new BigDecimal("5"), orders().balanceOf(userId));
        assertEquals(before, orders().orders.size());
    }

    @Test
    public void anOrderPaidOtherwiseStaysUnpaidUntilConfirmed() throws Exception {
        // No balance is seeded, and usePocketMonty "0" sends the order with pay way 1401 instead.
        String t = OrderServer.newUser("13900000006");
        JSONObject reply = OrderServer.post(t, "CreateOrder/dispatchOrder.do",
                deliveryOrder("usePocketMonty", "0", "useOtherPayWay", "1401"));
        String orderId = reply.getJSONObject("data").getString("orderId");
        assertNotNull(reply.getJSONObject("data").getString("orderNo"));
        // The order is stored but stays unpaid until a payment is confirmed.
        assertEquals(OrderState.UNPAID, orders().orders.get(orderId).getString("state"));
        // Confirming with pay way 1401 is refused, so the order stays unpaid.
        assertEquals("101", OrderServer.post(t, "pay/appConfirmPay.do", "orderId", orderId,
                "payWay", "1401").getString("errorcode"));
        // The pay request for the order names its pay way 1401 in its body.
        assertTrue(OrderServer.post(t, "pay/getAlipayWay.do", "orderId", orderId)
                .getJSONObject("data").getString("body").contains("1401"));
    }

    // A shop order's button passes its tap to the list's child listener, on the first bind and after a reload.
    @Test
    public void aShopOrderButtonTapReachesTheList() {
        ShopGoodsBean2.ShopGoodsItem order = new ShopGoodsBean2.ShopGoodsItem();
        order.shopHeader = new ShopGoodsBean2.ShopGoodsItem.ShopHeader();
        ShopGoodsBean2.ShopGoodsItem.SpecItem cancel = new ShopGoodsBean2.ShopGoodsItem.SpecItem();
        cancel.specPrice = "取消订单";
        // specStock becomes the button's view tag, which the listener records and the last
        // assertion reads.
        cancel.specStock = "cancelButton";
        order.specs = Collections.singletonList(cancel);
        OrderListAdapter adapter = new OrderListAdapter(new ArrayList<MultiItemEntity>(Collections.singletonList(order)));
        List<Object> taps = new ArrayList<>();
        // Records each tapped view's tag, so the count shows how many taps arrived.
        adapter.setOnItemChildClickListener((a, v, position) -> taps.add(v.getTag()));
        // An activity gives the RecyclerView a window to lay out and draw its rows in.
        Activity screen = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Two rounds: the first bind, then a rebind after notifyDataSetChanged; idling the main
        // looper lets the layout run before the tap, and the tap count must rise to 1 and then 2.
        for (int reload = 0; reload < 2; reload++) {
            adapter.notifyDataSetChanged();
            ShadowLooper.idleMainLooper();
            TestServer.tap(((ViewGroup) list.findViewById(R.id.layout_orderItem_buttonList)).getChildAt(0));
            assertEquals(reload + 1, taps.size());
        }
        // The second tap comes from the rebound row and still carries the button's tag.
        assertEquals("cancelButton", taps.get(1));
    }
}
