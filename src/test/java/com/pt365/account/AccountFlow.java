package com.pt365.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvilin.errands.R;
import com.pt365.activity.LoginActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * What the account tests share: the backend stand-in (started once per JVM on the port surefire
 * gives), waiting for the app's requests while the main looper runs, and the steps a user takes on
 * the login screen.
 */
final class AccountFlow {

    private static StubServer server;
    private static final AtomicLong phones = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private AccountFlow() {
    }

    static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("errands.server.port", 18765));
        }
        return server;
    }

    /** A phone number no other test uses. */
    static String newPhone() {
        return "139" + String.format("%08d", phones.incrementAndGet() % 100000000L);
    }

    /** A user the server knows, as if registered earlier. */
    static String newUser(String password) {
        String phone = newPhone();
        server().state.addUser(phone, password);
        return phone;
    }

    /** Runs the main looper (and its clock) until cond holds; the app's requests answer meanwhile. */
    static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending answers arrive for a while (for checks that something did not happen). */
    static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the activity starts, once it has started one. */
    static Intent started(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil("a screen started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        assertNotNull(intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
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
        tabs.getTabAt(1).select();
        waitUntil("password mode", () -> login.findViewById(R.id.btn_login_getCode).getVisibility() == View.GONE);
    }

    /** Fills in the password form, accepts the agreement and taps 登录. */
    static void submitPassword(LoginActivity login, String phone, String password) {
        type(login, R.id.input_login_account, phone);
        type(login, R.id.input_login_password, password);
        ((CheckBox) login.findViewById(R.id.check_register_agreement)).setChecked(true);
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
