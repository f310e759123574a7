/*
 * Searches places by keyword within one city and returns the place the user picks, completed with
 * province, city and district, as the activity result. Each non-blank edit of the search field, or
 * a tap on the search button, runs a POI city search. Its answer in onGetPoiResult replaces the
 * entries of datas, the list the adapter displays. Tapping an entry stores it in selectInfo and
 * starts a reverse geocode of its coordinates. onGetReverseGeoCodeResult then fills in the region
 * fields and finishes with RESULT_OK and the entry under "locationInfo". initData creates both
 * search objects, so it must run before any search or tap.
 */
package com.lorlalia.xanc.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.LocationSelectAdapter;
import com.lorlalia.xanc.beans.LocationInfo;
import com.lorlalia.xanc.views.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class MapLocationSearchActivity extends BaseActivity implements View.OnClickListener,
        OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {

    private static final String TAG = MapLocationSearchActivity.class.getName();

    private TextView tv_search_cancel;
    private ImageView iv_clear;
    private ImageView iv_search;
    private LinearLayout ll_tips;
    private EditText et_search;
    private ListView locationList;

    private LocationSelectAdapter adapter;
    /**
     * The adapter holds this same list. Results are written into it in place and then announced
     * with notifyDataSetChanged, so the field must never be reassigned.
     */
    private List<LocationInfo> datas;

    /**
     * Comes from the intent, with a fixed fallback. It limits the POI search and is overwritten by
     * the reverse-geocode city.
     */
    private String currentCity ;
    /**
     * Set when an entry is tapped and completed in onGetReverseGeoCodeResult before it is
     * returned.
     */
    private LocationInfo selectInfo;

    private GeoCoder mSearch;

    private PoiSearch mPoiSearch = null;
    private PoiCitySearchOption citySearchOption = null;
    private String keyWords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maplocationsearch);

        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Both objects are created in initData, which onCreate always calls before this method can
        // run.
        mPoiSearch.destroy();
        mSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
        locationList = (ListView) findViewById(R.id.locationList);

        // The list is created before the adapter so that both share one instance.
        datas = new ArrayList<>();
        adapter = new LocationSelectAdapter(mContext, datas);
        adapter.isSearch(true);
        locationList.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        iv_search.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field, such as a cleared one, hides the clear button.
                if (s.length() == 0) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit with non-blank text starts a new search; the keyboard stays up for
                // further typing. Blank text only updates keyWords, to "", so the search button
                // then does nothing.
                keyWords = s.toString().trim();
                if (!TextUtils.isEmpty(keyWords)) {
                    poiSearch();
                }
            }
        });

        locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectInfo = datas.get(position);
                //反地理编码获取完整地址
                LatLng ptCenter = new LatLng(Double.valueOf(selectInfo.getLat()), Double.valueOf(selectInfo.getLng()));
                // Coordinates are kept as strings built in onGetPoiResult. For example, the
                // latitude 34.2 concatenated with "" gives "34.2", which Double.valueOf reads back
                // as 34.2.
                ReverseGeoCodeOption geoCodeOption = new ReverseGeoCodeOption();
                geoCodeOption.location(ptCenter);

                // The reverse geocode answers asynchronously. The loading indicator stays up until
                // onGetReverseGeoCodeResult dismisses it.
                mSearch.reverseGeoCode(geoCodeOption);
                showLoading();
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("currentCity")) {
            currentCity = getIntent().getStringExtra("currentCity");
        }

        // A missing, empty or whitespace-only city, such as "  ", trims to empty and falls back to
        // the fixed city name.
        if (currentCity == null || TextUtils.isEmpty(currentCity.trim())) {
            currentCity = "西安";
        }
        Log.d(TAG, "currentCity:"+currentCity);

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // One option object is reused for every search, and poiSearch rewrites its keyword and
        // page each time.
        citySearchOption = new PoiCitySearchOption();
        citySearchOption.city(currentCity);

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the soft keyboard, if a view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        switch (v.getId()) {
            case R.id.iv_search:
                // An empty keyword leaves the current results on screen.
                if (!TextUtils.isEmpty(keyWords)) {
                    poiSearch();
                }
                break;
            case R.id.iv_clear:
                // Clearing the text fires the watcher, which hides this button and sets keyWords
                // to "" without searching.
                et_search.setText("");
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Always asks for the first page with the latest keyword, so each search restarts the list.
     */
    private void poiSearch() {
        citySearchOption.keyword(keyWords);
        citySearchOption.pageNum(0);
        mPoiSearch.searchInCity(citySearchOption);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result is ignored without feedback. A result without places hides the list and
        // shows a toast.
        if (poiResult != null) {
            List<PoiInfo> poiInfos = poiResult.getAllPoi();
            if (poiInfos != null && poiInfos.size() > 0) {
                locationList.setVisibility(View.VISIBLE);
                // Old entries are removed first so results from an earlier keyword do not remain.
                datas.clear();
                for (int i = 0; i < poiInfos.size(); i++) {
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.setLocationName(poiInfos.get(i).name);
                    locationInfo.setLocationAddress(poiInfos.get(i).address);
                    locationInfo.setLng(poiInfos.get(i).location.longitude + "");
                    locationInfo.setLat(poiInfos.get(i).location.latitude + "");
                    datas.add(locationInfo);
                }
                adapter.notifyDataSetChanged();
            } else {
                locationList.setVisibility(View.GONE);
                CustomToast.getToast().setLongMsg(R.string.toast_map_location_noaddress);
            }

        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // The loading indicator is dismissed first, so it closes on both the failure path and the
        // success path.
        dimssLoading();
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddressDetail() == null) {
            CustomToast.getToast().setLongMsg(R.string.toast_map_location_noaddress);
            return;
        }
        String province = reverseGeoCodeResult.getAddressDetail().province;
        // The city is taken from the reverse geocode rather than from the search city, so a place
        // found near a city border reports its own city.
        currentCity = reverseGeoCodeResult.getAddressDetail().city;
        String district = reverseGeoCodeResult.getAddressDetail().district;

        selectInfo.setProvince(province);
        selectInfo.setCity(currentCity);
        selectInfo.setDistrict(district);

        // The completed entry goes back to the caller under the key "locationInfo". finish then
        // closes the search screen.
        Intent mIntent = new Intent();
        mIntent.putExtra("locationInfo", selectInfo);
        setResult(RESULT_OK, mIntent);
        finish();
    }
}
