// Stand-in for the Baidu search SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Place search in a city without the map service: the places already known whose text holds the
 * keyword; when there are none, one place named by the keyword, in the query's city, at the device
 * position (remembered, so a later reverse geocode near it can name it).
 */
public class PoiSearch {

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final PoiResult result = new PoiResult();
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        if (keyword.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<PoiInfo> known = Places.matching(keyword);
            if (known.isEmpty()) {
                PoiInfo info = new PoiInfo();
                info.name = keyword;
                info.address = (option.city == null ? "" : option.city) + keyword;
                info.city = option.city == null ? "" : option.city;
                info.location = Places.device();
                Places.remember(info);
                result.pois.add(info);
            } else {
                result.pois.addAll(known);
            }
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetPoiResult(result);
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
