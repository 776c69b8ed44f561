/*
 * Process-wide singleton that hands StrictModeMonitor violations to one registered observer. A
 * caller either reports a ready ViolationError or a raw platform object; a raw object is converted
 * by the SDK-aware converter inside the delivered task. Delivery runs on the configured executor,
 * or inline on the caller's thread when none is set. The observer and the executor are read once
 * per report, so replacing them affects only later reports.
 */
package com.taobao.monitor.olympic.plugins.strictmode;

import app.olympic.core.ViolationError;
import app.olympic.core.log.DebugLogger;

import com.taobao.monitor.olympic.plugins.strictmode.convert.SdkAwareViolationConverter;

import java.util.concurrent.Executor;

public class StrictModeMonitor {

    /**
     * Null means tasks run synchronously on the reporting thread.
     */
    private Executor executor;
    private ViolationObserver observer;

    private final SdkAwareViolationConverter converter = new SdkAwareViolationConverter();

    private void post(Runnable runnable) {
        Executor executor = this.executor;
        if (executor == null) {
            runnable.run();
        } else {
            executor.execute(runnable);
        }
    }

    public static StrictModeMonitor getInstance() {
        return InstanceHolder.instance;
    }

    public void reportViolation(final ViolationError violationError) {
        DebugLogger.debug("ViolationSubject",violationError);
        // The local copy lets the task use the observer present at report time, even if
        // setObserver later replaces or clears it.
        final ViolationObserver observer = this.observer;
        if (violationError != null && observer != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    observer.onViolation(violationError);
                }
            });
        }
    }

    public void reportObject(final Object object) {
        final ViolationObserver observer = this.observer;
        if (observer != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Conversion happens inside the task, so with an executor set the reflection
                    // work leaves the reporting thread; a null conversion is dropped silently.
                    ViolationError violationError = converter.convert(object);
                    DebugLogger.debug("ViolationSubject",violationError);
                    if(violationError != null){
                        observer.onViolation(violationError);
                    }
                }
            });
        }
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void setObserver(ViolationObserver observer) {
        this.observer = observer;
    }

    private StrictModeMonitor() {

    }

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    private static class InstanceHolder {
        private static StrictModeMonitor instance = new StrictModeMonitor();
    }

    public interface ViolationObserver {
        void onViolation(ViolationError violationError);
    }
}
