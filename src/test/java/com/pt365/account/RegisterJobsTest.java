/*
 * Walks registration and the forgotten-password reset through the three register screens against
 * the stub server. Each screen is built from the intent the previous one actually started.
 * toCodeScreen takes either login-screen button through phone entry to the code screen and waits
 * for the code-sent toast, so the server's codeSentTo(phone) already holds a code when the test
 * reads it. enterCode types that code into the code boxes. The "from" extra on the intent for the
 * third screen tells the two paths apart: 1 after register, 2 after reset.
 */
package com.pt365.account;

import static com.pt365.account.AccountFlow.check;
import static com.pt365.account.AccountFlow.click;
import static com.pt365.account.AccountFlow.editTextIn;
import static com.pt365.account.AccountFlow.newPhone;
import static com.pt365.account.AccountFlow.newUser;
import static com.pt365.account.AccountFlow.open;
import static com.pt365.account.AccountFlow.openLogin;
import static com.pt365.account.AccountFlow.passwordMode;
import static com.pt365.account.AccountFlow.server;
import static com.pt365.account.AccountFlow.started;
import static com.pt365.account.AccountFlow.type;
import static com.pt365.account.AccountFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenvilin.errands.R;
import com.pt365.activity.LoginActivity;
import com.pt365.activity.MainActivity;
import com.pt365.activity.OrderActivityRegister;
import com.pt365.activity.OrderActivityRegister2;
import com.pt365.activity.OrderActivityRegister3;
import com.pt365.common.view.ItemPasswordLayout;
import com.pt365.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

/** Registering, and resetting a forgotten password, through the three register screens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    /** From the login screen to the page where the code arrived: returns the code screen. */
    static OrderActivityRegister2 toCodeScreen(int loginButton, String phone) {
        LoginActivity login = openLogin();
        // Only the reset path has to switch tabs first; the register button is reachable without
        // that.
        if (loginButton == R.id.btn_login_forgotPwd) {
            passwordMode(login); // 忘记密码 shows on the password tab
        }
        click(login, loginButton);
        // open builds the next screen from the intent the login screen started, so a wrong target
        // fails here rather than later.
        OrderActivityRegister first = open(started(login));
        type(first, R.id.input_register_account, phone);
        click(first, R.id.btn_login_nextStep);
        OrderActivityRegister2 second = open(started(first));
        // Waiting for the toast ensures the server has recorded the code before the caller reads
        // codeSentTo.
        waitUntil("the code sent", () -> ShadowToast.showedToast("验证码已发送，请注意查收"));
        return second;
    }

    /**
     * Sets the whole code on the edit text that editTextIn finds inside the box layout; no button
     * is tapped after it, so a full code alone must make the screen start the third screen.
     */
    static void enterCode(OrderActivityRegister2 second, String code) {
        ItemPasswordLayout boxes = second.findViewById(R.id.pwdLayout_register2);
        editTextIn(boxes).setText(code);
    }

    @Test
    public void registerOpensHomeAsTheNewUser() {
        String phone = newPhone();
        OrderActivityRegister2 second = toCodeScreen(R.id.btn_login_register, phone);
        enterCode(second, server().state.codeSentTo(phone));

        // The third screen's intent comes straight from entering the code, with no further tap.
        Intent toThird = started(second);
        // A "from" of 1 marks the register path; 0 would mean the extra was missing.
        assertEquals(1, toThird.getIntExtra("from", 0));
        OrderActivityRegister3 third = open(toThird);
        type(third, R.id.input_changePwd_password, "newpw123");
        check(third, R.id.check_register_agreement, true);
        click(third, R.id.btn_register3_login);

        Intent home = started(third);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        State.User user = server().state.usersByPhone.get(phone);
        assertNotNull(user);
        // The server keeps the password exactly as typed on the third screen.
        assertEquals("newpw123", user.password);
        // The app saved the server's user id and the logged-in flag, so the new user is the one
        // signed in.
        assertEquals(user.userId, SpUtil.getString(RuntimeEnvironment.getApplication(), "userId"));
        assertTrue(SpUtil.getBoolean(RuntimeEnvironment.getApplication(), "hasLogin", false));
    }

    @Test
    public void forgotPasswordSetsTheNewOneAndReturnsToLogin() {
        String phone = newUser("oldpw1");
        OrderActivityRegister2 second = toCodeScreen(R.id.btn_login_forgotPwd, phone);
        enterCode(second, server().state.codeSentTo(phone));

        Intent toThird = started(second);
        // A "from" of 2 marks the reset path, which decides where the third screen goes next.
        assertEquals(2, toThird.getIntExtra("from", 0));
        OrderActivityRegister3 third = open(toThird);
        type(third, R.id.input_changePwd_password, "newpw2");
        // The reset path submits without the agreement box that registration ticks.
        click(third, R.id.btn_register3_login);

        Intent back = started(third);
        // After a reset the app returns to the login screen instead of home.
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("密码修改成功，请重新登录"));
        assertEquals("newpw2", server().state.usersByPhone.get(phone).password);
        // and the new password logs in
        assertEquals(MainActivity.class.getName(),
                AccountFlow.loginWithPassword(phone, "newpw2").getComponent().getClassName());
    }
}
