package com.pt365.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.LoginActivity;
import com.pt365.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stub.server.State;
import stub.server.StubServer;

/** The stand-in server all tests share, and a new user logged in through the login screen. */
final class HomeServer {

    /** The home screen the last login opened. */
    private static Intent home;

    private HomeServer() {
    }

    static StubServer get() {
        return TestServer.server();
    }

    /** A new user who logs in with a password on the login screen; the login opens the home screen. */
    static State.User signIn() {
        String password = "pw" + System.nanoTime() % 1000000;
        String phone = TestServer.newUser(password);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestServer.tap(((android.view.ViewGroup) ((TabLayout) login.findViewById(R.id.login_tabs)).getChildAt(0)).getChildAt(1)); // 普通登录
        await(() -> login.findViewById(R.id.btn_login_getCode).getVisibility() == View.GONE);
        ((EditText) login.findViewById(R.id.input_login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.input_login_password)).setText(password);
        if (!((CheckBox) login.findViewById(R.id.check_register_agreement)).isChecked()) TestServer.tap(login.findViewById(R.id.check_register_agreement));
        TestServer.tap(login.findViewById(R.id.btn_login_sub));
        home = TestServer.started(login);
        return get().state.usersByPhone.get(phone);
    }

    /** Opens the home screen the login started. */
    static MainActivity home() {
        return TestServer.open(home);
    }

    /** Runs the main looper (and its clock) until the condition holds (answers arrive on other threads). */
    static void await(BooleanSupplier done) {
        TestServer.waitUntil("the home screen", done);
    }
}
