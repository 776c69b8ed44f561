// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.district;

/** A district request: the district name and whether to return its boundary. */
public class DistrictSearchQuery {

    private String keywords;
    private boolean showBoundary;

    public DistrictSearchQuery() {
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    String getKeywords() {
        return keywords;
    }

    public void setShowBoundary(boolean showBoundary) {
        this.showBoundary = showBoundary;
    }
}
