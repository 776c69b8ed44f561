// Stand-in for the Alibaba HA (crash/monitor) adapter, under the obfuscated name the app calls:
// not the vendor's code; only the members this app calls.
package com.alibaba.ha.adapter;

import android.util.Log;

/** The HA adapter singleton: i() is the instance, s(Throwable) reports a caught error (here to the log). */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 i() {
        return INSTANCE;
    }

    public void s(Throwable error) {
        Log.w("AliHaAdapter", "reported error", error);
    }
}
