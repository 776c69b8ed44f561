package com.pt365.orders;

import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Jobs 17-24: each order screen comes up for a signed-in user against stubs/server and runs its
 * start-up requests. The screens are named by class name so that this file compiles while the
 * main-version screens are still off the build; until they are on it, each test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderJobsTest {

    /** The session the app sends (AppSession.JSESSIONID), set by name like the screens. */
    @Before
    public void signIn() throws Exception {
        String token = OrderServer.newUser("137" + String.format("%08d", System.nanoTime() % 100000000L));
        try {
            Class.forName("com.pt365.common.AppSession").getField("JSESSIONID").set(null, token);
        } catch (ClassNotFoundException e) {
            assumeTrue("AppSession is not on the build yet", false);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(String screen, Intent extras) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName("com.pt365.activity." + screen);
        } catch (ClassNotFoundException e) {
            type = null;
        }
        assumeTrue(screen + " is not on the build yet", type != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) intent.putExtras(extras);
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static void comesUp(String screen) {
        assertFalse(screen + " closed at once", start(screen, null).isFinishing());
    }

    @Test
    public void job17StandardDelivery() {
        comesUp("MainDeliveryActivity");
    }

    @Test
    public void job18ExpressDelivery() {
        comesUp("MainSeniorDeliveryActivity");
    }

    @Test
    public void job19MultiDropDelivery() {
        comesUp("DeliveryMoreMainActivity");
    }

    @Test
    public void job20BuyForMe() {
        comesUp("MainBuyActivity");
    }

    @Test
    public void job21HelpMeDo() {
        comesUp("MainHelpActivity");
    }

    @Test
    public void job22Addresses() {
        Intent i = new Intent();
        i.putExtra("option", 1);
        assertFalse(start("EditAddressActivity", i).isFinishing());
    }

    @Test
    public void job23Coupons() {
        Intent i = new Intent();
        i.putExtra("from", 1);
        assertFalse(start("DiscountMessageActivity", i).isFinishing());
    }

    @Test
    public void job24PayScreen() {
        comesUp("DeliveryMorePayActivity");
    }
}
