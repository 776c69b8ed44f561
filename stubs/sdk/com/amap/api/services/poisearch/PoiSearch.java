// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search without the map service. A keyword search answers the places the app already
 * holds whose text holds the keyword; when there are none, one place named by the keyword at the
 * device position. A search without a keyword finds nothing. Only page 1 has results.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean cityLimit;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public Query(String keyword, String category) {
            this(keyword, category, null);
        }

        public String getQueryString() {
            return keyword;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public boolean queryEquals(Query other) {
            return other != null && eq(keyword, other.keyword) && eq(category, other.category) && eq(city, other.city)
                    && pageSize == other.pageSize;
        }

        private static boolean eq(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    private final Context context;
    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    /**
     * Unlike the AMap service, which searches its server, this reads only the places Places holds
     * and ignores the category and city limit. Pages past 1 get no results, and when nothing
     * matches, it makes one place named by the keyword at the device position.
     */
    private PoiResult searchPOI() throws AMapException {
        ArrayList<PoiItem> found = new ArrayList<>();
        if (query != null && query.getPageNum() <= 1) {
            String keyword = query.getQueryString();
            LatLonPoint center = Places.device();
            if (keyword != null && !keyword.trim().isEmpty()) {
                List<PoiItem> known = Places.matching(keyword.trim());
                if (known.isEmpty()) {
                    PoiItem item = new PoiItem("", new LatLonPoint(center.getLatitude(), center.getLongitude()), keyword.trim(), "");
                    item.setCityName(query.getCity() != null ? query.getCity() : Places.setting("city"));
                    item.setProvinceName(Places.setting("province"));
                    item.setCityCode(Places.setting("citycode"));
                    item.setAdName(Places.setting("district"));
                    item.setAdCode(Places.setting("adcode"));
                    found.add(item);
                } else {
                    found.addAll(known);
                }
            }
            // Matches beyond the page size are dropped, not carried over to page 2.
            while (found.size() > query.getPageSize()) {
                found.remove(found.size() - 1);
            }
        }
        return new PoiResult(query, found);
    }

    public void searchPOIAsyn() {
        final PoiResult result;
        try {
            result = searchPOI();
        } catch (AMapException e) {
            return;
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
