/*
 * Contract for handlers that turn an uncaught throwable on a thread into string key/value details.
 */
package com.taobao.monitor.olympic.plugins.crash;

import java.util.Map;

public interface CrashHandler {

    Map<String,String> uncaughtException(Thread thread, Throwable throwable);

}
