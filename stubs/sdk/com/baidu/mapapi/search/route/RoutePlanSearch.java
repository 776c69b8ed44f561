// Stand-in for the Baidu search SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.search.route;

/** Route planning; the app only registers its listener here and sends no request through it. */
public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
