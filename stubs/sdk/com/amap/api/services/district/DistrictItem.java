// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

/** One district: name, codes and centre. */
public class DistrictItem {

    String name = "";
    String citycode = "";
    String adcode = "";
    LatLonPoint center;

    public String getName() {
        return name;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getAdcode() {
        return adcode;
    }
}
