// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.district;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

/**
 * District search without the map service: the answer is the district the query names. Its codes
 * come from the settings when the name is the configured city (errands.location.city), else they
 * are empty; its centre is the device position.
 */
public class DistrictSearch {

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private final Context context;
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) throws AMapException {
        this.context = context;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAnsy() {
        final ArrayList<DistrictItem> items = new ArrayList<>();
        final AMapException status;
        String name = query == null ? null : query.getKeywords();
        if (name == null || name.trim().isEmpty()) {
            status = new AMapException("invalid parameter", 1200);
        } else {
            DistrictItem item = new DistrictItem();
            item.name = name.trim();
            String city = Places.setting("city");
            if (!city.isEmpty() && (city.startsWith(item.name) || item.name.startsWith(city))) {
                item.citycode = Places.setting("citycode");
                item.adcode = Places.setting("adcode");
            }
            item.center = Places.device();
            items.add(item);
            status = new AMapException("success", AMapException.CODE_AMAP_SUCCESS);
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDistrictSearched(new DistrictResult(items, status));
                }
            }
        });
    }
}
