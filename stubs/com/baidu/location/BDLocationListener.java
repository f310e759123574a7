/*
 * Plain stand-in of the Baidu Location SDK's BDLocationListener for this app.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
