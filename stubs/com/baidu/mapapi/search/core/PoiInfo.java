/*
 * Plain stand-in of the Baidu Map SDK's PoiInfo for this app: one place of a search answer.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public LatLng location;
}
