// Stand-in for the Baidu search SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.cloud;

import com.baidu.mapapi.search.core.SearchResult;

public class CloudSearchResult extends SearchResult {
}
