// Stand-in for the Alibaba HA (crash/monitor) adapter: not the vendor's code; only the members this app calls.
package com.alibaba.ha.adapter;

import android.util.Log;

/** The HA adapter singleton: reportCustomError(Throwable) reports a caught error (here to the log). */
public class AliHaAdapter {

    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public void reportCustomError(Throwable error) {
        Log.w("AliHaAdapter", "reported error", error);
    }
}
