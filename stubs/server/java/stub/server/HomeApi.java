/*
 * Stand-in for the app's backend (stubs/server), home part: the area of a point (AreaBy/AreaBy1),
 * the home page of an area (homePage/*), nearby couriers, the user's addresses as the home screen
 * reads them, goods of the help tab, the recharge campaigns (and their payments through
 * pay/startPay.do, kept unpaid) and coupon page of an area, the
 * user's messages (mMessageNotificationRelation/*), and the side menu: its entries and the open
 * cities and the area's pay rules in the login's dataInfo, the wallet figures, the customer-service phone of the area and
 * the order counters with the orders waiting for the user (shop orders from WebApi); and the data files the login
 * names (setupFile/*: the open cities, the delivery, buy and express goods types of an area). An area is named by
 * its areaId or by its city code (AMap's, which the app sends where the location gave it). Every answer is computed
 * from the request and the state in HomeApi.Home (areas, couriers, orders placed through OrderApi or noted by other
 * parts, addresses, messages) and OrderState (balance, run coins, coupons).
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeApi {

    private HomeApi() {
    }

    /** The home part's state. */
    public static final class Home {
        /**
         * Open areas: areaId, cityCode (the phone area code that AMap reports as the city code, which the app
         * sends as its area where the location gave it), areaName, lat, lon, radiusKm, openBusiness, openSuperEmp, ...
         */
        public final List<JSONObject> areas = Collections.synchronizedList(new ArrayList<>());
        /** Couriers on duty: empId, areaId, empLat, empLon, empTransport. */
        public final List<JSONObject> couriers = Collections.synchronizedList(new ArrayList<>());
        /** Orders other parts note with noteOrder: orderId, userId, areaId, orderFlag, orderStatus, cost, time. */
        public final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<>());
        /** Messages: messageId, userId ("" = everyone), messageTitle, messageContent, messageUrl, createDate. */
        public final List<JSONObject> messages = Collections.synchronizedList(new ArrayList<>());
        /** userId to the ids of the messages the user opened. */
        public final Map<String, Set<String>> read = new ConcurrentHashMap<>();
        /** userId to the areas the user has entered the home page of. */
        public final Map<String, Set<String>> firstIn = new ConcurrentHashMap<>();
        /** areaId to the help-tab goods (goodsId, goodsName, iconFlag, insuredMoney, timeFlag, defaultTime). */
        public final Map<String, List<JSONObject>> goods = new ConcurrentHashMap<>();
        /** areaId to the delivery goods types (orderFlag 2901; iconFlag "1" is the one the user types in). */
        public final Map<String, List<JSONObject>> deliveryGoods = new ConcurrentHashMap<>();
        /** areaId to the buy-for-me goods types (goodsId, goodsName, iconFlag, insuredMoney, subList of suggestions). */
        public final Map<String, List<JSONObject>> buyGoods = new ConcurrentHashMap<>();
        /** areaId to the express-delivery goods types (goodsId, goodsName, iconFlag: "1" is the one the user types in). */
        public final Map<String, List<JSONObject>> seniorGoods = new ConcurrentHashMap<>();
        /** areaId to its recharge campaigns (as P111ActivityDialog lists them). */
        public final Map<String, JSONArray> rechargeActivities = new ConcurrentHashMap<>();
        /** The campaigns' payments started through pay/startPay.do, by trade number; only a test marks one paid. */
        public final Map<String, JSONObject> campaignTrades = new ConcurrentHashMap<>();
    }

    public static Home home(State s) {
        return s.part(Home.class, Home::new);
    }

    public static void register(Router r, State s) {
        seed(s);
        r.on("area/getAreaBy1.do", q -> areaOf(s, q));
        r.on("area/getAreaBy.do", q -> areaOf(s, q));
        r.on("homePage/appFirstIn.do", q -> firstIn(s, q));
        r.on("homePage/queryHomePageInfo.do", q -> homePageInfo(s, q));
        r.on("homePage/getAreaOrderInfo.do", q -> areaOrders(s, q));
        r.on("homePage/getHomeOrderInfo.do", q -> homeOrders(s, q));
        r.on("dispatchEmployee/querySurroundingDispatchEmployeeLbs.do", q -> nearbyCouriers(s, q));
        r.on("homePage/queryGoodsInfo.do", q -> goodsInfo(s, q));
        r.on("homePage/getActivityRechargeInfo.do", q -> rechargeInfo(s, q));
        // the data files the login names in dataInfo (setupFile1Url..3Url), read by the app as text
        r.on("setupFile/city_list.txt", q -> setupFile(cityList(s)));
        r.on("setupFile/category.txt", q -> setupFile(category(s, q.p("areaId"))));
        r.on("setupFile/category_upscale.txt", q -> setupFile(categoryUpscale(s, q.p("areaId"))));
        r.on("homePage/queryCouponInfo.do", q -> couponInfo(s, q));
        r.on("mMessageNotificationRelation/getUserMessageInfo.do", q -> messages(s, q));
        r.on("mMessageNotificationRelation/userBrowseMessage.do", q -> browseMessage(s, q));
        // side menu; tUser/setUserInfo.do is AfterOrderApi's, tUserVip/getUserVipInfo.do the wallet part's
        r.on("homePage/queryUserLeftMenuDataInfo.do", q -> leftMenuData(s, q));
        r.on("tUser/getCustomerServiceInfo.do", q -> customerService(s, q));
        r.on("tDispatchOrder/getOrderNumByUser.do", q -> orderNum(s, q));
        r.on("ShopBuyerController/toShopBuyer.do#buyerInfoController/queryBuyerOrderCount", q -> shopOrderCount(s, q));
    }

    // ---- state helpers other parts and tests use ------------------------------------------------

    /** Adds an open area with the businesses 2901 (deliver), 2902 (buy), 2903 (help) open, and express (openSuperEmp 0: the home card offers its tab). */
    public static JSONObject addArea(State s, String areaId, String cityCode, String areaName, double lat, double lon, double radiusKm) {
        JSONObject a = new JSONObject(true);
        a.put("areaId", areaId);
        a.put("cityCode", cityCode);
        a.put("areaName", areaName);
        a.put("lat", lat);
        a.put("lon", lon);
        a.put("radiusKm", radiusKm);
        JSONArray business = new JSONArray();
        String[][] b = {{"2901", "帮我送", "同城急送 一对一"}, {"2902", "帮我买", "帮您买 帮您带"}, {"2903", "帮我办", "排队 代办 帮您做"}};
        for (String[] x : b) {
            JSONObject o = new JSONObject(true);
            o.put("businessType", x[0]);
            o.put("businessName", x[1]);
            o.put("message", x[2]);
            business.add(o);
        }
        a.put("openBusiness", business);
        a.put("openSuperEmp", 0);
        a.put("openZhuomuniao", 1);
        a.put("actRecInfo", 0);
        a.put("subsidyInfo", new JSONArray());
        a.put("serviceTel", "400" + areaId.substring(0, Math.min(4, areaId.length())) + "365");
        home(s).areas.add(a);
        // the login hands the open cities out in dataInfo.openCityList (cityId = areaId)
        JSONObject city = new JSONObject(true);
        city.put("cityId", areaId);
        city.put("cityName", areaName);
        synchronized (s.dataInfo) {
            s.dataInfo.getJSONArray("openCityList").add(city);
        }
        return a;
    }

    /** Puts a courier on duty at a point of an area. */
    public static void addCourier(State s, String areaId, double lat, double lon, String transport) {
        JSONObject c = new JSONObject(true);
        c.put("empId", s.id("E"));
        c.put("areaId", areaId);
        c.put("empLat", lat);
        c.put("empLon", lon);
        c.put("empTransport", transport);
        home(s).couriers.add(c);
    }

    /** Records an order for the home screen (area feed and the user's running orders); a later call with the same id updates it. */
    public static void noteOrder(State s, String orderId, String userId, String areaId, String orderFlag,
                                 String orderStatus, String cost, double senderLat, double senderLon) {
        Home h = home(s);
        synchronized (h.orders) {
            h.orders.removeIf(o -> orderId.equals(o.getString("orderId")));
            JSONObject o = new JSONObject(true);
            o.put("orderId", orderId);
            o.put("userId", userId);
            o.put("areaId", areaId);
            o.put("orderFlag", orderFlag);
            o.put("orderStatus", orderStatus);
            o.put("cost", cost);
            o.put("senderAddressLat", senderLat);
            o.put("senderAddressLon", senderLon);
            o.put("time", System.currentTimeMillis());
            h.orders.add(o);
        }
    }

    /** Saves an address for a user; answers its id. */
    public static String addAddress(State s, String userId, String address, String detail, double lat, double lon,
                                    String areaId, String name, String phone) {
        JSONObject a = new JSONObject(true);
        String id = s.id("A");
        a.put("addressId", id);
        a.put("addressType", "01");
        a.put("defaultFlag", "0");
        a.put("tableId", "");
        a.put("address", address);
        a.put("addressDetail", detail);
        a.put("addressLat", String.valueOf(lat));
        a.put("addressLon", String.valueOf(lon));
        a.put("areaId", areaId);
        a.put("name", name);
        a.put("phone", phone);
        OrderApi.st(s).addressesOf(userId).add(a);
        return id;
    }

    /** Sends a message to one user, or to everyone with userId "". url may be "", a link or "*pageFlag*=43xx". */
    public static String addMessage(State s, String userId, String title, String content, String url) {
        JSONObject m = new JSONObject(true);
        String id = s.id("M");
        m.put("messageId", id);
        m.put("userId", userId);
        m.put("messageTitle", title);
        m.put("messageContent", content);
        m.put("messageUrl", url);
        m.put("time", System.currentTimeMillis());
        home(s).messages.add(m);
        return id;
    }

    /** The side-menu entries (flag, name, message, url, iconRight, menuIndex) as the login hands them out. */
    private static void seedMenu(State s) {
        String[][] menu = {
                {"4803", "开通会员", "尊享会员特权"}, {"4804", "邀请有礼", "邀请好友得优惠券"},
                {"4805", "配送员注册", "成为骑士"}, {"4806", "配送费规则", "计价说明"},
                {"4807", "取件密码", "保障物品安全"}, {"4809", "外卖订单", "外卖订单查询"},
                {"4811", "地址管理", "常用地址"}, {"4813", "多点配送", "一次送多个地址"},
                {"4814", "常见问题", "问题解答"}, {"4815", "意见反馈", "您的建议"}};
        JSONArray list = new JSONArray();
        for (int i = 0; i < menu.length; i++) {
            JSONObject m = new JSONObject(true);
            m.put("flag", menu[i][0]);
            m.put("name", menu[i][1]);
            m.put("message", menu[i][2]);
            m.put("url", "");
            m.put("iconRight", "");
            m.put("menuIndex", i + 1);
            list.add(m);
        }
        synchronized (s.dataInfo) {
            s.dataInfo.put("appLeftMenu", list);
            s.dataInfo.put("appLeftList", JSONArray.parseArray(list.toJSONString()));
        }
    }

    /**
     * The pay rules of the area the login hands out (dataInfo.areaRule): per channel (Ali, Weixin,
     * Onenet) payType 1 = offered (0/2 would grey it), the most one payment may be (yuan, whole
     * numbers), the line shown under it and the line shown when an amount is over the limit.
     */
    private static void seedPayRules(State s) {
        String[][] channels = {{"Ali", "5000", "支付宝"}, {"Weixin", "3000", "微信"}, {"Onenet", "2000", "一网通"}};
        JSONObject rule = new JSONObject(true);
        for (String[] c : channels) {
            rule.put("payType" + c[0], "1");
            rule.put("quota" + c[0], c[1]);
            rule.put("errMsg" + c[0], "");
            rule.put("quotaMsg" + c[0], c[2] + "单笔支付不能超过" + c[1] + "元");
        }
        synchronized (s.dataInfo) {
            s.dataInfo.put("areaRule", rule);
        }
    }

    private static void seed(State s) {
        seedMenu(s);
        seedPayRules(s);
        addArea(s, "210100", "024", "沈阳市", 41.805699, 123.431472, 40);
        addArea(s, "210200", "0411", "大连市", 38.914003, 121.614682, 40);
        addArea(s, "110100", "010", "北京市", 39.904211, 116.407394, 50);
        synchronized (home(s).areas) {
            for (JSONObject a : home(s).areas) {
                // A few couriers around each centre, about 0.5 to 3 km away.
                double lat = a.getDoubleValue("lat"), lon = a.getDoubleValue("lon");
                for (int i = 0; i < 6; i++) {
                    double angle = i * Math.PI / 3;
                    double km = 0.5 + i * 0.5;
                    addCourier(s, a.getString("areaId"), lat + km / 111.0 * Math.sin(angle),
                            lon + km / (111.0 * Math.cos(Math.toRadians(lat))) * Math.cos(angle), i % 2 == 0 ? "电动车" : "汽车");
                }
                List<JSONObject> g = new ArrayList<>();
                String[][] goods = {{"排队", "1"}, {"代办", "2"}, {"取送钥匙", "3"}, {"宠物", "4"}};
                for (String[] x : goods) {
                    JSONObject o = new JSONObject(true);
                    o.put("goodsId", s.id("G"));
                    o.put("goodsName", x[0]);
                    o.put("iconFlag", x[1]);
                    o.put("insuredMoney", "0");
                    o.put("timeFlag", "1");
                    o.put("defaultTime", "60");
                    g.add(o);
                }
                home(s).goods.put(a.getString("areaId"), g);
                List<JSONObject> d = new ArrayList<>();
                String[][] types = {{"文件", "2", "500"}, {"食品", "3", "200"}, {"鲜花", "4", "300"}, {"其他", "1", "0"}};
                for (String[] x : types) {
                    JSONObject o = new JSONObject(true);
                    o.put("goodsId", s.id("G"));
                    o.put("goodsName", x[0]);
                    o.put("iconFlag", x[1]);
                    o.put("insuredMoney", x[2]);
                    d.add(o);
                }
                home(s).deliveryGoods.put(a.getString("areaId"), d);
                List<JSONObject> b = new ArrayList<>();
                String[][] buy = {{"日用品", "纸巾", "矿泉水", "洗衣液"}, {"餐饮美食", "早餐", "奶茶", "水果"},
                        {"买烟买酒", "香烟", "啤酒"}, {"药品", "感冒药", "创可贴"}};
                for (int i = 0; i < buy.length; i++) {
                    JSONObject o = new JSONObject(true);
                    o.put("goodsId", s.id("G"));
                    o.put("goodsName", buy[i][0]);
                    o.put("iconFlag", String.valueOf(i + 2));
                    o.put("insuredMoney", "0");
                    JSONArray sub = new JSONArray();
                    for (int j = 1; j < buy[i].length; j++) {
                        JSONObject t = new JSONObject(true);
                        t.put("goodsId", s.id("G"));
                        t.put("goodsName", buy[i][j]);
                        t.put("iconFlag", "0");
                        t.put("insuredMoney", "0");
                        sub.add(t);
                    }
                    o.put("subList", sub);
                    b.add(o);
                }
                home(s).buyGoods.put(a.getString("areaId"), b);
                List<JSONObject> e = new ArrayList<>();
                String[] senior = {"其他", "文件", "证件", "珠宝首饰", "印章", "电子产品"};
                for (int i = 0; i < senior.length; i++) {
                    JSONObject o = new JSONObject(true);
                    o.put("goodsId", s.id("G"));
                    o.put("goodsName", senior[i]);
                    o.put("iconFlag", String.valueOf(i + 1));
                    e.add(o);
                }
                home(s).seniorGoods.put(a.getString("areaId"), e);
            }
        }
        addMessage(s, "", "欢迎使用", "感谢您的使用，常见问题可在侧边栏查看。", "");
    }

    // ---- endpoints -----------------------------------------------------------------------------

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /** The open area an id names: its areaId, or its city code (as the app sends the location's city code). */
    static JSONObject area(State s, String areaId) {
        synchronized (home(s).areas) {
            for (JSONObject a : home(s).areas) {
                if (a.getString("areaId").equals(areaId) || a.getString("cityCode").equals(areaId)) return a;
            }
        }
        return null;
    }

    /** The areaId of the open area an id names (areaId or city code); the id itself where no open area has it. */
    static String areaIdOf(State s, String areaId) {
        JSONObject a = area(s, areaId);
        return a == null ? areaId : a.getString("areaId");
    }

    /** The nearest open area whose radius holds the point. */
    private static JSONObject areaOf(State s, Req q) {
        double lat = num(q.any("lat", "latitude")), lon = num(q.any("lon", "longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lon)) return Reply.refused("缺少经纬度");
        JSONObject best = null;
        double bestKm = Double.MAX_VALUE;
        synchronized (home(s).areas) {
            for (JSONObject a : home(s).areas) {
                double d = km(lat, lon, a.getDoubleValue("lat"), a.getDoubleValue("lon"));
                if (d <= a.getDoubleValue("radiusKm") && d < bestKm) {
                    best = a;
                    bestKm = d;
                }
            }
        }
        if (best == null) return Reply.refused("当前区域暂未开通服务");
        JSONObject data = new JSONObject(true);
        data.put("areaId", best.getString("areaId"));
        data.put("areaName", best.getString("areaName"));
        return Reply.ok(data, "查询成功");
    }

    private static JSONObject firstIn(State s, Req q) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        String areaId = q.p("areaId");
        boolean first = home(s).firstIn.computeIfAbsent(u.userId, k -> ConcurrentHashMap.newKeySet()).add(areaId);
        JSONObject data = new JSONObject(true);
        data.put("areaId", areaId);
        data.put("address", q.p("address"));
        data.put("firstIn", first ? "1" : "0");
        return Reply.ok(data, "记录成功");
    }

    private static JSONObject homePageInfo(State s, Req q) {
        JSONObject a = area(s, q.p("areaId"));
        if (a == null) return Reply.refused("当前区域暂未开通服务");
        JSONObject data = new JSONObject(true);
        for (String k : new String[]{"areaId", "areaName", "openBusiness", "openSuperEmp", "openZhuomuniao", "actRecInfo", "subsidyInfo"}) {
            data.put(k, a.get(k));
        }
        JSONArray campaigns = home(s).rechargeActivities.get(a.getString("areaId"));
        if (campaigns != null && !campaigns.isEmpty()) data.put("actRecInfo", 1);
        return Reply.ok(data, "查询成功");
    }

    private static String flagName(String flag) {
        switch (flag) {
            case "2902":
                return "帮我买";
            case "2903":
                return "帮我办";
            default:
                return "帮我送";
        }
    }

    /** The latest orders placed in an area, as the home banner rolls them. */
    private static JSONObject areaOrders(State s, Req q) {
        String areaId = areaIdOf(s, q.any("areaId", "area_id"));
        JSONArray out = new JSONArray();
        for (JSONObject o : orders(s)) {
            if (!areaId.isEmpty() && !areaId.equals(areaIdOf(s, o.getString("areaId")))) continue;
            State.User u = s.usersById.get(o.getString("userId"));
            String phone = u == null ? "" : u.phone;
            String masked = phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : "用户";
            long minutes = (System.currentTimeMillis() - o.getLongValue("time")) / 60000;
            JSONObject m = new JSONObject(true);
            m.put("orderFlag", o.getString("orderFlag"));
            m.put("message", masked + (minutes < 1 ? "刚刚" : minutes + "分钟前") + "下了一单" + flagName(o.getString("orderFlag")));
            out.add(m);
            if (out.size() == 10) break;
        }
        return Reply.ok(out, "查询成功");
    }

    /**
     * Orders noted by other parts and orders placed through OrderApi once paid (orderId, userId,
     * areaId, orderFlag, orderStatus, time), newest first.
     */
    static List<JSONObject> orders(State s) {
        List<JSONObject> list;
        synchronized (home(s).orders) {
            list = new ArrayList<>(home(s).orders);
        }
        List<JSONObject> placed;
        OrderState st = OrderApi.st(s);
        synchronized (st.orders) {
            placed = new ArrayList<>(st.orders.values());
        }
        SimpleDateFormat f = new SimpleDateFormat(DATE, Locale.CHINA);
        for (JSONObject o : placed) {
            String status = AfterOrderApi.status(o);
            if (status == null) continue;
            JSONObject v = new JSONObject(true);
            v.put("orderId", o.getString("orderId"));
            v.put("userId", o.getString("userId"));
            v.put("areaId", o.getString("areaId"));
            v.put("orderFlag", o.getString("orderFlag"));
            v.put("orderStatus", status);
            long time;
            try {
                time = f.parse(o.getString("createTime")).getTime();
            } catch (Exception e) {
                time = 0;
            }
            v.put("time", time);
            list.add(v);
        }
        list.sort((x, y) -> Long.compare(y.getLongValue("time"), x.getLongValue("time")));
        return list;
    }

    private static boolean running(String status) {
        // 1100..1103 and 1106..1109 waiting / taken / on the way; 1104, 1105 finished, 1110 and up cancelled.
        return status != null && status.compareTo("1100") >= 0 && status.compareTo("1110") < 0
                && !"1104".equals(status) && !"1105".equals(status);
    }

    /** The user's running orders, newest first. */
    private static List<JSONObject> runningOf(State s, String userId) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : orders(s)) {
            if (userId.equals(o.getString("userId")) && running(o.getString("orderStatus"))) mine.add(o);
        }
        return mine;
    }

    /** The user's running orders: count, and the latest one's id, status and line. */
    private static JSONObject homeOrders(State s, Req q) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        List<JSONObject> mine = runningOf(s, u.userId);
        JSONObject data = new JSONObject(true);
        data.put("orderNum", mine.size());
        if (!mine.isEmpty()) {
            JSONObject o = mine.get(0);
            data.put("orderId", o.getString("orderId"));
            data.put("orderStatus", o.getString("orderStatus"));
            String st = o.getString("orderStatus");
            data.put("message", mine.size() > 1 ? "您有" + mine.size() + "个订单正在进行中"
                    : ("1100".equals(st) || "1101".equals(st) ? "您的订单正在等待骑士接单，点击查看" : "骑士正在为您服务，点击查看订单进度"));
        } else {
            data.put("message", "");
        }
        data.put("waitPayCancelOrderList", waitingOf(s, u.userId).getJSONArray("waitPayCancelOrderList"));
        return Reply.ok(data, "查询成功");
    }

    /** Couriers of the area within 5 km of the point. */
    private static JSONObject nearbyCouriers(State s, Req q) {
        double lat = num(q.p("center_lat")), lon = num(q.p("center_lon"));
        String areaId = areaIdOf(s, q.p("area_id"));
        JSONArray list = new JSONArray();
        int inArea = 0;
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            synchronized (home(s).couriers) {
                for (JSONObject c : home(s).couriers) {
                    if (!areaId.isEmpty() && !areaId.equals(c.getString("areaId"))) continue;
                    inArea++;
                    if (km(lat, lon, c.getDoubleValue("empLat"), c.getDoubleValue("empLon")) > 5) continue;
                    JSONObject e = new JSONObject(true);
                    e.put("empLat", c.getString("empLat"));
                    e.put("empLon", c.getString("empLon"));
                    e.put("empTransport", c.getString("empTransport"));
                    list.add(e);
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("allEmployeeNum", String.valueOf(list.size()));
        data.put("areaEmployeeNum", String.valueOf(inArea));
        data.put("dispatchEmployeeList", list);
        return Reply.ok(data, "查询成功");
    }

    private static JSONObject goodsInfo(State s, Req q) {
        List<JSONObject> g = ("2901".equals(q.p("orderFlag")) ? home(s).deliveryGoods : home(s).goods).get(areaIdOf(s, q.p("areaId")));
        if (g == null) return Reply.refused("当前区域暂未开通服务");
        return Reply.ok(new JSONArray(new ArrayList<>(g)), "查询成功");
    }

    /**
     * The addresses of the data files a login hands out in dataInfo: setupFile1Url the open cities,
     * setupFile2Url the delivery and buy goods types, setupFile3Url the express goods types, the
     * latter two of the area the login names (city_id).
     */
    public static void putSetupFiles(JSONObject dataInfo, Req q) {
        dataInfo.put("setupFile1Url", q.base() + "/setupFile/city_list.txt");
        dataInfo.put("setupFile2Url", q.base() + "/setupFile/category.txt?areaId=" + q.p("city_id"));
        dataInfo.put("setupFile3Url", q.base() + "/setupFile/category_upscale.txt?areaId=" + q.p("city_id"));
    }

    private static Reply setupFile(Object json) {
        return Reply.bytes("text/plain; charset=utf-8", com.alibaba.fastjson.JSON.toJSONString(json).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The open areas as the city pickers read them (CityBean: cityId and cityIdOri = areaId). */
    private static JSONArray cityList(State s) {
        JSONArray list = new JSONArray();
        synchronized (home(s).areas) {
            for (JSONObject a : home(s).areas) {
                JSONObject c = new JSONObject(true);
                c.put("cityId", a.getString("areaId"));
                c.put("cityIdOri", a.getString("areaId"));
                c.put("cityName", a.getString("areaName"));
                c.put("address", a.getString("areaName"));
                c.put("lat", a.getString("lat"));
                c.put("lon", a.getString("lon"));
                list.add(c);
            }
        }
        return list;
    }

    /** The area's goods of a kind; with no open area named, those of the first open area. */
    private static List<JSONObject> goodsOf(State s, Map<String, List<JSONObject>> kind, String areaId) {
        areaId = areaIdOf(s, areaId);
        if (!kind.containsKey(areaId)) {
            synchronized (home(s).areas) {
                areaId = home(s).areas.isEmpty() ? "" : home(s).areas.get(0).getString("areaId");
            }
        }
        return kind.getOrDefault(areaId, new ArrayList<>());
    }

    /** The "category" file: the delivery goods types and the buy-for-me goods types of an area. */
    private static JSONObject category(State s, String areaId) {
        JSONObject o = new JSONObject(true);
        o.put("deliveryType", new JSONArray(new ArrayList<>(goodsOf(s, home(s).deliveryGoods, areaId))));
        o.put("buyType", new JSONArray(new ArrayList<>(goodsOf(s, home(s).buyGoods, areaId))));
        return o;
    }

    /** The "category_upscale" file: the express-delivery goods types of an area. */
    private static JSONArray categoryUpscale(State s, String areaId) {
        return new JSONArray(new ArrayList<>(goodsOf(s, home(s).seniorGoods, areaId)));
    }

    /** Adds a recharge campaign to an area: pay rechargeAccount once, get rewardAccount on top, up to frequency times a user. */
    public static JSONObject addRechargeActivity(State s, String areaId, String rechargeAccount, String rewardAccount, int frequency) {
        SimpleDateFormat f = new SimpleDateFormat(DATE, Locale.CHINA);
        JSONObject c = new JSONObject(true);
        c.put("activityId", s.id("RA"));
        c.put("rechargeAccount", rechargeAccount);
        c.put("rewardAccount", rewardAccount);
        c.put("displayMsg", "充" + rechargeAccount + "送" + rewardAccount);
        c.put("recCostMsg", "充值" + rechargeAccount + "元");
        c.put("remark", "充" + rechargeAccount + "元送" + rewardAccount + "元");
        c.put("userLevel", 0);
        c.put("congealTime", 0);
        c.put("startTime", f.format(new Date()));
        c.put("endTime", f.format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        c.put("frequency", String.valueOf(frequency));
        home(s).rechargeActivities.computeIfAbsent(areaId, k -> new JSONArray()).add(c);
        return c;
    }

    /** The area's recharge campaigns, each with how often the user has joined it and whether he may join again. */
    private static JSONObject rechargeInfo(State s, Req q) {
        JSONArray a = home(s).rechargeActivities.get(areaIdOf(s, q.p("areaId")));
        State.User u = s.userOf(q);
        JSONArray out = new JSONArray();
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                JSONObject c = new JSONObject(true);
                c.putAll(a.getJSONObject(i));
                int joined = 0;
                for (JSONObject t : home(s).campaignTrades.values()) {
                    if (u != null && u.userId.equals(t.getString("userId")) && c.getString("activityId").equals(t.getString("activityId"))
                            && t.getBooleanValue("credited")) joined++;
                }
                c.put("joinFrequency", joined);
                c.put("buttonIsOpen", joined < c.getIntValue("frequency"));
                out.add(c);
            }
        }
        return Reply.ok(out, "查询成功");
    }

    private static JSONObject campaign(State s, String activityId) {
        for (JSONArray list : home(s).rechargeActivities.values()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.getJSONObject(i).getString("activityId").equals(activityId)) return list.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * pay/startPay.do for a recharge campaign (selectId = activityId): a trade of its amount, kept unpaid, with the
     * Alipay order string and the WeChat pay request the pay popup reads; null when selectId names no campaign.
     */
    public static JSONObject startCampaignPay(State s, State.User u, Req q) {
        JSONObject c = campaign(s, q.p("selectId"));
        if (c == null) return null;
        JSONObject t = WalletApi.unpaidTrade(s, u, c.getString("rechargeAccount"), q.p("payWay"));
        t.put("activityId", c.getString("activityId"));
        home(s).campaignTrades.put(t.getString("out_trade_no"), t);
        return Reply.ok(t);
    }

    /**
     * pay/appConfirmPay.do for a campaign's trade: only a trade a test marked paid is credited (once), the amount
     * to the balance and the reward as run coins, as the wallet's top-ups are; null when orderId names no such trade.
     */
    public static JSONObject confirmCampaignPay(State s, State.User u, Req q) {
        JSONObject t = home(s).campaignTrades.get(q.p("orderId"));
        if (t == null || !u.userId.equals(t.getString("userId"))) return null;
        if (!t.getBooleanValue("paid")) return Reply.refused("支付未完成");
        synchronized (t) {
            if (!t.getBooleanValue("credited")) {
                t.put("credited", true);
                OrderState st = OrderApi.st(s);
                BigDecimal amount = new BigDecimal(t.getString("amount"));
                st.pocketMoney.merge(u.userId, amount, BigDecimal::add);
                WalletApi.log(s, u.userId, "充值", amount, "2");
                BigDecimal reward = new BigDecimal(campaign(s, t.getString("activityId")).getString("rewardAccount"));
                if (reward.signum() > 0) {
                    st.runCoin.merge(u.userId, reward, BigDecimal::add);
                    WalletApi.log(s, u.userId, "充值活动赠送跑币", reward, "1");
                }
            }
        }
        return Reply.ok(t);
    }

    /** The coupon page of the area: shown where the area is open. */
    private static JSONObject couponInfo(State s, Req q) {
        State.User u = s.userOf(q);
        String userId = u != null ? u.userId : q.p("userId");
        JSONObject a = area(s, q.p("areaId"));
        JSONObject data = new JSONObject(true);
        data.put("userId", userId);
        data.put("isShow", a != null);
        data.put("coupon", a == null ? "" : q.base() + "/h5/couponRule.html");
        return Reply.ok(data, "查询成功");
    }

    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private static JSONObject messages(State s, Req q) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        int pageSize = (int) Math.max(1, Math.min(100, num(q.p("pageSize")) > 0 ? num(q.p("pageSize")) : 10));
        long since = -1;
        if (!q.p("queryDate").isEmpty()) {
            try {
                since = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).parse(q.p("queryDate")).getTime();
            } catch (ParseException e) {
                return Reply.refused("查询时间格式错误");
            }
        }
        boolean newer = "up".equals(q.p("flag"));
        Set<String> read = home(s).read.getOrDefault(u.userId, Collections.emptySet());
        List<JSONObject> list = new ArrayList<>();
        synchronized (home(s).messages) {
            for (JSONObject m : home(s).messages) {
                String to = m.getString("userId");
                if (!to.isEmpty() && !to.equals(u.userId)) continue;
                long t = m.getLongValue("time") / 1000 * 1000;
                if (since >= 0 && (newer ? t <= since : t > since)) continue; // down: up to and including the second sent
                list.add(m);
            }
        }
        list.sort((x, y) -> Long.compare(y.getLongValue("time"), x.getLongValue("time")));
        JSONArray out = new JSONArray();
        SimpleDateFormat f = new SimpleDateFormat(DATE, Locale.CHINA);
        for (JSONObject m : list) {
            if (out.size() == pageSize) break;
            JSONObject o = new JSONObject(true);
            o.put("id", m.getString("messageId"));
            o.put("messageTitle", m.getString("messageTitle"));
            o.put("messageContent", m.getString("messageContent"));
            o.put("messageUrl", m.getString("messageUrl"));
            o.put("createDate", f.format(new Date(m.getLongValue("time"))));
            o.put("readFlag", read.contains(m.getString("messageId")) ? "1" : "0");
            out.add(o);
        }
        return Reply.ok(out, "查询成功");
    }

    private static JSONObject browseMessage(State s, Req q) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        String id = q.p("messageId");
        boolean known = false;
        synchronized (home(s).messages) {
            for (JSONObject m : home(s).messages) {
                String to = m.getString("userId");
                known |= id.equals(m.getString("messageId")) && (to.isEmpty() || to.equals(u.userId));
            }
        }
        if (!known) return Reply.refused("消息不存在");
        boolean first = home(s).read.computeIfAbsent(u.userId, k -> ConcurrentHashMap.newKeySet()).add(id);
        JSONObject data = new JSONObject(true);
        data.put("messageId", id);
        data.put("readFlag", "1");
        data.put("firstRead", first ? "1" : "0");
        return Reply.ok(data, first ? "已读" : "已读过");
    }

    // ---- side menu -------------------------------------------------------------------------------

    /** The wallet figures of the side menu, and the recharge campaigns of the user's area as marquee lines. */
    private static JSONObject leftMenuData(State s, Req q) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        OrderState st = OrderApi.st(s);
        int coupons = 0, discounts = 0;
        synchronized (st.couponsOf(u.userId)) {
            for (JSONObject c : st.couponsOf(u.userId)) {
                if (c.getBooleanValue("used")) continue;
                if ("1".equals(c.getString("couponType"))) discounts++;
                else if (!"2".equals(c.getString("couponType"))) coupons++;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("runCoin", st.runCoinOf(u.userId).stripTrailingZeros().toPlainString());
        data.put("pocketMoney", st.balanceOf(u.userId).stripTrailingZeros().toPlainString());
        data.put("couponNum", String.valueOf(coupons));
        data.put("discountNum", String.valueOf(discounts));
        JSONArray lines = new JSONArray();
        // the campaigns of the area the user last logged in from
        String areaId = u.lastLogin.getString("city_id");
        JSONArray campaigns = areaId == null ? null : home(s).rechargeActivities.get(areaIdOf(s, areaId));
        if (campaigns != null) {
            for (int i = 0; i < campaigns.size(); i++) {
                String line = campaigns.getJSONObject(i).getString("displayMsg");
                if (line != null && !line.isEmpty()) lines.add(line);
            }
        }
        data.put("rechargeMessage", lines);
        return Reply.ok(data, "查询成功");
    }

    /** The customer-service phone of an open area. */
    private static JSONObject customerService(State s, Req q) {
        JSONObject a = area(s, q.p("areaId"));
        if (a == null) return Reply.refused("当前区域暂未开通服务");
        JSONObject data = new JSONObject(true);
        data.put("areaId", a.getString("areaId"));
        data.put("serviceTel", a.getString("serviceTel"));
        return Reply.ok(data, "查询成功");
    }

    /** How many of the user's orders are running, and the orders that wait for the user (waitingOf). */
    private static JSONObject orderNum(State s, Req q) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        int n = runningOf(s, u.userId).size();
        JSONObject data = new JSONObject(true);
        data.put("orderCnt_ongoing", n);
        data.put("message", n > 0 ? "您有" + n + "个订单正在进行中" : "暂无进行中的订单");
        data.putAll(waitingOf(s, u.userId));
        return Reply.ok(data, "查询成功");
    }

    /**
     * The user's placed orders (OrderApi) that wait for the user, as the home screen's pop-ups read them:
     * waitPayCancelOrderList the cancelled ones whose cancellation fee is still to pay (DifferenceDialog, 去支付),
     * waitPayOrderList the others that owe a price difference or extra fee (DifferenceDialog), and
     * unfinishOrderList with unfinishOrderMsg the paid ones whose call for riders ran out with no rider
     * (OverTimeOrderListDialog: cancel or call again), newest first.
     */
    private static JSONObject waitingOf(State s, String userId) {
        List<JSONObject> placed;
        OrderState st = OrderApi.st(s);
        synchronized (st.orders) {
            placed = new ArrayList<>(st.orders.values());
        }
        Collections.reverse(placed);
        JSONArray cancelDue = new JSONArray(), owing = new JSONArray(), overtime = new JSONArray();
        for (JSONObject o : placed) {
            if (!userId.equals(o.getString("userId")) || AfterOrderApi.status(o) == null) continue;
            boolean ranOut = o.containsKey("callStart")
                    && System.currentTimeMillis() - o.getLongValue("callStart") >= AfterOrderApi.CALL_TIMEOUT * 1000L;
            if (ranOut && AfterOrderApi.CALLING.equals(AfterOrderApi.status(o))) AfterOrderApi.issueInfo(s, o); // the call ends as the waiting screen's poll ends it
            String status = AfterOrderApi.status(o);
            JSONObject v = AfterOrderApi.view(s, o);
            JSONObject e = new JSONObject(true);
            e.put("orderId", o.getString("orderId"));
            e.put("orderFlag", o.getString("orderFlag"));
            e.put("areaId", o.getString("areaId") == null ? "" : o.getString("areaId"));
            e.put("senderAddressLat", v.getString("senderAddressLat"));
            e.put("senderAddressLon", v.getString("senderAddressLon"));
            if (AfterOrderApi.CANCELLED_FEE_DUE.equals(status)) {
                e.put("cost", v.getString("costDiff"));
                e.put("costAll", v.getString("costAll"));
                cancelDue.add(e);
            } else if (AfterOrderApi.money(o.getString("costDiff")).signum() > 0) {
                e.put("amount", v.getString("costDiff"));
                e.put("userPayAmount", v.getString("costUserPay"));
                e.put("empPayAmount", v.getString("costEmpPay"));
                JSONObject emp = o.getJSONObject("empInfo");
                e.put("empPhone", emp == null ? "" : emp.getString("empPhone"));
                owing.add(e);
            } else if (ranOut && AfterOrderApi.PAID.equals(status)) {
                JSONObject r = new JSONObject(true);
                r.put("orderId", o.getString("orderId"));
                r.put("orderFlag", o.getString("orderFlag"));
                r.put("senderAddr", v.getString("senderAddress"));
                JSONArray to = new JSONArray();
                JSONArray receivers = v.getJSONArray("lReceiverInfo");
                for (int i = 0; i < receivers.size(); i++) {
                    JSONObject a = new JSONObject(true);
                    a.put("receiverAddress", receivers.getJSONObject(i).getString("receiverAddress"));
                    to.add(a);
                }
                r.put("lReceiverAddr", to);
                overtime.add(r);
            }
        }
        JSONObject lists = new JSONObject(true);
        lists.put("waitPayCancelOrderList", cancelDue);
        lists.put("waitPayOrderList", owing);
        lists.put("unfinishOrderList", overtime);
        lists.put("unfinishOrderMsg", overtime.isEmpty() ? "" : "您有" + overtime.size() + "个订单呼叫超时，暂无骑士接单，可取消或重新呼叫");
        return lists;
    }

    /**
     * The user's shop orders (WebApi) counted per badge, in the order of the menu's shop order tabs
     * (openType 1 unpaid, 2 paid, 3, 4): the shop stand-in keeps only unpaid and paid orders.
     */
    private static JSONObject shopOrderCount(State s, Req q) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        int[] counts = new int[5];
        List<JSONObject> shop;
        synchronized (WebApi.st(s).orders) {
            shop = new ArrayList<>(WebApi.st(s).orders.values());
        }
        for (JSONObject o : shop) {
            if (!u.userId.equals(o.getString("userId"))) continue;
            if ("unpaid".equals(o.getString("status"))) counts[0]++;
            else if ("paid".equals(o.getString("status"))) counts[1]++;
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < 5; i++) {
            JSONObject c = new JSONObject(true);
            c.put("orderStatus", String.valueOf(i + 1));
            c.put("orderCount", String.valueOf(counts[i]));
            list.add(c);
        }
        JSONObject data = new JSONObject(true);
        data.put("orderStatusList", list);
        return Reply.ok(data, "查询成功");
    }
}
