// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** One geocode answer: the address text and its point. */
public class GeocodeAddress {

    String formatAddress = "";
    String province = "";
    String city = "";
    String district = "";
    String adCode = "";
    LatLonPoint point;

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adCode;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
