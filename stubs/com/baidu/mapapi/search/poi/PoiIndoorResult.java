/*
 * Plain stand-in of the Baidu Map SDK's PoiIndoorResult for this app (the stand-in never sends one).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
