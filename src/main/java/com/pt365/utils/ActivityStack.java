package com.pt365.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first: BaseActivity adds each screen on create and removes it on
 * finish/destroy.
 */
public class ActivityStack {

	private static final List<Activity> activities = new ArrayList<>();

	public static void addActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** The screen opened last, or null when none is open. */
	public static Activity getTopActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public static List<Activity> getActivities() {
		return activities;
	}

	public static void finishCurrentActivity() {
		Activity top = getTopActivity();
		if (top != null) {
			top.finish();
		}
	}

	public static void finishAllActivities() {
		for (Activity activity : new ArrayList<>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public static void exitApp() {
		finishAllActivities();
	}
}
