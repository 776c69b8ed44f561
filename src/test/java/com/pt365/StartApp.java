/*
 * Drives the app in a loop until a time limit runs out. On each pass it opens the activity that
 * was started last, lets it settle and captures it. It then captures and accepts any new dialog.
 * Finally it asks the activity on top for the next activity it started.
 */
package com.pt365;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command (mvn test -Dtest=StartApp): plays the Android host. It starts stubs/server, starts the
 * launcher activity that the manifest names, and follows the app as it runs: it prints each activity that comes
 * on top, saves a PNG of each screen and dialog under target/screens, and taps a dialog's agree/OK button as a new
 * user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * These are the alternatives of a regex group. find matches the text against .*(AGREE).*, so a
     * listed word inside a longer label also counts.
     */
    private static final String AGREE = "同意|确定|知道了|允许|好的|立即体验";
    private final File screens = new File("target/screens");
    /**
     * Numbers the PNGs so that their names sort in the order the screens appeared.
     */
    private int shots;

    @Test
    public void run() throws IOException {
        TestServer.server();
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = null;
        Dialog shown = null;
        // The run lasts start.seconds, 20 by default, measured by wall clock; a pass that has
        // already begun still finishes after the limit.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 20) * 1000;
        while (System.currentTimeMillis() < end) {
            // next is null when the top activity started nothing since the last pass; the same
            // screen then stays, and only dialogs are checked.
            if (next != null) {
                top = TestServer.open(next);
                System.out.println("on top: " + top.getClass().getName());
                TestServer.settle();
                save(top.getWindow().getDecorView(), top.getClass().getSimpleName());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // shown holds the last dialog that was handled, so a dialog still open after its
            // button was tapped is neither saved nor tapped again.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("dialog: " + dialog.getClass().getName());
                save(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
                View agree = find(dialog.getWindow().getDecorView());
                if (agree != null) {
                    agree.performClick();
                }
            }
            TestServer.settle();
            // getNextStartedActivity consumes the intent it returns, so each started screen is
            // opened exactly once.
            next = top == null ? null : shadowOf(top).getNextStartedActivity();
        }
    }

    /** The clickable view whose text says agree or OK (not "disagree"). */
    private static View find(View view) {
        if (view instanceof TextView && view.isClickable()) {
            String text = ((TextView) view).getText().toString();
            // A label containing 不同意 (disagree) also contains 同意, so it has to be excluded
            // explicitly.
            if (text.matches(".*(" + AGREE + ").*") && !text.contains("不同意")) {
                return view;
            }
        }
        // The search goes depth-first through the children in order, so the first match in layout
        // order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void save(View root, String name) throws IOException {
        // A view that has not been laid out has a width or height of 0, which createBitmap
        // rejects, so each side is at least 1 px.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // shots is incremented before use, so the third capture of MainActivity becomes
        // 03-MainActivity.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
