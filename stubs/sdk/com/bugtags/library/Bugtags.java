// Stand-in for the Bugtags SDK (bug reporting): not the vendor's code; only the members this app calls.
package com.bugtags.library;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

/** No reporting service is reached: logs and caught exceptions go to the device log. */
public class Bugtags {

    private static final String TAG = "Bugtags";

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void sendException(Throwable error) {
        Log.w(TAG, "reported exception", error);
    }
}
