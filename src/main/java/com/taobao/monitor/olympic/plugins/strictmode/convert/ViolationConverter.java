/*
 * Marker type for converters from raw platform violation objects to ViolationError.
 */
package com.taobao.monitor.olympic.plugins.strictmode.convert;

import app.olympic.core.ViolationError;

import com.taobao.monitor.olympic.common.Converter;

public interface ViolationConverter extends Converter<Object, ViolationError> {
}
