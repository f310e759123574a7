/*
 * Plain stand-in of the Baidu Map SDK's BitmapDescriptor for this app: names the drawable resource
 * of a marker icon.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
