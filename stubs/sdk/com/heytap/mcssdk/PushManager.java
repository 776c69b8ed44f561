// Stand-in for the HeyTap (OPPO) push SDK: not the vendor's code; only the members this app calls.
package com.heytap.mcssdk;

import android.content.Context;

/** HeyTap push is only on HeyTap phones; this host is none, so push is not supported and no register id exists. */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public String getRegisterID() {
        return null;
    }

    public void requestNotificationPermission() {
    }
}
