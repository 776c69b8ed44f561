/*
 * Stand-in for the app's backend (stubs/server), after-the-order part: an order placed through
 * OrderApi (OrderState.orders) moves through its states as the app's calls ask, and the screens
 * after the order (waiting, tracking, cancelling, extra fees, the list, rating, complaints,
 * sharing, following, the pickup password, blocked couriers) are answered from what is kept here.
 *
 * States (orderStatus as the app reads it): 1100 paid, no call running; 1101 calling riders
 * (from the payment on, or issueOrder once the top-up the order's area asks for is paid); 1102
 * rider assigned (orderAssignEmp, or assign(..) from a test); 1103 picked up; 1104 delivered;
 * 1110 cancelled; 1116 cancelled with a cancellation fee still to pay.
 * Each state allows the actions of actions(..); the cancellation fee is cancelFee(..).
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class AfterOrderApi {

    public static final String PAID = "1100", CALLING = "1101", ASSIGNED = "1102", PICKED_UP = "1103",
            DELIVERED = "1104", CANCELLED = "1110", CANCELLED_FEE_DUE = "1116";

    /** The part's own state: couriers, ratings, complaints, shares, grants, blocks. */
    public static final class AfterState {
        /** userId -> blocked courier ids. */
        public final Map<String, Set<String>> blocked = new ConcurrentHashMap<>();
        public final List<JSONObject> assessments = Collections.synchronizedList(new ArrayList<>());
        public final List<JSONObject> complaints = Collections.synchronizedList(new ArrayList<>());
        public final List<JSONObject> shares = Collections.synchronizedList(new ArrayList<>());
        /** userId -> the pickup password the user set (senderCode), "" when none. */
        public final Map<String, String> senderCodes = new ConcurrentHashMap<>();

        public Set<String> blockedBy(String userId) {
            return blocked.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
        }
    }

    private AfterOrderApi() {
    }

    static AfterState after(State s) {
        return s.part(AfterState.class, AfterState::new);
    }

    /** A courier of HomeApi's roster as the order screens show him (name and phone made from his id), or null. */
    static JSONObject courier(State s, String empId) {
        synchronized (HomeApi.home(s).couriers) {
            for (JSONObject c : HomeApi.home(s).couriers) {
                if (c.getString("empId").equals(empId)) {
                    JSONObject e = new JSONObject(true);
                    e.put("empId", empId);
                    e.put("empRealName", "骑士" + empId.substring(1));
                    e.put("empPhone", String.format("139%08d", Long.parseLong(empId.substring(1))));
                    e.put("transport", c.getString("empTransport"));
                    e.put("empLat", c.getString("empLat"));
                    e.put("empLon", c.getString("empLon"));
                    return e;
                }
            }
        }
        return null;
    }

    static OrderState orders(State s) {
        return s.part(OrderState.class, OrderState::new);
    }

    public static void register(Router r, State s) {
        r.on("OrderOperation/issueOrder.do", q -> own(s, q, "ordersId", (u, o) -> issue(s, u, o, "1".equals(q.p("isConfirm")))));
        r.on("tDispatchOrder/cancelCallOrder.do", q -> own(s, q, "orderId", (u, o) -> move(o, "cancelCall", PAID, "已停止呼叫")));
        r.on("OrderOperation/orderAssignEmp.do", q -> own(s, q, "orderId", (u, o) -> assignReply(s, u, o)));
        r.on("tDispatchOrder/cancelOrderMessage.do", q -> Reply.ok(cancelReasons(q.p("orderFlag"))));
        r.on("tDispatchOrder/cancelOrderCostCheck.do", q -> own(s, q, "orderId", (u, o) -> costCheck(o)));
        r.on("OrderOperation/cancelOrder.do", q -> own(s, q, "ordersId", (u, o) -> cancel(s, u, o, q.p("message"))));
        r.on("pay/orderCashPay.do", q -> own(s, q, "orderId", (u, o) -> payOwed(s, u, o, "1407")));
        r.on("pay/orderFastPayEx.do", q -> own(s, q, "orderId", (u, o) -> fastPay(s, u, o, q)));
        r.on("OrderQuery/getOrderDispatchInfo.do", q -> own(s, q, "orderId", (u, o) -> Reply.ok(view(s, o))));
        r.on("OrderQuery/getOrderListInfo.do", q -> withUser(s, q, u -> list(s, u, q)));
        r.on("OrderQuery/getOrderAssessInfo.do", q -> own(s, q, "orderId", (u, o) -> Reply.ok(view(s, o))));
        r.on("OrderQuery/getOrderAccreditInfo.do", q -> own(s, q, "orderId", (u, o) -> Reply.ok(accreditInfo(u, o))));
        r.on("OrderOperation/orderAccredit.do", q -> own(s, q, "orderId", (u, o) -> accredit(o, q)));
        r.on("dispatchEmployee/getCaoCaoPosition.do", q -> own(s, q, "orderId", (u, o) -> Reply.ok(position(o))));
        r.on("employeeLbs/getEmployeeLbs.do", q -> Reply.ok(courierPosition(s, q.p("emp_id"))));
        r.on("tAssessType/queryAssessTypeInfo.do", q -> Reply.ok(assessTypes(q.p("flag"))));
        r.on("tAssessType/userAssess.do", q -> assess(s, q));
        r.on("ComplaintController/queryComplaintList.do", q -> Reply.ok(complaintReasons()));
        r.on("addComplaintTrajectory/addComplaintTrajectory.do", q -> complain(s, q));
        r.on("tUserShareOrder/saveUserShareOrder.do", q -> withUser(s, q, u -> share(s, u, q, "order")));
        r.on("tUserShareOrder/showUserShareOrder.do", q -> showShare(s, q));
        r.on("tUser/setUserInfo.do", q -> withUser(s, q, u -> setUserInfo(s, u, q)));
        r.on("blockEmployeeController/queryBlockEmp.do", q -> withUser(s, q, u -> Reply.ok(blockList(s, u))));
        r.on("blockEmployeeController/queryLatelyEmp.do", q -> withUser(s, q, u -> Reply.ok(recentCouriers(s, u))));
        r.on("blockEmployeeController/blockEmployee.do", q -> withUser(s, q, u -> block(s, u, q)));
    }

    // ---- rules -------------------------------------------------------------------------------

    /** The state an order is in: its orderStatus, or 1100 once OrderApi has it paid; null while unpaid. */
    public static String status(JSONObject o) {
        String st = o.getString("orderStatus");
        if (st != null) return st;
        return o.getBooleanValue("paid") || OrderState.WAITING.equals(o.getString("state")) ? PAID : null;
    }

    /** What the user may do with an order in a state (the btn* flags the screens read). */
    public static Set<String> actions(String status) {
        Set<String> a = new java.util.LinkedHashSet<>();
        if (status == null) return a;
        switch (status) {
            case PAID: a.add("call"); a.add("assign"); a.add("cancel"); break;
            case CALLING: a.add("cancelCall"); a.add("assign"); a.add("cancel"); break;
            case ASSIGNED: a.add("cancel"); a.add("accredit"); a.add("complain"); break;
            case PICKED_UP: a.add("accredit"); a.add("complain"); break;
            case DELIVERED: a.add("assess"); a.add("complain"); a.add("share"); a.add("oneMore"); break;
            case CANCELLED: a.add("oneMore"); break;
            case CANCELLED_FEE_DUE: a.add("payCancelFee"); break;
        }
        return a;
    }

    /**
     * The fee for cancelling in a state: nothing before a rider is assigned; once assigned, 20 %
     * of the order's cost, at least 2 yuan and never more than the cost. null where cancelling is
     * not allowed.
     */
    public static BigDecimal cancelFee(String status, BigDecimal totalCost) {
        if (!actions(status).contains("cancel")) return null;
        if (!ASSIGNED.equals(status)) return BigDecimal.ZERO.setScale(2);
        BigDecimal fee = totalCost.multiply(new BigDecimal("0.20")).max(new BigDecimal("2"));
        return fee.min(totalCost).setScale(2, RoundingMode.HALF_UP);
    }

    // ---- moves -------------------------------------------------------------------------------

    /**
     * The surcharge the area of the order's pickup point asks on a call: the sum of the subsidyMoney
     * of its subsidyInfo (the banners the home screen and the forms show), zero outside every area.
     */
    static BigDecimal areaSurcharge(State s, JSONObject o) {
        JSONObject a = areaOf(s, o);
        BigDecimal sum = BigDecimal.ZERO;
        JSONArray rules = a == null ? null : a.getJSONArray("subsidyInfo");
        for (int i = 0; rules != null && i < rules.size(); i++) sum = sum.add(money(rules.getJSONObject(i).getString("subsidyMoney")));
        return sum;
    }

    /** The open area whose radius holds the order's pickup point (the nearest such), or null. */
    private static JSONObject areaOf(State s, JSONObject o) {
        String lat = any(o, "sendAddrLat", "helpAddrLat", "startLat", "0"), lon = any(o, "sendAddrLon", "helpAddrLon", "startLon", "0");
        JSONObject best = null;
        double bestKm = Double.MAX_VALUE;
        synchronized (HomeApi.home(s).areas) {
            for (JSONObject a : HomeApi.home(s).areas) {
                double d = OrderApi.km(lat, lon, a.getString("lat"), a.getString("lon"));
                if (d <= a.getDoubleValue("radiusKm") && d < bestKm) {
                    best = a;
                    bestKm = d;
                }
            }
        }
        return best;
    }

    /** What the order still has to top up before riders are called: its area's surcharge less what it topped up. */
    static BigDecimal topUpDue(State s, JSONObject o) {
        return areaSurcharge(s, o).subtract(money(o.getString("topUp"))).max(BigDecimal.ZERO);
    }

    /** OrderApi hands an order over once it is paid: riders are called at once, unless its area asks for a top-up first. */
    static void paid(State s, JSONObject o) {
        BigDecimal due = topUpDue(s, o);
        if (due.signum() == 0) startCall(o);
        else log(o, "区域加价" + due.toPlainString() + "元，补交后开始呼叫骑士");
    }

    private static void startCall(JSONObject o) {
        o.put("callStart", System.currentTimeMillis());
        o.put("orderStatus", CALLING);
        log(o, "正在呼叫骑士");
    }

    /**
     * Calls riders. Where the area asks for a top-up still due, the answer is refused with the
     * result the waiting screen acts on: 2 the tip the order carries covers it (confirm), 4 the
     * purse the order was paid from covers it (confirm, then it is taken from there), 3 it must be
     * paid first (pay/orderFastPayEx.do, opeType 1). A confirmed call (isConfirm 1) settles 2 and 4.
     */
    private static JSONObject issue(State s, State.User u, JSONObject o, boolean confirmed) {
        if (!actions(status(o)).contains("call")) return Reply.refused(status(o) == null ? "订单未支付" : "订单当前不能呼叫");
        BigDecimal due = topUpDue(s, o);
        if (due.signum() > 0) {
            boolean byTip = money(o.getString("tipCost")).compareTo(due) >= 0;
            OrderState st = orders(s);
            Map<String, BigDecimal> purse = "1406".equals(o.getString("payWay")) ? st.runCoin : "1407".equals(o.getString("payWay")) ? st.pocketMoney : null;
            synchronized (st) {
                boolean byPurse = !byTip && purse != null && purse.getOrDefault(u.userId, BigDecimal.ZERO).compareTo(due) >= 0;
                if (!confirmed || !(byTip || byPurse)) return topUpAsked(s, o, due, byTip ? 2 : byPurse ? 4 : 3);
                if (byPurse) {
                    purse.put(u.userId, purse.get(u.userId).subtract(due));
                    WalletApi.log(s, u.userId, "补交区域加价", due.negate(), purse == st.runCoin ? "1" : "2");
                    o.put("totalCost", cost(o).add(due).toPlainString());
                }
            }
            o.put("topUp", money(o.getString("topUp")).add(due).toPlainString());
            log(o, (byTip ? "小费已抵扣区域加价" : "已补交区域加价") + due.toPlainString() + "元");
        }
        startCall(o);
        JSONObject d = new JSONObject(true);
        d.put("result", 1);
        return Reply.ok(d);
    }

    private static JSONObject topUpAsked(State s, JSONObject o, BigDecimal due, int result) {
        String yuan = due.setScale(2, RoundingMode.HALF_UP).toPlainString();
        JSONArray lines = new JSONArray();
        JSONObject a = areaOf(s, o);
        JSONArray rules = a == null ? new JSONArray() : a.getJSONArray("subsidyInfo");
        for (int i = 0; i < rules.size(); i++) lines.add(line(rules.getJSONObject(i).getString("dispMessage")));
        lines.add(line(result == 2 ? "您的小费已够抵扣区域加价" + yuan + "元，确认后开始呼叫骑士"
                : result == 4 ? "需补交区域加价" + yuan + "元，确认后从" + ("1406".equals(o.getString("payWay")) ? "跑币" : "余额") + "中扣除"
                : "需补交区域加价" + yuan + "元，支付后开始呼叫骑士"));
        JSONObject d = new JSONObject(true);
        d.put("result", result);
        d.put("title1", "区域加价");
        d.put("title2", "补交区域加价");
        d.put("repayCost", yuan);
        d.put("payWay", 1406);
        d.put("lmRst", lines);
        JSONObject r = Reply.refused("需补交区域加价" + yuan + "元");
        r.put("data", d);
        return r;
    }

    private static JSONObject line(String message) {
        JSONObject l = new JSONObject(true);
        l.put("message", message);
        return l;
    }

    private static JSONObject move(JSONObject o, String action, String to, String msg) {
        if (!actions(status(o)).contains(action)) return Reply.refused("订单当前不能进行此操作");
        o.put("orderStatus", to);
        log(o, msg);
        return Reply.ok(null, msg);
    }

    /** A server-side step a test calls: the nearest courier the user has not blocked takes the order. */
    public static JSONObject assign(State s, String orderId) {
        JSONObject o = orders(s).orders.get(orderId);
        if (o == null || !actions(status(o)).contains("assign")) return null;
        Set<String> blocked = after(s).blockedBy(o.getString("userId"));
        double lat = num(any(o, "sendAddrLat", "helpAddrLat", "startLat", "0")), lon = num(any(o, "sendAddrLon", "helpAddrLon", "startLon", "0"));
        JSONObject e = null;
        double best = Double.MAX_VALUE;
        synchronized (HomeApi.home(s).couriers) {
            for (JSONObject c : HomeApi.home(s).couriers) {
                String id = c.getString("empId");
                double d = Math.hypot(c.getDoubleValue("empLat") - lat, c.getDoubleValue("empLon") - lon);
                if (blocked.contains(id) || busy(s, id) || d >= best) continue;
                best = d;
                e = courier(s, id);
            }
        }
        if (e != null) {
            o.put("empInfo", e);
            o.put("orderStatus", ASSIGNED);
            o.put("appointmentTime", now());
            log(o, e.getString("empRealName") + "已接单，正在赶往取货点");
            return e;
        }
        return null;
    }

    /** A server-side step a test calls: the rider has picked the goods up. */
    public static boolean pickUp(State s, String orderId) {
        return step(s, orderId, ASSIGNED, PICKED_UP, "骑士已取货，正在配送");
    }

    /** A server-side step a test calls: the rider has delivered. */
    public static boolean deliver(State s, String orderId) {
        JSONObject o = orders(s).orders.get(orderId);
        if (o != null && PICKED_UP.equals(status(o))) o.put("finishDate", now());
        return step(s, orderId, PICKED_UP, DELIVERED, "订单已完成");
    }

    /** A server-side step a test calls: the rider asks for an extra fee (追加费用), which the order then owes. */
    public static boolean askExtraFee(State s, String orderId, BigDecimal fee) {
        JSONObject o = orders(s).orders.get(orderId);
        String st = o == null ? null : status(o);
        if (st == null || fee.signum() <= 0 || !(ASSIGNED.equals(st) || PICKED_UP.equals(st) || DELIVERED.equals(st))) return false;
        String yuan = fee.setScale(2, RoundingMode.HALF_UP).toPlainString();
        o.put("helpCost", yuan);
        o.put("costDiff", money(o.getString("costDiff")).add(fee).setScale(2, RoundingMode.HALF_UP).toPlainString());
        log(o, "骑士申请追加费用" + yuan + "元");
        return true;
    }

    private static boolean step(State s, String orderId, String from, String to, String msg) {
        JSONObject o = orders(s).orders.get(orderId);
        if (o == null || !from.equals(status(o))) return false;
        o.put("orderStatus", to);
        log(o, msg);
        return true;
    }

    private static JSONObject assignReply(State s, State.User u, JSONObject o) {
        JSONObject d = new JSONObject(true);
        if (!actions(status(o)).contains("assign")) {
            d.put("disposeFlag", "2");
            d.put("msg2", "订单当前不能指派");
        } else if (assign(s, o.getString("orderId")) != null) {
            d.put("disposeFlag", "1");
        } else {
            d.put("disposeFlag", "4");
            d.put("msg1", "附近暂无可指派的骑士");
            d.put("msg2", "，请稍后再试");
            d.put("msg3", "已屏蔽的骑士不会接到您的订单");
        }
        return Reply.ok(d);
    }

    private static JSONObject costCheck(JSONObject o) {
        BigDecimal fee = cancelFee(status(o), cost(o));
        if (fee == null) return Reply.refused("订单当前不能取消");
        JSONObject d = new JSONObject(true);
        d.put("flag", fee.signum() > 0 ? "1" : "0");
        d.put("cancelOrderPayCostMsg", fee.signum() > 0 ? "骑士已接单，取消订单需支付" + fee.toPlainString() + "元取消费" : "");
        d.put("cost", fee.toPlainString());
        return Reply.ok(d);
    }

    /** Cancels: the paid cost comes back to where it was paid from; with a fee the order waits for it. */
    private static JSONObject cancel(State s, State.User u, JSONObject o, String message) {
        BigDecimal fee = cancelFee(status(o), cost(o));
        if (fee == null) return Reply.refused("订单当前不能取消");
        OrderState st = orders(s);
        synchronized (st) {
            if (o.getBooleanValue("paid")) {
                Map<String, BigDecimal> purse = "1406".equals(o.getString("payWay")) ? st.runCoin : st.pocketMoney;
                purse.merge(u.userId, cost(o), BigDecimal::add);
                WalletApi.log(s, u.userId, "订单退款", cost(o), purse == st.runCoin ? "1" : "2");
                o.put("paid", false);
            }
        }
        o.put("cancelMessage", message);
        if (fee.signum() > 0) {
            o.put("orderStatus", CANCELLED_FEE_DUE);
            o.put("costDiff", fee.toPlainString());
            log(o, "订单已取消，待支付取消费" + fee.toPlainString() + "元");
        } else {
            o.put("orderStatus", CANCELLED);
            log(o, "订单已取消");
        }
        return Reply.ok(null, "订单已取消");
    }

    /** Pays what the order still owes (cancellation fee, price difference, extra fee) from the balance or run coins. */
    private static JSONObject payOwed(State s, State.User u, JSONObject o, String way) {
        BigDecimal owed = money(o.getString("costDiff"));
        if (owed.signum() <= 0) return Reply.refused("该订单没有待支付的费用");
        OrderState st = orders(s);
        synchronized (st) {
            Map<String, BigDecimal> purse = "1406".equals(way) ? st.runCoin : st.pocketMoney;
            if (purse.getOrDefault(u.userId, BigDecimal.ZERO).compareTo(owed) < 0) {
                return Reply.refused("1406".equals(way) ? "跑币不足" : "余额不足");
            }
            purse.put(u.userId, purse.get(u.userId).subtract(owed));
            WalletApi.log(s, u.userId, "订单费用", owed.negate(), purse == st.runCoin ? "1" : "2");
        }
        o.put("costDiff", "0");
        o.remove("helpCost");
        o.put("costUserPay", money(o.getString("costUserPay")).add(owed).toPlainString());
        if (CANCELLED_FEE_DUE.equals(status(o))) o.put("orderStatus", CANCELLED);
        log(o, "已支付" + owed.toPlainString() + "元");
        return Reply.ok(null, "支付成功");
    }

    /**
     * opeType 1 adds a tip to a waiting order, or with no amount pays the top-up its area asks
     * (the waiting screen's PaymentDialog sends none); 2, 4 and 5 pay what the order owes.
     */
    private static JSONObject fastPay(State s, State.User u, JSONObject o, Req q) {
        String way = q.p("fastPayWay");
        if (!"1".equals(q.p("opeType"))) return payOwed(s, u, o, way);
        boolean topUp = q.any("cost", "tipCost").isEmpty();
        BigDecimal tip = topUp ? topUpDue(s, o) : money(q.any("cost", "tipCost"));
        if (tip.signum() <= 0) return Reply.refused("请选择加价金额");
        if (!actions(status(o)).contains("assign")) return Reply.refused("订单当前不能加价");
        OrderState st = orders(s);
        synchronized (st) {
            Map<String, BigDecimal> purse = "1406".equals(way) ? st.runCoin : st.pocketMoney;
            if (purse.getOrDefault(u.userId, BigDecimal.ZERO).compareTo(tip) < 0) return Reply.refused("余额不足");
            purse.put(u.userId, purse.get(u.userId).subtract(tip));
            WalletApi.log(s, u.userId, topUp ? "补交区域加价" : "订单加价", tip.negate(), purse == st.runCoin ? "1" : "2");
        }
        o.put("totalCost", cost(o).add(tip).toPlainString());
        o.put(topUp ? "topUp" : "tipCost", money(o.getString(topUp ? "topUp" : "tipCost")).add(tip).toPlainString());
        log(o, (topUp ? "已补交区域加价" : "加价") + tip.toPlainString() + "元");
        return Reply.ok(null, "支付成功");
    }

    // ---- views -------------------------------------------------------------------------------

    /** Seconds a call for riders runs before it ends unanswered. */
    static final int CALL_TIMEOUT = 300;

    /**
     * The call's state as the waiting and pay screens read it (disposeFlag): 1 calling (seconds
     * gone, riders reached, next poll in ms), 3 a rider has it, 4 no call running (stopped or run
     * out: the user may call again or assign), 2 nothing to wait for any more.
     */
    static JSONObject issueInfo(State s, JSONObject o) {
        String st = status(o);
        JSONObject d = new JSONObject(true);
        d.put("orderId", o.getString("orderId"));
        d.put("orderStatus", st);
        long gone = CALLING.equals(st) ? (System.currentTimeMillis() - o.getLongValue("callStart")) / 1000 : 0;
        if (gone >= CALL_TIMEOUT) {
            o.put("orderStatus", st = PAID);
            log(o, "呼叫超时，暂无骑士接单");
        }
        JSONObject e = o.getJSONObject("empInfo");
        if (CALLING.equals(st)) {
            d.put("disposeFlag", "1");
            d.put("callTime", String.valueOf(gone));
            d.put("timeoutTime", String.valueOf(CALL_TIMEOUT));
            d.put("callEmployeeNum", (int) Math.min(gone / 10 + 1, 20));
            d.put("nextCallTime", 5000);
            d.put("dispMsgList", new JSONArray());
        } else if (PAID.equals(st)) {
            BigDecimal due = topUpDue(s, o);
            d.put("disposeFlag", "4");
            d.put("msg1", due.signum() > 0 ? "区域加价" + due.toPlainString() + "元" : "暂无骑士接单");
            d.put("msg2", due.signum() > 0 ? "，重新呼叫时补交" : "，您可以重新呼叫或指派骑士");
            d.put("msg3", "加价可以更快被骑士接单");
        } else if ((ASSIGNED.equals(st) || PICKED_UP.equals(st)) && e != null) {
            d.put("disposeFlag", "3");
            JSONObject emp = new JSONObject(true);
            emp.put("empRealname", e.getString("empRealName"));
            emp.put("empId", e.getString("empId"));
            emp.put("empPhone", e.getString("empPhone"));
            riderFigures(s, e.getString("empId"), emp);
            emp.put("empLat", num(e.getString("empLat")));
            emp.put("empLon", num(e.getString("empLon")));
            emp.put("empTransport", e.getString("transport"));
            d.put("empInfo", emp);
        } else {
            d.put("disposeFlag", "2");
        }
        return d;
    }

    /**
     * A rider's figures as the order screens show them, from the orders he took: their count
     * (totalOrder), the share of his rated orders scored 4 or 5 (empEvaluateLevel), and his level by
     * that count (empLevel 3301 bronze under 10, 3302 silver under 50, 3303 gold under 200, else 3304).
     */
    static void riderFigures(State s, String empId, JSONObject into) {
        int taken = 0, rated = 0, good = 0;
        synchronized (orders(s).orders) {
            for (JSONObject o : orders(s).orders.values()) {
                JSONObject e = o.getJSONObject("empInfo");
                if (e == null || !empId.equals(e.getString("empId"))) continue;
                taken++;
                JSONObject a = o.getJSONObject("assess");
                if (a == null) continue;
                rated++;
                if (num(a.getString("score")) >= 4) good++;
            }
        }
        int level = taken < 10 ? 0 : taken < 50 ? 1 : taken < 200 ? 2 : 3;
        into.put("totalOrder", String.valueOf(taken));
        into.put("empLevel", new String[]{"3301", "3302", "3303", "3304"}[level]);
        into.put("empLevelName", new String[]{"青铜骑士", "白银骑士", "黄金骑士", "王者骑士"}[level]);
        into.put("empEvaluateLevel", rated == 0 ? "暂无评价" : good * 100 / rated + "%");
    }

    /** The order as the tracking, waiting, list and finished screens read it. */
    static JSONObject view(State s, JSONObject o) {
        String st = status(o);
        Set<String> acts = actions(st);
        JSONObject v = new JSONObject(true);
        v.put("orderId", o.getString("orderId"));
        v.put("orderNo", o.getString("orderNo"));
        v.put("orderFlag", o.getString("orderFlag"));
        v.put("orderStatus", st);
        v.put("statusName", statusName(st));
        v.put("statusColor", statusColor(st));
        v.put("orderDate", o.getString("createTime"));
        v.put("transport", any(o, "transport", "1600"));
        v.put("superEmpFlag", any(o, "superEmpFlag", "0"));
        v.put("orderNote", any(o, "orderNote", "remark", ""));
        v.put("nearbyPurchase", any(o, "nearbyPurchase", "0"));
        v.put("goodsInfo", any(o, "goodsName", ""));
        v.put("senderName", any(o, "senderName", "sendName", ""));
        v.put("senderPhone", any(o, "senderPhone", "sendPhone", ""));
        v.put("senderAddress", any(o, "senderAddress", "sendAddr", "helpAddr", ""));
        v.put("senderAddressDetail", any(o, "senderAddressDetail", "sendAddrDetail", "helpAddrDetail", ""));
        v.put("senderAddressLat", num(any(o, "sendAddrLat", "helpAddrLat", "startLat", "0")));
        v.put("senderAddressLon", num(any(o, "sendAddrLon", "helpAddrLon", "startLon", "0")));
        JSONArray receivers = new JSONArray();
        int n = Math.max(1, (int) num(any(o, "receiverNum", "1")));
        for (int i = 1; i <= n; i++) {
            String k = i == 1 ? "" : String.valueOf(i);
            JSONObject r = new JSONObject(true);
            r.put("receiverName", any(o, "receiverName" + k, "receName" + k, i == 1 ? "receName1" : "-", ""));
            r.put("receiverPhone", any(o, "receiverPhone" + k, "recePhone" + k, i == 1 ? "recePhone1" : "-", ""));
            r.put("receiverAddress", any(o, "receiverAddress" + k, "receAddr" + k, i == 1 ? "receAddr1" : "-", ""));
            r.put("receiverAddressDetail", any(o, "receiverAddressDetail" + k, "receAddrDetail" + k, i == 1 ? "receAddrDetail1" : "-", ""));
            r.put("receiverAddressLat", num(any(o, "receAddrLat" + k, i == 1 ? "receAddrLat1" : "-", "endLat" + i, "0")));
            r.put("receiverAddressLon", num(any(o, "receAddrLon" + k, i == 1 ? "receAddrLon1" : "-", "endLon" + i, "0")));
            r.put("orderStatus", st);
            receivers.add(r);
        }
        v.put("lReceiverInfo", receivers);
        v.putAll(receivers.getJSONObject(0));
        v.put("orderStatus", st);
        String cost = cost(o).toPlainString();
        v.put("dispCost", cost);
        v.put("totalCost", cost);
        v.put("costAll", cost);
        v.put("shippingCosts", cost);
        v.put("payWay", any(o, "payWay", "1407"));
        v.put("costDiff", any(o, "costDiff", "0"));
        v.put("costUserPay", any(o, "costUserPay", "0"));
        v.put("costEmpPay", "0");
        v.put("agentGoodsAmount", any(o, "goodsCost", "0"));
        v.put("payinGoodsAmount", o.getBooleanValue("paid") ? any(o, "goodsCost", "0") : "0");
        v.put("agentAmount", any(o, "goodsCost", "0"));
        v.put("insurancePremium", any(o, "insurancePremium1", "0"));
        v.put("pictureEmp1", "");
        v.put("pictureEmp2", "");
        v.put("appointmentTime", any(o, "appointmentTime", ""));
        v.put("finishDate", any(o, "finishDate", ""));
        v.put("timeMsg", any(o, "finishDate", "appointmentTime", "createTime", ""));
        v.put("platformSource", "");
        v.put("exteriorOrderId", "");
        JSONObject emp = o.getJSONObject("empInfo");
        JSONObject empInfo = new JSONObject(true);
        if (emp != null) {
            empInfo.putAll(emp);
            empInfo.put("phone", emp.getString("empPhone"));
            empInfo.put("name", emp.getString("empRealName"));
            empInfo.put("empDistanceType", "0");
            riderFigures(s, emp.getString("empId"), empInfo);
            JSONObject p = position(o);
            v.put("empLat", p.getString("empLat"));
            v.put("empLon", p.getString("empLon"));
        } else {
            empInfo.put("transport", "");
            v.put("empLat", "");
            v.put("empLon", "");
        }
        v.put("empInfo", empInfo);
        v.put("dispatchLog", o.getJSONArray("dispatchLog") == null ? new JSONArray() : o.getJSONArray("dispatchLog"));
        v.put("disposeFlag", CALLING.equals(st) ? "1" : "0");
        v.put("dispMsgList", new JSONArray());
        boolean assessed = o.getJSONObject("assess") != null;
        v.put("btnCancelOrder", flag(acts.contains("cancel")));
        v.put("btnCancelOrderCost", flag(acts.contains("payCancelFee")));
        v.put("btnAccredit", flag(acts.contains("accredit")));
        v.put("btnComplaints", flag(acts.contains("complain")));
        v.put("btnAssess", flag(acts.contains("assess") && !assessed));
        v.put("btnShare", flag(acts.contains("share")));
        v.put("btnOneMore", flag(acts.contains("oneMore")));
        boolean helpCost = money(o.getString("helpCost")).signum() > 0;
        v.put("btnDiff", flag(money(o.getString("costDiff")).signum() > 0 && !CANCELLED_FEE_DUE.equals(st) && !helpCost));
        v.put("btnHelpCost", flag(helpCost));
        v.put("assessFlag", assessed ? "1" : "0");
        if (assessed) v.put("assess", o.getJSONObject("assess"));
        return v;
    }

    /** listType 01 all, 02 waiting for a rider, 03 under way, 04 finished, 05 cancelled; history 01 = none kept apart. */
    private static JSONObject list(State s, State.User u, Req q) {
        List<JSONObject> mine = new ArrayList<>();
        if (!"01".equals(q.p("history"))) {
            synchronized (orders(s).orders) {
                for (JSONObject o : orders(s).orders.values()) {
                    if (!u.userId.equals(o.getString("userId")) || status(o) == null) continue;
                    if (inList(q.p("listType"), status(o))) mine.add(o);
                }
            }
        }
        Collections.reverse(mine);
        int size = Math.max(1, (int) num(q.p("pageSize").isEmpty() ? "10" : q.p("pageSize")));
        int start = (int) num(q.p("start").isEmpty() ? "0" : q.p("start")) * size;
        JSONArray page = new JSONArray();
        for (int i = start; i < Math.min(mine.size(), start + size); i++) page.add(view(s, mine.get(i)));
        JSONObject d = new JSONObject(true);
        d.put("orderListNew", page);
        d.put("orderList", page);
        d.put("orderNum", mine.isEmpty() ? "" : String.valueOf(mine.size()));
        return Reply.ok(d);
    }

    static boolean inList(String listType, String st) {
        switch (listType) {
            case "02": return PAID.equals(st) || CALLING.equals(st);
            case "03": return ASSIGNED.equals(st) || PICKED_UP.equals(st);
            case "04": return DELIVERED.equals(st);
            case "05": return CANCELLED.equals(st) || CANCELLED_FEE_DUE.equals(st);
            default: return true;
        }
    }

    private static JSONArray cancelReasons(String orderFlag) {
        String[][] rs = "2902".equals(orderFlag)
                ? new String[][]{{"1191", "不想买了"}, {"1192", "信息填写错误"}, {"1193", "骑士联系不上"}}
                : new String[][]{{"1191", "计划有变，不需要了"}, {"1192", "信息填写错误"}, {"1193", "骑士联系不上"}, {"1194", "等待时间太长"}};
        JSONArray a = new JSONArray();
        for (String[] r : rs) {
            JSONObject o = new JSONObject(true);
            o.put("cancelType", r[0]);
            o.put("cancelNote", r[1]);
            a.add(o);
        }
        return a;
    }

    /** Where the rider is: at the pickup point until picked up, then half way, then at the receiver. */
    static JSONObject position(JSONObject o) {
        double sLat = num(any(o, "sendAddrLat", "helpAddrLat", "startLat", "0")), sLon = num(any(o, "sendAddrLon", "helpAddrLon", "startLon", "0"));
        double rLat = num(any(o, "receAddrLat", "receAddrLat1", "endLat1", String.valueOf(sLat)));
        double rLon = num(any(o, "receAddrLon", "receAddrLon1", "endLon1", String.valueOf(sLon)));
        double f = PICKED_UP.equals(status(o)) ? 0.5 : DELIVERED.equals(status(o)) ? 1 : 0;
        JSONObject p = new JSONObject(true);
        boolean has = o.getJSONObject("empInfo") != null;
        p.put("empLat", has ? String.valueOf(sLat + (rLat - sLat) * f) : "");
        p.put("empLon", has ? String.valueOf(sLon + (rLon - sLon) * f) : "");
        p.put("empId", has ? o.getJSONObject("empInfo").getString("empId") : "");
        return p;
    }

    private static JSONObject courierPosition(State s, String empId) {
        synchronized (orders(s).orders) {
            for (JSONObject o : orders(s).orders.values()) {
                JSONObject e = o.getJSONObject("empInfo");
                String st = status(o);
                if (e != null && empId.equals(e.getString("empId")) && (ASSIGNED.equals(st) || PICKED_UP.equals(st))) {
                    JSONObject p = position(o);
                    p.put("lat", p.getString("empLat"));
                    p.put("lon", p.getString("empLon"));
                    return p;
                }
            }
        }
        JSONObject p = new JSONObject(true);
        p.put("empLat", "");
        p.put("empLon", "");
        return p;
    }

    private static boolean busy(State s, String empId) {
        synchronized (orders(s).orders) {
            for (JSONObject o : orders(s).orders.values()) {
                JSONObject e = o.getJSONObject("empInfo");
                String st = status(o);
                if (e != null && empId.equals(e.getString("empId")) && (ASSIGNED.equals(st) || PICKED_UP.equals(st))) return true;
            }
        }
        return false;
    }

    /** accreditSender/accreditReceiver as the follow dialog reads them: 1 may be granted, 2 granted, 3 the user himself. */
    private static JSONObject accreditInfo(State.User u, JSONObject o) {
        JSONObject d = new JSONObject(true);
        JSONObject g = o.getJSONObject("accredit");
        d.put("senderFlag", g == null ? "0" : g.getString("senderFlag"));
        d.put("receiverFlag", g == null ? "0" : g.getString("receiverFlag"));
        d.put("senderPhone", any(o, "senderPhone", "sendPhone", ""));
        d.put("receiverPhone", any(o, "receiverPhone", "recePhone", "recePhone1", ""));
        d.put("accreditSender", "1".equals(d.getString("senderFlag")) ? "2" : u != null && u.phone.equals(d.getString("senderPhone")) ? "3" : "1");
        d.put("accreditReceiver", "1".equals(d.getString("receiverFlag")) ? "2" : u != null && u.phone.equals(d.getString("receiverPhone")) ? "3" : "1");
        return d;
    }

    /** type 1 lets the sender follow, 2 the receiver. */
    private static JSONObject accredit(JSONObject o, Req q) {
        if (!actions(status(o)).contains("accredit")) return Reply.refused("订单当前不能授权");
        String type = q.any("type", "accreditType");
        if (!"1".equals(type) && !"2".equals(type)) return Reply.refused("请选择授权对象");
        JSONObject g = o.getJSONObject("accredit");
        if (g == null) {
            g = new JSONObject(true);
            g.put("senderFlag", "0");
            g.put("receiverFlag", "0");
            o.put("accredit", g);
        }
        g.put("1".equals(type) ? "senderFlag" : "receiverFlag", "1");
        return Reply.ok(accreditInfo(null, o), "授权成功");
    }

    /** The rating tags per star score ("1".."5"): 4907 for the courier, 4905 for the goods of a purchase (flag 2902). */
    private static JSONObject assessTypes(String orderFlag) {
        String[][] rider = {{"送达超时", "态度较差", "物品损坏"}, {"送达较慢", "沟通不畅"}, {"送达一般", "态度一般"}, {"准时送达", "态度很好"}, {"准时送达", "态度很好", "物品完好"}};
        String[][] goods = {{"商品不符", "商品损坏"}, {"商品一般"}, {"商品尚可"}, {"商品不错"}, {"商品很好", "买得很准"}};
        JSONObject d = new JSONObject(true);
        d.put("4907", tagsByScore("22", rider));
        if ("2902".equals(orderFlag)) d.put("4905", tagsByScore("23", goods));
        return d;
    }

    private static JSONObject tagsByScore(String idPrefix, String[][] byScore) {
        JSONObject m = new JSONObject(true);
        for (int score = 1; score <= 5; score++) {
            JSONArray a = new JSONArray();
            for (int i = 0; i < byScore[score - 1].length; i++) {
                JSONObject t = new JSONObject(true);
                t.put("assessId", idPrefix + score + i);
                t.put("content", byScore[score - 1][i]);
                a.add(t);
            }
            m.put(String.valueOf(score), a);
        }
        return m;
    }

    private static JSONObject assess(State s, Req q) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        JSONObject o = orders(s).orders.get(q.any("orderId", "order_id"));
        if (o == null || !u.userId.equals(o.getString("userId"))) return Reply.refused("订单不存在");
        if (!actions(status(o)).contains("assess")) return Reply.refused("订单完成后才能评价");
        if (o.getJSONObject("assess") != null) return Reply.refused("该订单已评价");
        JSONObject a = new JSONObject(true);
        a.putAll(q.params);
        a.put("userId", u.userId);
        a.put("time", now());
        o.put("assess", a);
        after(s).assessments.add(a);
        return Reply.ok(null, "评价成功");
    }

    private static JSONArray complaintReasons() {
        String[][] cs = {{"2301", "骑士态度差"}, {"2302", "配送超时"}, {"2303", "物品损坏或丢失"}, {"2304", "骑士私自加价"}};
        JSONArray a = new JSONArray();
        for (String[] c : cs) {
            JSONObject o = new JSONObject(true);
            o.put("complaintType", c[0]);
            o.put("complaintContext", c[1]);
            a.add(o);
        }
        return a;
    }

    private static JSONObject complain(State s, Req q) {
        JSONObject o = orders(s).orders.get(q.p("order_id"));
        if (o == null || !q.p("user_id").equals(o.getString("userId"))) return Reply.refused("订单不存在");
        if (!actions(status(o)).contains("complain")) return Reply.refused("订单当前不能投诉");
        JSONObject c = new JSONObject(true);
        c.putAll(q.params);
        c.put("time", now());
        after(s).complaints.add(c);
        return Reply.ok(null, "投诉已提交");
    }

    private static JSONObject share(State s, State.User u, Req q, String kind) {
        JSONObject sh = new JSONObject(true);
        sh.putAll(q.params);
        sh.put("kind", kind);
        sh.put("userId", u.userId);
        sh.put("shareId", q.any("id", "shareId").isEmpty() ? s.id("S") : q.any("id", "shareId"));
        after(s).shares.add(sh);
        return Reply.ok(sh, "分享成功");
    }

    private static Object showShare(State s, Req q) {
        synchronized (after(s).shares) {
            for (JSONObject sh : after(s).shares) {
                if (sh.getString("shareId").replace("-", "").equals(q.p("id"))) {
                    return Reply.html("<html><body><h3>" + esc(sh.getString("nickName")) + " 分享了一个红包</h3></body></html>");
                }
            }
        }
        return Reply.html("<html><body>分享不存在</body></html>");
    }

    /** codeFlag "1" turns the pickup password on, "0" off; senderCode is the user's own password, "" for none. */
    private static JSONObject setUserInfo(State s, State.User u, Req q) {
        String flag = q.any("codeFlag", "code_flag");
        if (!flag.isEmpty()) {
            if (!"0".equals(flag) && !"1".equals(flag)) return Reply.refused("参数错误");
            u.codeFlag = flag;
        }
        if (q.params.containsKey("senderCode")) after(s).senderCodes.put(u.userId, q.p("senderCode"));
        // the side menu's avatar upload (home part) sends the new picture's address
        if (!q.p("userLogo").isEmpty()) u.logo = q.p("userLogo");
        JSONObject d = new JSONObject(true);
        d.put("codeFlag", u.codeFlag);
        d.put("senderCode", after(s).senderCodes.getOrDefault(u.userId, ""));
        d.put("userLogo", u.logo);
        return Reply.ok(d, "设置成功");
    }

    private static JSONObject row(JSONObject e, boolean blocked) {
        JSONObject r = new JSONObject(true);
        r.put("empId", e.getString("empId"));
        r.put("empRealName", e.getString("empRealName"));
        r.put("empPhone", e.getString("empPhone"));
        r.put("blockStatus", blocked ? "1" : "0");
        return r;
    }

    private static JSONArray blockList(State s, State.User u) {
        JSONArray a = new JSONArray();
        for (String id : after(s).blockedBy(u.userId)) {
            JSONObject e = courier(s, id);
            if (e != null) a.add(row(e, true));
        }
        return a;
    }

    /** The couriers who took this user's orders, newest first, each once. */
    private static JSONArray recentCouriers(State s, State.User u) {
        List<JSONObject> all = new ArrayList<>();
        synchronized (orders(s).orders) {
            for (JSONObject o : orders(s).orders.values()) {
                if (u.userId.equals(o.getString("userId")) && o.getJSONObject("empInfo") != null) all.add(o);
            }
        }
        Collections.reverse(all);
        JSONArray a = new JSONArray();
        Set<String> seen = new java.util.HashSet<>();
        for (JSONObject o : all) {
            String id = o.getJSONObject("empInfo").getString("empId");
            if (seen.add(id)) a.add(row(o.getJSONObject("empInfo"), after(s).blockedBy(u.userId).contains(id)));
        }
        return a;
    }

    /** opeStatus (the app's name; blockStatus/status also read) 1 blocks the courier, 0 lifts the block. */
    private static JSONObject block(State s, State.User u, Req q) {
        String id = q.any("empId", "emp_id");
        if (courier(s, id) == null) return Reply.refused("骑士不存在");
        if ("0".equals(q.any("opeStatus", "blockStatus", "status"))) {
            after(s).blockedBy(u.userId).remove(id);
            return Reply.ok(null, "已解除屏蔽");
        }
        after(s).blockedBy(u.userId).add(id);
        return Reply.ok(null, "已屏蔽");
    }

    // ---- helpers -----------------------------------------------------------------------------

    interface OrderHandler {
        Object handle(State.User u, JSONObject o);
    }

    private static Object withUser(State s, Req q, Function<State.User, Object> f) {
        State.User u = s.userOf(q);
        return u == null ? Reply.noSession() : f.apply(u);
    }

    private static Object own(State s, Req q, String idParam, OrderHandler h) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        JSONObject o = orders(s).orders.get(q.any(idParam, "orderId", "ordersId"));
        if (o == null || !u.userId.equals(o.getString("userId"))) return Reply.refused("订单不存在");
        synchronized (o) {
            return h.handle(u, o);
        }
    }

    private static void log(JSONObject o, String message) {
        JSONArray l = o.getJSONArray("dispatchLog");
        if (l == null) {
            l = new JSONArray();
            o.put("dispatchLog", l);
        }
        JSONObject e = new JSONObject(true);
        e.put("message", message);
        e.put("time", now());
        l.add(0, e);
    }

    private static String statusName(String st) {
        if (st == null) return "待支付";
        switch (st) {
            case PAID: return "待呼叫";
            case CALLING: return "待接单";
            case ASSIGNED: return "已接单";
            case PICKED_UP: return "配送中";
            case DELIVERED: return "已完成";
            case CANCELLED: return "已取消";
            case CANCELLED_FEE_DUE: return "待支付取消费";
            default: return st;
        }
    }

    /** The list's colour for a state: orange while it runs, red while a fee is due, grey once it is over. */
    private static String statusColor(String st) {
        if (CANCELLED_FEE_DUE.equals(st)) return "#FA4122";
        return DELIVERED.equals(st) || CANCELLED.equals(st) ? "#999999" : "#FF7C40";
    }

    private static String flag(boolean b) {
        return b ? "display" : "";
    }

    private static String any(JSONObject o, String... namesAndDefault) {
        for (int i = 0; i < namesAndDefault.length - 1; i++) {
            String v = o.getString(namesAndDefault[i]);
            if (v != null && !v.isEmpty()) return v;
        }
        return namesAndDefault[namesAndDefault.length - 1];
    }

    static BigDecimal cost(JSONObject o) {
        return money(o.getString("totalCost"));
    }

    static BigDecimal money(String v) {
        try {
            return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
