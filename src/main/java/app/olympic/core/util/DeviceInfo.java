package app.olympic.core.util;

import android.os.Build;
import android.util.Log;

/**
 * Facts about the device that decide how much the monitor does.
 */
public final class DeviceInfo {

    private static final String LOG_TAG = "Olympic";

    private DeviceInfo() {
    }

    /**
     * Every build but a "user" (consumer) build counts as a debug device: eng, userdebug,
     * emulator and test images.
     */
    public static boolean isDebugDevice() {
        return !"user".equals(Build.TYPE);
    }

    /**
     * Switched on with "adb shell setprop log.tag.Olympic DEBUG".
     */
    public static boolean isLogEnabled() {
        return Log.isLoggable(LOG_TAG, Log.DEBUG);
    }
}
