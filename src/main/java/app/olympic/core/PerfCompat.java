package app.olympic.core;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.Locale;

/**
 * Public entry point over PerformanceMode. Callers build a PerfPolicy and pass it to apply without
 * touching the flag masks.
 */
public class PerfCompat {
    private static final String TAG = "OlympicPerfCompat";
    private static final String UNSUPPORTED_MESSAGE = "%s:%s is not supported";

    private static void logUnsupported(@NonNull String name, @NonNull String desc) {
        Log.d(TAG, String.format(Locale.US, UNSUPPORTED_MESSAGE, name, desc));
    }

    /**
     * Apply performance mode, this will enable plugins based on policy specified.
     *
     * @param policy performance mode policy
     */
    public static void apply(@NonNull PerfPolicy policy) {

        // Replaces the whole active flag set instead of merging with the previous one. It also
        // starts the plugin for each enabled check.
        PerformanceMode.applyPolicy(policy.mode);
    }

    /**
     * Immutable holder of one ModeFlags value; apply is its only reader.
     */
    public static class PerfPolicy {
        private final PerformanceMode.ModeFlags mode;

        public PerfPolicy(PerformanceMode.ModeFlags policy) {
            mode = policy;
        }

        public static final class PerfPolicyBuilder {
            PerformanceMode.ModeFlags.ModeFlagsBuilder builder;

            /**
             * Starts from an existing policy's flags, so single checks can be switched on or off
             * relative to it.
             */
            public PerfPolicyBuilder(PerformanceMode.ModeFlags policy) {
                builder = new PerformanceMode.ModeFlags.ModeFlagsBuilder(policy);
            }

            /**
             * Starts with no flags set.
             */
            public PerfPolicyBuilder() {
                builder = new PerformanceMode.ModeFlags.ModeFlagsBuilder();
            }

            /**
             * Get performance policy
             *
             * @return performance mode
             */
            public PerfPolicy build() {
                return new PerfPolicy(builder.build());
            }

            /**
             * Enable activity memory leak check
             */
            public PerfPolicyBuilder enableActivityLeakCheck() {

                builder.enableActivityLeakCheck();
                return this;
            }

            /**
             * Enable all checks
             */
            public PerfPolicyBuilder enableAllChecks() {

                // Sets only the eight check bits. Logging, toast and throw-on-violation stay as
                // they were.
                builder.enableAllChecks();
                return this;
            }

            /**
             * Enable dialog check
             */
            public PerfPolicyBuilder enableDialogMode() {

                builder.enableDialogMode();
                return this;
            }

            /**
             * Enable SharedPreferences check
             */
            public PerfPolicyBuilder enableSharedPrefsCheck() {

                builder.enableSharedPrefsCheck();
                return this;
            }

            /**
             * Enable bitmap check
             */
            public PerfPolicyBuilder enableBitmapCheck() {

                builder.enableBitmapCheck();
                return this;
            }

            /**
             * Enable main thread blocked check
             */
            public PerfPolicyBuilder enableMainBlockCheck() {

                builder.enableMainBlockCheck();
                return this;
            }

            /**
             * Enable multiple services check
             */
            public PerfPolicyBuilder enableMultiServiceCheck() {

                builder.enableMultiServiceCheck();
                return this;
            }

            /**
             * Enable multiple receivers check
             */
            public PerfPolicyBuilder enableMultiReceiverCheck() {

                builder.enableMultiReceiverCheck();
                return this;
            }

            /**
             * Enable over-bitmap check
             */
            public PerfPolicyBuilder enableOverBitmapCheck() {

                builder.enableOverBitmapCheck();
                return this;
            }

            /**
             * Enable throw on violation check
             *
             * @return builder perf policy builder
             */
            public PerfPolicyBuilder enableThrowOnViolation() {

                // With this set, every reported violation ends in a RuntimeException thrown back
                // to the reporting code.
                builder.enableThrowOnViolation();
                return this;
            }

            /**
             * Flash the screen on violation
             *
             * @return builder perf policy builder
             */
            public PerfPolicyBuilder enableStrictModeToast() {

                builder.enableStrictModeToast();
                return this;
            }

            /**
             * Log the violations to Android system log (Logcat)
             * as tag "OlympicPerformanceMode".
             *
             * @return builder perf policy builder
             */

            public PerfPolicyBuilder enableLogViolations() {

                builder.enableLogViolations();

                return this;
            }

            /**
             * Disable activity memory leak check
             */
            public PerfPolicyBuilder disableActivityLeakCheck() {

                builder.disableActivityLeakCheck();
                return this;

            }

            /**
             * disable all checks
             */
            public PerfPolicyBuilder disableAllChecks() {
                // Clears only the eight check bits. Logging, toast and throw-on-violation flags
                // survive.
                builder.disableAllChecks();
                return this;
            }

            /**
             * Disable dialog check
             */
            public PerfPolicyBuilder disableDialogMode() {

                builder.disableDialogMode();

                return this;

            }

            /**
             * Disable SharedPreferences check
             */
            public PerfPolicyBuilder disableSharedPrefsCheck() {

                builder.disableSharedPrefsCheck();
                return this;
            }

            /**
             * Disable bitmap check
             */
            public PerfPolicyBuilder disableBitmapCheck() {

                builder.disableBitmapCheck();
                return this;
            }

            /**
             * Disable main thread blocked check
             */
            public PerfPolicyBuilder disableMainBlockCheck() {

                builder.disableMainBlockCheck();

                return this;
            }

            /**
             * Disable multi service check
             */
            public PerfPolicyBuilder disableMultiServiceCheck() {

                builder.disableMultiServiceCheck();

                return this;
            }

            /**
             * Disable multi receiver check
             */
            public PerfPolicyBuilder disableMultiReceiverCheck() {

                builder.disableMultiReceiverCheck();

                return this;

            }

            /**
             * Disable over-bitmap check
             */
            public PerfPolicyBuilder disableOverBitmapCheck() {

                builder.disableOverBitmapCheck();

                return this;
            }
        }
    }
}
