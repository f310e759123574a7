/*
 * Plain stand-in of the Baidu Map SDK's MapView for this app: a real FrameLayout (so layouts can
 * inflate it) that draws no map tiles and loads nothing. Its BaiduMap keeps the map state.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Switch for a custom map style; the stand-in draws no map, so it has no effect. */
    public static void setMapCustomEnable(boolean enable) {
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the overlays and pending status callbacks of the map. */
    public void onDestroy() {
        map.destroy();
    }
}
