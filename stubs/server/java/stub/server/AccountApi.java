/*
 * Stand-in for the app's backend (stubs/server), account part: password and SMS login, SMS codes,
 * the register check, register, forgotten/changed password, system info, logout, the personal-data
 * and SDK lists, and the update check with its download. Users keep their password as the app
 * sends it; a login issues a session (the JSESSIONID cookie, also answered as "sessionid").
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class AccountApi {

    private AccountApi() {
    }

    public static void register(Router r, State s) {
        seed(s);
        r.on("tUser/userLogin.do", q -> login(s, q));
        r.on("tUser/userLoginbyIdentifyingCode.do", q -> loginByCode(s, q));
        r.on("tUserSms/sendShortMessage.do", q -> sendCode(s, q));
        r.on("tUserSms/sendShortMessageNew.do", q -> sendCode(s, q));
        r.on("tUser/isRegister.do", q -> isRegister(s, q));
        r.on("tUser/register.do", q -> register(s, q));
        r.on("tUser/forgetPassword.do", q -> forgetPassword(s, q));
        r.on("tUser/updateUserSystemInfo.do", q -> updateSystemInfo(s, q));
        r.on("tUser/logout.do", q -> logout(s, q));
        r.on("person/information.do", q -> personInformation(s, q));
        r.on("person/sdkinformation.do", q -> sdkInformation(s));
        r.on("appVersionController/checkAppVersion.do", q -> checkVersion(s, q));
        r.onPrefix("/download/", q -> download(s, q));
    }

    private static void seed(State s) {
        String[][] sdks = {
                {"高德地图SDK", "位置权限", "定位、地图展示、地址搜索与路线规划", "打开首页、填写地址和查看订单时"},
                {"个推推送SDK", "设备信息、网络状态", "推送订单状态和消息通知", "应用运行时"},
                {"微信开放平台SDK", "网络状态", "微信支付、分享", "选择微信支付或分享时"},
                {"支付宝SDK", "网络状态、设备信息", "支付宝支付", "选择支付宝支付时"},
                {"友盟统计与分享SDK", "设备信息", "统计应用使用情况、分享", "应用运行时、分享时"}};
        for (String[] x : sdks) {
            JSONObject o = new JSONObject(true);
            o.put("information_name", x[0]);
            o.put("information_pname", x[1]);
            o.put("information_objective", x[2]);
            o.put("information_scene", x[3]);
            s.sdkList.add(o);
        }
    }

    /** The phone as the app names it in one request or another. */
    private static String phone(Req q) {
        return q.any("user_phone", "userPhone", "phone", "user_name", "userName");
    }

    private static boolean validPhone(String p) {
        return p.matches("1\\d{10}");
    }

    /** The login answer: errorcode 100, sessionid, and data with the user and the base data. */
    private static JSONObject loggedIn(State s, State.User u, Req q) {
        JSONObject last = u.lastLogin;
        last.clear();
        for (String k : new String[]{"app_code", "m_app_id", "city_id", "user_lon", "user_lat", "user_push_id", "data_ver"}) {
            last.put(k, q.p(k));
        }
        last.put("time", System.currentTimeMillis());
        String token = s.newSession(u, q);
        JSONObject data = new JSONObject(true);
        data.put("userId", u.userId);
        data.put("userPhone", u.phone);
        data.put("userName", u.name);
        data.put("userLogo", u.logo);
        data.put("codeFlag", u.codeFlag);
        data.put("companyAccount", "0");
        data.put("tipTicketFlag", OrderApi.holdsTipTicket(OrderApi.st(s), u) ? "1" : "0");
        data.put("subAccountInfo", new JSONArray());
        data.put("dataInfo", JSON.parseObject(s.dataInfo.toJSONString()));
        HomeApi.putSetupFiles(data.getJSONObject("dataInfo"), q);
        JSONObject o = Reply.ok(data, "登录成功");
        o.put("sessionid", token);
        return o;
    }

    private static JSONObject login(State s, Req q) {
        String phone = phone(q);
        String pwd = q.any("user_pwd", "userPwd", "password", "user_password", "pwd");
        if (phone.isEmpty()) return Reply.refused("账号不能为空");
        if (pwd.isEmpty()) return Reply.refused("密码不能为空");
        State.User u = s.usersByPhone.get(phone);
        if (u == null) return Reply.refused("该手机号未注册，请先注册");
        if (!u.password.equals(pwd)) return Reply.refused("账号或密码错误");
        return loggedIn(s, u, q);
    }

    private static JSONObject loginByCode(State s, Req q) {
        String phone = phone(q);
        if (phone.isEmpty()) return Reply.refused("账号不能为空");
        String code = q.any("identifying_code", "code");
        if (code.isEmpty()) return Reply.refused("验证码不能为空");
        State.User u = s.usersByPhone.get(phone);
        if (u == null) return Reply.refused("该手机号未注册，请先注册");
        String bad = s.useCode(phone, code);
        if (bad != null) return Reply.refused(bad);
        return loggedIn(s, u, q);
    }

    /** Both SMS endpoints answer the code in data: the register and password screens compare it themselves. */
    private static JSONObject sendCode(State s, Req q) {
        String phone = phone(q);
        if (phone.isEmpty()) return Reply.refused("手机号不能为空");
        if (!validPhone(phone)) return Reply.refused("请输入正确的手机号");
        return Reply.ok(s.sendCode(phone), "验证码已发送，请注意查收");
    }

    private static JSONObject isRegister(State s, Req q) {
        String phone = phone(q);
        if (phone.isEmpty()) return Reply.refused("手机号不能为空");
        boolean known = s.usersByPhone.containsKey(phone);
        JSONObject data = new JSONObject(true);
        data.put("isRegister", known);
        return Reply.ok(data, known ? "该手机号已注册，请直接登录" : "该手机号可以注册");
    }

    private static JSONObject register(State s, Req q) {
        String phone = phone(q);
        String pwd = q.any("user_pwd", "userPwd");
        if (!validPhone(phone)) return Reply.refused("请输入正确的手机号");
        if (pwd.isEmpty()) return Reply.refused("请输入密码");
        synchronized (s) {
            if (s.usersByPhone.containsKey(phone)) return Reply.refused("该手机号已注册，请直接登录");
            String bad = s.useCode(phone, q.p("identifying_code"));
            if (bad != null) return Reply.refused(bad);
            State.User u = s.addUser(phone, pwd);
            u.systemInfo.put("equId", q.p("m_equ_id"));
            u.systemInfo.put("appId", q.p("m_app_id"));
            u.lastLogin.put("app_code", q.p("app_code"));
            u.lastLogin.put("city_id", q.p("city_id"));
            u.lastLogin.put("user_lon", q.p("user_lon"));
            u.lastLogin.put("user_lat", q.p("user_lat"));
            // The screen goes on to the home page as logged in, so the new user gets a session.
            s.newSession(u, q);
            State.log("registered " + phone + " as " + u.userId);
            WalletApi.invited(s, q.p("recommendId"), phone, false); // signed up from an inviter's share
            return Reply.ok(u.userId, "注册成功");
        }
    }

    private static JSONObject forgetPassword(State s, Req q) {
        String phone = phone(q);
        String pwd = q.any("userPwd", "user_pwd");
        if (phone.isEmpty()) return Reply.refused("手机号不能为空");
        if (pwd.isEmpty()) return Reply.refused("密码不能为空");
        State.User u = s.usersByPhone.get(phone);
        if (u == null) return Reply.refused("该手机号未注册");
        String bad = s.useCode(phone, q.p("identifying_code"));
        if (bad != null) return Reply.refused(bad);
        u.password = pwd;
        // Every session of the user ends with the old password.
        s.endSessionsOf(u.userId);
        return Reply.ok(null, "密码修改成功，请重新登录");
    }

    private static JSONObject updateSystemInfo(State s, Req q) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        for (String k : new String[]{"appId", "equId", "phoneModel", "phoneSystemCode"}) {
            if (q.params.containsKey(k)) u.systemInfo.put(k, q.p(k));
        }
        u.systemInfo.put("updateTime", System.currentTimeMillis());
        return Reply.ok(null, "更新成功");
    }

    private static JSONObject logout(State s, Req q) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        s.sessions.remove(q.sessionToken());
        return Reply.ok(null, "退出成功");
    }

    /** What the server holds about the logged-in user, one row per kind of data. */
    private static JSONObject personInformation(State s, Req q) {
        State.User u = s.userOf(q);
        if (u == null) return Reply.noSession();
        JSONArray rows = new JSONArray();
        rows.add(row("手机号码：" + u.phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"),
                "注册、登录账号，联系收发件人", "注册或登录时由您填写"));
        if (!str(u.systemInfo, "phoneModel").isEmpty() || !str(u.systemInfo, "equId").isEmpty()) {
            rows.add(row("设备信息：" + (str(u.systemInfo, "phoneModel") + " " + str(u.systemInfo, "phoneSystemCode")).trim(),
                    "保障账号安全、推送消息", "登录后由应用上报"));
        }
        if (!str(u.lastLogin, "user_lat").isEmpty() && !"0.0".equals(str(u.lastLogin, "user_lat"))) {
            rows.add(row("位置信息：" + str(u.lastLogin, "user_lat") + "," + str(u.lastLogin, "user_lon"),
                    "匹配周边骑士、计算配送费", "登录、下单时由应用获取"));
        }
        if (!str(u.lastLogin, "user_push_id").isEmpty()) {
            rows.add(row("推送标识", "推送订单状态和消息通知", "登录时由应用上报"));
        }
        return Reply.ok(rows, "查询成功");
    }

    private static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    private static JSONObject row(String name, String objective, String scene) {
        JSONObject o = new JSONObject(true);
        o.put("information_name", name);
        o.put("information_objective", objective);
        o.put("information_scene", scene);
        return o;
    }

    private static JSONObject sdkInformation(State s) {
        JSONArray rows = new JSONArray();
        synchronized (s.sdkList) {
            rows.addAll(s.sdkList);
        }
        return Reply.ok(rows, "查询成功");
    }

    /** Compares the app's version name with the current one kept in the state. */
    private static JSONObject checkVersion(State s, Req q) {
        String appCode = q.p("appCode");
        if (appCode.isEmpty()) return Reply.refused("版本号不能为空");
        JSONObject data = new JSONObject(true);
        data.put("appVer", s.appVersion);
        if (compareVersions(appCode, s.appVersion) < 0) {
            data.put("result", "1");
            data.put("upgradeFlag", s.appUpgradeFlag);
            data.put("remark", s.appRemark);
            data.put("appUrl", q.base() + "/download/client" + s.appVersion + ".apk");
            return Reply.ok(data, "发现新版本" + s.appVersion);
        }
        data.put("result", "0");
        return Reply.ok(data, "当前已是最新版本");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, r = i < y.length ? num(y[i]) : 0;
            if (p != r) return Integer.compare(p, r);
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /** The update file the version answer points at: a generated file named after the version. */
    private static Reply download(State s, Req q) {
        // The body is 64 KiB of pseudo-random bytes seeded from the version string's hash, so one
        // version always yields the same bytes, but they are not an installable package, unlike a
        // real update download.
        byte[] body = new byte[64 * 1024];
        new java.util.Random(s.appVersion.hashCode()).nextBytes(body);
        return Reply.bytes("application/vnd.android.package-archive", body);
    }
}
