// Stand-in for the Baidu search SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    final List<PoiInfo> pois = new ArrayList<>();

    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
