// Stand-in for the Umeng Analytics SDK: not the vendor's code; only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

/** Page-time statistics. No analytics service is reached; the calls only pair resumes with pauses. */
public class MobclickAgent {

    private static int resumed;

    public static synchronized void onResume(Context context) {
        resumed++;
    }

    public static synchronized void onPause(Context context) {
        if (resumed > 0) {
            resumed--;
        }
    }
}
