/*
 * Tests the app's HTTP answer handler under Robolectric, against the test server that setUp
 * starts. Most tests post a request through xUtils with a Recorder, block until its onFinished has
 * run, and then check canContinue, the parsed obj, the saved login, the latest toast or the next
 * started activity. The rest call onSuccess and onFinished directly with hand-written answers, so
 * no network is involved. Each test starts logged out, because setUp clears the saved login.
 */
package com.pt365.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pt365.TestServer;
import com.pt365.common.AppSession;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

/**
 * The app's answer handler against the backend stand-in: a login that is kept, an answer to a
 * request whose session has expired, and requests that fail.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    /**
     * Built fresh in setUp. Both the callbacks and the LoginUtils calls use it as their context.
     */
    private Activity activity;

    /** Records what the app's handler left for the subclass, as a screen's callback reads it. */
    private static class Recorder extends HttpCallback {
        /**
         * Set only after the base onFinished returns, so the wait in post ends only once the
         * handler has done all its work.
         */
        boolean finished;
        /**
         * Stays false when onSuccess never runs, for example on a 404, so a failed request reads
         * as not continued.
         */
        boolean continued;

        Recorder(Activity activity, HttpCommonParams params, boolean checkLogin) {
            super(activity, params, checkLogin);
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // Copied straight after the base onSuccess decides, so the tests see the same verdict
            // a screen's callback would act on.
            continued = canContinue;
        }

        @Override
        public void onFinished() {
            super.onFinished();
            finished = true;
        }
    }

    @Before
    public void setUp() {
        TestServer.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without this, a login kept by an earlier test would leak in, and the tests that expect
        // no login would fail.
        LoginUtils.clearLoginState(activity);
    }

    /**
     * checkLogin decides what an expired session does: true clears the login and opens the login
     * screen, false only stops.
     */
    private Recorder post(HttpCommonParams params, boolean checkLogin) {
        final Recorder callback = new Recorder(activity, params, checkLogin);
        x.http().post(params, callback);
        TestServer.waitUntil("the answer to " + params.getUri(), () -> callback.finished);
        return callback;
    }

    private Recorder login(String phone, String password) {
        HttpCommonParams params = LoginUtils.buildLoginParams(activity, phone, password, 1);
        Recorder callback = post(params, false);
        // Only errorcode "100" counts as success here. Any other code returns the answer without
        // saving anything, as in the wrong-password test.
        if (callback.continued && "100".equals(callback.obj.getString("errorcode"))) {
            LoginUtils.saveLoginInfo(activity, callback.obj.getJSONObject("data"), callback.obj.getString("sessionid"));
        }
        return callback;
    }

    private HttpCommonParams personInformation() {
        return new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "person/information.do");
    }

    @Test
    public void aLoginIsKeptAndItsSessionServesLaterRequests() {
        String phone = TestServer.newUser("secret1");

        Recorder answer = login(phone, "secret1");

        assertTrue(answer.continued);
        assertTrue(LoginUtils.isLoggedIn(activity));
        assertEquals(phone, LoginUtils.getUserName(activity));
        assertEquals("secret1", LoginUtils.getPassword(activity));
        assertEquals(answer.obj.getString("sessionid"), LoginUtils.getSessionId(activity));
        // a new start reads the login back from the saved settings
        AppSession.USER_ID = "";
        AppSession.JSESSIONID = "";
        assertTrue(LoginUtils.isLoggedIn(activity));
        assertEquals(answer.obj.getJSONObject("data").getString("userId"), AppSession.USER_ID);

        Recorder info = post(personInformation(), true);
        assertTrue(info.continued);
        assertEquals("100", info.obj.getString("errorcode"));
    }

    @Test
    public void aWrongPasswordKeepsNoLogin() {
        String phone = TestServer.newUser("secret2");

        Recorder answer = login(phone, "wrong");

        assertTrue(answer.continued);
        assertFalse("100".equals(answer.obj.getString("errorcode")));
        assertFalse(LoginUtils.isLoggedIn(activity));
        // With no login kept and an empty password, the login request cannot be built and null
        // comes back.
        assertNull(LoginUtils.buildLoginParams(activity, phone, "", 1));
    }

    @Test
    public void anExpiredSessionClearsTheLoginAndOpensTheLoginScreen() {
        String phone = TestServer.newUser("secret3");
        login(phone, "secret3");
        assertTrue(LoginUtils.isLoggedIn(activity));
        // After this the server no longer knows the saved session id, so the next request is
        // answered as an expired session.
        TestServer.server().state.sessions.clear();

        Recorder info = post(personInformation(), true);

        assertFalse(info.continued);
        assertFalse(LoginUtils.isLoggedIn(activity));
        assertEquals("", AppSession.JSESSIONID);
        // the account stays for the login screen, the password does not
        assertEquals(phone, LoginUtils.getUserName(activity));
        assertEquals("", LoginUtils.getPassword(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.pt365.activity.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionOfARequestWithoutLoginOnlyStops() {
        // Marks the user as logged in only in the local settings, with no server session behind
        // it. The server therefore answers as expired, and with checkLogin false the login must
        // survive.
        SpUtil.putBoolean(activity, "hasLogin", true);
        SpUtil.putString(activity, "userId", "u1");

        Recorder info = post(personInformation(), false);

        assertFalse(info.continued);
        assertTrue(LoginUtils.isLoggedIn(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedRequestStopsWithTheHttpCode() {
        // An unknown controller path gets HTTP 404. The toast must start with that code.
        Recorder missing = post(new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "noSuchController/none.do"), true);

        assertFalse(missing.continued);
        assertFalse(missing.canContinue);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络请求失败(404)"));
    }

    @Test
    public void anAnswerThatIsNoJsonOrHasNoErrorcodeStops() {
        // Three answers go straight into onSuccess: text that is not JSON, JSON without errorcode,
        // and JSON with another code. Only the first two stop.
        HttpCallback callback = new HttpCallback(activity, personInformation());
        callback.onSuccess("<html>busy</html>");
        assertFalse(callback.canContinue);
        assertEquals("获取数据错误，json数据不正确", ShadowToast.getTextOfLatestToast());

        callback = new HttpCallback(activity, personInformation());
        callback.onSuccess("{\"message\":\"x\"}");
        assertFalse(callback.canContinue);
        assertEquals("请求异常，请您稍后尝试", ShadowToast.getTextOfLatestToast());

        callback = new HttpCallback(activity, personInformation());
        callback.onSuccess("{\"errorcode\":\"101\",\"message\":\"refused\"}");
        assertTrue("other codes are the screen's to show", callback.canContinue);
    }

    @Test
    public void aWebAnswerThatStopsStillClosesTheLoadingDialog() {
        com.pt365.utils.DialogUtils.showLoadingDialog(activity);
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        HttpCallbackWeb callback = new HttpCallbackWeb(activity, new HttpCommonParamsWeb(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "person/information.do", ""));
        // Even when this answer stops the handler, the later onFinished must still close the
        // loading dialog shown before the request.
        callback.onSuccess("{\"errorcode\":\"1\"}");
        callback.onFinished();
        assertFalse(loading.isShowing());
    }
}
