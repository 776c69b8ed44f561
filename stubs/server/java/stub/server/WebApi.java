/*
 * Stand-in for the app's backend (stubs/server), web-and-host part: the H5 shop that ShopMainWebActivity
 * opens on YUNSJOPIP_ADDRESS (pages, and the small shop API the pages reach through the app's "2000"
 * bridge call), the shop's after-pay calls on YUNSHANGSHOP_SELECT, and the shop's pay calls on the app's
 * base (run coins, the CMB confirm, pay/startPay.do for type 4 through OrderApi).
 *
 * The .example hosts reach this server as an HTTP proxy: a request line with an absolute URI
 * ("GET http://prod-ys.web.shop-platform.example/pages/... HTTP/1.1") is routed on its path like any
 * other, and Req.base() answers the host the app asked for, so page links stay on that host.
 * YUNSHANGSHOP_SELECT is https: a plain proxy cannot carry it, so its two calls are registered here
 * for a run that points that address at this server.
 *
 * Paying: no pay service is reached. A shop order is paid only by run coins (kept in OrderState)
 * or by a test's own call standing for the pay service's notice (paidBy).
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WebApi {

    private WebApi() {
    }

    /** The shop's kept state: its goods, its buyers' orders, and the shop sessions the pages hold. */
    public static final class ShopState {
        public final List<JSONObject> goods = Collections.synchronizedList(new ArrayList<>());
        /** Shop orders by payOrderId, in the order they were placed. */
        public final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<>());
        /** Shop session token (the sessionId the pages hand to the pay chooser) to user id. */
        public final Map<String, String> sessions = new ConcurrentHashMap<>();

        public JSONObject order(String payOrderId) {
            return payOrderId == null ? null : orders.get(payOrderId);
        }
    }

    public static ShopState st(State s) {
        return s.part(ShopState.class, ShopState::new);
    }

    private static OrderState wallet(State s) {
        return s.part(OrderState.class, OrderState::new);
    }

    public static void register(Router r, State s) {
        seed(s);
        // YUNSJOPIP_ADDRESS: the shop's pages and the API they call through the app
        r.on("/", q -> page(s, q));
        r.onPrefix("/pages/", q -> page(s, q));
        r.on("shopApi/goods", q -> Reply.ok(list(st(s).goods)));
        r.on("shopApi/createOrder", q -> createOrder(s, q));
        r.on("shopApi/orders", q -> orders(s, q));
        // YUNSHANGSHOP_SELECT: after WeChat (afterPayOrderInfoSp) and Alipay (orderPayCallback) pay
        r.on("ShopPlatformServer/yunShopOrderController/afterPayOrderInfoSp", q -> afterPay(s, q));
        r.on("ShopPlatformServer/yunShopOrderController/orderPayCallback", q -> afterPay(s, q));
        // the app's base: run-coin pay and the CMB confirm of a shop order
        r.on("pay/orderPayByRunCoinEx.do", q -> payByRunCoin(s, q));
        r.on("PayPlatform/confirmPayResult.do", q -> confirmCmb(s, q));
    }

    private static void seed(State s) {
        String[][] goods = {{"鲜切水果拼盘", "29.90"}, {"手工水饺一斤", "18.00"}, {"鲜榨橙汁", "12.50"}};
        for (String[] g : goods) {
            JSONObject o = new JSONObject(true);
            o.put("goodsId", s.id("G"));
            o.put("goodsName", g[0]);
            o.put("price", g[1]);
            st(s).goods.add(o);
        }
    }

    /** A test's own call standing for a pay service's notice that the shop order was paid (payType as the app names it). */
    public static void paidBy(State s, String payOrderId, String payType) {
        JSONObject o = st(s).order(payOrderId);
        if (o == null) throw new IllegalArgumentException("no shop order " + payOrderId);
        markPaid(o, payType);
    }

    private static void markPaid(JSONObject o, String payType) {
        o.put("status", "paid");
        o.remove("payCall");
        o.put("payType", payType);
        o.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /** The shop order's page on the shop host, where the pages send the buyer once it is paid. */
    private static String orderUrl(Req q, JSONObject o) {
        return ysBase(q) + "pages/order/orderDetail/orderDetail?payOrderId=" + o.getString("payOrderId");
    }

    /** The shop host: the one a page was asked on, else (a YUNSHANGSHOP_SELECT call) the setting's. */
    private static String ysBase(Req q) {
        String host = q.header("Host");
        if (host != null && host.startsWith("prod-ys.")) return q.base() + "/";
        return System.getProperty("errands.server.ys", "http://prod-ys.web.shop-platform.example/");
    }

    // ---- pages -------------------------------------------------------------------------------------

    /**
     * A shop page: its title from the path, the user's orders (openType) or the goods, and a script that
     * asks the app for the user (bridge 1110), reads the shop API through the app (bridge 2000) and pays an
     * order through the pay chooser (bridge 2101). Each bridge call the page makes is also written in a
     * data-bridge attribute, as the page's script passes it to window.app.appMethod.
     */
    private static Reply page(State s, Req q) {
        String path = q.path.equals("/") ? "/pages/index/index" : q.path;
        String base = ysBase(q);
        StringBuilder body = new StringBuilder();
        String title;
        List<JSONObject> calls = new ArrayList<>();
        calls.add(bridge("1110", "onUserId", null));
        if (path.startsWith("/pages/order/orderList/")) {
            title = "我的订单";
            calls.add(bridge("2000", "onOrders", post(base + "shopApi/orders", "openType=" + q.p("openType"))));
        } else if (path.startsWith("/pages/order/orderDetail/")) {
            JSONObject o = st(s).order(q.p("payOrderId"));
            title = "订单详情";
            body.append(o == null ? "<p>订单不存在</p>" : "<p>" + o.getString("payBody") + " ¥" + o.getString("totalPrice")
                    + " " + ("paid".equals(o.getString("status")) ? "已支付" : "待支付") + "</p>");
        } else if (path.startsWith("/pages/mine/")) {
            title = path.contains("goodsCollect") ? ("1".equals(q.p("type")) ? "商品收藏" : "店铺收藏")
                    : path.contains("history") ? "浏览记录" : path.contains("feedback") ? "意见反馈" : "我的";
        } else {
            title = "365商城";
            synchronized (st(s).goods) {
                for (JSONObject g : st(s).goods) {
                    JSONObject call = bridge("2000", "onOrder", post(base + "shopApi/createOrder", "goodsId=" + g.getString("goodsId") + "&count=1"));
                    calls.add(call);
                    body.append("<li>").append(g.getString("goodsName")).append(" ¥").append(g.getString("price"))
                            .append(" <button data-bridge='").append(call.toJSONString().replace("'", "&#39;")).append("'>购买</button></li>");
                }
            }
        }
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title).append("</title></head><body>");
        html.append("<h1>").append(title).append("</h1><ul>").append(body).append("</ul>");
        html.append("<script>\nvar calls = ").append(JSONArray.toJSONString(calls)).append(";\n");
        html.append("function call(c) { if (window.app) window.app.appMethod(JSON.stringify(c)); }\n");
        html.append("function withUser(c) { if (c.params && c.params.body != null) c.params.body += '&userId=' + window.userId; return c; }\n");
        html.append("function onUserId(r) { window.userId = JSON.parse(r).data;"
                + " if (calls.length > 1 && calls[1].callBack == 'onOrders') call(withUser(calls[1])); }\n");
        html.append("function onOrders(r) { JSON.parse(r).data.data.forEach(function (o) { if (o.payCall) {"
                + " var b = document.createElement('button'); b.textContent = o.payBody + ' 去支付';"
                + " b.onclick = function () { call(o.payCall); }; document.body.appendChild(b); } }); }\n");
        html.append("function onOrder(r) { var o = JSON.parse(r).data.data; if (o && o.payCall) call(o.payCall); }\n");
        html.append("function onPaid(r) { location.reload(); }\n");
        html.append("call(calls[0]);\n");
        html.append("document.querySelectorAll('[data-bridge]').forEach(function (b) {"
                + " b.onclick = function () { call(withUser(JSON.parse(b.getAttribute('data-bridge')))); }; });\n");
        html.append("</script></body></html>");
        return Reply.html(html.toString());
    }

    /** The params of a bridge 2000 call: a form POST the app sends for the page (the script appends &userId=). */
    private static JSONObject post(String url, String body) {
        JSONObject p = new JSONObject(true);
        p.put("url", url);
        p.put("method", "POST");
        p.put("body", body);
        p.put("isUrlencode", "0");
        JSONArray headers = new JSONArray();
        JSONObject h = new JSONObject(true);
        h.put("Content-Type", "application/x-www-form-urlencoded");
        headers.add(h);
        p.put("headers", headers);
        return p;
    }

    private static JSONObject bridge(String jumpControl, String callBack, JSONObject params) {
        JSONObject c = new JSONObject(true);
        c.put("jumpControl", jumpControl);
        c.put("callBack", callBack);
        if (params != null) c.put("params", params);
        return c;
    }

    /** The bridge call that opens the pay chooser for an unpaid order (jumpControl 2101). */
    private static JSONObject payCall(JSONObject o) {
        JSONObject p = new JSONObject(true);
        p.put("sessionId", o.getString("sessionId"));
        p.put("payOrderId", o.getString("payOrderId"));
        p.put("totalPrice", o.getString("totalPrice"));
        p.put("payBody", o.getString("payBody"));
        p.put("transId", o.getString("transId"));
        return bridge("2101", "onPaid", p);
    }

    // ---- shop API (reached through the app's bridge 2000) ------------------------------------------

    private static Object createOrder(State s, Req q) {
        String userId = q.p("userId");
        if (s.usersById.get(userId) == null) return Reply.refused("用户不存在");
        JSONObject goods = null;
        synchronized (st(s).goods) {
            for (JSONObject g : st(s).goods) if (g.getString("goodsId").equals(q.p("goodsId"))) goods = g;
        }
        if (goods == null) return Reply.refused("商品不存在");
        int count = q.p("count").isEmpty() ? 1 : Integer.parseInt(q.p("count"));
        if (count <= 0) return Reply.refused("数量不正确");
        String token = s.id("SS");
        st(s).sessions.put(token, userId);
        JSONObject o = new JSONObject(true);
        o.put("payOrderId", s.id("YS"));
        o.put("transId", s.id("T"));
        o.put("userId", userId);
        o.put("sessionId", token);
        o.put("payBody", goods.getString("goodsName") + "×" + count);
        o.put("totalPrice", new BigDecimal(goods.getString("price")).multiply(BigDecimal.valueOf(count)).setScale(2).toPlainString());
        o.put("status", "unpaid");
        o.put("payCall", payCall(o));
        st(s).orders.put(o.getString("payOrderId"), o);
        return Reply.ok(o, "下单成功");
    }

    private static Object orders(State s, Req q) {
        String userId = q.p("userId");
        if (userId.isEmpty()) userId = st(s).sessions.getOrDefault(q.sessionToken(), "");
        return Reply.ok(list(ordersOf(s, userId, q.p("openType"))));
    }

    /** openType as the side menu opens the list: 1 to pay, 2 paid; anything else all. */
    private static List<JSONObject> ordersOf(State s, String userId, String openType) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (st(s).orders) {
            for (JSONObject o : st(s).orders.values()) {
                if (!userId.equals(o.getString("userId"))) continue;
                if ("1".equals(openType) && !"unpaid".equals(o.getString("status"))) continue;
                if ("2".equals(openType) && !"paid".equals(o.getString("status"))) continue;
                out.add(o);
            }
        }
        return out;
    }

    // ---- paying ------------------------------------------------------------------------------------

    /** The user of a shop call: the shop session the page handed out, else the app's own session. */
    private static String shopUser(State s, Req q) {
        String id = st(s).sessions.get(q.sessionToken());
        if (id != null) return id;
        State.User u = s.userOf(q);
        return u == null ? null : u.userId;
    }

    /** afterPayOrderInfoSp / orderPayCallback: where the paid order now shows, or refused while unpaid. */
    private static Object afterPay(State s, Req q) {
        JSONObject o = st(s).order(q.any("payOrderId", "orderId"));
        if (o == null) return Reply.refused("订单不存在");
        String user = shopUser(s, q);
        if (user != null && !user.equals(o.getString("userId"))) return Reply.refused("订单不存在");
        if (!q.p("totalPrice").isEmpty() && new BigDecimal(q.p("totalPrice")).compareTo(new BigDecimal(o.getString("totalPrice"))) != 0) {
            return Reply.refused("支付金额不符");
        }
        if (!"paid".equals(o.getString("status"))) return Reply.refused("订单未支付");
        JSONObject data = new JSONObject(true);
        data.put("payOrderId", o.getString("payOrderId"));
        data.put("orderUrl", orderUrl(q, o));
        return Reply.ok(data, "支付成功");
    }

    /** pay/orderPayByRunCoinEx.do: pays a shop order from the user's run coins. */
    private static Object payByRunCoin(State s, Req q) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        JSONObject o = st(s).order(q.p("orderId"));
        if (o == null || !u.userId.equals(o.getString("userId"))) return Reply.refused("订单不存在");
        if ("paid".equals(o.getString("status"))) return Reply.refused("订单已支付");
        BigDecimal price = new BigDecimal(o.getString("totalPrice"));
        synchronized (wallet(s)) {
            BigDecimal coins = wallet(s).runCoinOf(u.userId);
            if (coins.compareTo(price) < 0) return Reply.refused("跑币余额不足");
            wallet(s).runCoin.put(u.userId, coins.subtract(price));
            WalletApi.log(s, u.userId, "商城订单支付", price.negate(), "1");
        }
        markPaid(o, "runCoin");
        return Reply.ok(null, "支付成功");
    }

    /** pay/startPay.do for a shop order (type 4): the Alipay order string and the CMB page request. */
    static Object startShopPay(State s, State.User u, Req q) {
        JSONObject o = st(s).order(q.p("selectId"));
        if (o == null || !u.userId.equals(o.getString("userId"))) return Reply.refused("订单不存在");
        if ("paid".equals(o.getString("status"))) return Reply.refused("订单已支付");
        String serial = s.id("M");
        o.put("cmbSerial", serial);
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        JSONObject req = new JSONObject(true);
        req.put("dateTime", now);
        req.put("date", now.substring(0, 8));
        req.put("orderNo", o.getString("payOrderId"));
        req.put("amount", o.getString("totalPrice"));
        req.put("expireTimeSpan", "30");
        req.put("payNoticeUrl", "");
        req.put("payNoticePara", o.getString("transId"));
        req.put("clientIP", "127.0.0.1");
        req.put("cardType", "");
        req.put("merchantSerialNo", serial);
        req.put("agrNo", "");
        req.put("branchNo", "");
        req.put("merchantNo", "");
        req.put("mobile", u.phone);
        req.put("userID", u.userId);
        req.put("lon", "");
        req.put("lat", "");
        req.put("riskLevel", "");
        req.put("signNoticeUrl", "");
        req.put("signNoticePara", "");
        req.put("returnUrl", "cmbpt365://callback");
        JSONObject data = new JSONObject(true);
        data.put("version", "1.0");
        data.put("charset", "UTF-8");
        data.put("sign", "");
        data.put("signType", "SHA-256");
        data.put("reqData", req);
        data.put("payUrl", "about:blank");
        data.put("out_trade_no", serial);
        data.put("body", "orderNo=" + o.getString("payOrderId") + "&amount=" + o.getString("totalPrice") + "&payWay=" + q.p("payWay"));
        o.put("payWay", q.p("payWay"));
        return Reply.ok(data);
    }

    /** PayPlatform/confirmPayResult.do: the CMB serial (orderId) and transId of a shop order; ok once paid. */
    private static Object confirmCmb(State s, Req q) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        JSONObject found = null;
        synchronized (st(s).orders) {
            for (JSONObject o : st(s).orders.values()) {
                if (q.p("orderId").equals(o.getString("cmbSerial")) && q.p("transId").equals(o.getString("transId"))) found = o;
            }
        }
        if (found == null || !u.userId.equals(found.getString("userId"))) return Reply.refused("订单不存在");
        return "paid".equals(found.getString("status")) ? Reply.ok(null, "支付成功") : Reply.refused("支付未完成");
    }

    private static JSONArray list(List<JSONObject> items) {
        JSONArray a = new JSONArray();
        synchronized (items) {
            a.addAll(items);
        }
        return a;
    }
}
