// Stand-in for the Baidu search SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** The app sends no such route request, so this answer never comes. */
public class TransitRouteResult extends SearchResult {
}
