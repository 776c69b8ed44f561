package com.pt365.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.pt365.service.DeliveryService;
import com.pt365.service.Trajectory;
import com.pt365.thirdPartSDK.PtPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/** Job 58: the keep-alive pair. Each service, once running, starts the push service and its partner by its action. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveJobTest {

    @Test
    public void deliveryServiceStartsPushAndTrajectoryByItsAction() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(DeliveryService.class).create().startCommand(0, 1);
        ShadowApplication host = shadowOf(app);
        host.clearStartedServices();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(PtPushService.class.getName(), host.getNextStartedService().getComponent().getClassName());
        Intent partner = host.getNextStartedService();
        assertEquals("com.service.Trajectory", partner.getAction());
        ResolveInfo target = app.getPackageManager().resolveService(partner, 0);
        assertNotNull("the manifest names a service for com.service.Trajectory", target);
        assertEquals(Trajectory.class.getName(), target.serviceInfo.name);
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
        assertEquals(DeliveryService.class.getName(), app.getPackageManager().resolveService(partner, 0).serviceInfo.name);
    }
}
