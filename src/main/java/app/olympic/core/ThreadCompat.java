/*
 * Builds and installs StrictMode thread policies through a facade that adapts to the running API
 * level. ThreadPolicyBuilder picks one of three delegates at construction, each wrapping a
 * platform StrictMode.ThreadPolicy.Builder; options the platform lacks at that level are logged as
 * unsupported instead of being called. buildPolicy finishes the platform builder. On API 28 and up
 * it attaches a listener that converts each violation and reports it to StrictModeMonitor on the
 * MonitorContext executor; below that it adds drop-box reporting. applyPolicy installs the
 * resulting ThreadPolicyWrapper, which affects only the thread that calls it.
 */
package app.olympic.core;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;
import android.os.strictmode.Violation;
import android.support.annotation.NonNull;
import android.util.Log;

import com.taobao.monitor.olympic.common.MonitorContext;
import com.taobao.monitor.olympic.plugins.strictmode.StrictModeMonitor;
import com.taobao.monitor.olympic.plugins.strictmode.convert.ThrowableConverter;
import app.olympic.core.log.DebugLogger;

import java.util.Locale;

public final class ThreadCompat {
    private static final String TAG = "OlympicThreadCompat";
    private static final String UNSUPPORTED_MESSAGE = "%s:%s is not supported";

    private ThreadCompat() {

    }

    /**
     * Logs at debug level with a message such as "ThreadPolicy:Unbuffered IO is not supported".
     * Locale.US keeps the formatting independent of the device locale.
     */
    private static void logUnsupported(@NonNull String name, @NonNull String desc) {
        Log.d(TAG, String.format(Locale.US, UNSUPPORTED_MESSAGE, name, desc));
    }

    /**
     * StrictMode.setThreadPolicy replaces the policy of the calling thread only, so callers must
     * run this on the thread to be monitored. AppLauncher does this by posting to the main looper.
     */
    public static void applyPolicy(@NonNull ThreadPolicyWrapper policyWrapper) {
        StrictMode.setThreadPolicy(policyWrapper.policy);
    }

    /**
     * Opaque holder for a finished platform policy. Only buildPolicy can create one because the
     * constructor is private, so applyPolicy always receives a policy built through these
     * builders.
     */
    public static final class ThreadPolicyWrapper {
        private final StrictMode.ThreadPolicy policy;

        private ThreadPolicyWrapper(StrictMode.ThreadPolicy policy) {
            this.policy = policy;
        }

        /**
         * Shared contract for the per-API delegates. Each option method changes the platform
         * builder in place and returns nothing; ThreadPolicyBuilder adds the chaining.
         */
        private interface ThreadPolicyOps {
            String POLICY_NAME = "ThreadPolicy";

            void detectAll();

            void permitAll();

            void detectCustomSlowCalls();

            void permitCustomSlowCalls();

            void detectDiskReads();

            void permitDiskReads();

            void detectDiskWrites();

            void permitDiskWrites();

            void detectNetwork();

            void permitNetwork();

            void detectResourceMismatches();

            void permitResourceMismatches();

            void detectUnbufferedIo();

            void permitUnbufferedIo();

            void penaltyDeath();

            void penaltyDeathOnNetwork();

            void penaltyDialog();

            void penaltyDropBox();

            void penaltyFlashScreen();

            void penaltyLog();

            ThreadPolicyWrapper buildPolicy();
        }

        /**
         * Baseline delegate for the oldest API levels. Options that exist there are forwarded
         * directly. Resource-mismatch and unbuffered-IO options are only logged here, and the
         * newer subclasses override them.
         */
        private static class ThreadPolicyBase implements ThreadPolicyOps {
            @NonNull
            final StrictMode.ThreadPolicy.Builder builder;

            /**
             * Copies an existing policy's settings into the new builder, so later options are
             * added on top of it.
             */
            ThreadPolicyBase(@NonNull StrictMode.ThreadPolicy policy) {
                builder = new StrictMode.ThreadPolicy.Builder(policy);
            }

            ThreadPolicyBase() {
                // Fresh builder with no detections or penalties.
                builder = new StrictMode.ThreadPolicy.Builder();
            }

            @Override
            public void detectAll() {
                builder.detectAll();
            }

            @Override
            public void permitAll() {
                builder.permitAll();
            }

