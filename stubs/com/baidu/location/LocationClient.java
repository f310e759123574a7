/*
 * Plain stand-in of the Baidu Location SDK's LocationClient for this app: no GPS, no cell or Wi-Fi
 * lookup and no network. start() reports the stand-in's own fixed location, the Big Wild Goose
 * Pagoda in Xi'an (bd09ll 34.225300, 108.970900), to the registered listeners, asynchronously on the
 * main Looper like the real SDK, once per start() (the app asks for a single fix), unless stop()
 * comes first.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final double DEFAULT_LATITUDE = 34.2253;
    public static final double DEFAULT_LONGITUDE = 108.9709;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            started = false;
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
