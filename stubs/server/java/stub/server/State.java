/*
 * Stand-in for the app's backend (stubs/server): everything the server keeps while it runs, in
 * memory. The core (users, sessions, SMS codes, settings) is here; each part's own state sits in
 * a small section below or in a class of its own fetched with part(..), so parts do not collide.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

public final class State {

    public final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(10000);
    private final Map<Class<?>, Object> parts = new ConcurrentHashMap<>();

    /** A fresh id with a prefix, e.g. id("U") = "U10001". */
    public String id(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** The state object of one part, made on first use: s.part(OrderState.class, OrderState::new). */
    @SuppressWarnings("unchecked")
    public <T> T part(Class<T> type, Supplier<T> make) {
        return (T) parts.computeIfAbsent(type, k -> make.get());
    }

    public static void log(String line) {
        System.out.println("[stub-server] " + line);
        System.out.flush();
    }

    // ---- users and sessions --------------------------------------------------------------

    public static final class User {
        public String userId;
        public String phone;
        /** Stored exactly as the app sends it. */
        public String password;
        public String name;
        public String logo = "";
        /** Pickup-password switch, "0" or "1". */
        public String codeFlag = "0";
        public long registeredAt = System.currentTimeMillis();
        /** What the app reports in tUser/updateUserSystemInfo.do (appId, equId, phoneModel, ...). */
        public final JSONObject systemInfo = new JSONObject(true);
        /** What the app sent with its last login (app_code, city_id, user_lon, user_lat, user_push_id). */
        public final JSONObject lastLogin = new JSONObject(true);
    }

    public final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    public final Map<String, User> usersById = new ConcurrentHashMap<>();
    /** Session token (the JSESSIONID cookie) to user id. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();

    public synchronized User addUser(String phone, String password) {
        User u = new User();
        u.userId = id("U");
        u.phone = phone;
        u.password = password;
        u.name = phone;
        usersByPhone.put(phone, u);
        usersById.put(u.userId, u);
        return u;
    }

    /** Issues a new session for the user and sets it as the JSESSIONID cookie of the answer. */
    public String newSession(User u, Req r) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02X", x));
        sessions.put(t.toString(), u.userId);
        r.setCookie("JSESSIONID", t.toString());
        return t.toString();
    }

    /** The user of the session the request carries, or null when it carries no live session. */
    public User userOf(Req r) {
        String token = r.sessionToken();
        String id = token.isEmpty() ? null : sessions.get(token);
        return id == null ? null : usersById.get(id);
    }

    public void endSessionsOf(String userId) {
        sessions.values().removeIf(userId::equals);
    }

    // ---- SMS codes -------------------------------------------------------------------------

    /** How long a sent code can be used. */
    public long smsTtlMillis = 5 * 60 * 1000L;

    private static final class Sms {
        String code;
        long expiresAt;
    }

    private final Map<String, Sms> smsCodes = new ConcurrentHashMap<>();

    /** Makes a new 6-digit code for the phone (replacing an older one) and "sends" it to the log. */
    public String sendCode(String phone) {
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1000000));
        s.expiresAt = System.currentTimeMillis() + smsTtlMillis;
        smsCodes.put(phone, s);
        System.out.println("SMS " + phone + " " + s.code);
        System.out.flush();
        return s.code;
    }

    /** The code last sent to a phone and not yet used or expired, or null (for tests, as the SMS log line). */
    public String codeSentTo(String phone) {
        Sms s = smsCodes.get(phone);
        return s == null || System.currentTimeMillis() > s.expiresAt ? null : s.code;
    }

    /** Checks and uses up a code: null when good, else the message to show. */
    public synchronized String useCode(String phone, String code) {
        Sms s = smsCodes.get(phone);
        if (s == null) return "请先获取验证码";
        if (System.currentTimeMillis() > s.expiresAt) {
            smsCodes.remove(phone);
            return "验证码已过期，请重新获取";
        }
        if (!s.code.equals(code)) return "验证码错误";
        smsCodes.remove(phone);
        return null;
    }

    // ---- settings ----------------------------------------------------------------------------

    /** Current app version offered by appVersionController/checkAppVersion.do (no update by default). */
    public String appVersion = System.getProperty("errands.server.appVersion", "7.6.5");
    /** "0" optional update, "1" forced. */
    public String appUpgradeFlag = System.getProperty("errands.server.appUpgradeFlag", "0");
    public String appRemark = "修复已知问题，提升稳定性";

    /**
     * The base data a login answers under data.dataInfo (side menu, open cities, area rules, ...).
     * Parts add their own keys when they register; ruleVer goes up when a part changes it.
     */
    public final JSONObject dataInfo = new JSONObject(true);

    {
        dataInfo.put("ruleVer", "1");
        dataInfo.put("appLeftMenu", new JSONArray());
        dataInfo.put("appLeftList", new JSONArray());
        dataInfo.put("openCityList", new JSONArray());
        dataInfo.put("areaRule", new JSONObject(true));
    }

    // ---- start part: adverts, their view log, H5 links -----------------------------------------

    /** Adverts as the app reads them (advertId, advertType, areaId, imageAddress, displayNum ...). */
    public final List<JSONObject> adverts = Collections.synchronizedList(new ArrayList<>());
    /** One entry per advert view the app logged: advertId, userId, time. */
    public final List<JSONObject> advertViews = Collections.synchronizedList(new ArrayList<>());
    /** H5 link key (userAgreement, safety, ...) to {title, url, fullFlag}. */
    public final Map<String, JSONObject> links = new ConcurrentHashMap<>();

    // ---- account part: privacy lists -------------------------------------------------------------

    /** Third-party SDK list of person/sdkinformation.do. */
    public final List<JSONObject> sdkList = Collections.synchronizedList(new ArrayList<>());
}
