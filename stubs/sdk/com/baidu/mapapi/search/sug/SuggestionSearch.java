// Stand-in for the Baidu search SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Suggestions without the map service: the known places whose text holds the typed text, else
 * the typed text itself, in the query's city and the district setting.
 */
public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final SuggestionResult result = new SuggestionResult();
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        if (keyword.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            for (PoiInfo p : Places.matching(keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = p.name;
                info.city = p.city;
                info.district = Places.setting("district");
                info.pt = p.location;
                result.suggestions.add(info);
            }
            if (result.suggestions.isEmpty()) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = keyword;
                info.city = option.city == null ? "" : option.city;
                info.district = Places.setting("district");
                result.suggestions.add(info);
            }
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetSuggestionResult(result);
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
