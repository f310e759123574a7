/*
 * Plain stand-in of the Baidu Map SDK's GeoCoder for this app: no map data and no network. It
 * answers through the registered listener, asynchronously on the main Looper like the real SDK,
 * with results computed from the input:
 * - geocode: the address it was given, at a point derived from the city and address text (always
 *   within a few kilometres of the centre of Xi'an, the app's city); a blank address is not found.
 * - reverse geocode: the requested point itself, in 陕西省 / 西安市 / 雁塔区 (the stand-in has no
 *   district boundaries), with an address string built from the coordinates and one place there.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {

    static final double CENTRE_LATITUDE = 34.2656;
    static final double CENTRE_LONGITUDE = 108.9534;
    static final String PROVINCE = "陕西省";
    static final String CITY = "西安市";
    static final String DISTRICT = "雁塔区";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final String address = option.address;
        LatLng location = null;
        if (!TextUtils.isEmpty(address) && address.trim().length() > 0) {
            location = near(option.city, address);
        }
        final GeoCodeResult result = new GeoCodeResult(address, location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        final ReverseGeoCodeResult result;
        if (point == null) {
            result = new ReverseGeoCodeResult(null, null, null, null);
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.province = PROVINCE;
            detail.city = CITY;
            detail.district = DISTRICT;
            detail.street = String.format(Locale.US, "(%.6f, %.6f)", point.latitude, point.longitude);
            String address = PROVINCE + CITY + DISTRICT + detail.street;

            PoiInfo poi = new PoiInfo();
            poi.name = DISTRICT + detail.street;
            poi.address = address;
            poi.location = point;
            List<PoiInfo> pois = new ArrayList<>();
            pois.add(poi);
            result = new ReverseGeoCodeResult(point, address, detail, pois);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** A point within a few kilometres of the centre of Xi'an, derived from the city and text. */
    public static LatLng near(String city, String text) {
        int h = ((city == null ? "" : city) + "|" + text).hashCode();
        double dLat = ((h & 0xffff) / 65535.0 - 0.5) * 0.08;
        double dLng = (((h >>> 16) & 0xffff) / 65535.0 - 0.5) * 0.08;
        return new LatLng(round6(CENTRE_LATITUDE + dLat), round6(CENTRE_LONGITUDE + dLng));
    }

    public static double round6(double value) {
        return Math.round(value * 1e6) / 1e6;
    }

    /** Drops answers not yet delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
