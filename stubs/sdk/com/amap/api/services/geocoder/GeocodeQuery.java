// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.geocoder;

/** A geocode request: the address text and the city to look in. */
public class GeocodeQuery {

    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
