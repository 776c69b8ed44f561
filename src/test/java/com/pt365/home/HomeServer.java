package com.pt365.home;

import com.pt365.TestServer;
import com.pt365.common.AppSession;

import org.xutils.http.cookie.DbCookieStore;

import java.net.HttpCookie;
import java.net.URI;
import java.util.function.BooleanSupplier;

import stub.server.State;
import stub.server.StubServer;

/** The stand-in server all tests share, and a signed-in user on it. */
final class HomeServer {

    private HomeServer() {
    }

    static StubServer get() {
        return TestServer.server();
    }

    /** A new user with a live session, known to the app as signed in. */
    static State.User signIn() {
        String phone = TestServer.newPhone();
        State s = get().state;
        State.User u = s.addUser(phone, "pw" + phone);
        String token = "T" + u.userId;
        s.sessions.put(token, u.userId);
        HttpCookie c = new HttpCookie("JSESSIONID", token);
        c.setPath("/");
        c.setVersion(0);
        DbCookieStore.INSTANCE.add(URI.create("http://127.0.0.1:" + get().port() + "/"), c);
        AppSession.USER_ID = u.userId;
        AppSession.USER_NAME = phone;
        return u;
    }

    /** Runs the main looper (and its clock) until the condition holds (answers arrive on other threads). */
    static void await(BooleanSupplier done) {
        TestServer.waitUntil("the home screen", done);
    }
}
