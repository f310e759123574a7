/*
 * Shows one destination on a Baidu map and can hand a route from the device's current position to
 * it over to the Baidu Map route planner. initData reads the destination from the intent. A
 * non-empty address is geocoded asynchronously and marked in onGetGeoCodeResult; otherwise the
 * latitude and longitude extras are marked at once. getMineLocation starts a one-shot
 * LocationClient, and its onReceiveLocation stores the start point and calls navi, which uses
 * elatitude/elongitude as the end point. The MapView follows the activity lifecycle through
 * onResume, onPause and onDestroy.
 */
package com.lorlalia.xanc.activitys;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.views.CustomToast;

import java.io.File;

public class MapLocationActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener, BDLocationListener {

    private static final String TAG = MapLocationActivity.class.getName();
    private TextView title;
    private LinearLayout back;
    private MapView mapView;
    private BaiduMap mBaiduMap;

    private GeoCoder mSearch = null;
    private LocationClient mLocationClient = null;
    private GeoCodeOption geoCodeOption = null;

    private String address = "";
    private String titleStr = "";
    /**
     * Destination point. A value of -1 in either field means the intent gave no coordinate, and a
     * geocoded address overwrites both.
     */
    private double elatitude;
    private double elongitude;
    /**
     * Start point. Only onReceiveLocation fills it, just before navi reads it.
     */
    private double slatitude;
    private double slongitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of setContentView, so the setting is already in effect when the layout
        // creates the MapView.
        MapView.setMapCustomEnable(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maplocation);

        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();


    }

    @Override
    protected void onDestroy() {
    	// The location client and geocoder are released before mapView.onDestroy. mapView is
    	// nulled afterwards, so nothing may use it once this method has run.
    	mBaiduMap.setMyLocationEnabled(false);
        stopLocationClient();
        if (mSearch != null) {
            mSearch.destroy();
        }
        mapView.onDestroy();
        mapView = null;
        BaiduMapRoutePlan.finish(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        mapView = (MapView) findViewById(R.id.mapView);


    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("titleStr")) {
            titleStr = getIntent().getStringExtra("titleStr");
        }
        // getDoubleExtra returns -1 when the extra is absent, and -1 is the "no coordinate" marker
        // tested below.
        elatitude = getIntent().getDoubleExtra("elatitude", -1);
        elongitude = getIntent().getDoubleExtra("elongitude", -1);
        if (getIntent().hasExtra("address")) {
            address = getIntent().getStringExtra("address").trim();
        }

        // Example: with no address extra and elatitude -1, address stays empty and the second test
        // is true, so the failure toast is shown and finish is called.
        if (TextUtils.isEmpty(address) && (elatitude == -1 || elongitude == -1)) {
            CustomToast.getToast().setLongMsg(R.string.toast_map_location_getaddress_failure);
            finish();
        }

        title.setText(titleStr);

        mBaiduMap = mapView.getMap();

        // A non-empty address wins over coordinates. The geocoder searches a fixed city, and its
        // answer arrives later in onGetGeoCodeResult, so the map has no marker until then.
        if (!TextUtils.isEmpty(address)) {
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);

            geoCodeOption = new GeoCodeOption();
            geoCodeOption.city("西安");
            geoCodeOption.address(address);
            mSearch.geocode(geoCodeOption);
        } else {
            if (elatitude != -1 && elongitude != -1) {
                LatLng point = new LatLng(elatitude, elongitude);

                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.img_location_mark);

                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap);

                mBaiduMap.addOverlay(option);

                // Centres on the marker at zoom level 20, as the geocode path does.
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(point, 20);
                mBaiduMap.animateMapStatus(status);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                getMineLocation();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

	/**
	 * Replaces any running client with a new one. The new client asks for a bd09ll position with a
	 * scan span of 0, address details and GPS, and the fix arrives in onReceiveLocation.
	 */
	private void getMineLocation() {
		stopLocationClient();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setIsNeedLocationDescribe(true);
		option.setIgnoreKillProcess(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		
	}

	/**
	 * Unregisters the listener before stopping so no further fix reaches this activity. It does
	 * nothing when no client exists, so it can be called repeatedly.
	 */
	private void stopLocationClient() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
			mLocationClient = null;
		}
	}
	private static final String APP_FOLDER_NAME = "BNSDK";
    private String mSDCardPath = null;
    
    /**
     * Makes sure a folder named by APP_FOLDER_NAME exists under the path from getSdcardDir.
     * Returns false when storage is not mounted or when creating the folder throws.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null unless external storage is mounted; otherwise returns the external storage root
     * with "/xanc" appended.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString() + "/xanc";
        }
        return null;
    }
    
    /**
     * Posts the toast to the UI thread, so callers on any thread can use it.
     */
    public void showToastMsg(final String msg) {
    	 runOnUiThread(new Runnable() {
         	@Override
         	public void run() {
         		Toast.makeText(MapLocationActivity.this, msg, Toast.LENGTH_SHORT).show();
         	}
         });
    }
    
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    	// A missing result or location leaves the map and the destination as they were.
    	if (geoCodeResult == null || geoCodeResult.getLocation() == null) {
            return;
        }
    	
    	Log.d(TAG, geoCodeResult.getAddress());

        // Overwrites the destination so a later navi targets the geocoded point rather than the
        // intent's coordinates.
        elatitude = geoCodeResult.getLocation().latitude;
        elongitude = geoCodeResult.getLocation().longitude;

        //移除已有标记
        mBaiduMap.clear();

        //显示maker
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.img_location_mark);

        OverlayOptions option = new MarkerOptions()
                .position(geoCodeResult.getLocation())
                .icon(bitmap);

        mBaiduMap.addOverlay(option);

        //移动到标记位置，缩放级别20
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(geoCodeResult.getLocation(), 20);
        mBaiduMap.animateMapStatus(status);

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The client is stopped on the first callback, which makes each getMineLocation a single
		// fix. A null location ends the flow without navigation.
		stopLocationClient();
		if (location == null) {
            return ;
        }
		slongitude = location.getLongitude();
		slatitude = location.getLatitude();
		navi() ;
		
	}
	
	 /**
	  * The start point is the last received device position and the end point is the current
	  * destination. Any exception from the route call is only printed, and the activity stays
	  * open.
	  */
	 public void navi() {

		 	final LatLng pt_start = new LatLng(slatitude, slongitude);
		 	final LatLng pt_end = new LatLng(elatitude, elongitude);

			// 打开百度地图驾车路线规划
			RouteParaOption para = new RouteParaOption()
					.startPoint(pt_start).endPoint(pt_end)
					.busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);

			try {
				 BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
