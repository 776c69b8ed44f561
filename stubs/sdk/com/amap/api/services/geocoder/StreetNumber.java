// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.geocoder;

/** The street and number part of an address. */
public class StreetNumber {

    private final String street;
    private final String number;

    StreetNumber(String street, String number) {
        this.street = street;
        this.number = number;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }
}
