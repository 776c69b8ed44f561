/*
 * Each test drives an account screen with bad input, using AccountFlow's taps and the shared test
 * server. It asserts the toast the screen shows, then settles and checks that no next screen
 * started and that the server's or the stored login state is unchanged. Phones come from newUser
 * or newPhone, so tests sharing one server never reuse a number. Refusals made on the device are
 * read with getTextOfLatestToast right after the tap. Refusals that need a server answer are
 * awaited with waitUntil and showedToast.
 */
package com.pt365.account;

import static com.pt365.account.AccountFlow.check;
import static com.pt365.account.AccountFlow.click;
import static com.pt365.account.AccountFlow.newPhone;
import static com.pt365.account.AccountFlow.newUser;
import static com.pt365.account.AccountFlow.open;
import static com.pt365.account.AccountFlow.openLogin;
import static com.pt365.account.AccountFlow.passwordMode;
import static com.pt365.account.AccountFlow.server;
import static com.pt365.account.AccountFlow.settle;
import static com.pt365.account.AccountFlow.started;
import static com.pt365.account.AccountFlow.submitPassword;
import static com.pt365.account.AccountFlow.type;
import static com.pt365.account.AccountFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvilin.errands.R;
import com.pt365.activity.ChangePasswordActivity;
import com.pt365.activity.LoginActivity;
import com.pt365.activity.OrderActivityRegister;
import com.pt365.activity.OrderActivityRegister2;
import com.pt365.activity.OrderActivityRegister3;
import com.pt365.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the account screens refuse, with the message each one shows, and that nothing goes on. */
@RunWith(RobolectricTestRunner.class)
public class AccountErrorPathsTest {

    @Test
    public void passwordLoginRefusesEmptyFieldsMissingConsentUnknownPhoneAndWrongPassword() {
        // A registered user lets the wrong-password refusal be told apart from the
        // unregistered-phone refusal further down.
        String phone = newUser("right1");
        LoginActivity login = openLogin();

        // a code for no phone
        type(login, R.id.input_login_account, "");
        // An empty account is refused before any request is made, so the toast is read right away.
        click(login, R.id.btn_login_getCode);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());

