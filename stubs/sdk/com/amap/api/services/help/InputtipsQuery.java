// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/** An input-tips request: the typed text and the city. */
public class InputtipsQuery {

    private final String keyword;
    private final String city;
    private boolean cityLimit;
    private LatLonPoint location;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    public void setLocation(LatLonPoint location) {
        this.location = location;
    }

    public LatLonPoint getLocation() {
        return location;
    }
}
