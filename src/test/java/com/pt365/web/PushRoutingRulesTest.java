/*
 * Checks where PushNotificationManager routes each message, using PushJobTest's deliver and posted
 * helpers. pageFlag links open app screens, other links open a web page, 4009 opens an award
 * screen, and 4002 only reaches listeners. Some messages post nothing at all. The listener stores
 * what it hears in heard. Because listeners is a static list shared across tests, each test that
 * adds the listener depends on the @After hook to remove it.
 */
package com.pt365.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.InviteAwardActivity;
import com.pt365.activity.MainActivity;
import com.pt365.activity.OrderActivityP281MyOrder;
import com.pt365.activity.OrderActivityWebView;
import com.pt365.thirdPartSDK.PushNotificationManager;
import com.pt365.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** PushNotificationManager's routing: which pushFlg / pageFlag opens what, and what posts nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingRulesTest {

    private final PushNotificationManager.PushListener listener = m -> heard = m;
    private JSONObject heard;

    @After
    public void dropListener() {
        // Without this removal, the static list would keep the listener of a finished test
        // instance.
        PushNotificationManager.listeners.remove(listener);
    }

    private static Intent opened() {
        // Fails when nothing was posted, because posted() is then null, so the tests that expect
        // no notification call posted() directly.
        return shadowOf(PushJobTest.posted().contentIntent).getSavedIntent();
    }

    @Test
    public void pageFlagOpensItsScreen() {
        // A pushUrl of the form *pageFlag*=N carries a screen code after the equals sign, and 4306
        // opens the order list.
        PushJobTest.deliver("{\"pushFlg\":\"4000\",\"pushTitle\":\"订单\",\"pushMessage\":\"m\",\"pushUrl\":\"*pageFlag*=4306\"}");
        assertEquals(OrderActivityP281MyOrder.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void homePageFlagsClearTheScreensAboveHome() {
        PushJobTest.deliver("{\"pushFlg\":\"4000\",\"pushTitle\":\"t\",\"pushMessage\":\"m\",\"pushUrl\":\"*pageFlag*=4303\"}");
        Intent home = opened();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("4303", home.getStringExtra("flag"));
        // Masking keeps only the CLEAR_TOP bit, so any other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void pageFlagWithoutEqualsOrWithoutScreenPostsNothing() {
        // One link has no equals sign after the marker and the other has a code with no screen;
        // neither posts, so posted() is still null after both.
        PushJobTest.deliver("{\"pushFlg\":\"4000\",\"pushTitle\":\"t\",\"pushMessage\":\"m\",\"pushUrl\":\"*pageFlag*4306\"}");
        PushJobTest.deliver("{\"pushFlg\":\"4000\",\"pushTitle\":\"t\",\"pushMessage\":\"m\",\"pushUrl\":\"*pageFlag*=4301\"}");
        assertNull(PushJobTest.posted());
    }

    @Test
    public void otherLinkOpensTheWebPage() {
        PushJobTest.deliver("{\"pushFlg\":\"4000\",\"pushTitle\":\"t\",\"pushMessage\":\"m\",\"pushUrl\":\"http://127.0.0.1/h5/a.html\"}");
        Intent page = opened();
        assertEquals(OrderActivityWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/a.html", page.getStringExtra("url"));
        // A link that is not a pageFlag goes to the web view with the url unchanged and a fixed
        // title.
        assertEquals("消息", page.getStringExtra("title"));
    }

    @Test
    public void inviteRewardOpensTheAwardWithItsId() {
        PushJobTest.deliver("{\"pushFlg\":\"4009\",\"pushTitle\":\"t\",\"pushMessage\":\"m\",\"orderId\":\"I-1\"}");
        Intent award = opened();
        assertEquals(InviteAwardActivity.class.getName(), award.getComponent().getClassName());
        // For 4009, the push's orderId field is passed on as the award screen's id extra.
        assertEquals("I-1", award.getStringExtra("id"));
    }

    @Test
    public void orderUpdatesReachTheListeningScreensOnly() {
        PushNotificationManager.listeners.add(listener);
        PushJobTest.deliver("{\"pushFlg\":\"4002\",\"orderId\":\"O-7\",\"orderStatus\":\"3\"}");
        assertEquals("O-7", heard.getString("orderId"));
        // A 4002 message reaches the listener and posts no notification.
        assertNull(PushJobTest.posted());
    }

    @Test
    public void forcedLogoutWhileLoggedOutShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtil.putBoolean(app, "hasLogin", false);
        PushJobTest.screenOnTop();
        PushJobTest.deliver("{\"pushFlg\":\"4015\",\"pushMessage\":\"m\"}");
        // With hasLogin false, no dialog appears even though a screen is on top to show it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void messageWithoutBodyReachesListenersAsNullAndPostsNothing() {
        // heard starts non-null, so the null check below proves the listener was called with null
        // rather than skipped.
        heard = new JSONObject();
        PushNotificationManager.listeners.add(listener);
        // Passing null makes the payload {"message":null}.
        PushJobTest.deliver("null");
        assertNull(heard);
        assertNull(PushJobTest.posted());
    }
}
