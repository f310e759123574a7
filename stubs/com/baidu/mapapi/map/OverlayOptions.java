/*
 * Plain stand-in of the Baidu Map SDK's OverlayOptions for this app.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
