package com.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the user's picture from its address or the cached file, and writes the cache file.
 */
public class CacheUtils {

	public static Bitmap getMyBitmap(InputStream in) throws IOException {
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) in.close();
		}
	}

	public static InputStream getUrlInputStream(String address) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn.getInputStream();
	}

	/** Writes bitmap as a PNG to path, making its folder first. */
	public static File createSDFile(String path, Bitmap bitmap) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
