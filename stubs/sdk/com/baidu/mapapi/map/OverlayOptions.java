// Stand-in for the Baidu map SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.map;

/** What an overlay (marker, line) is made from. */
public abstract class OverlayOptions {

    abstract Overlay create(BaiduMap map);
}
