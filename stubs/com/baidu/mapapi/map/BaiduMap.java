/*
 * Plain stand-in of the Baidu Map SDK's BaiduMap for this app: keeps the map status (centre and
 * zoom) and the overlays added, and reports status changes to the registered listener
 * asynchronously on the main Looper, as the real map does after a move. Nothing is drawn.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    /** The stand-in's own start status: the real SDK's default centre (Beijing), zoom 12. */
    private MapStatus mapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap() {
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    /** Removes every overlay. */
    public void clear() {
        overlays.clear();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** The new status is reached when the (instant) animation ends, on the main Looper. */
    public void animateMapStatus(final MapStatusUpdate update) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                moveTo(update);
            }
        });
    }

    /** The status changes at once; the listener hears of it on the main Looper. */
    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update);
    }

    /** For tests only: the overlays currently on the map (the real SDK has no such getter). */
    public List<OverlayOptions> getOverlaysForTest() {
        return new ArrayList<>(overlays);
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        overlays.clear();
        statusChangeListener = null;
    }

    /** Applies the update; a move that changes nothing reports nothing. */
    private void moveTo(MapStatusUpdate update) {
        final MapStatus old = mapStatus;
        LatLng target = update.target != null ? update.target : old.target;
        float zoom = Float.isNaN(update.zoom) ? old.zoom : update.zoom;
        if (target.equals(old.target) && zoom == old.zoom) {
            return;
        }
        final MapStatus now = new MapStatus(target, zoom);
        mapStatus = now;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusChangeListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(old);
                    listener.onMapStatusChange(now);
                    listener.onMapStatusChangeFinish(now);
                }
            }
        });
    }
}
