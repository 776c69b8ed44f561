/*
 * Stand-in for the app's backend (stubs/server), saved-addresses part: tAddressManage/* and the
 * address look-up AssociationController/queryAddressInfo.do, as the address book, its tags, the
 * address pickers and the order forms call them. One store, OrderState's: per user the addresses
 * (addressType "01" common addresses, "02" favourite places; one default) and the user's own tags;
 * the fixed tags are the same for everyone.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AddressApi {

    private AddressApi() {
    }

    /** The fixed tags every user has: tabId, tabName. */
    static final String[][] FIXED_TAGS = {{"F1", "家"}, {"F2", "公司"}, {"F3", "学校"}};

    public static void register(Router r, State s) {
        r.on("tAddressManage/getUserAddress.do", q -> withUser(s, q, u -> defaultAddress(st(s), u, q)));
        r.on("tAddressManage/getUserAddressList.do", q -> withUser(s, q, u -> addressList(st(s), u, q)));
        r.on("tAddressManage/addUserAddressInfo.do", q -> withUser(s, q, u -> addAddress(s, u, q)));
        r.on("tAddressManage/updateUserAddressInfo.do", q -> withUser(s, q, u -> updateAddress(st(s), u, q)));
        r.on("tAddressManage/delUserAddressInfo.do", q -> withUser(s, q, u -> deleteAddress(st(s), u, q)));
        r.on("tAddressManage/getUserAddressTable.do", q -> withUser(s, q, u -> tags(st(s), u)));
        r.on("tAddressManage/addUserAddressTable.do", q -> withUser(s, q, u -> addTag(s, u, q)));
        r.on("tAddressManage/delUserAddressTable.do", q -> withUser(s, q, u -> deleteTags(st(s), u, q)));
        r.on("AssociationController/queryAddressInfo.do", q -> withUser(s, q, u -> lookUp(st(s), u, q)));
    }

    private static Object withUser(State s, Req q, OrderApi.UserHandler h) throws Exception {
        State.User u = s.userOf(q);
        return u == null ? Reply.noSession() : h.handle(u);
    }

    private static OrderState st(State s) {
        return OrderApi.st(s);
    }

    /** A copy of the list to read without holding its lock. */
    private static List<JSONObject> copy(List<JSONObject> l) {
        synchronized (l) {
            return new ArrayList<>(l);
        }
    }

    private static boolean isPoint(String v) {
        try {
            return Double.parseDouble(v) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String typeOf(JSONObject a) {
        String t = a.getString("addressType");
        return t == null || t.isEmpty() ? "01" : t;
    }

    /** The name of a fixed tag or of one of the user's own tags; "" for none. */
    private static String tagName(OrderState st, State.User u, String tabId) {
        if (tabId == null || tabId.isEmpty()) return "";
        for (String[] f : FIXED_TAGS) if (f[0].equals(tabId)) return f[1];
        for (JSONObject t : copy(st.tablesOf(u.userId))) if (tabId.equals(t.getString("tabId"))) return t.getString("tabName");
        return "";
    }

    /** An address as the screens read it, with its tag's current name. */
    private static JSONObject shown(OrderState st, State.User u, JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.putAll(a);
        String tableId = a.getString("tableId") == null ? "" : a.getString("tableId");
        String name = tagName(st, u, tableId);
        o.put("tableId", name.isEmpty() ? "" : tableId);
        o.put("tableName", name);
        o.put("addressType", typeOf(a));
        o.put("defaultFlag", "1".equals(a.getString("defaultFlag")) ? "1" : "0");
        return o;
    }

    /** The fields an add or update sends, under the names the screens read back. */
    private static void take(Req q, JSONObject a) {
        String[][] names = {{"name", "name"}, {"phone", "phone"}, {"address", "address"}, {"detail", "addressDetail"},
                {"lat", "addressLat"}, {"lon", "addressLon"}, {"areaId", "areaId"}, {"tableId", "tableId"}};
        for (String[] n : names) {
            if (q.params.containsKey(n[0])) a.put(n[1], q.p(n[0]));
            else if (!a.containsKey(n[1])) a.put(n[1], "");
        }
    }

    /** Makes one address the user's only default. */
    private static void makeDefault(OrderState st, State.User u, JSONObject a) {
        synchronized (st.addressesOf(u.userId)) {
            for (JSONObject o : st.addressesOf(u.userId)) o.put("defaultFlag", "0");
            a.put("defaultFlag", "1");
        }
    }

    /** tAddressManage/getUserAddress.do: the default sender address, else the saved ones at the located address. */
    private static Object defaultAddress(OrderState st, State.User u, Req q) {
        JSONArray found = new JSONArray();
        List<JSONObject> all = copy(st.addressesOf(u.userId));
        for (JSONObject a : all) if ("01".equals(typeOf(a)) && "1".equals(a.getString("defaultFlag"))) found.add(shown(st, u, a));
        if (found.isEmpty() && !q.p("address").isEmpty()) {
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject a = all.get(i);
                if ("01".equals(typeOf(a)) && q.p("address").equals(a.getString("address"))) found.add(shown(st, u, a));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("addressInfo", found);
        return Reply.ok(data, found.isEmpty() ? "无记录" : "操作成功");
    }

    /** One page (start is 1-based) of the user's addresses of a type, of one tag or all: the default first, then the newest. */
    private static Object addressList(OrderState st, State.User u, Req q) {
        String type = q.p("addressType").isEmpty() ? "01" : q.p("addressType");
        String tableId = q.p("tableId");
        List<JSONObject> all = copy(st.addressesOf(u.userId));
        List<JSONObject> picked = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject a = shown(st, u, all.get(i));
            if (!type.equals(a.getString("addressType"))) continue;
            if (!tableId.isEmpty() && !tableId.equals(a.getString("tableId"))) continue;
            if ("1".equals(a.getString("defaultFlag"))) picked.add(0, a);
            else picked.add(a);
        }
        int start = Math.max(1, number(q.p("start"), 1));
        int size = Math.max(1, number(q.p("pageSize"), 10));
        int from = Math.min(picked.size(), (start - 1) * size);
        JSONObject data = new JSONObject(true);
        data.put("lDispAddr", new JSONArray(new ArrayList<>(picked.subList(from, Math.min(picked.size(), from + size)))));
        data.put("total", picked.size());
        return Reply.ok(data);
    }

    private static int number(String v, int otherwise) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * Saves an address; answers its id as data. The same place with the same contact (as the order
     * forms save every order's addresses) updates the one kept before.
     */
    private static Object addAddress(State s, State.User u, Req q) {
        if (q.p("address").isEmpty() || !isPoint(q.p("lat")) || !isPoint(q.p("lon"))) return Reply.refused("请选择地址");
        OrderState st = st(s);
        String type = q.p("addressType").isEmpty() ? "01" : q.p("addressType");
        JSONObject kept = null;
        for (JSONObject a : copy(st.addressesOf(u.userId))) {
            if (type.equals(typeOf(a)) && q.p("address").equals(a.getString("address"))
                    && q.p("detail").equals(a.getString("addressDetail"))
                    && q.p("name").equals(a.getString("name")) && q.p("phone").equals(a.getString("phone"))) kept = a;
        }
        if (kept == null) {
            kept = new JSONObject(true);
            kept.put("addressId", s.id("A"));
            kept.put("addressType", type);
            kept.put("defaultFlag", "0");
            take(q, kept);
            if (tagName(st, u, kept.getString("tableId")).isEmpty()) kept.put("tableId", "");
            st.addressesOf(u.userId).add(kept);
        } else {
            String tableId = kept.getString("tableId");
            take(q, kept);
            if (tagName(st, u, kept.getString("tableId")).isEmpty()) kept.put("tableId", tableId);
        }
        return Reply.ok(kept.getString("addressId"), "保存成功");
    }

    private static JSONObject own(OrderState st, State.User u, String addressId) {
        for (JSONObject a : copy(st.addressesOf(u.userId))) if (a.getString("addressId").equals(addressId)) return a;
        return null;
    }

    /** Updates every field sent; defaultFlag "1" makes it the only default, any other value sent clears it. */
    private static Object updateAddress(OrderState st, State.User u, Req q) {
        JSONObject a = own(st, u, q.p("addressId"));
        if (a == null) return Reply.refused("地址不存在");
        if (q.params.containsKey("address") && (q.p("address").isEmpty() || !isPoint(q.p("lat")) || !isPoint(q.p("lon")))) {
            return Reply.refused("请选择地址");
        }
        if (!q.p("tableId").isEmpty() && tagName(st, u, q.p("tableId")).isEmpty()) return Reply.refused("标签不存在");
        synchronized (st.addressesOf(u.userId)) {
            take(q, a);
            if ("1".equals(q.p("defaultFlag"))) makeDefault(st, u, a);
            else if (q.params.containsKey("defaultFlag")) a.put("defaultFlag", "0");
        }
        return Reply.ok(null, "修改成功");
    }

    private static Object deleteAddress(OrderState st, State.User u, Req q) {
        JSONObject a = own(st, u, q.p("addressId"));
        if (a == null) return Reply.refused("地址不存在");
        st.addressesOf(u.userId).remove(a);
        return Reply.ok(null, "删除成功");
    }

    /** The fixed tags and the user's own ones, as tabId/tabName. */
    private static Object tags(OrderState st, State.User u) {
        JSONArray fix = new JSONArray();
        for (String[] f : FIXED_TAGS) fix.add(tag(f[0], f[1]));
        JSONArray diy = new JSONArray();
        for (JSONObject t : copy(st.tablesOf(u.userId))) diy.add(tag(t.getString("tabId"), t.getString("tabName")));
        JSONObject data = new JSONObject(true);
        data.put("fixTab", fix);
        data.put("diyTab", diy);
        return Reply.ok(data);
    }

    private static JSONObject tag(String id, String name) {
        JSONObject t = new JSONObject(true);
        t.put("tabId", id);
        t.put("tabName", name);
        return t;
    }

    /** Adds one of the user's own tags; a name the user already has is refused. */
    private static Object addTag(State s, State.User u, Req q) {
        String name = q.p("tableName").trim();
        if (name.isEmpty()) return Reply.refused("请输入标签名称！");
        OrderState st = st(s);
        synchronized (st.tablesOf(u.userId)) {
            for (String[] f : FIXED_TAGS) if (f[1].equals(name)) return Reply.refused("标签已存在");
            for (JSONObject t : st.tablesOf(u.userId)) if (name.equals(t.getString("tabName"))) return Reply.refused("标签已存在");
            JSONObject t = tag(s.id("T"), name);
            st.tablesOf(u.userId).add(t);
            return Reply.ok(t, "添加成功");
        }
    }

    /** Deletes the user's own tags named in tableIds (comma-separated); addresses with them lose their tag. */
    private static Object deleteTags(OrderState st, State.User u, Req q) {
        List<String> ids = new ArrayList<>();
        for (String id : Arrays.asList(q.p("tableIds").split(","))) if (!id.trim().isEmpty()) ids.add(id.trim());
        if (ids.isEmpty()) return Reply.refused("请选择标签");
        synchronized (st.tablesOf(u.userId)) {
            for (String id : ids) {
                boolean mine = false;
                for (JSONObject t : st.tablesOf(u.userId)) mine |= id.equals(t.getString("tabId"));
                if (!mine) return Reply.refused("固定标签不能删除");
            }
            st.tablesOf(u.userId).removeIf(t -> ids.contains(t.getString("tabId")));
        }
        synchronized (st.addressesOf(u.userId)) {
            for (JSONObject a : st.addressesOf(u.userId)) if (ids.contains(a.getString("tableId"))) a.put("tableId", "");
        }
        return Reply.ok(null, "删除成功");
    }

    /** AssociationController/queryAddressInfo.do: the user's latest common address matching every field the form sent. */
    private static Object lookUp(OrderState st, State.User u, Req q) {
        String[][] names = {{"name", "name"}, {"phone", "phone"}, {"address", "address"}, {"addressDetail", "addressDetail"}};
        List<JSONObject> all = copy(st.addressesOf(u.userId));
        boolean any = false;
        for (String[] n : names) any |= !q.p(n[0]).isEmpty();
        for (int i = all.size() - 1; i >= 0 && any; i--) {
            JSONObject a = all.get(i);
            boolean fits = "01".equals(typeOf(a));
            for (String[] n : names) fits &= q.p(n[0]).isEmpty() || q.p(n[0]).equals(a.getString(n[1]));
            if (fits) return Reply.ok(shown(st, u, a));
        }
        return Reply.ok(new JSONObject(true), "无记录");
    }
}
