package com.taobao.monitor.olympic.plugins.memleak;

import app.olympic.core.PerformanceMode;
import app.olympic.core.ViolationError;

/**
 * After each activity is destroyed, counts the service connections the process still has registered
 * (LoadedApk.mServices) per class, as MultiReceiverPluginImpl counts the receivers. A class registered more than
 * MAX_COUNT times is reported, once per class.
 */
public class MultiServicePluginImpl extends MultiReceiverPluginImpl {

    @Override
    String tableField() {
        return "mServices";
    }

    @Override
    void report(String className, int count) {
        PerformanceMode.reportMultiServiceError(new ViolationError.Builder("HA_MEM_LEAK")
                .setMessage(className + " registered " + count + " times as service connection")
                .build());
    }
}
