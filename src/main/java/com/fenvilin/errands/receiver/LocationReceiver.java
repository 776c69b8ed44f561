/*
 * Accepts broadcasts, but onReceive has an empty body, so no intent is acted on.
 */
package com.fenvilin.errands.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
	
}
