// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Geocoding and reverse geocoding without the map service. A reverse geocode answers the query
 * point itself: its address is the nearest place the app already holds within the radius (its
 * snippet, else its title), else empty; the region fields come from the settings (Places); the
 * places list holds the app's known places within the radius.
 */
public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    public static final String EXTENSIONS_ALL = "all";
    public static final String EXTENSIONS_BASE = "base";
    /** The name the app uses for all extensions. */
    public static final String ALL = EXTENSIONS_ALL;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    private RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        RegeocodeAddress address = new RegeocodeAddress();
        address.province = Places.setting("province");
        address.city = Places.setting("city");
        address.cityCode = Places.setting("citycode");
        address.district = Places.setting("district");
        address.adCode = Places.setting("adcode");
        if (query.getPoint() == null) {
            return address;
        }
        List<PoiItem> near = Places.near(query.getPoint(), query.getRadius() > 0 ? query.getRadius() : 1000);
        address.pois = new ArrayList<>(near);
        if (!near.isEmpty()) {
            PoiItem nearest = near.get(0);
            address.formatAddress = nearest.getSnippet() != null && !nearest.getSnippet().isEmpty()
                    ? nearest.getSnippet() : nearest.getTitle();
            address.building = nearest.getTitle();
        } else if (Places.distance(query.getPoint(), Places.device()) <= Math.max(50, query.getRadius())) {
            address.formatAddress = Places.setting("address");
        }
        return address;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeAddress address;
        try {
            address = getFromLocation(query);
        } catch (AMapException e) {
            return;
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