            @Override
            public void detectCustomSlowCalls() {
                builder.detectCustomSlowCalls();
            }

            @Override
            public void permitCustomSlowCalls() {
                builder.permitCustomSlowCalls();
            }

            @Override
            public void detectDiskReads() {
                builder.detectDiskReads();
            }

            @Override
            public void permitDiskReads() {
                builder.permitDiskReads();
            }

            @Override
            public void detectDiskWrites() {
                builder.detectDiskWrites();
            }

            @Override
            public void permitDiskWrites() {
                builder.permitDiskWrites();
            }

            @Override
            public void detectNetwork() {
                builder.detectNetwork();
            }

            @Override
            public void permitNetwork() {
                builder.permitNetwork();
            }

            /**
             * Resource-mismatch detection needs API 23, so at lower levels the request is only
             * logged and the policy is unchanged.
             */
            @Override
            public void detectResourceMismatches() {
                logUnsupported(POLICY_NAME, "Resource mismatches");
            }

            @Override
            public void permitResourceMismatches() {
                logUnsupported(POLICY_NAME, "Resource mismatches");
            }

            /**
             * Unbuffered-IO detection needs API 26; at lower levels the request is only logged.
             */
            @Override
            public void detectUnbufferedIo() {
                logUnsupported(POLICY_NAME, "Unbuffered IO");
            }

            @Override
            public void permitUnbufferedIo() {
                logUnsupported(POLICY_NAME, "Unbuffered IO");
            }

            @Override
            public void penaltyDeath() {
                builder.penaltyDeath();
            }

            @Override
            public void penaltyDeathOnNetwork() {
                builder.penaltyDeathOnNetwork();
            }

            @Override
            public void penaltyDialog() {
                builder.penaltyDialog();
            }

            @Override
            public void penaltyDropBox() {
                builder.penaltyDropBox();
            }

            @Override
            public void penaltyFlashScreen() {
                builder.penaltyFlashScreen();
            }

            @Override
            public void penaltyLog() {
                builder.penaltyLog();
            }

            /**
             * Call this after all option methods, since it adds the penalty and builds the
             * platform policy. Later option calls on the same delegate still change the builder
             * but not policies already built.
             */
            @Override
            public ThreadPolicyWrapper buildPolicy() {

                // On API 28 and up, violations go to a listener on the MonitorContext executor.
                // Any throwable from getting the executor or registering the listener is logged,
                // and the policy is then built without that listener and without drop-box
                // reporting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {

                        StrictMode.OnThreadViolationListener listener = new StrictMode.OnThreadViolationListener() {

                            // One converter per listener, reused for every violation this policy
                            // reports.
                            ThrowableConverter converter = new ThrowableConverter();

                            @Override
                            public void onThreadViolation(Violation v) {

                                // Runs on the executor passed below, not on the violating thread.
                                // Each platform Violation is converted before it is reported.
                                StrictModeMonitor.getInstance().reportViolation(converter.convert(v));
                            }
                        };

                        builder.penaltyListener(MonitorContext.getInstance().getExecutor(), listener);

                    } catch (Throwable throwable) {
                        DebugLogger.logThrowable(throwable);
                    }

                } else {

                    // Before API 28 there is no listener API, so violations are written to the
                    // system drop box instead.
                    builder.penaltyDropBox();
                }

