package com.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenvilin.errands.BuildConfig;

/**
 * Small helpers of the old screens: dp to px, the file path of a picked image, the crop intent.
 */
public class Util {

	public static int dipTopx(float dip, float density) {
		return (int) (dip * density + 0.5f);
	}

	/** The file path behind a picked image's content or file URI. */
	public static String getPhotoPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			return uri.getPath();
		} finally {
			cursor.close();
		}
	}

	/** The system crop screen for uri, square, returning an outputX by outputY bitmap in "data". */
	public static Intent getCropImageIntent(Uri uri, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		return intent;
	}

	/** Volley errors are shown as dialogs only in debug builds. */
	public static boolean isShowVollyErrorToast(Context context) {
		return BuildConfig.DEBUG;
	}
}
