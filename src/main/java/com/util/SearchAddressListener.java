/*
 * Declares one no-argument callback used to start an address search.
 */
package com.util;

/**
 * 搜索地址回调监听接口
 */
public interface SearchAddressListener
{
    void searchAddress();
}
