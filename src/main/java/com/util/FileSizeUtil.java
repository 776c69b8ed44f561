package com.util;

import java.io.File;

/**
 * Size of a file or folder in a unit: 1 bytes, 2 KB, 3 MB, 4 GB.
 */
public class FileSizeUtil {

	public static double getFileOrFilesSize(String path, int sizeType) {
		long size = sizeOf(new File(path));
		double value = size;
		for (int i = 1; i < sizeType; i++) {
			value /= 1024;
		}
		return Math.round(value * 100) / 100.0;
	}

	private static long sizeOf(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				total += sizeOf(child);
			}
		}
		return total;
	}
}
