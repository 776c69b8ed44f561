// Stand-in for the Getui push SDK: not the vendor's code; only the members this app calls.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push registration. initialize starts the app's push service; the client id is made once per
 * install and kept in the app's preferences (no push server hands one out here). Before
 * initialize, getClientid answers null, as the SDK does before it has registered.
 */
public class PushManager {

    private static final String PREFS = "getui_push";
    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private Class<?> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
        initialized = true;
        if (pushServiceClass != null) {
            try {
                context.startService(new Intent(context, pushServiceClass));
            } catch (RuntimeException e) {
                // background start not allowed: the service starts on the next foreground call
            }
        }
    }

    /** Records the app's service that receives the client id and messages. */
    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
    }

    public String getClientid(Context context) {
        if (!initialized) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("cid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", id).apply();
        }
        return id;
    }
}
