package com.pt365.account;


import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.LoginActivity;


import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * What the account tests share: the shared test server's steps, and the steps a user takes on the login screen.
 */
final class AccountFlow {

    static StubServer server() {
        return TestServer.server();
    }

    static String newPhone() {
        return TestServer.newPhone();
    }

    static String newUser(String password) {
        return TestServer.newUser(password);
    }

    static void waitUntil(String what, BooleanSupplier cond) {
        TestServer.waitUntil(what, cond);
    }

    static void settle() {
        TestServer.settle();
    }

    static Intent started(Activity from) {
        return TestServer.started(from);
    }

    static <T extends Activity> T open(Intent intent) {
        return TestServer.open(intent);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static long lastClick;

    /**
     * Taps a view as a user does (TestServer.tap: on screen, showing its word); xUtils drops a tap within 300 ms of
     * the one before (a double tap), so taps are spaced as a user's are.
     */
    static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps a view of a screen or dialog (TestServer.tap), spaced from the tap before. */
    static void tap(View view) {
        long wait = lastClick + 310 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        TestServer.tap(view);
        lastClick = System.currentTimeMillis();
    }

    /** Ticks or unticks a check box by tapping it, as a user does. */
    static void check(Activity a, int id, boolean checked) {
        if (((CheckBox) a.findViewById(id)).isChecked() != checked) {
            click(a, id);
        }
    }

    /** The one EditText inside a view group (the code boxes of the register screen). */
    static EditText editTextIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = editTextIn((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static LoginActivity openLogin() {
        server();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Switches the login screen to 普通登录 (password) and waits for the code button to fade out. */
    static void passwordMode(LoginActivity login) {
        TabLayout tabs = login.findViewById(R.id.login_tabs);
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1)); // the tab strip's second tab, 普通登录
        waitUntil("password mode", () -> login.findViewById(R.id.btn_login_getCode).getVisibility() == View.GONE);
    }

    /** Fills in the password form, accepts the agreement and taps 登录. */
    static void submitPassword(LoginActivity login, String phone, String password) {
        type(login, R.id.input_login_account, phone);
        type(login, R.id.input_login_password, password);
        check(login, R.id.check_register_agreement, true);
        click(login, R.id.btn_login_sub);
    }

    /** Logs in through the login screen with a password and returns once it opens the home screen. */
    static Intent loginWithPassword(String phone, String password) {
        LoginActivity login = openLogin();
        passwordMode(login);
        submitPassword(login, phone, password);
        return started(login);
    }
}
