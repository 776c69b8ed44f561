/*
 * Checks the after-order rules of a stub server the way the app reaches them: by form POSTs over
 * HTTP that carry a session cookie. One server, started once with two couriers, is shared by every
 * test, as is a static phone counter. Each test makes its own user through newUser, seeds
 * balance-paid orders straight into the server state through Session.paidOrder, and moves orders
 * on either by posting or by calling AfterOrderApi directly. Results are read back through
 * dispatch and list. Tests share the server's couriers and order store, but each works only on its
 * own user's balance and orders.
 */
package com.pt365.afterorder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import stub.server.AfterOrderApi;
import stub.server.HomeApi;
import stub.server.OrderState;
import stub.server.State;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the after-order screens rest on, asked of stubs/server the way the app asks: which
 * actions each order state allows, and the cancellation fee by state.
 */
public class AfterOrderRulesTest {

    private static StubServer server;
    /**
     * Seeded from nanoTime modulo 10^8 so phone numbers differ between runs. Each new user
     * increments it and keeps the last 8 digits after "137", so a seed of 12345678 gives the first
     * user 13712345679.
     */
    private static final AtomicLong phones = new AtomicLong(System.nanoTime() % 100000000L);

    @BeforeClass
    public static void start() {
        // Port 0 is passed here; post reads the real port back from server.port() for every
        // request.
        server = StubServer.start(0);
        HomeApi.addCourier(server.state, "A1", 31.230, 121.470, "1601");
        // Two couriers near the pickup point are needed: the assignment test blocks the first one
        // it gets and expects the second order to go to the other.
        HomeApi.addCourier(server.state, "A1", 31.240, 121.480, "1601");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    // ---- which actions each state allows ----------------------------------------------------------

    @Test
    public void aPaidOrderCanBeCalledButNotRated() {
        Session u = newUser();
        String id = u.paidOrder("20.00");
        // The first call is accepted and moves the order to 1101, so the repeated call at the next
        // step is refused with 101.
        assertEquals("100", u.post("OrderOperation/issueOrder.do", "ordersId", id).getString("errorcode"));
        assertEquals("1101", u.dispatch(id).getString("orderStatus"));
        assertEquals("101", u.post("OrderOperation/issueOrder.do", "ordersId", id).getString("errorcode"));
        // Rating is refused while the order is only calling a courier.
        assertEquals("101", u.post("tAssessType/userAssess.do", "orderId", id).getString("errorcode"));
        assertEquals("display", u.dispatch(id).getString("btnCancelOrder"));
    }

    @Test
    public void stoppingTheCallAllowsCallingAgain() {
        Session u = newUser();
        String id = u.paidOrder("20.00");
        u.post("OrderOperation/issueOrder.do", "ordersId", id);
        // Stopping the call returns the order to 1100, which is why issuing it again is accepted.
        assertEquals("100", u.post("tDispatchOrder/cancelCallOrder.do", "orderId", id).getString("errorcode"));
        assertEquals("1100", u.dispatch(id).getString("orderStatus"));
        assertEquals("100", u.post("OrderOperation/issueOrder.do", "ordersId", id).getString("errorcode"));
    }

    @Test
    public void assigningGivesTheNearestCourierNotBlocked() {
        Session u = newUser();
        String first = u.paidOrder("20.00");
        JSONObject d = u.post("OrderOperation/orderAssignEmp.do", "orderId", first).getJSONObject("data");
        assertEquals("1", d.getString("disposeFlag"));
        JSONObject order = u.dispatch(first);
        assertEquals("1102", order.getString("orderStatus"));
        String emp = order.getJSONObject("empInfo").getString("empId");
        assertEquals("100", u.post("blockEmployeeController/blockEmployee.do", "empId", emp, "blockStatus", "1").getString("errorcode"));
        // Exactly one entry, because this user is fresh and has blocked only this courier.
        assertEquals(1, u.post("blockEmployeeController/queryBlockEmp.do").getJSONArray("data").size());

        String second = u.paidOrder("20.00");
        u.post("OrderOperation/orderAssignEmp.do", "orderId", second);
        String other = u.dispatch(second).getJSONObject("empInfo").getString("empId");
        assertFalse(emp.equals(other));

        // every courier blocked: nobody left to assign
        for (JSONObject c : HomeApi.home(server.state).couriers) {
            u.post("blockEmployeeController/blockEmployee.do", "empId", c.getString("empId"), "blockStatus", "1");
        }
        String third = u.paidOrder("20.00");
        // With every courier blocked, disposeFlag is 4 instead of the 1 seen on a successful
        // assignment.
        assertEquals("4", u.post("OrderOperation/orderAssignEmp.do", "orderId", third).getJSONObject("data").getString("disposeFlag"));
    }

    @Test
    public void afterPickupTheOrderCannotBeCancelledAndOnlyDeliveredOrdersAreRated() {
        Session u = newUser();
        String id = u.paidOrder("20.00");
        // Assignment and pickup go through AfterOrderApi directly; no courier-side request is
        // posted.
        assertNotNull(AfterOrderApi.assign(server.state, id));
        assertTrue(AfterOrderApi.pickUp(server.state, id));
        assertEquals("101", u.post("tDispatchOrder/cancelOrderCostCheck.do", "orderId", id).getString("errorcode"));
        assertEquals("101", u.post("OrderOperation/cancelOrder.do", "ordersId", id).getString("errorcode"));
        // An empty btnCancelOrder, not "display", is how the hidden button shows up in the reply.
        assertEquals("", u.dispatch(id).getString("btnCancelOrder"));
        assertTrue(AfterOrderApi.deliver(server.state, id));
        JSONObject done = u.dispatch(id);
        assertEquals("1104", done.getString("orderStatus"));
        assertEquals("display", done.getString("btnAssess"));
        assertEquals("100", u.post("tAssessType/userAssess.do", "orderId", id, "assessLevel", "1").getString("errorcode"));
        // A second rating of the same order is refused, and btnAssess is cleared afterwards.
        assertEquals("101", u.post("tAssessType/userAssess.do", "orderId", id).getString("errorcode"));
        assertEquals("", u.dispatch(id).getString("btnAssess"));
    }

    @Test
    public void listsSortOrdersByState() {
        Session u = newUser();
        String waiting = u.paidOrder("10.00");
        String done = u.paidOrder("10.00");
        AfterOrderApi.assign(server.state, done);
        AfterOrderApi.pickUp(server.state, done);
        AfterOrderApi.deliver(server.state, done);
        // A fresh user with one waiting and one delivered order: listType 02 returns the waiting
        // order first, 04 the delivered one, 01 counts both, and 05 is empty.
        assertEquals(waiting, u.list("02").getJSONArray("orderListNew").getJSONObject(0).getString("orderId"));
        assertEquals(done, u.list("04").getJSONArray("orderListNew").getJSONObject(0).getString("orderId"));
        assertEquals("2", u.list("01").getString("orderNum"));
        assertEquals(0, u.list("05").getJSONArray("orderListNew").size());
    }

    // ---- the cancellation fee by state ------------------------------------------------------------

    @Test
    public void cancellingBeforeARiderIsFreeAndRefundsTheBalance() {
        Session u = newUser();
        String id = u.paidOrder("20.00");
        JSONObject check = u.post("tDispatchOrder/cancelOrderCostCheck.do", "orderId", id).getJSONObject("data");
        // Flag 0 means no fee before a courier is assigned, so the cancel goes straight to 1110.
        assertEquals("0", check.getString("flag"));
        assertEquals("100", u.post("OrderOperation/cancelOrder.do", "ordersId", id, "message", "1191").getString("errorcode"));
        assertEquals("1110", u.dispatch(id).getString("orderStatus"));
        // 100.00 start − 20.00 paid + 20.00 refunded leaves 100.00. BigDecimal.equals compares
        // scale as well, so the balance must come back as 100.00, not 100.
        assertEquals(new BigDecimal("100.00"), orders().balanceOf(u.userId));
    }

    @Test
    public void cancellingAfterAssignmentCostsAFifthAtLeastTwoYuan() {
        assertEquals(new BigDecimal("0.00"), AfterOrderApi.cancelFee("1101", new BigDecimal("20")));
        // 20 / 5 = 4.00.
        assertEquals(new BigDecimal("4.00"), AfterOrderApi.cancelFee("1102", new BigDecimal("20")));
        // 5 / 5 = 1.00, raised to the 2.00 minimum.
        assertEquals(new BigDecimal("2.00"), AfterOrderApi.cancelFee("1102", new BigDecimal("5")));
        // The 2.00 minimum would exceed the cost, so the fee stops at the cost itself, 1.50.
        assertEquals(new BigDecimal("1.50"), AfterOrderApi.cancelFee("1102", new BigDecimal("1.5")));
        // A null fee for 1103, 1104 and 1110 is kept apart from the zero fee of 1101.
        assertNull(AfterOrderApi.cancelFee("1103", new BigDecimal("20")));
        assertNull(AfterOrderApi.cancelFee("1104", new BigDecimal("20")));
        assertNull(AfterOrderApi.cancelFee("1110", new BigDecimal("20")));
    }

    @Test
    public void aFeeCancellationWaitsForTheFeeThenEndsCancelled() {
        Session u = newUser();
        String id = u.paidOrder("20.00");
        AfterOrderApi.assign(server.state, id);
        JSONObject check = u.post("tDispatchOrder/cancelOrderCostCheck.do", "orderId", id).getJSONObject("data");
        assertEquals("1", check.getString("flag"));
        // 20.00 / 5 = 4.00 appears in the message shown before cancelling.
        assertTrue(check.getString("cancelOrderPayCostMsg").contains("4.00"));
        u.post("OrderOperation/cancelOrder.do", "ordersId", id, "message", "1193");
        JSONObject o = u.dispatch(id);
        // A cancel with a fee waits in 1116 and exposes the fee as costDiff until it is paid.
        assertEquals("1116", o.getString("orderStatus"));
        assertEquals("display", o.getString("btnCancelOrderCost"));
        assertEquals("4.00", o.getString("costDiff"));
        // refunded 20, fee paid from the balance
        assertEquals("100", u.post("pay/orderCashPay.do", "orderId", id).getString("errorcode"));
        assertEquals("1110", u.dispatch(id).getString("orderStatus"));
        // 100.00 − 20.00 paid + 20.00 refunded − 4.00 fee = 96.00.
        assertEquals(new BigDecimal("96.00"), orders().balanceOf(u.userId));
        // Once the order is 1110 the fee cannot be paid a second time.
        assertEquals("101", u.post("pay/orderCashPay.do", "orderId", id).getString("errorcode"));
    }

    @Test
    public void aFeeLargerThanTheBalanceIsRefused() {
        Session u = newUser();
        String id = u.paidOrder("20.00");
        AfterOrderApi.assign(server.state, id);
        u.post("OrderOperation/cancelOrder.do", "ordersId", id);
        // Puts the balance below the 4.00 fee after the cancel, so the payment below must fail and
        // leave the order in 1116.
        orders().pocketMoney.put(u.userId, new BigDecimal("1.00"));
        JSONObject r = u.post("pay/orderFastPayEx.do", "orderId", id, "fastPayWay", "1409", "opeType", "5", "cost", "4.00");
        assertEquals("101", r.getString("errorcode"));
        assertEquals("1116", u.dispatch(id).getString("orderStatus"));
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static OrderState orders() {
        // Fetched from the shared state by class, with OrderState::new given as its factory.
        return server.state.part(OrderState.class, OrderState::new);
    }

    private static Session newUser() {
        State.User user = server.state.addUser("137" + String.format("%08d", phones.incrementAndGet() % 100000000L), "pw");
        // Every new user starts at 100.00; the balance assertions above count from this.
        orders().pocketMoney.put(user.userId, new BigDecimal("100.00"));
        Session s = new Session();
        s.userId = user.userId;
        s.token = "T" + user.userId;
        // Registers the token directly in the server's session map, so no login request is needed;
        // post sends it as the JSESSIONID cookie.
        server.state.sessions.put(s.token, user.userId);
        return s;
    }

    private static final class Session {
        String userId;
        String token;

        /** An order paid from the balance, as OrderApi keeps one after CreateOrder with usePocketMonty=1. */
        String paidOrder(String cost) {
            // The true flag makes fastjson keep keys in insertion order.
            JSONObject o = new JSONObject(true);
            String id = server.state.id("O");
            o.put("orderId", id);
            o.put("orderNo", orders().nextOrderNo());
            o.put("orderFlag", "2901");
            o.put("userId", userId);
            o.put("sendAddrLat", "31.231");
            o.put("sendAddrLon", "121.471");
            o.put("receAddrLat", "31.25");
            o.put("receAddrLon", "121.50");
            o.put("totalCost", cost);
            o.put("payWay", "1407");
            o.put("paid", true);
            o.put("state", OrderState.WAITING);
            // Locks the shared OrderState so the read, subtract and write of the balance happen as
            // one step for other code that locks the same object.
            synchronized (orders()) {
                orders().pocketMoney.put(userId, orders().balanceOf(userId).subtract(new BigDecimal(cost)));
            }
            // The order is stored only after the balance is reduced, already paid and in the
            // WAITING state, so no payment request is needed.
            orders().orders.put(id, o);
            return id;
        }

        JSONObject dispatch(String id) {
            JSONObject r = post("OrderQuery/getOrderDispatchInfo.do", "orderId", id);
            // Asserts success here, so callers can use the data object without checking errorcode.
            assertEquals("100", r.getString("errorcode"));
            return r.getJSONObject("data");
        }

        JSONObject list(String listType) {
            // Always asks for history "00" and the first page of at most 10 orders.
            return post("OrderQuery/getOrderListInfo.do", "listType", listType, "history", "00", "start", "0", "pageSize", "10").getJSONObject("data");
        }

        JSONObject post(String path, String... kv) {
            try {
                StringBuilder body = new StringBuilder();
                // Reads kv as key, value pairs. A trailing key without a value is dropped, so
                // ("orderId", "O1", "x") sends orderId=O1. Only values are URL-encoded.
                for (int i = 0; i + 1 < kv.length; i += 2) {
                    if (body.length() > 0) body.append('&');
                    body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
                }
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.setRequestProperty("Cookie", "JSESSIONID=" + token);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // HttpURLConnection throws here for an HTTP error status, which ends in the catch
                // below.
                try (InputStream in = c.getInputStream()) {
                    in.transferTo(out);
                }
                return JSON.parseObject(out.toString("UTF-8"));
            } catch (Exception e) {
                // Any transport or parse failure fails the test with the endpoint path as the
                // message.
                throw new AssertionError(path, e);
            }
        }
    }
}
