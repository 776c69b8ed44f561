// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.geocoder;

/** The answer of a geocode by address; the app asks for none, so this answer never comes. */
public class GeocodeResult {
}
