// Stand-in for the Baidu search SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A place: name, address, city and point. */
public class PoiInfo {

    public String name = "";
    public String address = "";
    public String city = "";
    public String uid = "";
    public LatLng location;
}
