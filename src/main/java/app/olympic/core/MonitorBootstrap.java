/*
 * Builds a StrictMode VM policy from a chosen set of leak detections and installs it for the whole
 * process. Callers chain MonitorConfigBuilder methods, call build, then pass the resulting
 * MonitorConfig to applyConfig. The builder wraps one VmPolicy.Builder that each of its methods
 * adds to. The config carries only the finished policy.
 */
package app.olympic.core;

import android.os.Build;
import android.os.StrictMode;
import android.os.strictmode.Violation;

import com.taobao.monitor.olympic.common.MonitorContext;
import com.taobao.monitor.olympic.plugins.strictmode.StrictModeMonitor;
import com.taobao.monitor.olympic.plugins.strictmode.convert.ThrowableConverter;
import app.olympic.core.log.DebugLogger;

/**
 * The process-wide half of the StrictMode set-up (ThreadCompat is the per-thread half): leak
 * detections of the VM policy, with the violations sent to StrictModeMonitor from API 28 on.
 */
public final class MonitorBootstrap {

    private MonitorBootstrap() {
    }

    /**
     * Replaces the process's VM policy.
     */
    public static void applyConfig(MonitorConfig config) {
        // setVmPolicy swaps the policy as a whole, so detections set earlier in the process and
        // absent from config stop.
        StrictMode.setVmPolicy(config.policy);
    }

    public static final class MonitorConfig {
        private final StrictMode.VmPolicy policy;

        /**
         * Reached only through MonitorConfigBuilder.build, so each instance holds a fully built
         * policy.
         */
        private MonitorConfig(StrictMode.VmPolicy policy) {
            this.policy = policy;
        }

        public static final class MonitorConfigBuilder {
            /**
             * One builder per MonitorConfigBuilder; each chained call adds to it, and build reads
             * what has accumulated.
             */
            private final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

            public MonitorConfigBuilder penaltyDropBox() {
                builder.penaltyDropBox();
                return this;
            }

            public MonitorConfigBuilder detectActivityLeaks() {
                builder.detectActivityLeaks();
                return this;
            }

            public MonitorConfigBuilder detectLeakedClosableObjects() {
                builder.detectLeakedClosableObjects();
                return this;
            }

            public MonitorConfigBuilder detectLeakedRegistrationObjects() {
                builder.detectLeakedRegistrationObjects();
                return this;
            }

            public MonitorConfigBuilder detectLeakedSqlLiteObjects() {
                builder.detectLeakedSqlLiteObjects();
                return this;
            }

            /**
             * From API 28 each violation is also converted and reported on the MonitorContext
             * executor. If the listener cannot be attached, the policy is built without it.
             */
            public MonitorConfig build() {
                // OnVmViolationListener and penaltyListener exist only from API 28 (P); older
                // releases get the chosen detections and penalties alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        StrictMode.OnVmViolationListener listener = new StrictMode.OnVmViolationListener() {

                            // One converter per listener, reused for every violation it receives.
                            ThrowableConverter converter = new ThrowableConverter();

                            @Override
                            public void onVmViolation(Violation v) {
                                // Runs on the MonitorContext executor, not on the thread where the
                                // leak was found.
                                StrictModeMonitor.getInstance().reportViolation(converter.convert(v));
                            }
                        };
                        builder.penaltyListener(MonitorContext.getInstance().getExecutor(), listener);
                    } catch (Throwable throwable) {
                        // The failure is written only while debug logging is on; the detections
                        // chosen so far still go into the built policy.
                        DebugLogger.logThrowable(throwable);
                    }
                }
                return new MonitorConfig(builder.build());
            }
        }
    }
}
