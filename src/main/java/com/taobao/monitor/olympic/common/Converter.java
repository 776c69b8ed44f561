package com.taobao.monitor.olympic.common;

/**
 * Turns one report form into another; implementations return null for input they cannot read.
 */
public interface Converter<F, T> {

    T convert(F from);
}
