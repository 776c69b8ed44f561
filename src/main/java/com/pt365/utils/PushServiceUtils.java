/*
 * Checks whether a service runs by looking for its fully qualified class name among the system's
 * running services, and starts the push service when its name is absent. All three public methods
 * share the one private lookup.
 */
package com.pt365.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.pt365.service.DeliveryService;
import com.pt365.service.Trajectory;
import com.pt365.thirdPartSDK.PtPushService;

import java.util.List;

/** Whether the app's keep-alive services run, and starting the push service again. */
public class PushServiceUtils {

	public static boolean isDeliveryServiceRunning(Context context) {
		return isServiceRunning(context, DeliveryService.class.getName());
	}

	public static boolean isTrajectoryServiceRunning(Context context) {
		return isServiceRunning(context, Trajectory.class.getName());
	}

	/** Starts the push service when it does not run. */
	public static void ensurePushServiceRunning(Context context) {
		if (!isServiceRunning(context, PtPushService.className)) {
			context.startService(new Intent(context, PtPushService.class));
		}
	}

	private static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		// Integer.MAX_VALUE asks for every running service, so no cap hides a match.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		// A missing manager or list counts as not running, so ensurePushServiceRunning then starts
		// the service.
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			// Exact, case-sensitive comparison of class names.
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
