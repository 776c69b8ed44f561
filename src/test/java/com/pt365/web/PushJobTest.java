/*
 * Feeds push messages straight into PtIntentService and checks what the app shows for each. The
 * outcomes are a posted notification and its tap target, a wake lock that is released afterward, a
 * logout dialog, or an order dialog on the top screen. deliver wraps the message JSON under a
 * "message" key, puts it as UTF-8 bytes in the "payload" extra, and runs the service
 * synchronously. posted reads the notification posted under one fixed id. screenOnTop gives the
 * dialog pushes a resumed activity to appear over. PushRoutingRulesTest reuses these helpers.
 */
package com.pt365.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;

import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.LoginActivity;
import com.pt365.activity.OrderActivityP9152MessageDetail;
import com.pt365.activity.PriceDifferenceDialog;
import com.pt365.activity.TheDifferenceActivity;
import com.pt365.thirdPartSDK.PtIntentService;
import com.pt365.thirdPartSDK.PushNotificationManager;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/** A message the push stand-in delivers to PtIntentService, routed by pushFlg to its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /** The push service delivers a pass-through message: the GTIntentService stand-in's "payload" extra. */
    static void deliver(String message) {
        // The message is spliced in as raw text, so callers pass JSON (an object, or null) rather
        // than a quoted string.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PtIntentService.class)
                .putExtra("payload", ("{\"message\":" + message + "}").getBytes(StandardCharsets.UTF_8));
        // handleIntent runs the service's work on the calling thread, so the push is fully handled
        // by the time deliver returns.
        Robolectric.buildIntentService(PtIntentService.class, push).create().handleIntent();
    }

    static Notification posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing was posted under this id, which is what the no-notification
        // checks rely on.
        return shadowOf(nm).getNotification(111123);
    }

    /** A screen on top, as the pushes that show a dialog need. */
    static OrderActivityP9152MessageDetail screenOnTop() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderActivityP9152MessageDetail.class)
                .putExtra("title", "t").putExtra("content", "c");
        // setup takes the activity through create, start and resume, so it is the resumed screen
        // when the push arrives.
        return Robolectric.buildActivity(OrderActivityP9152MessageDetail.class, i).setup().get();
    }

    @Test
    public void noticeWithoutLinkIsANotificationOpeningTheMessage() {
        // An empty pushUrl takes the no-link path, which opens the message detail with the push's
        // title and text.
        deliver("{\"pushFlg\":\"4000\",\"pushTitle\":\"活动通知\",\"pushMessage\":\"周末满减\",\"pushUrl\":\"\"}");

        Notification n = posted();
        assertNotNull(n);
        // getSavedIntent reads the intent held inside the PendingIntent, which is what tapping the
        // notification would start.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OrderActivityP9152MessageDetail.class.getName(), opens.getComponent().getClassName());
        assertEquals("活动通知", opens.getStringExtra("title"));
        assertEquals("周末满减", opens.getStringExtra("content"));
    }

    /** The notice wakes the screen once: the screen wake lock is not left held after it. */
    @Test
    public void noticeLeavesNoScreenWakeLockHeld() throws Exception {
        deliver("{\"pushFlg\":\"4000\",\"pushTitle\":\"活动通知\",\"pushMessage\":\"周末满减\",\"pushUrl\":\"\"}");

        assertNotNull(posted());
        // The lock is a private field, read by reflection from the singleton, so renaming the
        // field breaks this test.
        java.lang.reflect.Field f = PushNotificationManager.class.getDeclaredField("wakeLock");
        f.setAccessible(true);
        // isHeld false means every acquire made during the notice was matched by a release.
        assertFalse(((PowerManager.WakeLock) f.get(PushNotificationManager.getInstance())).isHeld());
    }

    @Test
    public void forcedLogoutAsksThenOpensLoginAndForgetsTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        // With hasLogin false, the 4015 push shows nothing (see PushRoutingRulesTest), so the user
        // is marked logged in first.
        SpUtil.putBoolean(app, "hasLogin", true);
        SpUtil.putString(app, "userId", "U-push");
        OrderActivityP9152MessageDetail top = screenOnTop();

        deliver("{\"pushFlg\":\"4015\",\"pushMessage\":\"您的账号已在其他设备登录\"}");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is the pushMessage text itself.
        assertEquals("您的账号已在其他设备登录", shadowOf(dialog).getMessage().toString());
        TestServer.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the dialog posts its button's click
        // The login screen is started from the top activity, so that activity's shadow records the
        // start.
        assertEquals(LoginActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        // Answering the dialog also clears the stored login, so isLoggedIn reads false afterward.
        assertFalse(LoginUtils.isLoggedIn(app));
    }

    @Test
    public void priceDifferenceOfAnOrderOpensItsDialogOnTheTopScreen() {
        OrderActivityP9152MessageDetail top = screenOnTop();

        deliver("{\"pushFlg\":\"4020\",\"pushMessage\":\"5.00\",\"orderId\":\"O-diff\"}");
        // Idles the main looper so that the work the push left on it, such as showing the dialog,
        // has run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertTrue(ShadowDialog.getLatestDialog() instanceof PriceDifferenceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 去支付 opens the difference's pay screen for the order
        TestServer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.send_pay));
        Intent pay = shadowOf(top).getNextStartedActivity();
        assertEquals(TheDifferenceActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen carries the orderId from the push, O-diff here.
        assertEquals("O-diff", pay.getStringExtra("orderId"));
    }
}
