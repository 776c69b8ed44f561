/*
 * Holds the process-wide set of enabled performance checks and routes reported violations. An
 * immutable ModeFlags bit mask, assembled with ModeFlagsBuilder, is installed by applyPolicy,
 * which then starts a fresh plugin task for each enabled check. The is*Enabled queries read the
 * same static mask. Plugins call the report methods, which all lead into dispatchError: the
 * violation goes to StrictModeMonitor, and optional logging, screen flashing and throwing follow
 * from bits above the check range. Until applyPolicy runs, the mask is empty and every query
 * returns false.
 */
package app.olympic.core;

import android.content.Context;
import android.util.Log;

import com.taobao.monitor.olympic.plugins.bitmap.BitmapLeakTask;
import com.taobao.monitor.olympic.plugins.bitmap.OverBitmapPluginImpl;
import com.taobao.monitor.olympic.plugins.block.MainBlockedPluginImpl;
import com.taobao.monitor.olympic.plugins.memleak.ActivityLeakedPluginImpl;
import com.taobao.monitor.olympic.plugins.memleak.MultiReceiverPluginImpl;
import com.taobao.monitor.olympic.plugins.memleak.MultiServicePluginImpl;
import com.taobao.monitor.olympic.plugins.preferences.SharedPreferencesPluginImpl;
import com.taobao.monitor.olympic.plugins.strictmode.StrictModeMonitor;
import app.olympic.core.reflect.ReflectionHelper;

public class PerformanceMode {

    private static final String TAG = "OlympicPerformanceMode";

    /**
     * Bits 0–7 select checks, one per bit. FLAG_ALL is their union, 0xFF, so enableAllChecks and
     * disableAllChecks touch only these eight bits.
     */
    private static final int FLAG_OVER_BITMAP = 1;
    private static final int FLAG_BITMAP = 1 << 1;
    private static final int FLAG_ACTIVITY_LEAK = 1 << 2;
    private static final int FLAG_MULTI_RECEIVER = 1 << 3;
    private static final int FLAG_MULTI_SERVICE = 1 << 4;
    private static final int FLAG_MAIN_BLOCK = 1 << 5;
    private static final int FLAG_SHARED_PREFS = 1 << 6;
    private static final int FLAG_DIALOG = 1 << 7;
    private static final int FLAG_ALL = 0xFF;

    /**
     * Bits from 16 upward select how dispatchError reacts to a violation, not which checks run, so
     * enableAllChecks and disableAllChecks leave them alone. Example: a mask of 0x100FF passed
     * through disableAllChecks becomes 0x10000, which keeps logging on with no checks enabled.
     */
    private static final int FLAG_LOG = 0x10000;             // 1 << 16
    private static final int FLAG_RESERVED_131072 = 0x20000; // 1 << 17
    private static final int FLAG_THROW = 0x40000;           // 1 << 18
    private static final int FLAG_STRICT_TOAST = 0x100000;   // 1 << 20

    /**
     * Read by every query and by dispatchError. applyPolicy replaces it as a whole and never
     * modifies it in place, since ModeFlags is immutable.
     */
    private static ModeFlags currentFlags = ModeFlags.EMPTY;

    public static boolean isActivityLeakEnabled() {

        return (currentFlags.mask & FLAG_ACTIVITY_LEAK) != 0;
    }

    public static boolean isDialogEnabled() {

        return (currentFlags.mask & FLAG_DIALOG) != 0;
    }

    public static boolean isSharedPrefsEnabled() {

        return (currentFlags.mask & FLAG_SHARED_PREFS) != 0;
    }

    public static boolean isBitmapEnabled() {

        return (currentFlags.mask & FLAG_BITMAP) != 0;
    }

    public static boolean isMainBlockEnabled() {

        return (currentFlags.mask & FLAG_MAIN_BLOCK) != 0;
    }

    public static boolean isMultiServiceEnabled() {

        return (currentFlags.mask & FLAG_MULTI_SERVICE) != 0;
    }

    public static boolean isMultiReceiverEnabled() {

        return (currentFlags.mask & FLAG_MULTI_RECEIVER) != 0;
    }

    public static boolean isOverBitmapEnabled() {

        return (currentFlags.mask & FLAG_OVER_BITMAP) != 0;
    }

    /**
     * True when any bit of flag is set in the current mask; with the single-bit flags this is a
     * plain membership test.
     */
    private static boolean isFlagSet(int flag) {

        return (currentFlags.mask & flag) != 0;
    }

    /**
     * Returns the shared immutable instance itself. A caller can pass it to new
     * ModeFlagsBuilder(getFlags()) to derive a changed policy.
     */
    public static ModeFlags getFlags() {

        return currentFlags;
    }

    // Report a error
    public static void reportOverBitmapError(ViolationError error) {

        // All the report methods share this one path, so the reaction to a violation is the same
        // for every check type; only the call site differs.
        dispatchError(error);
    }

    public static void reportBitmapError(ViolationError error) {

        dispatchError(error);
    }

