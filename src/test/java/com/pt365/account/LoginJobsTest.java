/*
 * Drives the account login paths under Robolectric against the shared stub server that
 * AccountFlow.server() exposes. The paths are a password login followed by the re-login rebuilt
 * from saved preferences, an SMS-code login typed into the login screen, the login screen's advert
 * with its display counter, and destroying the older login screen. Each test makes its own user
 * through newUser, so phones never collide. Checks cover both the app side (the started intent,
 * LoginUtils, SpUtil, AppSession) and the server's State. The advert test removes its advert in
 * finally, so later tests on the same server state do not see it.
 */
package com.pt365.account;

import static com.pt365.account.AccountFlow.check;
import static com.pt365.account.AccountFlow.click;
import static com.pt365.account.AccountFlow.newUser;
import static com.pt365.account.AccountFlow.openLogin;
import static com.pt365.account.AccountFlow.server;
import static com.pt365.account.AccountFlow.started;
import static com.pt365.account.AccountFlow.type;
import static com.pt365.account.AccountFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;
import com.pt365.activity.LoginActivity;
import com.pt365.activity.MainActivity;
import com.pt365.common.AppSession;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;
import org.xutils.x;

import stub.server.StartApi;
import stub.server.State;

/** Logging in with a password (and the silent re-login with what it keeps) and with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void passwordLoginOpensHomeAndKeepsTheLoginForTheSilentReLogin() throws Throwable {
        // newUser registers a user with this password on the stub server and returns the phone,
        // which then keys usersByPhone.
        String phone = newUser("abc123");

        // The returned intent is what the login screen started, so checking its component proves
        // the login reached the home screen.
        Intent home = AccountFlow.loginWithPassword(phone, "abc123");

        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(LoginUtils.isLoggedIn(app));
        // The phone saved under "userPhone" is what the re-login below reads back, so a missing
        // save would break that step.
        assertEquals(phone, SpUtil.getString(app, "userPhone"));
        State.User user = server().state.usersByPhone.get(phone);
        // AppSession.USER_ID has to equal the server's id for this phone, because later requests
        // carry it.
        assertEquals(user.userId, AppSession.USER_ID);
        // the screen reported the device with the session the login set
        waitUntil("system info", () -> user.systemInfo.containsKey("updateTime"));

        // MainActivity.login(): the same login built from what was kept
        RequestParams again = LoginUtils.buildLoginParams(null,
                SpUtil.getString(app, "userPhone"), SpUtil.getString(app, "userPwd"), 1);
        // A one-element array lets the lambda hand the reply back; on failure it holds the
        // exception text, which then fails the JSON or errorcode check.
        String[] reply = new String[1];
        // The synchronous post runs on its own thread and join waits at most 15 seconds; if it has
        // not finished by then, reply[0] is still null and the checks below fail.
        Thread request = new Thread(() -> {
            try {
                reply[0] = x.http().postSync(again, String.class);
            } catch (Throwable e) {
                reply[0] = e.toString();
            }
        });
        request.start();
        request.join(15000);
        JSONObject answer = JSON.parseObject(reply[0]);
        assertEquals("100", answer.getString("errorcode"));
        // The re-login has to produce a new session id, not the one AppSession kept from the first
        // login.
        assertNotEquals(AppSession.JSESSIONID, answer.getString("sessionid"));
    }

    @Test
    public void smsCodeLoginOpensHome() {
        String phone = newUser("pw0001");
        LoginActivity login = openLogin();

        type(login, R.id.input_login_account, phone);
        click(login, R.id.btn_login_getCode);
        // codeSentTo returns null until the server has handled the code request, so the code is
        // read only after this wait.
        waitUntil("the SMS code", () -> server().state.codeSentTo(phone) != null);
        // The SMS code is typed into the same field that takes the password on the other tab.
        type(login, R.id.input_login_password, server().state.codeSentTo(phone));
        // The agreement box is ticked before submitting, as on the real form.
        check(login, R.id.check_register_agreement, true);
        click(login, R.id.btn_login_sub);

        Intent home = started(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
        // The session id the app kept must be one the server actually holds.
        assertNotNull(server().state.sessions.get(AppSession.JSESSIONID));
    }

    @Test
    public void loginScreenShowsItsAdvertAndCountsTheShow() {
        // The returned advert JSON carries the advertId that names the display counter checked
        // below.
        JSONObject ad = StartApi.addAdvert(server().state, "4201", "", "登录页活动", 1, 2, 1, 600, 800);
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The city code is stored in preferences before the login screen opens.
            SpUtil.putString(app, "CityCode", "130100");
            LoginActivity login = openLogin();
            waitUntil("the advert", () -> login.adDialog != null && login.adDialog.isShowing());
            // A count of 1 under advertId + "_display" means the single show was counted exactly
            // once; 0 is the default when it was never counted.
            assertEquals(1, SpUtil.getInt(app, ad.getString("advertId") + "_display", 0));
        } finally {
            server().state.adverts.remove(ad);
        }
    }

    /**
     * The test has no assertions: it passes as long as setup and destroy throw nothing.
     */
    @Test
    public void oldSmsLoginScreenCloses() {
        // the old version's login screen opens on its SMS tab; leaving it destroys that fragment
        Robolectric.buildActivity(com.fenvilin.errands.login.LoginActivity.class).setup().destroy();
    }
}
