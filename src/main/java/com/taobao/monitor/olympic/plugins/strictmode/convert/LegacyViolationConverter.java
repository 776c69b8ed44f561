/*
 * Converter chosen below API 23; it returns null for every input, so StrictModeMonitor drops those
 * reports.
 */
package com.taobao.monitor.olympic.plugins.strictmode.convert;

import app.olympic.core.ViolationError;

import com.taobao.monitor.olympic.common.Converter;

public class LegacyViolationConverter implements Converter<Object, ViolationError> {

    @Override
    public ViolationError convert(Object o) {
        return null;
    }

}
