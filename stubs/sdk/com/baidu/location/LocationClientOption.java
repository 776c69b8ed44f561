// Stand-in for the Baidu location SDK: not the vendor's code; only the members this app calls.
package com.baidu.location;

/** How to locate: GPS on or off, coordinate type, and whether to add the address ("all"). */
public class LocationClientOption {

    boolean openGps;
    String coorType = "gcj02";
    String addrType = "";

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType == null ? "" : addrType;
    }
}