    public static void reportActivityLeakError(ViolationError error) {

        dispatchError(error);
    }

    public static void reportMultiReceiverError(ViolationError error) {

        dispatchError(error);
    }

    public static void reportMultiServiceError(ViolationError error) {

        dispatchError(error);
    }

    public static void reportMainBlockError(ViolationError error) {

        dispatchError(error);

    }

    public static void reportSharedPrefsError(ViolationError error) {

        dispatchError(error);
    }

    public static void reportDialogError(ViolationError error) {

        dispatchError(error);
    }

    /**
     * Throws a RuntimeException with the violation's throwable as the cause when there is one,
     * otherwise with its message. It throws on every call, so control does not return to
     * dispatchError.
     */
    private static void throwAsRuntime(ViolationError error) {

        Throwable t = error.getThrowable();
        if (null == t) {
            throw new RuntimeException(error.getMessage());
        } else {
            throw new RuntimeException(t);
        }

    }

    /**
     * Order matters here. The violation goes to StrictModeMonitor first, is then logged and
     * flashed if those bits are set, and is only then thrown, so a throwing policy still records,
     * logs and flashes. With FLAG_THROW set, the RuntimeException propagates out of the report
     * method into the plugin that called it.
     */
    private static void dispatchError(ViolationError error) {

        StrictModeMonitor.getInstance().reportViolation(error);

        if (isFlagSet(FLAG_LOG)) {

            logError(error);
        }

        if (isFlagSet(FLAG_STRICT_TOAST)) {

            showStrictModeViolation();
        }

        if (isFlagSet(FLAG_THROW)) {

            throwAsRuntime(error);
        }
    }

    private static void logError(ViolationError error) {

        Log.d(TAG, error.toString());
    }

    /**
     * Asks the window manager to flash the screen through the reflective handle. Nothing happens
     * when the handle could not be obtained or the call fails.
     */
    private static void showStrictModeViolation() {
        try {
            if (WindowServiceHolder.windowService != null) {
                WindowServiceHolder.windowService.call("showStrictModeViolation", true);
            }
        } catch (Exception ignore) {
            // Swallowed
        }
    }

    /**
     * Rejects null, installs the policy as the shared mask, then starts one new task per enabled
     * check. Holding the class lock keeps concurrent calls from interleaving their task launches.
     * Each call creates and executes fresh task instances, so calling it again with the same flags
     * starts every enabled task once more.
     */
    public static void applyPolicy(ModeFlags policy) {
        if (policy == null) {
            throw new IllegalArgumentException("Policy must not null");
        }

        // The mask is published before the tasks start, so a task that queries is*Enabled during
        // execute already sees the new policy.
        currentFlags = policy;

        synchronized (PerformanceMode.class) {
            if (isOverBitmapEnabled()) {
                new OverBitmapPluginImpl().execute();
            }

            if (isBitmapEnabled()) {
                new BitmapLeakTask().execute();
            }

            if (isSharedPrefsEnabled()) {
                new SharedPreferencesPluginImpl().execute();
            }

            if (isFlagSet(FLAG_ACTIVITY_LEAK)) {
                new ActivityLeakedPluginImpl().execute();
            }

            if (isMultiReceiverEnabled()) {
                new MultiReceiverPluginImpl().execute();
            }

            if (isMultiServiceEnabled()) {
                new MultiServicePluginImpl().execute();
            }

            if (isMainBlockEnabled()) {
                new MainBlockedPluginImpl().execute();
            }
        }
    }

    /**
     * Lazy holder: the static block runs only when windowService is first read. The reflective
     * lookup therefore waits until the first screen flash is requested and happens at most once
     * per process.
     */
    private static class WindowServiceHolder {
        private static ReflectionHelper windowService;

        static {
            try {
                // Fetches the binder registered under the window service name from ServiceManager
                // and turns it into an IWindowManager proxy via IWindowManager.Stub.asInterface.
                // Both classes are reached through reflection because they are not part of the
                // public SDK.
                windowService = ReflectionHelper.on(Class.forName("android.view.IWindowManager$Stub"))
                        .call("asInterface", ReflectionHelper.on(Class.forName("android.os.ServiceManager"))
                                .call("getService", Context.WINDOW_SERVICE).get());
            } catch (Exception e) {
                // Any failure leaves the handle null, and showStrictModeViolation then skips the
                // flash.
                e.printStackTrace();
                windowService = null;
            }
        }
    }

    /**
     * Immutable snapshot of a flag mask. Instances come only from the builder or the empty
     * constant, so a policy cannot change after applyPolicy installs it.
     */
    public static class ModeFlags {
        /**
         * Mask 0, the starting value of currentFlags.
         */
        private static final ModeFlags EMPTY = new ModeFlags(0);

        private final int mask;

        private ModeFlags(int mask) {
            this.mask = mask;
        }

        public static class ModeFlagsBuilder {

            private int mask;

            public ModeFlagsBuilder() {
                this.mask = 0;
            }

