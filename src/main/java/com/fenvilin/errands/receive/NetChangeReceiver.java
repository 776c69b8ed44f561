/*
 * Checks connectivity once per broadcast and passes that one result to every handler in the static
 * list ehList.
 */
package com.fenvilin.errands.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * On a connectivity change, tells every registered screen whether the network is up.
 */
public class NetChangeReceiver extends BroadcastReceiver {

	public interface EventHandler {
		void onNetChange(boolean isNetConnected);
	}

	/**
	 * Public and static, shared by every receiver instance; a handler stays in it until it is
	 * removed.
	 */
	public static List<EventHandler> ehList = new ArrayList<EventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean connected = NetUtil.isNetConnected(context);
		// The loop runs over a copy, so a handler that removes itself during the callback does not
		// cause a ConcurrentModificationException.
		for (EventHandler handler : new ArrayList<EventHandler>(ehList)) {
			handler.onNetChange(connected);
		}
	}
}
