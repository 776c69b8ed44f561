package com.pt365.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * Run-time permissions: a check, a request that first tells the user why (the reason text), and
 * the reading of the answer.
 */
public class PermissionUtils {

	/** Location, asked for by the location helper. */
	public static final String[] REQUIRED_PERMISSIONS = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	public interface HasPermissionCallback {
		void onHasPermission();
	}

	public interface PermissionCallback extends HasPermissionCallback {
		/** Refused; the system would still ask again. */
		void onShowRationale(String... permission);

		/** Refused for good ("don't ask again"), or not asked yet. */
		void onNeverAskAgain(String... permission);
	}

	public static boolean isPermissionGranted(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasPermission(Context context, String permission) {
		return isPermissionGranted(context, permission);
	}

	/** Whether every result of a request is a grant (an empty, cancelled request is not). */
	public static boolean isGrantResultOk(int[] grantResults) {
		if (grantResults == null || grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static boolean isAllGranted(int[] grantResults) {
		return isGrantResultOk(grantResults);
	}

	/**
	 * Calls back at once when the permission is held; otherwise shows the reason and asks. The
	 * answer reaches the activity's onRequestPermissionsResult with requestCode.
	 */
	public static void requestPermissionWithReasonCallback(Context context, String permission, int requestCode, String reason, HasPermissionCallback callback) {
		if (isPermissionGranted(context, permission)) {
			if (callback != null) {
				callback.onHasPermission();
			}
			return;
		}
		requestPermissionWithReason(context, permission, requestCode, reason);
	}

	public static void requestPermission(Context context, String permission, int requestCode, String reason, HasPermissionCallback callback) {
		requestPermissionWithReasonCallback(context, permission, requestCode, reason, callback);
	}

	public static void requestPermissionWithReason(Context context, String permission, int requestCode, String reason) {
		if (!TextUtils.isEmpty(reason)) {
			ToastUtils.showToast(context, reason);
		}
		if (context instanceof Activity) {
			ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
		}
	}

	/** Calls back at once when all are held; otherwise asks for those missing. */
	public static void requestPermissionsWithCallback(Context context, String[] permissions, int requestCode, HasPermissionCallback callback) {
		boolean all = true;
		for (String permission : permissions) {
			all &= isPermissionGranted(context, permission);
		}
		if (all) {
			if (callback != null) {
				callback.onHasPermission();
			}
		} else if (context instanceof Activity) {
			ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
		}
	}

	/** Tells the state of one permission without asking. */
	public static void requestSinglePermission(Activity activity, String permission, PermissionCallback callback) {
		if (isPermissionGranted(activity, permission)) {
			callback.onHasPermission();
		} else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
			callback.onShowRationale(permission);
		} else {
			callback.onNeverAskAgain(permission);
		}
	}

	/** Reads the answer to a request of one permission. */
	public static void onRequestPermissionsResult(Activity activity, String permission, int[] grantResults, PermissionCallback callback) {
		if (isGrantResultOk(grantResults)) {
			callback.onHasPermission();
		} else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
			callback.onShowRationale(permission);
		} else {
			callback.onNeverAskAgain(permission);
		}
	}

	/** Opens this app's page in the system settings. */
	public static void openAppSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