                return new ThreadPolicyWrapper(builder.build());
            }
        }

        /**
         * API 23 delegate: adds the real resource-mismatch options to the base ones.
         */
        @TargetApi(Build.VERSION_CODES.M)
        private static class ThreadPolicyApi23 extends ThreadPolicyBase {
            ThreadPolicyApi23(@NonNull StrictMode.ThreadPolicy policy) {
                super(policy);
            }

            /**
             * Implicitly calls the base no-argument constructor, which creates a fresh platform
             * builder.
             */
            ThreadPolicyApi23() {

            }

            @Override
            public void detectResourceMismatches() {
                builder.detectResourceMismatches();
            }

            @Override
            public void permitResourceMismatches() {
                builder.permitResourceMismatches();
            }
        }

        /**
         * API 26 delegate: inherits the API 23 resource-mismatch options and adds the real
         * unbuffered-IO options.
         */
        @TargetApi(Build.VERSION_CODES.O)
        private static class ThreadPolicyApi26 extends ThreadPolicyApi23 {
            ThreadPolicyApi26(@NonNull StrictMode.ThreadPolicy policy) {
                super(policy);
            }

            ThreadPolicyApi26() {

            }

            @Override
            public void detectUnbufferedIo() {
                builder.detectUnbufferedIo();
            }

            @Override
            public void permitUnbufferedIo() {
                builder.permitUnbufferedIo();
            }
        }

        /**
         * Thread policy builder that picks an implementation by API level
         */
        public static final class ThreadPolicyBuilder {

            /**
             * Chosen once per builder. All option calls go to the same delegate, so they
             * accumulate in one platform builder.
             */
            @NonNull
            private final ThreadPolicyOps delegate;

            /**
             * Selects the most capable delegate for the running device: API 26 and up get
             * ThreadPolicyApi26, 23–25 get ThreadPolicyApi23, and older levels get the base class.
             * On an API 24 device, for example, detectResourceMismatches reaches the platform
             * builder while detectUnbufferedIo only logs.
             */
            public ThreadPolicyBuilder(@NonNull StrictMode.ThreadPolicy policy) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    delegate = new ThreadPolicyApi26(policy);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    delegate = new ThreadPolicyApi23(policy);
                } else {
                    delegate = new ThreadPolicyBase(policy);
                }
            }

            /**
             * Same selection by API level as above, starting from an empty policy.
             */
            public ThreadPolicyBuilder() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    delegate = new ThreadPolicyApi26();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    delegate = new ThreadPolicyApi23();
                } else {
                    delegate = new ThreadPolicyBase();
                }
            }

            /**
             * Ends the chain; ThreadPolicyBase.buildPolicy adds the penalty that matches the API
             * level.
             */
            public ThreadPolicyWrapper buildPolicy() {
                return delegate.buildPolicy();
            }

            /**
             * Each option method forwards to the delegate and returns this, so calls can be
             * chained in any order before buildPolicy.
             */
            public ThreadPolicyBuilder detectAll() {
                delegate.detectAll();
                return this;
            }

            public ThreadPolicyBuilder permitAll() {
                delegate.permitAll();
                return this;
            }

            public ThreadPolicyBuilder detectCustomSlowCalls() {
                delegate.detectCustomSlowCalls();
                return this;
            }

            public ThreadPolicyBuilder permitCustomSlowCalls() {
                delegate.permitCustomSlowCalls();
                return this;
            }

            public ThreadPolicyBuilder detectDiskReads() {
                delegate.detectDiskReads();
                return this;
            }

            public ThreadPolicyBuilder permitDiskReads() {
                delegate.permitDiskReads();
                return this;
            }

            public ThreadPolicyBuilder detectDiskWrites() {
                delegate.detectDiskWrites();
                return this;
            }

            public ThreadPolicyBuilder permitDiskWrites() {
                delegate.permitDiskWrites();
                return this;
            }

            public ThreadPolicyBuilder detectNetwork() {
                delegate.detectNetwork();
                return this;
            }

            public ThreadPolicyBuilder permitNetwork() {
                delegate.permitNetwork();
                return this;
            }

            public ThreadPolicyBuilder detectResourceMismatches() {
                delegate.detectResourceMismatches();
                return this;
            }

            public ThreadPolicyBuilder permitResourceMismatches() {
                delegate.permitResourceMismatches();
                return this;
            }

            public ThreadPolicyBuilder detectUnbufferedIo() {
                delegate.detectUnbufferedIo();
                return this;
            }

            public ThreadPolicyBuilder permitUnbufferedIo() {
                delegate.permitUnbufferedIo();
                return this;
            }

            public ThreadPolicyBuilder penaltyDeath() {
                delegate.penaltyDeath();
                return this;
            }

            public ThreadPolicyBuilder penaltyDeathOnNetwork() {
                delegate.penaltyDeathOnNetwork();
                return this;
            }

            public ThreadPolicyBuilder penaltyDialog() {
                delegate.penaltyDialog();
                return this;
            }

            public ThreadPolicyBuilder penaltyFlashScreen() {
                delegate.penaltyFlashScreen();
                return this;
            }

            public ThreadPolicyBuilder penaltyDropBox() {
                delegate.penaltyDropBox();
                return this;
            }

            public ThreadPolicyBuilder penaltyLog() {
                delegate.penaltyLog();
                return this;
            }
        }
    }
}
