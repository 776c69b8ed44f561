/*
 * Stand-in for the app's backend (stubs/server), placing-orders part: the freight from the
 * distance and the goods weight, the insurance premium from the declared value, coupons and tipping vouchers, the area
 * rules, the sender/receiver look-ups (saved addresses: AddressApi), goods types and service time slots,
 * creating delivery, buy and help orders (numbers and states kept in OrderState), and paying:
 * from the wallet balance or run coins (checked and debited here, refused when short), while
 * Alipay, WeChat and CMB stay unpaid unless a test marks the order paid itself.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class OrderApi {

    private OrderApi() {
    }

    /** Freight rule: BASE_FEE covers BASE_KM and BASE_KG; each started km and kg beyond adds its fee. */
    static final BigDecimal BASE_FEE = new BigDecimal("8.00");
    static final int BASE_KM = 3;
    static final BigDecimal FEE_PER_KM = new BigDecimal("2.00");
    static final int BASE_KG = 5;
    static final BigDecimal FEE_PER_KG = new BigDecimal("1.00");
    /** Help-me-do orders are charged by the service, not the distance. */
    static final BigDecimal HELP_FEE = new BigDecimal("15.00");
    /** Insurance premium: 1 % of the declared value, at least 1 yuan, for values up to 10000. */
    static final BigDecimal PREMIUM_RATE = new BigDecimal("0.01");
    static final BigDecimal MAX_INSURED = new BigDecimal("10000");

    public static void register(Router r, State s) {
        r.on("CalculationCosts/calculationFreight.do", q -> withUser(s, q, u -> freight(q)));
        r.on("CalculationCosts/calculationInsurancePremium.do", q -> withUser(s, q, u -> premium(q)));
        r.on("UserCoupon/getDefaultCoupon.do", q -> withUser(s, q, u -> defaultCoupon(st(s), u, q)));
        r.on("UserCoupon/getCouponList.do", q -> withUser(s, q, u -> couponList(st(s), u, q, false)));
        r.on("UserCoupon/getAvailableCouponList.do", q -> withUser(s, q, u -> couponList(st(s), u, q, true)));
        r.on("homePage/getHomePageInfo.do", q -> bannerMessages(s, q));
        r.on("tShippingCosts/getAreaInfo.do", q -> withUser(s, q, u -> areaInfo()));
        r.on("AssociationController/querySenderInfo.do", q -> withUser(s, q, u -> lastParty(st(s), u, "send")));
        r.on("AssociationController/queryReceiverInfo.do", q -> withUser(s, q, u -> lastParty(st(s), u, "rece")));
        r.on("AssociationController/queryOrderRemark.do", q -> withUser(s, q, u -> remarks(st(s), u)));
        r.on("homePage/queryZmnAvailableTimeslots.do", q -> timeslots());
        r.on("CreateOrder/dispatchOrder.do", q -> withUser(s, q, u -> createOrder(s, u, q, "2901")));
        r.on("CreateOrder/purchaseOrder.do", q -> withUser(s, q, u -> createOrder(s, u, q, "2902")));
        r.on("CreateOrder/helpOrder.do", q -> withUser(s, q, u -> createOrder(s, u, q, "2903")));
        r.on("tDispatchOrder/orderPlanRouteType.do", q -> withUser(s, q, u -> planRouteType(st(s), u, q)));
        r.on("OrderQuery/getOrderIssueInfo.do", q -> withUser(s, q, u -> orderInfo(s, u, q)));
        r.on("MyWallet/getAvailablePayInfo.do", q -> withUser(s, q, u -> payInfo(st(s), u)));
        r.on("pay/getAlipayWay.do", q -> withUser(s, q, u -> payWay(st(s), u, q, "1401")));
        r.on("pay/getWinXinpayWay.do", q -> withUser(s, q, u -> payWay(st(s), u, q, "1404")));
        r.on("pay/startPay.do", q -> withUser(s, q, u -> startPay(s, u, q)));
        r.on("pay/appConfirmPay.do", q -> withUser(s, q, u -> { Object w = WalletApi.confirmRecharge(s, u, q); if (w == null) w = HomeApi.confirmCampaignPay(s, u, q); return w != null ? w : confirmPay(st(s), u, q); }));
    }

    interface UserHandler {
        Object handle(State.User u) throws Exception;
    }

    private static Object withUser(State s, Req q, UserHandler h) throws Exception {
        State.User u = s.userOf(q);
        return u == null ? Reply.noSession() : h.handle(u);
    }

    static OrderState st(State s) {
        return s.part(OrderState.class, OrderState::new);
    }

    private static JSONArray list(List<JSONObject> l) {
        synchronized (l) {
            return new JSONArray(new java.util.ArrayList<>(l));
        }
    }

    private static BigDecimal money(String v) {
        try {
            return v == null || v.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String yuan(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean hasPoint(String lat, String lon) {
        return money(lat).signum() != 0 && money(lon).signum() != 0;
    }

    /** Straight-line distance in km between two points (haversine). */
    static double km(String lat1, String lon1, String lat2, String lon2) {
        double a1 = Math.toRadians(money(lat1).doubleValue()), a2 = Math.toRadians(money(lat2).doubleValue());
        double dLat = a2 - a1, dLon = Math.toRadians(money(lon2).doubleValue() - money(lon1).doubleValue());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** The freight of one leg: distance in km (the app's route distance, else the straight line) and weight in kg. */
    static BigDecimal legFreight(double distanceKm, int weightKg) {
        BigDecimal fee = BASE_FEE;
        int km = (int) Math.ceil(distanceKm);
        if (km > BASE_KM) fee = fee.add(FEE_PER_KM.multiply(BigDecimal.valueOf(km - BASE_KM)));
        if (weightKg > BASE_KG) fee = fee.add(FEE_PER_KG.multiply(BigDecimal.valueOf(weightKg - BASE_KG)));
        return fee;
    }

    private static int weight(Req q, String... names) {
        String w = q.any(names);
        try {
            return w.isEmpty() ? 1 : (int) Math.ceil(Double.parseDouble(w));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Legs of a freight or order request: [distance km, weight kg] per receiver, or null when an address is missing. */
    private static double[][] legs(Req q, boolean order, String orderFlag) {
        String sLat = order ? q.any("sendAddrLat", "helpAddrLat") : q.p("startLat");
        String sLon = order ? q.any("sendAddrLon", "helpAddrLon") : q.p("startLon");
        if (order && "2902".equals(orderFlag) && !hasPoint(sLat, sLon)) {
            // Buying nearby: no shop address, the rider buys near the receiver.
            sLat = q.p("receAddrLat");
            sLon = q.p("receAddrLon");
        }
        if (!hasPoint(sLat, sLon)) return null;
        int n;
        try {
            n = Math.max(1, Integer.parseInt(q.any("receiverNum").isEmpty() ? "1" : q.p("receiverNum")));
        } catch (NumberFormatException e) {
            n = 1;
        }
        double[][] legs = new double[n][];
        String prevLat = sLat, prevLon = sLon;
        for (int i = 1; i <= n; i++) {
            String eLat = order ? q.any("receAddrLat" + i, i == 1 ? "receAddrLat" : "-") : q.p("endLat" + i);
            String eLon = order ? q.any("receAddrLon" + i, i == 1 ? "receAddrLon" : "-") : q.p("endLon" + i);
            if (!hasPoint(eLat, eLon)) return null;
            double d = money(q.any("distance" + i, i == 1 ? "distance" : "-")).doubleValue();
            if (d <= 0) d = km(prevLat, prevLon, eLat, eLon);
            legs[i - 1] = new double[]{d, weight(q, "weight" + i, "goodsWeight" + i, i == 1 ? "weight" : "-", i == 1 ? "goodsWeight" : "-")};
            prevLat = eLat;
            prevLon = eLon;
        }
        return legs;
    }

    private static BigDecimal total(String orderFlag, double[][] legs) {
        if ("2903".equals(orderFlag)) return HELP_FEE;
        BigDecimal t = BigDecimal.ZERO;
        for (double[] leg : legs) t = t.add(legFreight(leg[0], (int) leg[1]));
        return t;
    }

    private static JSONObject detail(String l, String r) {
        JSONObject d = new JSONObject(true);
        d.put("detailL", l);
        d.put("detailR", r);
        d.put("detailColor", "#333333");
        return d;
    }

    private static Object freight(Req q) {
        String flag = q.p("orderFlag").isEmpty() ? "2901" : q.p("orderFlag");
        double[][] legs = "2903".equals(flag) ? new double[][]{{0, 1}} : legs(q, false, flag);
        if (legs == null) return Reply.refused("请先填写完整的发货和收货地址");
        BigDecimal total = total(flag, legs);
        JSONObject data = new JSONObject(true);
        data.put("CostTotal", yuan(total));
        data.put("costCar", "0");
        data.put("colorCostCar", "#333333");
        data.put("colorCostCoupon", "#FF7F00");
        data.put("colorCostInsurancePremium", "#333333");
        data.put("costSuperEmp", "0");
        data.put("ColorSuperEmp", "#333333");
        data.put("waitPayCancelCost", 0);
        data.put("lsubsidyDetail", new JSONArray());
        JSONArray rece = new JSONArray();
        JSONArray all = new JSONArray();
        for (int i = 0; i < legs.length; i++) {
            BigDecimal fee = "2903".equals(flag) ? HELP_FEE : legFreight(legs[i][0], (int) legs[i][1]);
            JSONObject leg = new JSONObject(true);
            leg.put("titleL", legs.length > 1 ? "收件人" + (i + 1) : "跑腿费");
            leg.put("titleR", yuan(fee) + "元");
            leg.put("titleColor", "#333333");
            JSONArray details = new JSONArray();
            if (!"2903".equals(flag)) {
                details.add(detail("距离" + String.format("%.1f", legs[i][0]) + "公里", yuan(fee) + "元"));
                details.add(detail("重量" + (int) legs[i][1] + "公斤", ""));
            } else {
                details.add(detail("服务费", yuan(fee) + "元"));
            }
            leg.put("DetailList", details);
            rece.add(leg);
            all.addAll(details);
        }
        data.put("lReceCost", rece);
        data.put("DetailList", all);
        return Reply.ok(data);
    }

    /** The premium for a declared value; null when the value is out of range. */
    static BigDecimal premiumOf(BigDecimal declared) {
        if (declared.signum() <= 0) return BigDecimal.ZERO;
        if (declared.compareTo(MAX_INSURED) > 0) return null;
        BigDecimal p = declared.multiply(PREMIUM_RATE);
        return p.compareTo(BigDecimal.ONE) < 0 ? BigDecimal.ONE : p;
    }

    private static Object premium(Req q) {
        BigDecimal p = premiumOf(money(q.p("insuredAmount")));
        if (p == null) return Reply.refused("保价金额不能超过" + MAX_INSURED.toPlainString() + "元");
        JSONObject data = new JSONObject(true);
        data.put("insurancePremium", yuan(p));
        return Reply.ok(data);
    }

    /** What a coupon takes off a cost. */
    static BigDecimal couponOff(JSONObject c, BigDecimal cost) {
        if ("1".equals(c.getString("couponType"))) {
            BigDecimal rate = money(c.getString("discountValue")).divide(BigDecimal.TEN, 4, RoundingMode.HALF_UP);
            return cost.subtract(cost.multiply(rate)).setScale(2, RoundingMode.HALF_UP);
        }
        BigDecimal off = money(c.getString("couponAccount"));
        return off.min(cost);
    }

    private static boolean usable(JSONObject c, BigDecimal cost) {
        return !c.getBooleanValue("used") && "1".equals(c.getString("activate"))
                && cost.compareTo(money(c.getString("minCost"))) >= 0;
    }

    private static Object defaultCoupon(OrderState st, State.User u, Req q) {
        BigDecimal cost = money(q.p("cost"));
        JSONObject best = null;
        int coupons = 0, discounts = 0, tipTickets = 0;
        for (JSONObject c : list(st.couponsOf(u.userId)).toJavaList(JSONObject.class)) {
            if (!usable(c, cost)) continue;
            if (TIP_TICKET.equals(c.getString("couponType"))) {
                tipTickets++; // a tipping voucher pays a tip, never the freight: no default coupon
                continue;
            }
            if ("1".equals(c.getString("couponType"))) discounts++;
            else coupons++;
            if (best == null || couponOff(c, cost).compareTo(couponOff(best, cost)) > 0) best = c;
        }
        JSONObject data = new JSONObject(true);
        data.put("availableCouponNum", coupons);
        data.put("availableDiscountNum", discounts);
        data.put("availableTipTicketNum", tipTickets);
        data.put("oneNetMsg", "");
        if (best == null) {
            data.put("defCouType", "");
            data.put("defCouId", "");
            data.put("defCouCost", 0);
            data.put("defCouDiscount", "");
        } else {
            data.put("defCouType", best.getString("couponType"));
            data.put("defCouId", best.getString("id"));
            data.put("defCouCost", couponOff(best, cost));
            data.put("defCouDiscount", best.getString("discountValue"));
        }
        return Reply.ok(data);
    }

    private static Object couponList(OrderState st, State.User u, Req q, boolean forCost) {
        // getFlag 1 = discount coupons, 2 = tipping vouchers, otherwise money-off coupons.
        String type = "1".equals(q.p("getFlag")) ? "1" : "2".equals(q.p("getFlag")) ? "2" : "0";
        BigDecimal cost = money(q.p("cost"));
        JSONArray out = new JSONArray();
        for (JSONObject c : list(st.couponsOf(u.userId)).toJavaList(JSONObject.class)) {
            if (!type.equals(c.getString("couponType")) || c.getBooleanValue("used")) continue;
            if (!forCost && !q.p("activate").isEmpty() && !q.p("activate").equals(c.getString("activate"))) continue;
            if (forCost && !usable(c, cost)) continue;
            if (forCost && !q.p("couponCost").isEmpty() && money(q.p("couponCost")).compareTo(money(c.getString("couponAccount"))) != 0) continue;
            out.add(c);
        }
        if (TIP_TICKET.equals(type)) return Reply.ok(tipTicketRows(out));
        if (forCost && "0".equals(type) && q.p("couponCost").isEmpty()) {
            // the money-off coupons for an order come as data.couponList; one amount's (couponCost) as data itself
            JSONObject data = new JSONObject(true);
            data.put("couponList", out);
            return Reply.ok(data);
        }
        return Reply.ok(out);
    }

    /** couponType of a tipping voucher (小费券): its ticketCost is added to the rider's tip. */
    static final String TIP_TICKET = "2";

    /** Whether the user holds an unused tipping voucher: the login's tipTicketFlag, which puts the forms' tipping row in place of the coupon rows. */
    static boolean holdsTipTicket(OrderState st, State.User u) {
        for (JSONObject c : list(st.couponsOf(u.userId)).toJavaList(JSONObject.class)) {
            if (TIP_TICKET.equals(c.getString("couponType")) && !c.getBooleanValue("used")) return true;
        }
        return false;
    }

    /** Tipping vouchers as TippingVoucherActivity lists them: one row per kind (amount, terms, validity) with the id of one of them and how many the user holds (couponNumber). */
    private static JSONArray tipTicketRows(JSONArray vouchers) {
        java.util.Map<String, JSONObject> rows = new java.util.LinkedHashMap<>();
        for (int i = 0; i < vouchers.size(); i++) {
            JSONObject c = vouchers.getJSONObject(i);
            String kind = c.getString("ticketCost") + "|" + c.getString("description1") + "|" + c.getString("validDate");
            JSONObject row = rows.get(kind);
            if (row == null) {
                row = new JSONObject(true);
                row.put("id", c.getString("id"));
                row.put("ticketCost", c.getString("ticketCost"));
                row.put("description1", c.getString("description1"));
                row.put("validDate", c.getString("validDate"));
                rows.put(kind, row);
            }
            row.put("couponNumber", String.valueOf(row.getIntValue("couponNumber") + 1));
        }
        return new JSONArray(new java.util.ArrayList<Object>(rows.values()));
    }

    /** homePage/getHomePageInfo.do: the banner messages (subsidyInfo, dispMessage each) of the form's area. */
    private static Object bannerMessages(State s, Req q) {
        JSONObject a = HomeApi.area(s, q.p("city_id"));
        JSONObject data = new JSONObject(true);
        data.put("subsidyInfo", a == null || a.getJSONArray("subsidyInfo") == null ? new JSONArray() : a.getJSONArray("subsidyInfo"));
        return Reply.ok(data);
    }

    private static Object areaInfo() {
        JSONObject data = new JSONObject(true);
        data.put("kgFlag", 1);
        data.put("kg", BASE_KG);
        data.put("kgCost", FEE_PER_KG);
        JSONArray kgInfo = new JSONArray();
        for (int kg = 1; kg <= 50; kg++) {
            JSONObject k = new JSONObject(true);
            k.put("kg", String.valueOf(kg));
            // kgFlag 0: the lightest weight to pick, 1: the heaviest, 2: between; kgCost: the extra over BASE_KG
            k.put("kgFlag", kg == 1 ? 0 : kg == 50 ? 1 : 2);
            k.put("kgCost", kg <= BASE_KG ? "0" : yuan(FEE_PER_KG.multiply(BigDecimal.valueOf(kg - BASE_KG))));
            kgInfo.add(k);
        }
        data.put("kgInfo", kgInfo);
        JSONObject base = new JSONObject(true);
        base.put("kg", String.valueOf(BASE_KG));
        data.put("kgBaseInfo", base);
        data.put("dispatchCar", 1);
        data.put("dispatchOther", 4);
        data.put("openAgentCost", 0);
        data.put("openAssignEmp", 1);
        data.put("openCarWay", 0);
        data.put("openGoodsInsured", 0); // 0: the express form offers its insured-value row
        data.put("openSuperEmp", 1);
        JSONArray remarks = new JSONArray();
        for (String t : new String[]{"易碎品", "轻拿轻放", "勿倒置", "送到门口"}) remarks.add(t);
        data.put("remarkInfo", remarks);
        JSONArray tips = new JSONArray();
        for (String t : new String[]{"2", "5", "10", "20"}) tips.add(t);
        data.put("tipList", tips);
        return Reply.ok(data);
    }

    private static JSONObject lastOrder(OrderState st, State.User u) {
        JSONObject last = null;
        synchronized (st.orders) {
            for (JSONObject o : st.orders.values()) if (u.userId.equals(o.getString("userId"))) last = o;
        }
        return last;
    }

    /** The sender ("send") or receiver ("rece") of the user's last order, for the form to offer again. */
    private static Object lastParty(OrderState st, State.User u, String who) {
        JSONObject last = lastOrder(st, u);
        JSONObject data = new JSONObject(true);
        String suffix = "rece".equals(who) && last != null && last.containsKey("receName1") ? "1" : "";
        if (last != null) {
            data.put(who + "Name", last.getString(who + "Name" + suffix));
            data.put(who + "Phone", last.getString(who + "Phone" + suffix));
            data.put(who + "Addr", last.getString(who + "Addr" + suffix));
            data.put(who + "AddrDetail", last.getString(who + "AddrDetail" + suffix));
            data.put(who + "AddrLat", last.getString(who + "AddrLat" + suffix));
            data.put(who + "AddrLon", last.getString(who + "AddrLon" + suffix));
        }
        return Reply.ok(data);
    }

    private static Object remarks(OrderState st, State.User u) {
        JSONArray out = new JSONArray();
        synchronized (st.orders) {
            for (JSONObject o : st.orders.values()) {
                String note = o.getString("orderNote");
                if (u.userId.equals(o.getString("userId")) && note != null && !note.isEmpty() && !out.contains(note)) out.add(note);
            }
        }
        return Reply.ok(out);
    }

    /** Bookable hours 9:00 to 19:00 for the next three days, from the current time on: per day a string of 24 '1'/'0' flags (index = hour), and the first bookable time. */
    private static Object timeslots() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY);
        JSONArray days = new JSONArray();
        String first = null;
        for (int d = 0; d < 3; d++) {
            StringBuilder slots = new StringBuilder();
            for (int h = 0; h < 24; h++) {
                boolean open = h >= 9 && h < 19 && (d > 0 || h > now);
                slots.append(open ? '1' : '0');
                if (open && first == null) first = day.format(c.getTime()) + String.format(" %02d:00:00", h);
            }
            JSONObject o = new JSONObject(true);
            o.put("date", day.format(c.getTime()));
            o.put("timeslots", slots.toString());
            days.add(o);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        JSONObject data = new JSONObject(true);
        data.put("availableAppointmentTime", first);
        data.put("zmnData", days);
        return Reply.ok(data);
    }

    private static Object createOrder(State s, State.User u, Req q, String orderFlag) {
        OrderState st = st(s);
        double[][] legs = "2903".equals(orderFlag) ? (hasPoint(q.p("helpAddrLat"), q.p("helpAddrLon")) ? new double[][]{{0, 1}} : null)
                : legs(q, true, orderFlag);
        if (legs == null) return Reply.refused("请填写完整的地址");
        if (!"2903".equals(orderFlag) && q.p("goodsName").isEmpty()) return Reply.refused("请选择物品类型");
        if ("2903".equals(orderFlag) && q.any("helpType", "serviceType").isEmpty()) return Reply.refused("请选择服务类型");
        BigDecimal cost = total(orderFlag, legs);
        JSONObject coupon = null;
        if (!q.p("couponId").isEmpty()) {
            for (JSONObject c : st.couponsOf(u.userId)) {
                if (c.getString("id").equals(q.p("couponId"))) coupon = c;
            }
            if (coupon == null || !usable(coupon, cost)) return Reply.refused("优惠券不可用");
        }
        // a tipping voucher adds its amount to the rider's tip, on the platform: the user pays the tip
        // in full, as the pay screens charge it; with no tip there is nothing for it to add to
        boolean tipTicket = coupon != null && TIP_TICKET.equals(coupon.getString("couponType"));
        if (coupon != null && !tipTicket) cost = cost.subtract(couponOff(coupon, cost));
        BigDecimal tip = money(q.p("tipCost"));
        if (tipTicket && tip.signum() <= 0) return Reply.refused("小费券需在加小费时使用");
        cost = cost.add(tip);
        for (int i = 1; i <= 3; i++) { // the premium of each declared value, as calculationInsurancePremium answers it
            BigDecimal premium = premiumOf(money(q.p("insuredAmount" + i)));
            if (premium == null) return Reply.refused("保价金额超出范围");
            cost = cost.add(premium);
        }
        if ("2902".equals(orderFlag)) cost = cost.add(money(q.p("goodsCost")));
        boolean pocket = "1".equals(q.p("usePocketMonty")), coins = "1".equals(q.p("useRunCoin"));
        synchronized (st) {
            if (pocket && st.balanceOf(u.userId).compareTo(cost) < 0) return Reply.refused("余额不足");
            if (coins && st.runCoinOf(u.userId).compareTo(cost) < 0) return Reply.refused("跑币不足");
            if (pocket) st.pocketMoney.put(u.userId, st.balanceOf(u.userId).subtract(cost));
            if (coins) st.runCoin.put(u.userId, st.runCoinOf(u.userId).subtract(cost));
            if (pocket || coins) WalletApi.log(s, u.userId, "订单支付", cost.negate(), pocket ? "2" : "1");
            if (coupon != null) coupon.put("used", true);
        }
        JSONObject o = new JSONObject(true);
        q.params.forEach(o::put);
        if (tipTicket) o.put("ticketTip", yuan(money(coupon.getString("ticketCost"))));
        o.put("orderId", s.id("O"));
        o.put("orderNo", st.nextOrderNo());
        o.put("orderFlag", orderFlag);
        o.put("userId", u.userId);
        o.put("totalCost", yuan(cost));
        o.put("payWay", pocket ? "1407" : coins ? "1406" : q.p("useOtherPayWay"));
        o.put("paid", pocket || coins);
        o.put("state", pocket || coins ? OrderState.WAITING : OrderState.UNPAID);
        o.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        st.orders.put(o.getString("orderId"), o);
        if (pocket || coins) AfterOrderApi.paid(s, o);
        JSONObject data = new JSONObject(true);
        data.put("orderId", o.getString("orderId"));
        data.put("orderNo", o.getString("orderNo"));
        data.put("totalCost", o.getString("totalCost"));
        return Reply.ok(data);
    }

    /** The route plan an order was placed with, as the pay screens log it: type1 the form's transport (dispatch mode), type2 its config. */
    private static Object planRouteType(OrderState st, State.User u, Req q) {
        JSONObject o = ownOrder(st, u, q.p("orderId"));
        if (o == null) return Reply.refused("订单不存在");
        o.put("planRouteType1", q.p("type1"));
        o.put("planRouteType2", q.p("type2"));
        return Reply.ok(null);
    }

    private static JSONObject ownOrder(OrderState st, State.User u, String orderId) {
        JSONObject o = st.orders.get(orderId);
        return o != null && u.userId.equals(o.getString("userId")) ? o : null;
    }

    private static Object orderInfo(State s, State.User u, Req q) {
        JSONObject o = ownOrder(st(s), u, q.p("orderId"));
        return o == null ? Reply.refused("订单不存在") : Reply.ok(AfterOrderApi.issueInfo(s, o));
    }

    private static Object payInfo(OrderState st, State.User u) {
        JSONObject data = new JSONObject(true);
        data.put("pocketMoney", yuan(st.balanceOf(u.userId)));
        data.put("runCoin", yuan(st.runCoinOf(u.userId)));
        data.put("payTypeAli", 1);
        data.put("payTypeWeixin", 1);
        data.put("payTypeOnenet", 1);
        data.put("errMsgAli", "");
        data.put("errMsgWeixin", "");
        data.put("errMsgOnenet", "");
        data.put("empRealIncomeFlag", "0");
        return Reply.ok(data);
    }

    /**
     * The pay screens ask with the area only, before the order exists: the channel's way there (Alipay
     * 1401 by its SDK, WeChat 1404 by its app). Asked for an order, the order string for the SDK; the
     * SDKs never report it paid here.
     */
    private static Object payWay(OrderState st, State.User u, Req q, String way) {
        if (q.any("orderId", "transId").isEmpty()) return Reply.ok(Integer.valueOf(way));
        JSONObject o = ownOrder(st, u, q.any("orderId", "transId"));
        if (o == null) return Reply.refused("订单不存在");
        if (o.getBooleanValue("paid")) return Reply.refused("订单已支付");
        o.put("payWay", way);
        JSONObject data = new JSONObject(true);
        data.put("orderId", o.getString("orderId"));
        data.put("body", "orderNo=" + o.getString("orderNo") + "&amount=" + o.getString("totalCost") + "&payWay=" + way);
        data.put("prepayid", "stub-" + o.getString("orderNo"));
        data.put("sign", "");
        return Reply.ok(data);
    }

    /**
     * pay/startPay.do for an order: the CMB (1408) request, the Alipay (1401) order string and the WeChat
     * (1404) pay request; neither the bank's page nor the SDKs answer paid here.
     */
    private static Object startPay(State s, State.User u, Req q) {
        JSONObject recharge = WalletApi.startRecharge(s, u, q);
        if (recharge == null) recharge = HomeApi.startCampaignPay(s, u, q); // a recharge campaign (HomeApi)
        if (recharge != null) return recharge;
        if ("4".equals(q.p("type"))) return WebApi.startShopPay(s, u, q); // the H5 shop's pay chooser
        JSONObject o = ownOrder(st(s), u, q.p("selectId"));
        if (o == null) return Reply.refused("订单不存在");
        String serial = s.id("M");
        JSONObject req = new JSONObject(true);
        req.put("merchantSerialNo", serial);
        req.put("clientIP", "127.0.0.1");
        req.put("cardType", "");
        JSONObject req1 = new JSONObject(true);
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        req1.put("dateTime", now);
        req1.put("date", now.substring(0, 8));
        req1.put("orderNo", o.getString("orderNo"));
        req1.put("amount", o.getString("totalCost"));
        req1.put("expireTimeSpan", "30");
        req1.put("payNoticeUrl", "");
        req1.put("payNoticePara", o.getString("orderId"));
        req1.put("branchNo", "");
        req1.put("merchantNo", "");
        req1.put("returnUrl", "cmbpt365://callback");
        req1.put("clientIP", "127.0.0.1");
        req1.put("cardType", "");
        JSONObject data = new JSONObject(true);
        data.put("payUrl", "about:blank");
        data.put("reqData", req);
        data.put("reqData1", req1);
        // the Alipay order string and the WeChat pay request of the order, confirmed by its orderId
        data.put("out_trade_no", o.getString("orderId"));
        data.put("body", "orderNo=" + o.getString("orderNo") + "&amount=" + o.getString("totalCost") + "&payWay=" + q.p("payWay"));
        data.put("appid", "wxstub");
        data.put("partnerid", "stub");
        data.put("prepayid", "stub-" + o.getString("orderNo"));
        data.put("noncestr", serial);
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("package", "Sign=WXPay");
        data.put("sign", "");
        o.put("payWay", q.p("payWay"));
        return Reply.ok(data);
    }

    private static Object confirmPay(OrderState st, State.User u, Req q) {
        JSONObject o = ownOrder(st, u, q.p("orderId"));
        if (o == null) return Reply.refused("订单不存在");
        return o.getBooleanValue("paid") ? Reply.ok(o) : Reply.refused("支付未完成");
    }
}