            /**
             * Starts from an existing policy's mask, so enable and disable calls adjust that mask
             * rather than rebuilding from zero.
             */
            public ModeFlagsBuilder(ModeFlags policy) {
                this.mask = policy.mask;
            }

            /**
             * ORs in every bit of flag; setting a bit that is already set changes nothing.
             */
            private ModeFlagsBuilder setBit(int flag) {
                mask = mask | flag;

                return this;
            }

            /**
             * Clears every bit of flag. For FLAG_ALL that is bits 0–7 together, while bits 16 and
             * up remain.
             */
            private ModeFlagsBuilder clearBit(int flag) {
                mask = mask & ~flag;

                return this;
            }

            /**
             * Get performance policy
             *
             * @return performance mode
             */
            public ModeFlags build() {

                // Each call returns a new ModeFlags from the current mask. The builder can keep
                // being changed and built again without affecting earlier results.
                return new ModeFlags(mask);
            }

            /**
             * Enable activity memory leak check
             */
            public ModeFlagsBuilder enableActivityLeakCheck() {

                setBit(FLAG_ACTIVITY_LEAK);
                return this;
            }

            /**
             * Enable all checks
             */
            public ModeFlagsBuilder enableAllChecks() {

                // Sets only the eight check bits; logging, throwing and screen flashing stay as
                // they were.
                setBit(FLAG_ALL);
                return this;
            }

            /**
             * Enable dialog check
             */
            public ModeFlagsBuilder enableDialogMode() {

                setBit(FLAG_DIALOG);
                return this;
            }

            /**
             * Enable SharedPreferences check
             */
            public ModeFlagsBuilder enableSharedPrefsCheck() {

                setBit(FLAG_SHARED_PREFS);
                return this;
            }

            /**
             * Enable bitmap check
             */
            public ModeFlagsBuilder enableBitmapCheck() {

                setBit(FLAG_BITMAP);
                return this;
            }

            /**
             * Enable main thread blocked check
             */
            public ModeFlagsBuilder enableMainBlockCheck() {

                setBit(FLAG_MAIN_BLOCK);
                return this;
            }

            /**
             * Enable multiple services check
             */
            public ModeFlagsBuilder enableMultiServiceCheck() {

                setBit(FLAG_MULTI_SERVICE);
                return this;
            }

            /**
             * Enable multiple receivers check
             */
            public ModeFlagsBuilder enableMultiReceiverCheck() {

                setBit(FLAG_MULTI_RECEIVER);
                return this;
            }

            /**
             * Enable over-bitmap check
             */
            public ModeFlagsBuilder enableOverBitmapCheck() {

                setBit(FLAG_OVER_BITMAP);
                return this;
            }

            /**
             * Enable throw on violation check
             *
             * @return builder perf policy builder
             */
            public ModeFlagsBuilder enableThrowOnViolation() {

                // With this bit set, any reported violation ends in a RuntimeException thrown from
                // the report method.
                return setBit(FLAG_THROW);
            }

            /**
             * Flash the screen on violation
             *
             * @return builder perf policy builder
             */
            public ModeFlagsBuilder enableStrictModeToast() {

                return setBit(FLAG_STRICT_TOAST);
            }

            /**
             * Log the violations to Android system log (Logcat)
             * as tag "OlympicPerformanceMode".
             *
             * @return builder perf policy builder
             */

            public ModeFlagsBuilder enableLogViolations() {

                return setBit(FLAG_LOG);
            }

            /**
             * Disable activity memory leak check
             */
            public ModeFlagsBuilder disableActivityLeakCheck() {

                return clearBit(FLAG_ACTIVITY_LEAK);
            }

            /**
             * disable all checks
             */
            public ModeFlagsBuilder disableAllChecks() {

                return clearBit(FLAG_ALL);
            }

            /**
             * Disable dialog check
             */
            public ModeFlagsBuilder disableDialogMode() {

                return clearBit(FLAG_DIALOG);
            }

            /**
             * Disable SharedPreferences check
             */
            public ModeFlagsBuilder disableSharedPrefsCheck() {

                return clearBit(FLAG_SHARED_PREFS);
            }

            /**
             * Disable bitmap check
             */
            public ModeFlagsBuilder disableBitmapCheck() {

                return clearBit(FLAG_BITMAP);
            }

            /**
             * Disable main thread blocked check
             */
            public ModeFlagsBuilder disableMainBlockCheck() {

                return clearBit(FLAG_MAIN_BLOCK);

            }

            /**
             * Disable multi service check
             */
            public ModeFlagsBuilder disableMultiServiceCheck() {

                return clearBit(FLAG_MULTI_SERVICE);

            }

            /**
             * Disable multi receiver check
             */
            public ModeFlagsBuilder disableMultiReceiverCheck() {

                return clearBit(FLAG_MULTI_RECEIVER);
            }

            /**
             * Disable over-bitmap check
             */
            public ModeFlagsBuilder disableOverBitmapCheck() {

                return clearBit(FLAG_OVER_BITMAP);
            }
        }
    }
}
