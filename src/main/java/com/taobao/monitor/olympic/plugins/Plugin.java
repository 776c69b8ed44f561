package com.taobao.monitor.olympic.plugins;

/**
 * One monitor check. execute() installs the check; what it finds is reported through
 * StrictModeMonitor or PerformanceMode.
 */
public interface Plugin {

    void execute();
}
