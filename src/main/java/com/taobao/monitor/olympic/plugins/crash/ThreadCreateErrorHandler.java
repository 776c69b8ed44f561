/*
 * Looks for an OutOfMemoryError whose non-empty message begins with "pthread_create". It returns
 * null for every throwable, matched or not.
 */
package com.taobao.monitor.olympic.plugins.crash;

import android.text.TextUtils;

import java.util.Map;

public class ThreadCreateErrorHandler implements CrashHandler {

    @Override
    public Map<String, String> uncaughtException(Thread t, Throwable e) {
        if (e instanceof OutOfMemoryError) {
            String message = e.getMessage();
            if (!TextUtils.isEmpty(message) && message.startsWith("pthread_create")) {

            }
        }
        return null;
    }

}
