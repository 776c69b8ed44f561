/*
 * Drives the two keep-alive services under Robolectric and checks what each one starts. Each test
 * builds a service and clears the host's record of started services, so only later starts are
 * seen. It then idles the main looper for five seconds so that the delayed start work runs. The
 * started intents are read in order: the push service first, then the partner, which is named only
 * by an action. The partner intent is resolved through the package manager to show that the
 * manifest maps the action to the right class. The last test reaches the same start through the
 * login screen and the home screen.
 */
package com.pt365.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.LoginActivity;

import com.pt365.service.DeliveryService;
import com.pt365.service.Trajectory;
import com.pt365.thirdPartSDK.PtPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

/** The keep-alive pair. Each service, once running, starts the push service and its partner by its action. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveJobTest {

    @Test
    public void deliveryServiceStartsPushAndTrajectoryByItsAction() {
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) runs onStartCommand after onCreate, with no flags and start id 1.
        Robolectric.buildService(DeliveryService.class).create().startCommand(0, 1);
        ShadowApplication host = shadowOf(app);
        // Clearing after startup drops whatever the service started while it was being created, so
        // the reads below see only what the delayed work starts.
        host.clearStartedServices();

        // The partner start runs after a delay, so five seconds of looper time are idled to run it
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // getNextStartedService takes starts off the queue in the order they happened, so the push
        // service must be the first start after clearing.
        assertEquals(PtPushService.class.getName(), host.getNextStartedService().getComponent().getClassName());
        Intent partner = host.getNextStartedService();
        assertEquals("com.service.Trajectory", partner.getAction());
        // resolveService maps an action-only intent to the manifest entry that declares that
        // action, and returns null when there is no such entry.
        ResolveInfo target = app.getPackageManager().resolveService(partner, 0);
        assertNotNull("the manifest names a service for com.service.Trajectory", target);
        assertEquals(Trajectory.class.getName(), target.serviceInfo.name);
    }

    @Test
    public void deliveryServiceLetsGoOfItsWakeLockWhenDestroyed() {
        ServiceController<DeliveryService> service = Robolectric.buildService(DeliveryService.class).create().startCommand(0, 1);
        // getLatestWakeLock returns the last lock created, so this check relies on the service's
        // startup having created and acquired one.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        // destroy runs onDestroy, which must release the lock held since start.
        service.destroy();

        assertFalse(lock.isHeld());
    }

    @Test
    public void trajectoryStartsDeliveryServiceByItsAction() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(Trajectory.class).create().startCommand(0, 1);
        ShadowApplication host = shadowOf(app);
        host.clearStartedServices();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        host.getNextStartedService(); // the push service
        Intent partner = host.getNextStartedService();
        assertEquals("com.service.deliveryservice", partner.getAction());
        // Resolving this action lands on DeliveryService, which closes the loop with the first
        // test.
        assertEquals(DeliveryService.class.getName(), app.getPackageManager().resolveService(partner, 0).serviceInfo.name);
    }

    /**
     * From the login to the home screen a new user reaches: the home screen starts DeliveryService by its action; the
     * host runs the service that intent names, and five seconds later it starts Trajectory.
     */
    @Test
    public void theHomeScreenStartsDeliveryServiceWhichStartsTrajectory() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication host = shadowOf(app);
        // Registers a fresh account with this password and returns its phone number, which is then
        // used as the login account.
        String phone = TestServer.newUser("pw246810");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestServer.tap(((android.view.ViewGroup) ((TabLayout) login.findViewById(R.id.login_tabs)).getChildAt(0)).getChildAt(1)); // 普通登录
        // The verification-code button going GONE marks password mode, so the fields are filled
        // only after that.
        TestServer.waitUntil("password mode", () -> login.findViewById(R.id.btn_login_getCode).getVisibility() == View.GONE);
        ((EditText) login.findViewById(R.id.input_login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.input_login_password)).setText("pw246810");
        // The box is tapped only when it is unchecked, because tapping a checked box would clear
        // it.
        if (!((CheckBox) login.findViewById(R.id.check_register_agreement)).isChecked()) TestServer.tap(login.findViewById(R.id.check_register_agreement));
        TestServer.tap(login.findViewById(R.id.btn_login_sub));
        // Returns the intent the login screen launched, and that intent is opened as the home
        // screen.
        Intent home = TestServer.started(login);
        // Clearing here drops the services started during login, so only the home screen's starts
        // are scanned.
        host.clearStartedServices();
        TestServer.open(home);

        Intent started = null;
        // Scans every recorded start and keeps the last one with the delivery action, because
        // other services may be started around it.
        for (Intent i; (i = host.getNextStartedService()) != null; ) {
            if ("com.service.deliveryservice".equals(i.getAction())) started = i;
        }
        assertNotNull("the home screen starts the keep-alive service", started);
        ResolveInfo target = app.getPackageManager().resolveService(started, 0);
        assertEquals(DeliveryService.class.getName(), target.serviceInfo.name);

        // Builds the service from the exact intent the home screen sent.
        Robolectric.buildService(DeliveryService.class, started).create().startCommand(0, 1);
        host.clearStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent partner = null;
        // Here the partner is picked by its action rather than by its position in the queue.
        for (Intent i; (i = host.getNextStartedService()) != null; ) {
            if ("com.service.Trajectory".equals(i.getAction())) partner = i;
        }
        assertNotNull("DeliveryService starts Trajectory five seconds later", partner);
        assertEquals(Trajectory.class.getName(), app.getPackageManager().resolveService(partner, 0).serviceInfo.name);
    }
}
