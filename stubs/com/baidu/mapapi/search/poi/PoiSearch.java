/*
 * Plain stand-in of the Baidu Map SDK's PoiSearch for this app: no map data and no network. A city
 * search answers through the registered listener, asynchronously on the main Looper like the real
 * SDK, with three places named after the keyword ("<keyword>", "<keyword>(2)", "<keyword>(3)"),
 * each with an address in the searched city and a point derived from city and keyword near the
 * centre of Xi'an. A blank keyword finds nothing (getAllPoi() is null).
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int RESULT_COUNT = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        String city = option.city == null ? "" : option.city;
        List<PoiInfo> pois = null;
        if (keyword.length() > 0) {
            pois = new ArrayList<>();
            LatLng at = GeoCoder.near(city, keyword);
            for (int i = 0; i < RESULT_COUNT; i++) {
                PoiInfo poi = new PoiInfo();
                poi.name = i == 0 ? keyword : keyword + "(" + (i + 1) + ")";
                poi.address = city + keyword + (i + 1) + "号";
                poi.location = new LatLng(GeoCoder.round6(at.latitude + i * 0.002),
                        GeoCoder.round6(at.longitude + i * 0.002));
                pois.add(poi);
            }
        }
        final PoiResult result = new PoiResult(pois);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Drops answers not yet delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
