// Stand-in for the Baidu search SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

/**
 * Geocoding without the map service. A reverse geocode answers the query point itself, with the
 * region fields from the settings, the places already known within 1 km, and as address the
 * nearest such place's address (else, at the device position, the address setting; else empty).
 * A geocode answers a known place whose text holds the address, else the device position.
 */
public class GeoCoder {

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult();
        if (option.address == null || option.address.trim().isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<PoiInfo> known = Places.matching(option.address.trim());
            result.location = known.isEmpty() ? Places.device() : known.get(0).location;
            result.address = option.address.trim();
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = option.location;
            result.addressDetail.province = Places.setting("province");
            result.addressDetail.city = Places.setting("city");
            result.addressDetail.district = Places.setting("district");
            result.addressDetail.street = Places.setting("street");
            result.addressDetail.streetNumber = Places.setting("streetnum");
            result.poiList.addAll(Places.near(option.location, 1000));
            if (!result.poiList.isEmpty()) {
                result.address = result.poiList.get(0).address;
            } else if (DistanceUtil.getDistance(option.location, Places.device()) <= 50) {
                result.address = Places.setting("address");
            }
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
