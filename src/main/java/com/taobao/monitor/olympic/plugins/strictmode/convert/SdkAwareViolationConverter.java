/*
 * Picks one converter per process, at class load, from the running SDK level. API 28 and up
 * reflect on Throwable-based violation info, 23 to 27 read crash-info fields, and older levels
 * return null. Every convert call is forwarded to that converter.
 */
package com.taobao.monitor.olympic.plugins.strictmode.convert;

import android.os.Build;

import app.olympic.core.ViolationError;

import com.taobao.monitor.olympic.common.Converter;

public class SdkAwareViolationConverter implements ViolationConverter {

    private static Converter<Object, ViolationError> converter;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            converter = new Api28ViolationConverter();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            converter = new UidViolationConverter();
        } else {
            converter = new LegacyViolationConverter();
        }
    }

    @Override
    public ViolationError convert(Object o) {
        return converter.convert(o);
    }
}