        passwordMode(login);
        type(login, R.id.input_login_account, phone);
        type(login, R.id.input_login_password, "x");
        // No tap follows, so the toast must come from the field's own text-change handling; typing
        // x first makes the clearing a real change.
        type(login, R.id.input_login_password, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.btn_login_sub).isSelected());

        type(login, R.id.input_login_password, "right1");
        // Consent is not ticked yet, so the tap stops at the agreement check; submitPassword below
        // ticks it.
        click(login, R.id.btn_login_sub);
        assertEquals("请勾选并确认底部协议", ShadowToast.getTextOfLatestToast());

        submitPassword(login, phone, "wrong1");
        // Server refusals arrive asynchronously, so they are awaited rather than read at once.
        waitUntil("the refusal", () -> ShadowToast.showedToast("账号或密码错误"));

        // A fresh newPhone number is never registered, which gives the unregistered-phone refusal.
        submitPassword(login, newPhone(), "right1");
        waitUntil("the refusal", () -> ShadowToast.showedToast("该手机号未注册，请先注册"));

        // settle lets any late answer arrive before the checks that no screen opened and hasLogin
        // stayed false.
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SpUtil.getBoolean(RuntimeEnvironment.getApplication(), "hasLogin", false));
    }

    @Test
    public void smsLoginRefusesAWrongCode() {
        String phone = newUser("pw7777");
        LoginActivity login = openLogin();
        type(login, R.id.input_login_account, phone);
        click(login, R.id.btn_login_getCode);
        waitUntil("the SMS code", () -> server().state.codeSentTo(phone) != null);
        String code = server().state.codeSentTo(phone);
        // Picks a code that always differs from the one sent: 654321 when the server sent 123456,
        // otherwise 123456.
        type(login, R.id.input_login_password, code.equals("123456") ? "654321" : "123456");
        check(login, R.id.check_register_agreement, true);
        click(login, R.id.btn_login_sub);

        waitUntil("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerRefusesARegisteredPhoneAWrongCodeAShortPasswordAndMissingConsent() {
        // a phone already registered stays on the first page
        String known = newUser("pw8888");
        Intent first = new Intent(RuntimeEnvironment.getApplication(), OrderActivityRegister.class).putExtra("from", 1);
        OrderActivityRegister register = Robolectric.buildActivity(OrderActivityRegister.class, first).setup().get();
        type(register, R.id.input_register_account, known);
        // The screen has to ask the server whether the phone exists, so the refusal is awaited.
        click(register, R.id.btn_login_nextStep);
        waitUntil("the refusal", () -> ShadowToast.showedToast("该手机号已注册，请直接登录"));
        assertNull(shadowOf(register).getNextStartedActivity());

        // a wrong code stays on the code page
        String phone = newPhone();
        // The same register screen is reused with a new phone, so this time it starts the code
        // page.
        type(register, R.id.input_register_account, phone);
        click(register, R.id.btn_login_nextStep);
        // The code is sent once the code page is up, hence the wait for its sent toast before the
        // code is read from the server.
        OrderActivityRegister2 second = open(started(register));
        waitUntil("the code sent", () -> ShadowToast.showedToast("验证码已发送，请注意查收"));
        String code = server().state.codeSentTo(phone);
        // This uses the same trick for a differing code as the SMS login test, and the refusal
        // toast is read directly after the code is entered.
        RegisterJobsTest.enterCode(second, code.equals("123456") ? "654321" : "123456");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getNextStartedActivity());

        // the password page checks the length and the consent before it asks the server
        RegisterJobsTest.enterCode(second, code);
        // Entering the right code leads on to the password page.
        OrderActivityRegister3 third = open(started(second));
        // Five characters is below the minimum of 6, and this input is refused even with consent
        // ticked.
        type(third, R.id.input_changePwd_password, "12345");
        check(third, R.id.check_register_agreement, true);
        click(third, R.id.btn_register3_login);
        assertEquals("密码长度请在6-12位之间", ShadowToast.getTextOfLatestToast());
        // Now the length is valid but consent is unticked, which isolates the agreement check.
        check(third, R.id.check_register_agreement, false);
        type(third, R.id.input_changePwd_password, "123456");
        click(third, R.id.btn_register3_login);
        assertEquals("请勾选并确认底部协议", ShadowToast.getTextOfLatestToast());
        settle();
        // After settling, the phone must still be missing from the server's users.
        assertFalse(server().state.usersByPhone.containsKey(phone));
    }

    @Test
    public void changePasswordRefusesAWrongCodeAShortPasswordAndPasswordsThatDiffer() {
        String phone = newUser("before1");
        // The change screen sends the code to the stored userPhone, so that value is set before
        // the screen is built.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "userPhone", phone);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        click(change, R.id.btn_changePwd_getCode);
        waitUntil("the SMS code", () -> ShadowToast.showedToast("验证码已发送，请注意查收"));
        String code = server().state.codeSentTo(phone);

        // Each attempt has exactly one fault: first a wrong code, with valid and matching
        // passwords.
        type(change, R.id.input_changePwd_verifyCode, code.equals("123456") ? "654321" : "123456");
        type(change, R.id.input_changePwd_password, "after12");
        type(change, R.id.input_changePwd_repeatPassword, "after12");
        click(change, R.id.btn_changePwd_login);
        assertEquals("验证码不正确!", ShadowToast.getTextOfLatestToast());

        type(change, R.id.input_changePwd_verifyCode, code);
        // af1 has three characters, fewer than the six that the message asks for.
        type(change, R.id.input_changePwd_password, "af1");
        type(change, R.id.input_changePwd_repeatPassword, "af1");
        click(change, R.id.btn_changePwd_login);
        assertEquals("请输入6-12位密码!", ShadowToast.getTextOfLatestToast());

        // Both lengths are valid here, but the two entries differ.
        type(change, R.id.input_changePwd_password, "after12");
        type(change, R.id.input_changePwd_repeatPassword, "after13");
        click(change, R.id.btn_changePwd_login);
        assertEquals("两次输入密码不一致!", ShadowToast.getTextOfLatestToast());

        settle();
        assertNull(shadowOf(change).getNextStartedActivity());
        // The stored password is still the one that was given to newUser.
        assertEquals("before1", server().state.usersByPhone.get(phone).password);
    }
}
