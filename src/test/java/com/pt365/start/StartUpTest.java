/*
 * Runs the app's start screens under Robolectric. Each test opens the launcher intent or builds
 * one screen directly, then taps dialog buttons through TestServer. It then reads which activity
 * the screen asked to start next, whether the screen is finishing and what it saved through
 * SpUtil. Tests that preset saved flags start as a returning user would.
 */
package com.pt365.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.LoginActivity;
import com.pt365.activity.OrderActivityAdvertisement;
import com.pt365.activity.OrderActivityGuidepager;
import com.pt365.activity.OrderActivitySplash;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.HomeAgreementDialog;
import com.pt365.common.pop.TipDialog;
import com.pt365.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start from the launcher, the consent, the permission tip, the advert and the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void server() {
        // Runs before each test, so every test starts after TestServer.server() has run.
        TestServer.server();
    }

    private static OrderActivitySplash launch() {
        // Asks the package manager for the launcher intent, as a home screen would, instead of
        // naming the splash class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails here if the launcher entry points at any screen other than the splash.
        assertEquals(OrderActivitySplash.class.getName(), launcher.getComponent().getClassName());
        return TestServer.open(launcher);
    }

    /** The last dialog of that kind that the screen showed. */
    private static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Each match overwrites the one before, so the latest dialog of the type wins. It may
            // already be closed, which is why callers check isShowing themselves.
            if (type.isInstance(d)) {
                found = type.cast(d);
            }
        }
        // With no match the test fails with, for example, "TipDialog shown".
        assertNotNull(type.getSimpleName() + " shown", found);
        return found;
    }

    @Test
    public void newUserAgreesAndReachesTheGuide() {
        OrderActivitySplash splash = launch();
        HomeAgreementDialog consent = shown(HomeAgreementDialog.class);
        assertTrue(consent.isShowing());
        TestServer.tap(consent.getConfirmBtn());

        TipDialog tip = shown(TipDialog.class);
        assertTrue(tip.isShowing());
        TestServer.tap(tip.getBtn_askDialog_confirm());

        // The intent that the splash asked to start once the tip was confirmed.
        Intent next = TestServer.started(splash);
        assertEquals(OrderActivityGuidepager.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aReturningUserSeesTheServersAdvertThenSkipsIt() {
        // Saved consent, no pending permission tip and a saved city code, as a returning user
        // would have them, so the splash goes on to the advert instead of the dialogs.
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "agree_tip", true);
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "need_tip_permission", false);
        SpUtil.putString(RuntimeEnvironment.getApplication(), "CityCode", "210100");
        OrderActivitySplash splash = launch();

        View skip = splash.findViewById(R.id.advert_jump_view);
        // The skip view turns visible only once the advert shows, so the test waits for it before
        // tapping.
        TestServer.waitUntil("the advert", () -> skip.getVisibility() == View.VISIBLE);
        TestServer.tap(skip);
        assertEquals(OrderActivityGuidepager.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skippingTheAdvertPageOpensTheNextScreenOnce() {
        OrderActivityAdvertisement advert = Robolectric.buildActivity(OrderActivityAdvertisement.class).setup().get();
        TestServer.tap(advert.findViewById(R.id.advert_jump_view));
        // Six seconds of idle time let any delayed start run as well, so a second start would also
        // be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(OrderActivityGuidepager.class.getName(),
                shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so null here means the skip and
        // any delay together started the guide only once.
        assertNull(shadowOf(advert).getNextStartedActivity());
        assertTrue(advert.isFinishing());
    }

    @Test
    public void backDuringTheDelayOpensNothing() {
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "agree_tip", true);
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "need_tip_permission", false);
        ActivityController<OrderActivitySplash> splash = Robolectric.buildActivity(OrderActivitySplash.class).setup();
        // Back is pressed and the screen destroyed before its delay runs out; idling three seconds
        // then lets any pending start fire.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void refusingTheConsentEndsTheApp() {
        OrderActivitySplash splash = launch();
        TestServer.tap(shown(HomeAgreementDialog.class).getCancelBtn());
        AskDialog ask = shown(AskDialog.class);
        TestServer.tap(ask.getBtn_askDialog_confirm());

        TestServer.settle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // With false as the default, this holds both when the refusal saved false and when it
        // saved nothing.
        assertFalse(SpUtil.getBoolean(splash, "agree_tip", false));
    }

    @Test
    public void leavingTheGuideOpensTheLogin() {
        ActivityController<OrderActivityGuidepager> guide = Robolectric.buildActivity(OrderActivityGuidepager.class).setup();
        TestServer.tap(guide.get().findViewById(R.id.finish_view));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide.get()).getNextStartedActivity().getComponent().getClassName());
        // Leaving the guide also stores 2 under welcome_page.
        assertEquals(2, SpUtil.getInt(guide.get(), "welcome_page", 0));
    }
}
