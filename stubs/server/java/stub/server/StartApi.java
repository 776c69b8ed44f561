/*
 * Stand-in for the app's backend (stubs/server), start-up part: the advert query
 * (appAdvertisement/queryAppAdvertisementInfo.do), the advert view log
 * (viewAdsController/addViewAdsLog.do), the H5 link lookup behind HttpUtil.getUrlLink
 * (appActionDispatchUrlController/queryAppActionDispatchUrlInfo.do), and the advert images and
 * H5 pages those answers point at, all made from the state kept in State.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

public final class StartApi {

    private StartApi() {
    }

    public static void register(Router r, State s) {
        seed(s);
        r.on("appAdvertisement/queryAppAdvertisementInfo.do", q -> queryAdverts(s, q));
        r.on("viewAdsController/addViewAdsLog.do", q -> addViewLog(s, q));
        r.on("appActionDispatchUrlController/queryAppActionDispatchUrlInfo.do", q -> queryLink(s, q));
        r.onPrefix("/img/", q -> image(q));
        r.onPrefix("/h5/", q -> page(s, q));
    }

    /** Adds an advert to the state and returns it. areaId "" = every area. Paths starting with '/' are on this server. */
    public static JSONObject addAdvert(State s, String advertType, String areaId, String description,
                                       int touchFlag, int displayNum, int touchNum, int width, int height) {
        JSONObject a = new JSONObject(true);
        String id = s.id("AD");
        a.put("advertId", id);
        a.put("advertType", advertType);
        a.put("systemType", "2601");
        a.put("areaId", areaId);
        a.put("description", description);
        a.put("imageAddress", "/img/" + id + "_" + width + "x" + height + ".png");
        a.put("imageWidth", String.valueOf(width));
        a.put("imageHeight", String.valueOf(height));
        a.put("connectAddress", "/h5/advert-" + id + ".html");
        a.put("touchFlag", touchFlag);
        a.put("infoFlag", "1");
        a.put("displayNum", displayNum);
        a.put("touchNum", touchNum);
        a.put("shareFlag", "0");
        a.put("shareTitle", description);
        a.put("shareMessage", description);
        a.put("shareIconUrl", "/img/" + id + "_icon_96x96.png");
        s.adverts.add(a);
        return a;
    }

    public static void addLink(State s, String key, String title, String fullFlag) {
        JSONObject l = new JSONObject(true);
        l.put("title", title);
        l.put("url", "/h5/" + key + ".html");
        l.put("fullFlag", fullFlag);
        s.links.put(key, l);
    }

    private static void seed(State s) {
        addAdvert(s, "4215", "", "开屏广告", 1, 1, 1, 720, 1280);   // splash
        addAdvert(s, "4207", "", "帮我送横幅", 1, 0, 0, 690, 180);   // home delivery tab banner
        addAdvert(s, "4212", "", "帮我送活动", 1, 0, 0, 690, 180);   // home delivery tab second banner
        addAdvert(s, "4204", "", "侧边栏广告", 1, 0, 0, 600, 200);   // side menu
        addAdvert(s, "4211", "", "订单列表广告", 1, 0, 0, 690, 160); // order list
        String[][] links = {
                {"userAgreement", "用户协议"}, {"userPrivacyExplain", "用户隐私协议"}, {"userAboutUs", "关于我们"},
                {"userQuestions", "常见问题"}, {"userFeedBack", "意见反馈"}, {"deliveryRule", "配送费规则"},
                {"deliveryService", "配送服务"}, {"buyRule", "代买规则"}, {"helpRule", "帮帮规则"},
                {"couponRule", "优惠券使用规则"}, {"rewardRule", "小费券使用规则"}, {"insuranceAgreement", "物品保险协议"},
                {"empAgreement", "自由骑士协议"}, {"phoneSettings", "定位设置"}, {"safety", "注销帐号"}, {"eleme", "外卖"}};
        for (String[] l : links) addLink(s, l[0], l[1], "0");
    }

    private static JSONObject queryAdverts(State s, Req q) {
        String type = q.p("advertType");
        String area = HomeApi.areaIdOf(s, q.p("areaId")); // the app sends an area id or the location's city code
        String system = q.p("systemType");
        JSONArray out = new JSONArray();
        synchronized (s.adverts) {
            for (JSONObject a : s.adverts) {
                if (!type.equals(a.getString("advertType"))) continue;
                if (!system.isEmpty() && !system.equals(a.getString("systemType"))) continue;
                String adArea = a.getString("areaId");
                if (!adArea.isEmpty() && !HomeApi.areaIdOf(s, adArea).equals(area)) continue;
                JSONObject copy = new JSONObject(true);
                copy.putAll(a);
                for (String k : new String[]{"imageAddress", "connectAddress", "shareIconUrl"}) {
                    String v = copy.getString(k);
                    if (v != null && v.startsWith("/")) copy.put(k, q.base() + v);
                }
                copy.put("viewCount", views(s, a.getString("advertId")));
                out.add(copy);
            }
        }
        return Reply.ok(out, out.isEmpty() ? "暂无广告" : "查询成功");
    }

    private static int views(State s, String advertId) {
        int n = 0;
        synchronized (s.advertViews) {
            for (JSONObject v : s.advertViews) if (advertId.equals(v.getString("advertId"))) n++;
        }
        return n;
    }

    private static JSONObject addViewLog(State s, Req q) {
        String adId = q.any("adId", "advertId");
        boolean known = false;
        synchronized (s.adverts) {
            for (JSONObject a : s.adverts) known |= a.getString("advertId").equals(adId);
        }
        if (!known) return Reply.refused("广告不存在");
        JSONObject v = new JSONObject(true);
        v.put("advertId", adId);
        State.User u = s.userOf(q);
        v.put("userId", u != null ? u.userId : q.p("userId"));
        v.put("time", System.currentTimeMillis());
        s.advertViews.add(v);
        JSONObject data = new JSONObject(true);
        data.put("advertId", adId);
        data.put("viewCount", views(s, adId));
        return Reply.ok(data, "记录成功");
    }

    private static JSONObject queryLink(State s, Req q) {
        JSONObject l = s.links.get(q.p("key"));
        if (l == null) return Reply.refused("未找到该链接");
        JSONObject data = new JSONObject(true);
        data.put("key", q.p("key"));
        data.put("title", l.getString("title"));
        String url = l.getString("url");
        data.put("url", url.startsWith("/") ? q.base() + url : url);
        data.put("fullFlag", l.getString("fullFlag"));
        return Reply.ok(data, "查询成功");
    }

    /** /img/<name>_<w>x<h>.png: a plain picture of that size, its colour taken from the name. */
    private static Reply image(Req q) throws Exception {
        String name = q.path.substring(q.path.lastIndexOf('/') + 1).replace(".png", "");
        int w = 200, h = 200;
        int us = name.lastIndexOf('_');
        if (us >= 0 && name.substring(us + 1).matches("\\d+x\\d+")) {
            String[] wh = name.substring(us + 1).split("x");
            w = Math.min(2000, Integer.parseInt(wh[0]));
            h = Math.min(2000, Integer.parseInt(wh[1]));
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x808080 | (name.hashCode() & 0x7F7F7F)));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.drawString(name, 10, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }

    /** /h5/<key>.html: a small page titled from the link (or advert) it stands for. */
    private static Reply page(State s, Req q) {
        String key = q.path.substring(q.path.lastIndexOf('/') + 1).replace(".html", "");
        JSONObject l = s.links.get(key);
        String title = l != null ? l.getString("title") : key;
        synchronized (s.adverts) {
            for (JSONObject a : s.adverts) {
                if (key.equals("advert-" + a.getString("advertId"))) title = a.getString("description");
            }
        }
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + key + "</p></body></html>");
    }
}
