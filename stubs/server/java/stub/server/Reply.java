/*
 * Stand-in for the app's backend (stubs/server): what a handler answers. The app's JSON envelope
 * is {"errorcode": "100", "message": ..., "data": ...}; "100" means success. A handler may also
 * answer raw bytes (images, pages, files).
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public final class Reply {
    /** errorcode of a success. */
    public static final String OK = "100";
    /** errorcode of a refused request (wrong input, wrong password, wrong code ...). */
    public static final String REFUSED = "101";
    /** errorcode when the request needs a login and carries no live session. */
    public static final String NO_SESSION = "1";

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static JSONObject ok(Object data, String message) {
        JSONObject o = new JSONObject(true);
        o.put("errorcode", OK);
        o.put("message", message);
        if (data != null) o.put("data", data);
        return o;
    }

    public static JSONObject ok(Object data) {
        return ok(data, "操作成功");
    }

    public static JSONObject fail(String code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("errorcode", code);
        o.put("message", message);
        return o;
    }

    public static JSONObject refused(String message) {
        return fail(REFUSED, message);
    }

    public static JSONObject noSession() {
        return fail(NO_SESSION, "登录已失效，请重新登录");
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply html(String html) {
        return bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(JSONObject o) {
        return bytes("application/json; charset=utf-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply notFound(String path) {
        return new Reply(404, "application/json; charset=utf-8",
                fail("404", "no such interface: " + path).toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
