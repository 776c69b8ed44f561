package com.pt365.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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

import stub.server.StubServer;

/**
 * The app's answer handler against the backend stand-in: a login that is kept, an answer to a
 * request whose session has expired, and requests that fail.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    private static StubServer server;

    private Activity activity;

    /** Records what the app's handler left for the subclass, as a screen's callback reads it. */
    private static class Recorder extends HttpCallback {
        boolean finished;
        boolean continued;

        Recorder(Activity activity, HttpCommonParams params, boolean checkLogin) {
            super(activity, params, checkLogin);
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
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
        synchronized (HttpCallbackTest.class) {
            if (server == null) {
                server = StubServer.start(Integer.getInteger("errands.server.port", 18765));
            }
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUtils.clearLoginState(activity);
    }

    private Recorder post(HttpCommonParams params, boolean checkLogin) throws InterruptedException {
        Recorder callback = new Recorder(activity, params, checkLogin);
        x.http().post(params, callback);
        long end = System.currentTimeMillis() + 10000;
        while (!callback.finished && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the stand-in server", callback.finished);
        return callback;
    }

    private Recorder login(String phone, String password) throws InterruptedException {
        HttpCommonParams params = LoginUtils.buildLoginParams(activity, phone, password, 1);
        Recorder callback = post(params, false);
        if (callback.continued && "100".equals(callback.obj.getString("errorcode"))) {
            LoginUtils.saveLoginInfo(activity, callback.obj.getJSONObject("data"), callback.obj.getString("sessionid"));
        }
        return callback;
    }

    private HttpCommonParams personInformation() {
        return new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "person/information.do");
    }

    @Test
    public void aLoginIsKeptAndItsSessionServesLaterRequests() throws Exception {
        server.state.addUser("13800000001", "secret1");

        Recorder answer = login("13800000001", "secret1");

        assertTrue(answer.continued);
        assertTrue(LoginUtils.isLoggedIn(activity));
        assertEquals("13800000001", LoginUtils.getUserName(activity));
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
    public void aWrongPasswordKeepsNoLogin() throws Exception {
        server.state.addUser("13800000002", "secret2");

        Recorder answer = login("13800000002", "wrong");

        assertTrue(answer.continued);
        assertFalse("100".equals(answer.obj.getString("errorcode")));
        assertFalse(LoginUtils.isLoggedIn(activity));
        assertNull(LoginUtils.buildLoginParams(activity, "13800000002", "", 1));
    }

    @Test
    public void anExpiredSessionClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        server.state.addUser("13800000003", "secret3");
        login("13800000003", "secret3");
        assertTrue(LoginUtils.isLoggedIn(activity));
        server.state.sessions.clear();

        Recorder info = post(personInformation(), true);

        assertFalse(info.continued);
        assertFalse(LoginUtils.isLoggedIn(activity));
        assertEquals("", AppSession.JSESSIONID);
        // the account stays for the login screen, the password does not
        assertEquals("13800000003", LoginUtils.getUserName(activity));
        assertEquals("", LoginUtils.getPassword(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.pt365.activity.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionOfARequestWithoutLoginOnlyStops() throws Exception {
        SpUtil.putBoolean(activity, "hasLogin", true);
        SpUtil.putString(activity, "userId", "u1");

        Recorder info = post(personInformation(), false);

        assertFalse(info.continued);
        assertTrue(LoginUtils.isLoggedIn(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedRequestStopsWithTheHttpCode() throws Exception {
        Recorder missing = post(new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "noSuchController/none.do"), true);

        assertFalse(missing.continued);
        assertFalse(missing.canContinue);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络请求失败(404)"));
    }

    @Test
    public void anAnswerThatIsNoJsonOrHasNoErrorcodeStops() {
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
}
