package com.pt365.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvilin.errands.R;
import com.pt365.TestServer;
import com.pt365.activity.AddressSelectDialog;
import com.pt365.activity.LoginActivity;
import com.pt365.activity.MainActivity;
import com.pt365.activity.MessageListActivity;
import com.pt365.activity.OrderActivityGuidepager;
import com.pt365.common.pop.HomeAgreementDialog;
import com.pt365.common.pop.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way in by touch from the launcher on a phone of 360 x 740 dp, drawn with native graphics: the consent and tip
 * dialogs, the guide, the password login, the home screen with its address book dialog, the messages and a message,
 * its side menu and the screens that the home and the menu open. On each screen and dialog every control that it shows has room, lies inside the window (its scroll view
 * scrolled to it) and is the view that a touch at its centre reaches; each step is a touch at that centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private long lastTouch;

    @Test
    public void everyControlOnTheWayInCanBeTouched() {
        TestServer.server();
        String password = "pw" + System.nanoTime() % 1000000;
        String phone = TestServer.newUser(password);
        Activity splash = TestServer.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        HomeAgreementDialog consent = shown(HomeAgreementDialog.class);
        touch(consent.getWindow().getDecorView(), consent.getConfirmBtn());
        TipDialog tip = shown(TipDialog.class);
        touch(tip.getWindow().getDecorView(), tip.getBtn_askDialog_confirm());

        OrderActivityGuidepager guide = TestServer.open(TestServer.started(splash));
        touch(guide, R.id.finish_view);

        LoginActivity login = TestServer.open(TestServer.started(guide));
        touch(login.getWindow().getDecorView(), ((ViewGroup) ((TabLayout) login.findViewById(R.id.login_tabs)).getChildAt(0)).getChildAt(1));
        TestServer.waitUntil("password mode", () -> login.findViewById(R.id.btn_login_getCode).getVisibility() == View.GONE);
        ((EditText) login.findViewById(R.id.input_login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.input_login_password)).setText(password);
        touch(login, R.id.check_register_agreement);
        touch(login, R.id.btn_login_sub);

        Intent homeIntent = TestServer.started(login);
        MainActivity home = TestServer.open(homeIntent);
        for (int id : new int[]{R.id.main_city_view, R.id.item_type0_ji_view}) {
            touch(home, id);
            enter(home);
        }
        touch(home, R.id.item_type0_ji_address_btn); // 地址簿: the address book dialog over the home
        AddressSelectDialog book = shown(AddressSelectDialog.class);
        touch(book.getWindow().getDecorView(), book.findViewById(R.id.close_img));
        touch(home, R.id.main_right_view); // the bell: the messages, whose first row opens the message
        MessageListActivity messages = TestServer.open(TestServer.started(home));
        ListView rows = messages.findViewById(R.id.listview);
        TestServer.waitUntil("the welcome message listed", () -> rows.getChildCount() > 0);
        touch(messages.getWindow().getDecorView(), rows.getChildAt(0));
        enter(messages);
        touch(home, R.id.main_menu);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        TestServer.drawUntil("the side menu open", home.getWindow().getDecorView(), () -> drawer.isDrawerOpen(Gravity.LEFT)
                && home.findViewById(R.id.left_drawer1).getLeft() == 0);
        for (int id : new int[]{R.id.ll_mywallet, R.id.ll_my_order, R.id.ll_address, R.id.iv_setting}) {
            touch(home, id); // the menu stays open under the screen it starts
            enter(home);
        }
    }

    /** Opens the screen that the touch started, checks it and leaves it. */
    private void enter(Activity from) {
        Activity next = TestServer.open(TestServer.started(from));
        TestServer.settle();
        checkControls(next.getWindow().getDecorView());
        next.finish();
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private void touch(Activity screen, int id) {
        TestServer.settle();
        touch(screen.getWindow().getDecorView(), screen.findViewById(id));
    }

    /**
     * Checks the controls of the window, then touches the control at its centre: a press and a release sent to the
     * window, spaced from the touch before as a user's are (the app drops a second tap within 300 ms).
     */
    private void touch(View window, View control) {
        checkControls(window);
        reach(window, control);
        long wait = lastTouch + 310 - System.currentTimeMillis();
        if (wait > 0) {
            SystemClock.sleep(wait);
        }
        Rect seen = new Rect();
        control.getGlobalVisibleRect(seen);
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        float x = seen.exactCenterX() - origin[0];
        float y = seen.exactCenterY() - origin[1];
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        lastTouch = System.currentTimeMillis();
        TestServer.settle();
    }

    /** Every control that the window shows (it listens for taps or takes text) can be reached by a touch. */
    private static void checkControls(View window) {
        for (View control : controls(window, new java.util.ArrayList<>())) {
            reach(window, control);
        }
    }

    private static java.util.List<View> controls(View view, java.util.List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view.isEnabled() && view.isClickable() && view.hasOnClickListeners() || view instanceof EditText) {
            found.add(view);
        }
        if (view instanceof DrawerLayout) { // an open menu covers the screen; a closed one is off it
            DrawerLayout drawer = (DrawerLayout) view;
            for (int i = 0; i < drawer.getChildCount(); i++) {
                View child = drawer.getChildAt(i);
                boolean menu = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY;
                if (menu == drawer.isDrawerOpen(Gravity.LEFT)) {
                    controls(child, found);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                controls(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Fails unless the control, scrolled into view, has room inside the window and a touch at its centre reaches it. */
    private static void reach(View window, View control) {
        String name = control.getId() == View.NO_ID ? control.toString() : control.getResources().getResourceEntryName(control.getId());
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        if (!TestServer.isOnScreen(control)) {
            throw new AssertionError(name + " is 0 px or off the screen");
        }
        Rect seen = new Rect();
        control.getGlobalVisibleRect(seen);
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        if (!seen.intersect(origin[0], origin[1], origin[0] + window.getWidth(), origin[1] + window.getHeight())
                || seen.width() == 0 || seen.height() == 0) {
            throw new AssertionError(name + " lies outside the window");
        }
        View reached = hit(window, seen.exactCenterX() - origin[0] + window.getLeft(), seen.exactCenterY() - origin[1] + window.getTop());
        for (View v = reached; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) {
                return;
            }
        }
        for (View v = control; !control.isClickable() && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == reached) {
                return; // a list's row: the list takes the touch
            }
        }
        assertEquals(name + ": a touch at its centre reaches", control, reached);
    }

    /** The view that a touch at (x, y) in the parent's coordinates reaches: the topmost child under it that takes touches. */
    private static View hit(View view, float x, float y) {
        float localX = x - view.getLeft() - view.getTranslationX();
        float localY = y - view.getTop() - view.getTranslationY();
        if (view.getVisibility() != View.VISIBLE || localX < 0 || localY < 0 || localX >= view.getWidth() || localY >= view.getHeight()) {
            return null;
        }
        localX += view.getScrollX();
        localY += view.getScrollY();
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View reached = hit(((ViewGroup) view).getChildAt(i), localX, localY);
                if (reached != null) {
                    return reached;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }
}
