package com.pt365.orders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.pt365.TestServer;
import com.pt365.common.AppSession;

import org.xutils.http.cookie.DbCookieStore;

import java.net.HttpCookie;
import java.net.URI;

import stub.server.State;
import stub.server.StubServer;

/** The one stub server of the test JVM, a signed-in user of it, and form posts as the app sends them. */
final class OrderServer {

    static StubServer get() {
        return TestServer.server();
    }

    /** A new user with a live session; returns the session token. */
    static String newUser(String phone) {
        State s = get().state;
        State.User u = s.addUser(phone, "e10adc3949ba59abbe56e057f20f883e");
        String token = "T" + u.userId;
        s.sessions.put(token, u.userId);
        return token;
    }

    /** A new user with a live session, known to the app as signed in (its session cookie in xUtils' store). */
    static State.User signIn() {
        String token = newUser(TestServer.newPhone());
        State.User u = userOf(token);
        HttpCookie c = new HttpCookie("JSESSIONID", token);
        c.setDomain("127.0.0.1");
        c.setPath("/");
        c.setVersion(0);
        DbCookieStore.INSTANCE.add(URI.create("http://127.0.0.1:" + get().port() + "/"), c);
        AppSession.JSESSIONID = token;
        AppSession.USER_ID = u.userId;
        AppSession.USER_NAME = u.phone;
        return u;
    }

    /** Drops the session cookie signIn put, so that it does not reach later tests' requests. */
    static void signOut() {
        for (HttpCookie c : DbCookieStore.INSTANCE.getCookies()) {
            if ("JSESSIONID".equals(c.getName()) && "127.0.0.1".equals(c.getDomain())) {
                DbCookieStore.INSTANCE.remove(URI.create("http://127.0.0.1:" + get().port() + "/"), c);
            }
        }
    }

    static State.User userOf(String token) {
        return get().state.usersById.get(get().state.sessions.get(token));
    }

    /** Posts name/value pairs (and the session) to a path under the server, as xUtils does. */
    static JSONObject post(String token, String path, String... nameValues) throws Exception {
        StringBuilder body = new StringBuilder("sessionid=" + token);
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            body.append('&').append(nameValues[i]).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + get().port() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(buf);
        }
        return JSON.parseObject(buf.toString("UTF-8"));
    }

    private OrderServer() {
    }
}
