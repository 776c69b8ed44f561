/*
 * File-system helpers for deleting directory trees, clearing the app's internal and external cache
 * directories, creating directories, and writing a bitmap, Base64 data or text to a file. Deletion
 * is mutually recursive: deleteRecursively removes each child through deleteFileOrDir, which first
 * empties that child through clearDirectory and then deletes it. Each writer replaces any existing
 * file, returns success as a boolean and logs the exceptions it catches.
 */
package com.pt365.file;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作
 *
 */
public class FileUtils {

    /**
     * Removes everything inside cacheDir but keeps the directory itself, returning false as soon
     * as one entry can't be deleted.
     */
    public static boolean clearDirectory(File cacheDir) {
        boolean deleteSuccess = deleteRecursively(cacheDir, false);
        return deleteSuccess;
    }

    /**
     * A null path or a plain file is left untouched and reports true. On the first failed child it
     * returns false at once, leaving later children in place. With deleteRoot, the directory
     * itself is removed only after all its children are gone.
     */
    public static boolean deleteRecursively(File rootDir, boolean deleteRoot) {
        if (rootDir != null && rootDir.isDirectory()) {
            String[] children = rootDir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteFileOrDir(new File(rootDir, children[i]));
                if (!success) {
                    return false;
                }
            }
            if (deleteRoot)
                return deleteFileOrDir(rootDir);
        }
        return true;
    }

    /**
     * 清空 一些 cache 的目录
     */
    public static void clearCache() {
        // Each cache directory is cleared in its own try block, so a failure on internal storage
        // doesn't stop the external one. The deletion results are ignored.
        try {
            File cacheDir = AppContext.get().getCacheDir();
            if (cacheDir != null && cacheDir.isDirectory()) {
                deleteRecursively(cacheDir, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File externalCacheDir = AppContext.get().getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.isDirectory()) {
                deleteRecursively(externalCacheDir, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean ensureDirectory(File directory) {
        if (directory == null) {
            return false;
        } else if (directory.exists() && directory.isDirectory()) {
            return true;
        } else {
            // mkdirs also creates missing parents. It returns false when the path exists as a
            // plain file or can't be created.
            boolean success = directory.mkdirs();
            return success;
        }
    }

    private static boolean deleteFileOrDir(File dir) {
        // For a plain file, clearDirectory returns true without doing anything, so only delete
        // runs. A directory must be emptied first, because File.delete fails on a non-empty
        // directory.
        boolean success = clearDirectory(dir); // clear the contents, if it's a directory

        if (!success)
            return false;

        if (dir != null)
            return dir.delete();
        return true;
    }

    /**
     * 把bitmap保存为文件
     * @param imgFile 要保存的文件
     * @param bitmap 要保存的图片
     */
    public static boolean saveBitmap(File imgFile, Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imgFile.getAbsolutePath());
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 把base64String的数据存储到新建的文件中
     * @param fileToWrite 存储到的文件
     * @param encoded base64的String
     */
    public static boolean writeBase64ToFile(File fileToWrite, String encoded) {
        FileOutputStream fileOutputStream = null;
        try {
            if(fileToWrite.exists()){
                fileToWrite.delete();
            }
            //decode base64
            fileOutputStream = new FileOutputStream(fileToWrite.getAbsolutePath(), true);
            fileOutputStream.write( Base64.decode(encoded, Base64.DEFAULT));
            fileOutputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean writeTextToFile(File fileToWrite, String stringToDatabase) {
        FileOutputStream fileOutputStream = null;
        try {
            if(fileToWrite.exists()){
                fileToWrite.delete();
            }
            fileOutputStream = new FileOutputStream(fileToWrite.getAbsolutePath(), true);
            // getBytes encodes with the platform default charset, so the bytes written depend on
            // the device setting.
            fileOutputStream.write(stringToDatabase.getBytes());
            fileOutputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
