/*
 * Lets the user pick a place from a map: the location client takes one fix, the map animates
 * there, and the point is reverse-geocoded into a list of nearby points of interest. Each time the
 * map stops moving, the new center is reverse-geocoded again and the list is rebuilt. Tapping a
 * row returns its LocationInfo under "locationInfo" with RESULT_OK. The search button opens
 * MapLocationSearchActivity with the last known city, and a place picked there is passed straight
 * back to this screen's caller. onCreate must run initView first, because initListener and
 * initData use the views, list and adapter it creates.
 */
package com.lorlalia.xanc.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.LocationSelectAdapter;
import com.lorlalia.xanc.beans.LocationInfo;
import com.lorlalia.xanc.views.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图定位
 */
public class MapLocationSelectActivity extends BaseActivity implements View.OnClickListener,
		BDLocationListener, OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener {
	private static final String TAG = MapLocationSelectActivity.class.getName();
	private LinearLayout back;
	private TextView title;
	private LinearLayout right;
	private ImageView iv_right;
	private ListView locationList;
	private MapView mapView;
	private LocationSelectAdapter adapter;
	private BaiduMap mBaiduMap;
	private GeoCoder mSearch = null;
	private LocationClient mLocationClient;
	private ReverseGeoCodeOption geoCodeOption = null;
	private List<LocationInfo> datas;
	private String currentCity = "";

	/**
	 * Read from the launching intent with a default of true; when true, every rebuilt list starts
	 * with a "不显示位置" row that has an empty address and no region or coordinates.
	 */
	private boolean noshowposition = true;//设置不显示位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MapView.setMapCustomEnable(true);
		setContentView(R.layout.activity_maplocationselect);
		noshowposition = getIntent().getBooleanExtra("noshowposition", true);
		initView();
		initListener();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		//在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mapView.onPause();
	}


	/**
	 * Tear-down order: the listener is unregistered and the client stopped so no fix is delivered
	 * to a finishing activity, the geocoder is released, and then the map view's own lifecycle
	 * ends.
	 */
	@Override
	protected void onDestroy() {
		//退出时销毁定位
		mLocationClient.unRegisterLocationListener(this);
		mLocationClient.stop();
		mSearch.destroy();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}


	@Override
	protected void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		right = (LinearLayout) findViewById(R.id.right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		locationList = (ListView) findViewById(R.id.locationList);
		mapView = (MapView) findViewById(R.id.mapView);
		// The adapter holds this same list, so it is changed in place and followed by
		// notifyDataSetChanged; replacing the reference would detach it from the adapter.
		datas = new ArrayList<>();
		adapter = new LocationSelectAdapter(mContext, datas);
		locationList.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		back.setOnClickListener(this);
		right.setOnClickListener(this);
		// The row position indexes datas directly, so when noshowposition is true, position 0
		// returns the placeholder row without latitude or longitude.
		locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent();
				mIntent.putExtra("locationInfo", (Serializable) datas.get(position));
				setResult(RESULT_OK, mIntent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		title.setText("获取位置");
		iv_right.setBackgroundResource(R.drawable.bg_selector_search_black);
		// Requires mapView, which initView has already found.
		mBaiduMap = mapView.getMap();
		//反地理编码检索及其监听器
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		//添加地图状态改变回调
		mBaiduMap.setOnMapStatusChangeListener(this);
		// 初始化定位
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(this); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		option.setScanSpan(0);//只定位一次
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setOpenGps(true);//打开GPS
		option.setIsNeedLocationDescribe(true);//返回的定位结果包含位置语义化信息
		option.setIgnoreKillProcess(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();//调用LocationClient的start()方法，便可发起定位请求
		// Dismissed in the reverse-geocode callback.
		showLoading();
	}

	@Override
	public void onClick(View v) {
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		switch (v.getId()) {
			// Request code 0x007 is the one matched in onActivityResult; currentCity stays ""
			// until the first successful reverse geocode.
			case R.id.right:
				startActivityForResult(new Intent(mContext, MapLocationSearchActivity.class)
						.putExtra("currentCity", currentCity), 0x007);
				break;
			case R.id.back:
				finish();
				break;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation != null) {
			bdLocation.getLongitude();
			bdLocation.getLatitude();
			// LatLng takes latitude first, then longitude.
			LatLng ptCenter = new LatLng(bdLocation.getLatitude(),
					bdLocation.getLongitude());
			// 地图状态改变相关属性
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ptCenter, 16);
			mBaiduMap.animateMapStatus(u);
			geoCodeOption = new ReverseGeoCodeOption();
			geoCodeOption.location(ptCenter);
			mSearch.reverseGeoCode(geoCodeOption);
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	/**
	 * Reads the center from the map's current status rather than the argument. Quick successive
	 * moves can start several requests, and the list reflects whichever result arrives last.
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		if (mapStatus != null) {
			LatLng ptCenter = mBaiduMap.getMapStatus().target;
			geoCodeOption = new ReverseGeoCodeOption();
			geoCodeOption.location(ptCenter);
			mSearch.reverseGeoCode(geoCodeOption);

		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		//地图移动到指定位置
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(geoCodeResult.getLocation());
		mBaiduMap.animateMapStatus(status);
		Log.d(TAG, geoCodeResult.getAddress());
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		// A null result or any error code dismisses the loading dialog, shows the no-address toast
		// and leaves the previous list untouched.
		if (reverseGeoCodeResult != null &&
				reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
			//求出此点的地址后，加入以此点为地图中心
			mBaiduMap.clear();
			//反地理编码后，回调中设置显示的位置
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult.getLocation()));
			//@定位结果
			List<PoiInfo> poiInfos = reverseGeoCodeResult.getPoiList();
			//省份
			String province = reverseGeoCodeResult.getAddressDetail().province;
			//地级市
			currentCity = reverseGeoCodeResult.getAddressDetail().city;
			//区县
			String district = reverseGeoCodeResult.getAddressDetail().district;
			dimssLoading();
			// An empty or null POI list keeps the old rows and only shows the toast.
			if (poiInfos != null && poiInfos.size() > 0) {
				datas.clear();
				// The placeholder row is built every time but is added only when noshowposition is
				// set.
				LocationInfo locationInfo = new LocationInfo();
				if (noshowposition) {
					locationInfo.setLocationName("不显示位置");
					locationInfo.setLocationAddress("");
					datas.add(locationInfo);
				}
				for (int i = 0; i < poiInfos.size(); i++) {
					LocationInfo locationInfo1 = new LocationInfo();
					locationInfo1.setLocationName(poiInfos.get(i).name);
					locationInfo1.setLocationAddress(poiInfos.get(i).address);
					locationInfo1.setProvince(province);
					locationInfo1.setCity(currentCity);
					locationInfo1.setDistrict(district);
					// Coordinates are stored as strings by concatenation; for example, latitude
					// 39.915 becomes "39.915".
					locationInfo1.setLat("" + poiInfos.get(i).location.latitude);
					locationInfo1.setLng("" + poiInfos.get(i).location.longitude);
					datas.add(locationInfo1);
				}
				adapter.notifyDataSetChanged();
			} else {
				CustomToast.getToast().setLongMsg(R.string.toast_map_location_noaddress);
			}
		} else {
			dimssLoading();
			CustomToast.getToast().setLongMsg(R.string.toast_map_location_noaddress);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 0x007 is handled. A non-null LocationInfo from the
		// search screen is sent back unchanged, and this screen then finishes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0x007:
					LocationInfo locationInfo = (LocationInfo) data.getSerializableExtra(
							"locationInfo");
					if (locationInfo != null) {
						Intent mIntent = new Intent();
						mIntent.putExtra("locationInfo", locationInfo);
						setResult(RESULT_OK, mIntent);
						finish();
					}
					break;
			}
		}
	}
}
