// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/** One input tip: a name, its address and district, and its point. */
public class Tip {

    private String name = "";
    private String address = "";
    private String district = "";
    private String adcode = "";
    private String poiID = "";
    private LatLonPoint point;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdcode() {
        return adcode;
    }

    void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    void setID(String id) {
        this.poiID = id;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    void setPostion(LatLonPoint point) {
        this.point = point;
    }
}
