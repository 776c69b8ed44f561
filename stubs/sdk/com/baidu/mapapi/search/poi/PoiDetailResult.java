// Stand-in for the Baidu search SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** The detail of one place; the stand-in's searches never ask for one. */
public class PoiDetailResult extends SearchResult {
}
