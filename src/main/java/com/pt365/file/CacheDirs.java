/*
 * Picks the app's cache directory, preferring external storage when it is mounted and falling back
 * to internal storage otherwise. It can also create a named subdirectory beneath it. It returns
 * null when no directory is available or the subdirectory can't be created.
 */
package com.pt365.file;

import android.os.Environment;
import android.support.annotation.Nullable;

import java.io.File;

public class CacheDirs {
    public static File getCacheDir2() {
        return getSubCacheDir(null);
    }

    @Nullable
    public static File getSubCacheDir(String subPath) {
        File rootCacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootCacheDir = AppContext.get().getExternalCacheDir();
        } else {
            rootCacheDir = AppContext.get().getCacheDir();
        }

        // A cache directory getter can return null, so callers of both methods must handle null.
        if (rootCacheDir == null) {
            return null;
        }

        if (subPath == null) {
            return rootCacheDir;
        } else {
            File cacheDir2 = new File(rootCacheDir.getAbsolutePath() + "/" + subPath);

            if (!FileUtils.ensureDirectory(cacheDir2)) {
                return null;
            }
            else {
                return cacheDir2;
            }
        }
    }
}
