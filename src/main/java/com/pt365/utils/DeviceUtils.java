/*
 * Reads app and device details from Android system services and Build constants. It also produces
 * a device identifier that falls back in turn from the telephony ID to ANDROID_ID, then a MAC
 * reading, and finally a value kept in a cache file so it stays stable across calls.
 */
package com.pt365.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pt365.common.AppSession;
import com.pt365.file.CacheDirs;
import com.pt365.file.FileReadUtils;
import com.pt365.file.FileUtils;

import java.io.File;

public class DeviceUtils {

    public static String getAppVersionName(Context context) {
        // 版本名
        String versionName = "";
        // If the package manager can't find this app's own package, the method returns an empty
        // string.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取设备唯一识别号：依次尝试imei、ANDROID_ID、本地缓存或新生成的标识
     *
     * @param context
     * @return
     */
    public static String getDeviceId2(Context context) {
        if (context == null) {
            return "";
        }
        String UUID2 = "";
        try {
            // If this telephony call throws, ANDROID_ID is tried next, and the MAC address is read
            // only if that call throws as well.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            UUID2 = tm.getDeviceId();
            if (StringUtils.isEmpty(UUID2)) {
                UUID2 = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            try {
                UUID2 = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
            } catch (Exception e2) {
                MacReader reader = new MacReader(context);
                String mac = reader.readMac().toString();
                UUID2 = mac;
            }
        }
        // When every source gives nothing, the cache file is used: an existing file's text is
        // reused, otherwise a new ID is built and written so later calls read the same value back.
        if (TextUtils.isEmpty(UUID2)) {
            String cacheDir = CacheDirs.getSubCacheDir("cache").getAbsolutePath();
            String dataCachePath = cacheDir + "/dataCache";
            File dataCacheFile = new File(dataCachePath);
            if (dataCacheFile.exists()) {
                UUID2 = FileReadUtils.readFileAsText(dataCacheFile);
            } else {
                // A value from 1 to 10, appended after a fixed prefix, the current user ID and a
                // compact timestamp.
                final int num = (int) (Math.random() * 10 + 1);
                UUID2 = "pt365" + AppSession.USER_ID + DensityUtil.currentCompactTimestamp() + num;
                FileUtils.writeTextToFile(dataCacheFile, UUID2);
            }
        }
        return UUID2;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机的型号
     *
     * @return
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns the same Build.VERSION.RELEASE value as getOsVersion.
     */
    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Unlike the other members this is an instance method, and a null editText is ignored.
     */
    public void hideKeyboard(Context context, EditText editText) {
        if (editText == null) {
            return;
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                editText.getWindowToken(), 0);
    }
}
