/*
 * Stand-in for the app's backend (stubs/server): one HTTP request as the app sends it, with the
 * query string, a form-urlencoded or multipart body, headers and cookies read into plain maps.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {
    public final String method;
    /** Path as the app built it, without any ";jsessionid=" part. */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files of a multipart body: field name to bytes. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> cookies = new LinkedHashMap<>();
    final HttpExchange exchange;
    /** Cookies the handler sets on the answer. */
    final List<String> setCookies = new ArrayList<>();

    Req(HttpExchange ex) throws IOException {
        this.exchange = ex;
        this.method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawPath();
        int semi = raw.indexOf(';');
        if (semi >= 0) {
            String matrix = raw.substring(semi + 1);
            if (matrix.toLowerCase().startsWith("jsessionid=")) cookies.put("JSESSIONID", matrix.substring(11));
            raw = raw.substring(0, semi);
        }
        this.path = decode(raw.replace("+", "%2B"));
        parseForm(ex.getRequestURI().getRawQuery());
        String cookieHeader = ex.getRequestHeaders().getFirst("Cookie");
        if (cookieHeader != null) {
            for (String c : cookieHeader.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, type);
            } else if (type == null || type.toLowerCase().contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.toLowerCase().contains("json")) {
                com.alibaba.fastjson.JSONObject o = com.alibaba.fastjson.JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                if (o != null) for (String k : o.keySet()) params.put(k, o.getString(k));
            }
        }
    }

    /** A parameter, or "" when the app did not send it. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The first of several names the app uses for one value that it sent non-empty. */
    public String any(String... names) {
        for (String n : names) if (!p(n).isEmpty()) return p(n);
        return "";
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** Base address of this server as the app reached it, e.g. http://127.0.0.1:18765 */
    public String base() {
        String host = header("Host");
        if (host == null) host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        return "http://" + host;
    }

    /** The session token the app sent: the JSESSIONID cookie, or a sessionid parameter. */
    public String sessionToken() {
        String t = cookies.get("JSESSIONID");
        if (t == null || t.isEmpty() || "null".equals(t)) t = any("sessionid", "sessionID", "JSESSIONID");
        return t;
    }

    public void setCookie(String name, String value) {
        setCookies.add(name + "=" + value + "; Path=/");
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(k, v);
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next boundary
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) files.put(name, content);
                else params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String part : head.split(";|\r\n")) {
            String t = part.trim();
            if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    @Override
    public String toString() {
        Map<String, Object> shown = new LinkedHashMap<>(params);
        for (Map.Entry<String, byte[]> f : files.entrySet()) shown.put(f.getKey(), "<file " + f.getValue().length + " bytes>");
        return method + " " + path + " " + shown;
    }
}
