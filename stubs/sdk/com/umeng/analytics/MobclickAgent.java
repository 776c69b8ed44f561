// Stand-in for the Umeng Analytics SDK, with the obfuscated member names the app calls:
// not the vendor's code; only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

/** Page-time statistics. No analytics service is reached; the calls only pair resumes with pauses. */
public class MobclickAgent {

    private static int resumed;

    /** onResume. */
    public static synchronized void o(Context context) {
        resumed++;
    }

    /** onPause. */
    public static synchronized void k(Context context) {
        if (resumed > 0) {
            resumed--;
        }
    }
}
