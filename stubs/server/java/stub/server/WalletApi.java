/*
 * Stand-in for the app's backend (stubs/server): the wallet and more part. Balance, run coins and
 * coupons are the ones OrderState keeps (the order part debits them when an order is paid); this
 * part adds the wallet overview, withdrawals (refused over the balance), the transaction log, VIP
 * levels and top-up items (paid through pay/startPay.do or, by CMB, pay/getRechargeInfo.do),
 * invoices of paid orders (an order is invoiced once), invitations and courier applications. Every answer is computed from the request and the kept state.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WalletApi {

    /** What this part keeps beside OrderState. */
    public static final class WalletState {
        /** Transactions per userId, newest last: transactionTime, transactionType, transactionAccount, color, userAccount ("2" balance, "1" run coins). */
        public final Map<String, List<JSONObject>> transactions = new ConcurrentHashMap<>();
        /** Withdrawal applications in the order they came. */
        public final List<JSONObject> withdrawals = Collections.synchronizedList(new ArrayList<>());
        /** VIP level per userId ("0" none). */
        public final Map<String, String> vipLevel = new ConcurrentHashMap<>();
        /** Top-up and VIP items by rechargeId, and started top-up payments by trade number. */
        public final Map<String, JSONObject> rechargeItems = new LinkedHashMap<>();
        public final Map<String, JSONObject> trades = new ConcurrentHashMap<>();
        /** Invoices by invoiceId, and the invoice each orderId went into. */
        public final Map<String, JSONObject> invoices = Collections.synchronizedMap(new LinkedHashMap<>());
        public final Map<String, String> invoicedOrders = new ConcurrentHashMap<>();
        /**
         * Invitation shares per userId, and the reward coupons of each sign-up with an inviter's
         * recommendId, by the id of the message that told the inviter (the recommendId that
         * showCouponByRecommendId.do is asked for); each coupon's userId is the inviter's.
         */
        public final Map<String, List<JSONObject>> shares = new ConcurrentHashMap<>();
        public final Map<String, List<JSONObject>> inviteCoupons = new ConcurrentHashMap<>();
        /** The coupons (couponAccount, minCost) an inviter earns for a user and for a courier who signs up. */
        public final String[][] userInviteReward = {{"5", "20"}, {"3", "15"}};
        public final String[][] courierInviteReward = {{"10", "30"}};
        /** Invoices of at least freeTransCost yuan are posted free, others pay postage. */
        public BigDecimal freeTransCost = new BigDecimal("200");
        public BigDecimal postage = new BigDecimal("10");
        /** Courier applications by phone; phones whose SMS code was checked. */
        public final Map<String, JSONObject> couriers = new ConcurrentHashMap<>();
        public final Map<String, Boolean> courierPhoneChecked = new ConcurrentHashMap<>();

        List<JSONObject> of(Map<String, List<JSONObject>> m, String k) {
            return m.computeIfAbsent(k, x -> Collections.synchronizedList(new ArrayList<>()));
        }

        WalletState() {
            // 充值项目: balance top-ups (vipLevel "0") and the VIP levels' opening fees.
            item("R1", "0", "50", "5", "充50送5");
            item("R2", "0", "100", "15", "充100送15");
            item("R3", "0", "200", "40", "充200送40");
            item("V1", "1", "30", "0", "黄金会员");
            item("V2", "2", "60", "0", "铂金会员");
        }

        private void item(String id, String vipLevel, String account, String reward, String remark) {
            JSONObject o = new JSONObject(true);
            o.put("rechargeId", id);
            o.put("vipLevel", vipLevel);
            o.put("rechargeAccount", account);
            o.put("rechargeCost", account);
            o.put("balanceReward", reward);
            o.put("remark", remark);
            o.put("tag1", "0".equals(reward) ? "" : "送" + reward);
            rechargeItems.put(id, o);
        }
    }

    private static final String[] VIP_NAMES = {"普通会员", "黄金会员", "铂金会员"};
    /** The privileges (jurisdiction codes and names, as the VIP screen's grid knows them) and the codes each level holds. */
    private static final String[][] PRIVILEGES = {{"001", "电话下单"}, {"002", "贵族身份"}, {"003", "跑币赠送"},
            {"004", "一号多用"}, {"005", "一寄多收"}, {"006", "优先调度"}};
    private static final String[] VIP_JURISDICTIONS = {"001#005", "001#002#003#005", "001#002#003#004#005#006"};

    public static void register(Router r, State s) {
        r.on("MyWallet/getMyWalletInfo.do", q -> withUser(s, q, u -> walletInfo(s, u)));
        r.on("ShopBuyerController/toShopBuyer.do#buyerInfoController/queryBuyerMyWallet", q -> withUser(s, q, u -> buyerWallet(s, u)));
        r.on("withdrawCashInfoController/addWithdrawCashInfo.do", q -> withUser(s, q, u -> withdraw(s, u, q, "bank", q.p("withdrawAccount"))));
        r.on("withdrawCashInfoController/weixinWithdrawCash.do", q -> withUser(s, q, u -> withdraw(s, u, q, "weixin", q.p("amount"))));
        r.on("tUserTransactionDetail/getTransactionDetailLog.do", q -> withUser(s, q, u -> transactions(s, u, q)));
        r.on("tUserVip/getVipRechargeInfo.do", q -> withUser(s, q, u -> rechargeItems(s, q.p("vipLevel"))));
        r.on("userRechargeController/getRechargeInfo.do", q -> withUser(s, q, u -> memberRecharge(s)));
        r.on("tUserVip/getUserVipInfo.do", q -> withUser(s, q, u -> vipInfo(s, u)));
        r.on("tUserVip/getOpenVipInfo.do", q -> withUser(s, q, u -> openVip(s, q)));
        r.on("tUserVip/getVipJurisdictionInfo.do", q -> withUser(s, q, u -> privilege(s, u, q)));
        r.on("pay/getRechargeInfo.do", q -> withUser(s, q, u -> cmbRecharge(s, u, q)));
        r.on("wxPayRecharge/addWeixinPay.do", q -> withUser(s, q, u -> Reply.ok(ws(s).trades.get(q.p("orderId")))));
        r.on("tInvoiceHistory/getOrderList.do", q -> withUser(s, q, u -> invoiceableOrders(s, u, q)));
        r.on("tMonthsInvoice/getOrderListByMonth.do", q -> withUser(s, q, u -> invoiceableOrders(s, u, q)));
        r.on("tInvoiceHistory/applyInvoice.do", q -> withUser(s, q, u -> applyInvoice(s, u, q)));
        r.on("tInvoiceHistory/getLastInvoiceInfo.do", q -> withUser(s, q, u -> lastInvoice(s, u)));
        r.on("tInvoiceHistory/getInvoiceList.do", q -> withUser(s, q, u -> invoiceList(s, u, q)));
        r.on("tInvoiceHistory/getInvoiceInfo.do", q -> withUser(s, q, u -> invoiceInfo(s, u, q)));
        r.on("tInvoiceHistory/getInvoiceIncludeOrders.do", q -> withUser(s, q, u -> invoiceOrders(s, u, q)));
        r.on("mRecommendHeadUrl/getRecommendHeadUrl.do", q -> withUser(s, q, u -> recommendHead(s, u, q)));
        r.on("tUserShare/saveUserShare.do", q -> withUser(s, q, u -> saveShare(s, u, q)));
        r.on("tUserShare/showUserShareTotal.do", q -> withUser(s, q, u -> shareTotal(s, u)));
        r.on("recommendRegister/showCouponByRecommendId.do", q -> withUser(s, q, u -> inviteReward(s, u, q)));
        r.on("mEmployee/sendShortMessage.do", q -> courierCode(s, q));
        r.on("mEmployee/checkShortMessage.do", q -> courierCheck(s, q));
        r.on("mEmployee/register.do", q -> courierRegister(s, q));
    }

    interface UserHandler {
        Object handle(State.User u) throws Exception;
    }

    private static Object withUser(State s, Req q, UserHandler h) throws Exception {
        State.User u = s.userOf(q);
        return u == null ? Reply.noSession() : h.handle(u);
    }

    public static WalletState ws(State s) {
        return s.part(WalletState.class, WalletState::new);
    }

    private static OrderState os(State s) {
        return s.part(OrderState.class, OrderState::new);
    }

    private static BigDecimal money(String v) {
        try {
            return v == null || v.trim().isEmpty() ? null : new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String yuan(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Writes one line of the user's transaction log; userAccount "2" balance, "1" run coins, as the records screen asks for them. */
    public static void log(State s, String userId, String type, BigDecimal amount, String userAccount) {
        JSONObject t = new JSONObject(true);
        t.put("transactionTime", now());
        t.put("transactionType", type);
        t.put("transactionAccount", (amount.signum() >= 0 ? "+" : "") + yuan(amount));
        t.put("color", amount.signum() >= 0 ? "#FF6A00" : "#333333");
        t.put("userAccount", userAccount);
        t.put("queryFlag", amount.signum() >= 0 ? "1" : "2");
        ws(s).of(ws(s).transactions, userId).add(t);
    }

    private static int count(List<JSONObject> coupons, String type) {
        int n = 0;
        synchronized (coupons) {
            for (JSONObject c : coupons) if (type.equals(c.getString("couponType")) && !c.getBooleanValue("used")) n++;
        }
        return n;
    }

    private static Object walletInfo(State s, State.User u) {
        OrderState st = os(s);
        JSONObject d = new JSONObject(true);
        String coins = yuan(st.runCoinOf(u.userId));
        d.put("pocketMoney", yuan(st.balanceOf(u.userId)));
        d.put("runCoin", coins);
        d.put("runCoinMain", coins);
        d.put("runCoinInfo", "跑币可在当前城市下单时抵扣");
        d.put("runCoinInfoMain", "跑币可在当前城市下单时抵扣");
        List<JSONObject> coupons = st.couponsOf(u.userId);
        d.put("couponNum", String.valueOf(count(coupons, "0")));
        d.put("discountNum", String.valueOf(count(coupons, "1")));
        d.put("tipTicketNum", String.valueOf(count(coupons, "2")));
        d.put("withdrawCashInfo", withdrawWays(s, u));
        return Reply.ok(d);
    }

    /**
     * The ways out of the balance: to a bank card (union) and to WeChat, the two this server takes,
     * open while there is a balance to withdraw; never to Alipay. The way of the user's last
     * withdrawal is the recommended one.
     */
    private static JSONObject withdrawWays(State s, State.User u) {
        boolean some = os(s).balanceOf(u.userId).signum() > 0;
        String last = "";
        synchronized (ws(s).withdrawals) {
            for (JSONObject w : ws(s).withdrawals) if (u.userId.equals(w.getString("userId"))) last = w.getString("way");
        }
        String empty = some ? "" : "余额为0，暂无可提现金额";
        JSONObject w = new JSONObject(true);
        w.put("weixin", some ? "open" : "close");
        w.put("ali", "close");
        w.put("union", some ? "open" : "close");
        w.put("aliCloseMsg", "暂不支持提现到支付宝");
        w.put("weixinCloseMsg", empty);
        w.put("unionCloseMsg", empty);
        w.put("weixinRecommendFlag", "weixin".equals(last) ? "1" : "0");
        w.put("unionRecommendFlag", "bank".equals(last) ? "1" : "0");
        w.put("aliRecommendFlag", "0");
        w.put("unionMsg", "");
        w.put("weixinMsg", "");
        return w;
    }

    private static Object buyerWallet(State s, State.User u) {
        JSONObject d = new JSONObject(true);
        d.put("account", yuan(os(s).balanceOf(u.userId)));
        return Reply.ok(d);
    }

    /** A withdrawal takes the amount off the balance at once; more than the balance is refused. */
    private static Object withdraw(State s, State.User u, Req q, String way, String amountText) {
        BigDecimal amount = money(amountText);
        if (amount == null || amount.signum() <= 0) return Reply.refused("请输入正确的提现金额");
        if ("bank".equals(way) && (q.p("userRealName").isEmpty() || q.p("bankAccountNumber").isEmpty())) {
            return Reply.refused("请填写完整的银行卡信息");
        }
        if ("weixin".equals(way) && q.p("openid").isEmpty()) return Reply.refused("请先授权微信");
        OrderState st = os(s);
        synchronized (st) {
            BigDecimal balance = st.balanceOf(u.userId);
            if (amount.compareTo(balance) > 0) return Reply.refused("提现金额不能大于可用余额" + yuan(balance) + "元");
            st.pocketMoney.put(u.userId, balance.subtract(amount));
        }
        JSONObject w = new JSONObject(true);
        w.put("withdrawId", s.id("W"));
        w.put("userId", u.userId);
        w.put("way", way);
        w.put("amount", yuan(amount));
        for (String k : new String[]{"userRealName", "bankName", "bankAccountNumber", "openid", "nickName"}) w.put(k, q.p(k));
        w.put("time", now());
        ws(s).withdrawals.add(w);
        log(s, u.userId, "weixin".equals(way) ? "提现到微信" : "提现到银行卡", amount.negate(), "2");
        return Reply.ok(w, "提现申请已提交");
    }

    /** The log of one account (userAccount), newest first, filtered by in/out (queryFlag) and dates, paged by start/pageSize. */
    private static Object transactions(State s, State.User u, Req q) {
        List<JSONObject> all = new ArrayList<>(ws(s).of(ws(s).transactions, u.userId));
        Collections.reverse(all);
        String account = q.p("userAccount");
        String flag = q.p("queryFlag");
        String from = q.p("startDate"), to = q.p("endDate");
        JSONArray out = new JSONArray();
        for (JSONObject t : all) {
            if (!account.isEmpty() && !account.equals(t.getString("userAccount"))) continue;
            if (!flag.isEmpty() && !"0".equals(flag) && !flag.equals(t.getString("queryFlag"))) continue;
            String day = t.getString("transactionTime").substring(0, 10);
            if (!from.isEmpty() && day.compareTo(from) < 0) continue;
            if (!to.isEmpty() && day.compareTo(to) > 0) continue;
            out.add(t);
        }
        return Reply.ok(page(out, q));
    }

    private static JSONArray page(JSONArray all, Req q) {
        int size = Math.max(1, parse(q.p("pageSize"), 10));
        int pageNo = Math.max(1, parse(q.p("start"), 1));
        JSONArray out = new JSONArray();
        for (int i = (pageNo - 1) * size; i < all.size() && i < pageNo * size; i++) out.add(all.get(i));
        return out;
    }

    private static int parse(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static Object rechargeItems(State s, String vipLevel) {
        JSONArray out = new JSONArray();
        for (JSONObject o : ws(s).rechargeItems.values()) {
            if (vipLevel.isEmpty() || vipLevel.equals(o.getString("vipLevel"))) out.add(o);
        }
        return Reply.ok(out);
    }

    private static Object memberRecharge(State s) {
        JSONArray items = new JSONArray();
        for (JSONObject o : ws(s).rechargeItems.values()) if ("0".equals(o.getString("vipLevel"))) items.add(o);
        JSONObject d = new JSONObject(true);
        d.put("message", "充值金额仅限当前城市使用");
        d.put("rechargeData", items);
        return Reply.ok(d);
    }

    private static Object vipInfo(State s, State.User u) {
        String level = ws(s).vipLevel.getOrDefault(u.userId, "0");
        JSONArray levels = new JSONArray();
        for (int i = 0; i < VIP_NAMES.length; i++) {
            JSONObject v = new JSONObject(true);
            v.put("vipLevel", String.valueOf(i));
            v.put("vipName", VIP_NAMES[i]);
            v.put("buttonText", level.equals(String.valueOf(i)) ? "续费" : "开通");
            v.put("buttonConnect", i == 0 ? "" : "V" + i);
            v.put("jurisdiction", VIP_JURISDICTIONS[i]);
            v.put("remark", i == 0 ? "注册即可享受" : "开通后享受专属特权");
            levels.add(v);
        }
        JSONObject d = new JSONObject(true);
        d.put("userVipLevel", level);
        d.put("enterpriseAccount", "0");
        d.put("enterpriseAccountCode", "0");
        d.put("lVipInfo", levels);
        return Reply.ok(d);
    }

    private static Object openVip(State s, Req q) {
        JSONObject item = ws(s).rechargeItems.get(q.p("openId"));
        return item == null ? Reply.refused("会员等级不存在") : Reply.ok(item);
    }

    /** A privilege (jurisdictionId): its name, the levels that hold it, and whether the level viewed (levelPage) and the user's own do. */
    private static Object privilege(State s, State.User u, Req q) {
        String id = q.p("jurisdictionId");
        String name = null;
        for (String[] p : PRIVILEGES) if (p[0].equals(id)) name = p[1];
        if (name == null) return Reply.refused("特权不存在");
        List<String> holders = new ArrayList<>();
        for (int i = 0; i < VIP_NAMES.length; i++) if (holds(i, id)) holders.add(VIP_NAMES[i]);
        int viewed = parse(q.p("levelPage"), 0);
        int own = parse(ws(s).vipLevel.getOrDefault(u.userId, "0"), 0);
        JSONArray lines = new JSONArray();
        lines.add("享有等级：" + String.join("、", holders));
        if (viewed != own && viewed >= 0 && viewed < VIP_NAMES.length) {
            lines.add(VIP_NAMES[viewed] + (holds(viewed, id) ? "享有" : "不含") + "此特权");
        }
        lines.add("您当前为" + VIP_NAMES[own] + "，" + (holds(own, id) ? "已享有此特权" : "升级后可享有此特权"));
        JSONObject d = new JSONObject(true);
        d.put("title", name);
        d.put("message", lines);
        return Reply.ok(d);
    }

    private static boolean holds(int level, String jurisdictionId) {
        return level >= 0 && level < VIP_JURISDICTIONS.length
                && java.util.Arrays.asList(VIP_JURISDICTIONS[level].split("#")).contains(jurisdictionId);
    }

    /** A top-up's payment started through pay/startPay.do (type 0); null when selectId names no top-up. */
    public static JSONObject startRecharge(State s, State.User u, Req q) {
        JSONObject item = ws(s).rechargeItems.get(q.p("selectId"));
        if (item == null) return null;
        return Reply.ok(trade(s, u, item, q.p("payWay")));
    }

    /** A top-up trade of an item, kept unpaid by its number until pay/appConfirmPay.do finds it paid. */
    private static JSONObject trade(State s, State.User u, JSONObject item, String payWay) {
        JSONObject t = unpaidTrade(s, u, item.getString("rechargeAccount"), payWay);
        t.put("rechargeId", item.getString("rechargeId"));
        ws(s).trades.put(t.getString("out_trade_no"), t);
        return t;
    }

    /** An unpaid trade of an amount: its number, with the Alipay order string and the WeChat pay request the pay screens read. */
    static JSONObject unpaidTrade(State s, State.User u, String amount, String payWay) {
        String no = s.id("T");
        JSONObject t = new JSONObject(true);
        t.put("out_trade_no", no);
        t.put("orderId", no);
        t.put("userId", u.userId);
        t.put("amount", amount);
        t.put("payWay", payWay);
        t.put("paid", false);
        t.put("body", "trade=" + no + "&amount=" + amount + "&payWay=" + payWay);
        t.put("qr_code", no);
        t.put("appid", "wxstub");
        t.put("partnerid", "stub");
        t.put("prepayid", "stub-" + no);
        t.put("noncestr", no);
        t.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        t.put("package", "Sign=WXPay");
        t.put("sign", "");
        return t;
    }

    /**
     * pay/getRechargeInfo.do: a CMB one-net (1408) top-up or VIP payment of rechargeId, as the bank's
     * page takes it; its merchantSerialNo is the trade that pay/appConfirmPay.do confirms. The bank's
     * page never answers paid here.
     */
    private static Object cmbRecharge(State s, State.User u, Req q) {
        JSONObject item = ws(s).rechargeItems.get(q.p("rechargeId"));
        if (item == null) return Reply.refused("请选择充值金额");
        JSONObject t = trade(s, u, item, q.p("payWay"));
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        JSONObject req = new JSONObject(true);
        req.put("dateTime", now);
        req.put("date", now.substring(0, 8));
        req.put("orderNo", t.getString("out_trade_no"));
        req.put("amount", t.getString("amount"));
        req.put("expireTimeSpan", "30");
        req.put("payNoticeUrl", "");
        req.put("payNoticePara", t.getString("out_trade_no"));
        req.put("clientIP", q.p("clientIP"));
        req.put("cardType", "");
        req.put("merchantSerialNo", t.getString("out_trade_no"));
        req.put("agrNo", q.p("agrNo"));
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
        req.put("merchantCssUrl", "");
        req.put("merchantBridgeName", "");
        JSONObject data = new JSONObject(true);
        data.put("version", "1.0");
        data.put("charset", "UTF-8");
        data.put("sign", "");
        data.put("signType", "SHA-256");
        data.put("payUrl", "about:blank");
        data.put("reqData", req);
        return Reply.ok(data);
    }

    /**
     * pay/appConfirmPay.do for a top-up trade: only a trade that a test marked paid is credited (once),
     * the reward as run coins and a VIP item's level to the user; null when orderId names no trade.
     */
    public static JSONObject confirmRecharge(State s, State.User u, Req q) {
        JSONObject t = ws(s).trades.get(q.p("orderId"));
        if (t == null || !u.userId.equals(t.getString("userId"))) return null;
        if (!t.getBooleanValue("paid")) return Reply.refused("支付未完成");
        if (!t.getBooleanValue("credited")) {
            t.put("credited", true);
            JSONObject item = ws(s).rechargeItems.get(t.getString("rechargeId"));
            OrderState st = os(s);
            BigDecimal amount = new BigDecimal(item.getString("rechargeAccount"));
            if ("0".equals(item.getString("vipLevel"))) {
                st.pocketMoney.merge(u.userId, amount, BigDecimal::add);
                log(s, u.userId, "充值", amount, "2");
                BigDecimal reward = new BigDecimal(item.getString("balanceReward"));
                if (reward.signum() > 0) {
                    st.runCoin.merge(u.userId, reward, BigDecimal::add);
                    log(s, u.userId, "充值赠送跑币", reward, "1");
                }
            } else {
                ws(s).vipLevel.put(u.userId, item.getString("vipLevel"));
            }
        }
        return Reply.ok(t);
    }

    /** The user's paid orders not yet invoiced, newest first (by order and by month answer the same list). */
    private static Object invoiceableOrders(State s, State.User u, Req q) {
        JSONArray all = new JSONArray();
        List<JSONObject> orders;
        synchronized (os(s).orders) {
            orders = new ArrayList<>(os(s).orders.values());
        }
        Collections.reverse(orders);
        for (JSONObject o : orders) {
            if (!u.userId.equals(o.getString("userId")) || !o.getBooleanValue("paid")) continue;
            if (ws(s).invoicedOrders.containsKey(o.getString("orderId"))) continue;
            all.add(orderRow(o));
        }
        JSONObject d = new JSONObject(true);
        d.put("orderList", page(all, q));
        String free = ws(s).freeTransCost.stripTrailingZeros().toPlainString();
        String postage = ws(s).postage.stripTrailingZeros().toPlainString();
        d.put("freeTransCost", free);
        d.put("transCostInfo", "开票金额满" + free + "元免邮费，不满" + free + "元需支付邮费" + postage + "元");
        d.put("transCostInfoAli", "支付宝支付邮费" + postage + "元");
        d.put("transCostInfoWeiXin", "微信支付邮费" + postage + "元");
        d.put("transCostInfoOffline", "邮费" + postage + "元到付");
        d.put("invoiceContent", "跑腿服务费");
        return Reply.ok(d);
    }

    private static JSONObject orderRow(JSONObject o) {
        JSONObject r = new JSONObject(true);
        r.put("orderId", o.getString("orderId"));
        String time = o.getString("createTime");
        r.put("orderDate", time);
        r.put("senderAddress", o.getString("sendAddress") == null ? "" : o.getString("sendAddress"));
        r.put("receiverAddress", o.getString("receAddress") == null ? "" : o.getString("receAddress"));
        r.put("shippingCosts", o.getString("totalCost"));
        r.put("invoiceMoney", o.getString("totalCost"));
        r.put("invoiceStatusFlag", "0");
        return r;
    }

    /**
     * One invoice for the chosen orders (ordersId, comma separated): each must be the user's own paid
     * order and not invoiced before; the amount is the sum of their costs. A company invoice needs a title.
     */
    private static Object applyInvoice(State s, State.User u, Req q) {
        String[] ids = q.p("ordersId").split(",");
        List<JSONObject> chosen = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String id : ids) {
            if (id.trim().isEmpty()) continue;
            JSONObject o = os(s).orders.get(id.trim());
            if (o == null || !u.userId.equals(o.getString("userId")) || !o.getBooleanValue("paid")) {
                return Reply.refused("订单不可开票");
            }
            if (ws(s).invoicedOrders.containsKey(o.getString("orderId"))) return Reply.refused("订单已开过发票");
            chosen.add(o);
            total = total.add(new BigDecimal(o.getString("totalCost")));
        }
        if (chosen.isEmpty()) return Reply.refused("请选择要开票的订单");
        if (!"个人".equals(q.p("invoiceTitle")) && q.p("companyTitle").isEmpty()) return Reply.refused("请填写发票抬头");
        JSONObject inv = new JSONObject(true);
        String id = s.id("I");
        inv.put("invoiceId", id);
        inv.put("userId", u.userId);
        for (String k : new String[]{"invoiceType", "invoiceTitle", "companyTitle", "invoiceContent", "invoiceRemark", "remark",
                "taxpayerIdentifyNum", "addressPhone", "accounts", "subInformation", "rcvrName", "rcvrPhone", "rcvrProvince",
                "rcvrCity", "rcvrDistrict", "rcvrAddress", "revrEmail", "idCard", "payWay"}) {
            inv.put(k, q.p(k));
        }
        inv.put("invoiceCost", yuan(total));
        inv.put("inputTime", now());
        inv.put("invoiceConfirmFlag", "已申请");   // shown as text by the history and detail screens
        inv.put("stateColor", "FF6A00");          // the history screen puts the "#" before it
        inv.put("postCompany", "");
        inv.put("postNumber", "");
        inv.put("completeTime", "");
        inv.put("rejectReason", "");
        inv.put("orderNum", String.valueOf(chosen.size()));
        JSONArray orderIds = new JSONArray();
        for (JSONObject o : chosen) {
            orderIds.add(o.getString("orderId"));
            ws(s).invoicedOrders.put(o.getString("orderId"), id);
        }
        inv.put("orderIds", orderIds);
        ws(s).invoices.put(id, inv);
        return Reply.ok(id, "发票申请已提交");
    }

    private static JSONObject ownInvoice(State s, State.User u, String id) {
        JSONObject inv = ws(s).invoices.get(id);
        return inv != null && u.userId.equals(inv.getString("userId")) ? inv : null;
    }

    private static Object lastInvoice(State s, State.User u) {
        JSONObject last = null;
        synchronized (ws(s).invoices) {
            for (JSONObject inv : ws(s).invoices.values()) if (u.userId.equals(inv.getString("userId"))) last = inv;
        }
        return Reply.ok(last == null ? new JSONObject(true) : last);
    }

    private static Object invoiceList(State s, State.User u, Req q) {
        JSONArray all = new JSONArray();
        List<JSONObject> invs;
        synchronized (ws(s).invoices) {
            invs = new ArrayList<>(ws(s).invoices.values());
        }
        Collections.reverse(invs);
        for (JSONObject inv : invs) {
            if (!u.userId.equals(inv.getString("userId"))) continue;
            // the history row shows the type by name (the detail reads the code)
            JSONObject row = new JSONObject(true);
            row.putAll(inv);
            row.put("invoiceType", "02".equals(inv.getString("invoiceType")) ? "电子发票" : "纸质发票");
            all.add(row);
        }
        return Reply.ok(page(all, q));
    }

    private static Object invoiceInfo(State s, State.User u, Req q) {
        JSONObject inv = ownInvoice(s, u, q.p("invoiceId"));
        return inv == null ? Reply.refused("发票不存在") : Reply.ok(inv);
    }

    private static Object invoiceOrders(State s, State.User u, Req q) {
        JSONObject inv = ownInvoice(s, u, q.p("invoiceId"));
        if (inv == null) return Reply.refused("发票不存在");
        JSONArray rows = new JSONArray();
        for (Object id : inv.getJSONArray("orderIds")) rows.add(orderRow(os(s).orders.get(String.valueOf(id))));
        JSONObject d = new JSONObject(true);
        d.put("orderList", page(rows, q));
        return Reply.ok(d);
    }

    private static String masked(String phone) {
        return phone == null ? "" : phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /** "5元、3元优惠券": the coupons of a reward. */
    private static String rewardText(String[][] reward) {
        List<String> amounts = new ArrayList<>();
        for (String[] c : reward) amounts.add(c[0] + "元");
        return String.join("、", amounts) + "优惠券";
    }

    /** The invitation page's and the shares' texts: the rewards this server gives, the user's name and the area's. */
    private static Object recommendHead(State s, State.User u, Req q) {
        String base = q.base();
        String who = u.name == null || u.name.isEmpty() ? masked(u.phone) : u.name;
        JSONObject area = HomeApi.area(s, q.p("areaId"));
        String place = area == null ? "" : area.getString("areaName");
        JSONObject d = new JSONObject(true);
        d.put("userUrl", base + "/img/recommend_user.png");
        d.put("empUrl", base + "/img/recommend_emp.png");
        d.put("userTitle1", "每邀请一位好友注册");
        d.put("userTitle2", "您得" + rewardText(ws(s).userInviteReward));
        d.put("empTitle1", "每邀请一位骑士注册");
        d.put("empTitle2", "您得" + rewardText(ws(s).courierInviteReward));
        d.put("userLogo", base + "/img/logo.png");
        d.put("empLogo", base + "/img/logo.png");
        d.put("userContent", who + "邀请你注册" + place + "跑腿，帮送帮买帮办");
        d.put("empContent", who + "邀请你注册成为" + place + "跑腿骑士");
        d.put("userLogoTitle", who + "邀请你使用跑腿");
        d.put("empLogoTitle", who + "邀请你成为骑士");
        d.put("orderLogo", base + "/img/logo.png");
        d.put("orderTitle", who + "的跑腿订单");
        d.put("orderContent", "送你一个跑腿红包");
        return Reply.ok(d);
    }

    /**
     * A sign-up (a user through tUser/register.do, a courier through mEmployee/register.do) that
     * names an inviter's recommendId earns the inviter the reward coupons, kept among the inviter's
     * coupons and listed by the id of the message that tells the inviter (pageFlag 4009).
     */
    static void invited(State s, String recommendId, String phone, boolean courier) {
        State.User inviter = s.usersById.get(recommendId);
        if (inviter == null) return;
        String[][] reward = courier ? ws(s).courierInviteReward : ws(s).userInviteReward;
        String id = HomeApi.addMessage(s, inviter.userId, "邀请奖励",
                "您邀请的" + (courier ? "骑士" : "好友") + masked(phone) + "已注册，您获得" + rewardText(reward),
                "*pageFlag*=4009");
        long now = System.currentTimeMillis();
        String valid = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + 30L * 24 * 3600 * 1000));
        List<JSONObject> given = ws(s).of(ws(s).inviteCoupons, id);
        for (String[] r : reward) {
            JSONObject c = new JSONObject(true);
            String couponId = s.id("C");
            c.put("id", couponId);
            c.put("couponId", couponId);
            c.put("userId", inviter.userId);
            c.put("recommendId", id);
            c.put("courier", courier);
            c.put("couponType", "0");
            c.put("couponAccount", r[0]);
            c.put("minCost", r[1]);
            c.put("activate", "1");
            c.put("useFlag", "0");
            c.put("createDate", now);
            c.put("updateDate", now);
            c.put("validDate", valid);
            c.put("typeName", "邀请奖励券");
            c.put("sourceDescription", "邀请" + (courier ? "骑士" : "好友") + masked(phone) + "奖励");
            c.put("requirement", "满" + r[1] + "元可用");
            c.put("description", "满" + r[1] + "元可用");
            c.put("description1", "满" + r[1] + "元可用");
            c.put("description2", "同城跑腿订单可用");
            c.put("couponCity", "");
            given.add(c);
            os(s).couponsOf(inviter.userId).add(c);
        }
    }

    /** The reward coupons of one sign-up (recommendId, the id of its message) for the inviter who asks. */
    private static Object inviteReward(State s, State.User u, Req q) {
        JSONArray out = new JSONArray();
        List<JSONObject> given = ws(s).inviteCoupons.getOrDefault(q.p("recommendId"), Collections.emptyList());
        synchronized (given) {
            for (JSONObject c : given) if (u.userId.equals(c.getString("userId"))) out.add(c);
        }
        return Reply.ok(out);
    }

    /** Keeps the share and answers the link that carries it (type 0 users, 1 couriers). */
    private static Object saveShare(State s, State.User u, Req q) {
        String id = q.p("id").isEmpty() ? s.id("S") : q.p("id");
        JSONObject sh = new JSONObject(true);
        sh.put("shareId", id);
        sh.put("type", q.p("type"));
        sh.put("nickName", q.p("nickName"));
        sh.put("areaId", q.p("areaId"));
        sh.put("url", q.base() + "/share/" + ("1".equals(q.p("type")) ? "emp" : "user") + ".html?recommendId=" + u.userId + "&shareId=" + id);
        ws(s).of(ws(s).shares, u.userId).add(sh);
        return Reply.ok(sh);
    }

    /** Counts what the user's invitations brought: the users and couriers who signed up with the user's recommendId, and their reward coupons. */
    private static Object shareTotal(State s, State.User u) {
        int users = 0, emps = 0;
        BigDecimal userMoney = BigDecimal.ZERO, empMoney = BigDecimal.ZERO;
        for (List<JSONObject> given : ws(s).inviteCoupons.values()) {
            List<JSONObject> mine = new ArrayList<>();
            synchronized (given) {
                for (JSONObject c : given) if (u.userId.equals(c.getString("userId"))) mine.add(c);
            }
            if (mine.isEmpty()) continue;
            boolean courier = mine.get(0).getBooleanValue("courier");
            if (courier) emps++;
            else users++;
            for (JSONObject c : mine) {
                BigDecimal v = new BigDecimal(c.getString("couponAccount"));
                if (courier) empMoney = empMoney.add(v);
                else userMoney = userMoney.add(v);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("inviteUserCount", String.valueOf(users));
        d.put("inviteUserMoney", yuan(userMoney));
        d.put("inviteEmpCount", String.valueOf(emps));
        d.put("inviteEmpMoney", yuan(empMoney));
        return Reply.ok(d);
    }

    private static Object courierCode(State s, Req q) {
        String phone = q.p("user_phone");
        if (!phone.matches("1\\d{10}")) return Reply.refused("请输入正确的手机号");
        if (s.part(WalletState.class, WalletState::new).couriers.containsKey(phone)) return Reply.refused("该手机号已注册骑士");
        s.sendCode(phone);
        return Reply.ok(s.id("K"), "验证码已发送");
    }

    private static Object courierCheck(State s, Req q) {
        String err = s.useCode(q.p("user_phone"), q.p("identifying_code"));
        if (err != null) return Reply.refused(err);
        ws(s).courierPhoneChecked.put(q.p("user_phone"), true);
        return Reply.ok(null, "验证成功");
    }

    private static Object courierRegister(State s, Req q) {
        String phone = q.p("user_phone");
        if (!Boolean.TRUE.equals(ws(s).courierPhoneChecked.get(phone))) return Reply.refused("请先验证手机号");
        if (q.p("user_password").length() < 6) return Reply.refused("密码不能少于6位");
        if (ws(s).couriers.containsKey(phone)) return Reply.refused("该手机号已注册骑士");
        JSONObject c = new JSONObject(true);
        c.put("employeeId", s.id("E"));
        c.put("phone", phone);
        c.put("password", q.p("user_password"));
        c.put("areaId", q.p("area_id"));
        c.put("recommendId", q.p("recommendId"));
        c.put("state", "审核中");
        ws(s).couriers.put(phone, c);
        ws(s).courierPhoneChecked.remove(phone);
        invited(s, q.p("recommendId"), phone, true);
        return Reply.ok(c, "注册成功，请等待审核");
    }
}
