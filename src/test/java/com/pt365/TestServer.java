package com.pt365;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * What the tests of every part share: the backend stand-in, started once per JVM on the port surefire gives
 * (a test that uses it runs under Robolectric, so that all share one sandbox and one server),
 * waiting for the app's requests while the main looper runs, and opening the screens the app starts.
 */
public final class TestServer {

    private static StubServer server;
    private static final AtomicLong phones = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private TestServer() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("errands.server.port", 18765));
        }
        return server;
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        return "139" + String.format("%08d", phones.incrementAndGet() % 100000000L);
    }

    /** A user the server knows, as if registered earlier. */
    public static String newUser(String password) {
        String phone = newPhone();
        server().state.addUser(phone, password);
        return phone;
    }

    /** Runs the main looper (and its clock) until cond holds; the app's requests answer meanwhile. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
        }
    }

    /** Lets pending answers arrive for a while (for checks that something did not happen). */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a view as a user would: scrolled into view where its screen scrolls, it must be on screen with room to
     * tap, and a text control must show its word.
     */
    public static void tap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        assertOnScreen(view);
        view.performClick();
    }

    /**
     * Taps a row of a list or grid as a user does: the list scrolled to the row and the row on screen (as tap checks),
     * then the list's item click with that row.
     */
    public static void tapItem(AdapterView<?> list, int position) {
        View row = rowOnScreen(list, position);
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        idle();
        assertOnScreen(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** A list's row as it is on screen, the list scrolled to it. */
    public static View rowOnScreen(AdapterView<?> list, int position) {
        if (position < list.getFirstVisiblePosition() || position >= list.getFirstVisiblePosition() + list.getChildCount()) {
            list.setSelection(position);
        }
        waitUntil("row " + position + " on screen", () -> !list.isLayoutRequested() && list.getFirstVisiblePosition() <= position
                && position < list.getFirstVisiblePosition() + list.getChildCount());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Draws the screen's frames until cond holds: what moves as a view draws (a drawer sliding in) moves only then,
     * and Robolectric draws no frames by itself.
     */
    public static void drawUntil(String what, View screen, BooleanSupplier cond) {
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        waitUntil(what, () -> {
            screen.draw(frame);
            return cond.getAsBoolean();
        });
    }

    /** Fails unless a user sees the view: shown, laid out inside its window, and a text view showing its text or hint. */
    public static void assertOnScreen(View view) {
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        if (!isOnScreen(view)) {
            throw new AssertionError(name + " is not on screen");
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().isEmpty()
                && (((TextView) view).getHint() == null || ((TextView) view).getHint().toString().trim().isEmpty())) {
            throw new AssertionError(name + " shows no word");
        }
    }

    /** Whether the view is shown and laid out inside its window with room (its word not checked). */
    public static boolean isOnScreen(View view) {
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0;
    }

    /** The next screen the activity starts, once it has started one. */
    public static Intent started(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil("a screen started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        assertNotNull(intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
