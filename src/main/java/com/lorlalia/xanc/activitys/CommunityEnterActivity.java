/*
 * Lets a logged-in user apply to join a community. The user either creates a new one from a typed
 * name and a map location (applyType "C") or picks an existing one from a list or the "select"
 * extra (applyType "R"). Picks come back through onActivityResult, which fills the form and turns
 * region names into codes with AddressDao. For a passed-in community, a Baidu reverse geocode of
 * its coordinates fills the codes in onGetReverseGeoCodeResult. The submit button validates the
 * active mode and calls applyCommunity, and MyHandler hides the loading view, then either opens
 * CommunityInfoActivity or returns RESULT_OK.
 */
package com.lorlalia.xanc.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FindCommunityApplyStatusBean;
import com.lorlalia.xanc.beans.LocationInfo;
import com.lorlalia.xanc.beans.resultbeans.SearchCommunityBean;
import com.lorlalia.xanc.dborm.AddressDao;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.SensitiveWordUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.NoticeDialog;

import java.lang.ref.WeakReference;

public class CommunityEnterActivity extends BaseActivity implements OnGetGeoCoderResultListener{

	@BindView(R.id.et_address)
	EditText etAddress;
	@BindView(R.id.et_name)
	EditText etName;
	@BindView(R.id.tv_select)
	TextView tvSelect;
	@BindView(R.id.tv_autoget)
	TextView tvAutoget;


	/**
	 * Created only for a community passed in by the caller; onDestroy releases it.
	 */
	private GeoCoder mSearch;
	private LocationInfo selectInfo;
	private NoticeDialog noticeDialog;
	/**
	 * From the caller: when true, success opens CommunityInfoActivity with isChange instead of
	 * returning a result.
	 */
	private boolean isIntentToInfo;
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult.
	 */
	private final int SELECTCOMMUNITY = 0;
	private final int SELECTADDRESS = 1;
	/**
	 * "C" submits the typed name and map location; "R" submits selectCom. Picking a community sets
	 * "R", and tv_clear resets it to "C".
	 */
	private String applyType = "C";
	private MyHandler handler = new MyHandler(this);
	/**
	 * Holds the activity weakly so a late reply neither keeps it alive nor touches it after it is
	 * collected.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<CommunityEnterActivity> mActivity;

		public MyHandler(CommunityEnterActivity activity) {
			mActivity = new WeakReference<CommunityEnterActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommunityEnterActivity activity = mActivity.get();
			if (activity != null) {
				activity.dimssLoading();
				switch (msg.what) {
					case 127:

						CustomToast.getToast().setShortMsg(R.string.toast_handler_success);
						// Success either replaces this screen with the community info screen or
						// returns RESULT_OK to the caller, depending on isIntentToInfo.
						if (activity.isIntentToInfo) {
							activity.startActivity(new Intent(activity, CommunityInfoActivity.class).putExtra("isChange", true));
							activity.finish();
						} else {
							activity.setResultFinish();
						}
						break;
					case 128:
						// A server message in obj is shown when present; otherwise a fixed failure
						// text is shown.
						if (!TextUtils.isEmpty((String) msg.obj)) {
							CustomToast.getToast().setShortMsg((String) msg.obj);
						} else {
							CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
						}
						break;
				}
			}
		}
	}
	private AppCompatCheckBox checkbox;
	/**
	 * Sent with every application; it stays empty unless the "select" extra supplies a value.
	 */
	private String mcid="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_enter);
		isIntentToInfo = getIntent().getBooleanExtra("isIntentToInfo", false);
		ButterKnife.bind(this);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// The geocoder is released before the activity is torn down.
		if (mSearch != null) {
			mSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void initView() {

		checkbox = (AppCompatCheckBox)findViewById(R.id.checkbox);

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		addressDao = new AddressDao(mContext);

		// Opening with a community skips the list: the form is filled and locked, and the reverse
		// geocode below supplies the region codes that the bean lacks.
		if(getIntent().hasExtra("select")){

			applyType = "R";
			FindCommunityApplyStatusBean statusBean = (FindCommunityApplyStatusBean) getIntent()
					.getSerializableExtra("select");

           selectCom = new SearchCommunityBean.SearchCommunityItemBean();
			   selectCom.setId((int) statusBean.id);
			   selectCom.setCommName(statusBean.commName);
			   selectCom.setCommAddress(statusBean.commAddress);
			   selectCom.setLat(statusBean.lat + "");
			   selectCom.setLng(statusBean.lng + "");

			tvSelect.setText(selectCom.getCommName());
			etName.setText(selectCom.getCommName());
			etAddress.setText(selectCom.getCommAddress());

			// A multi-line address is left-aligned and a single line is right-aligned; the same
			// rule is applied after each pick.
			if (etAddress.getLineCount() > 1) {
				etAddress.setGravity(Gravity.LEFT);
			} else {
				etAddress.setGravity(Gravity.RIGHT);
			}



			mcid = statusBean.mcid+"";

			mSearch = GeoCoder.newInstance();
			mSearch.setOnGetGeoCodeResultListener(this);

			LatLng ptCenter = new LatLng(statusBean.lat, statusBean.lng);
			ReverseGeoCodeOption geoCodeOption = new ReverseGeoCodeOption();
			geoCodeOption.location(ptCenter);
			// The answer arrives in onGetReverseGeoCodeResult, which also hides the loading view
			// shown below.
			mSearch.reverseGeoCode(geoCodeOption);

			etName.setEnabled(false);
			etAddress.setEnabled(false);
			tvAutoget.setEnabled(false);

				showLoading();

		}



	}

	/**
	 * Built once, on first need, and reused; it can only be closed with its single button.
	 */
	public void initNoticDialog() {
		noticeDialog = new NoticeDialog(mContext);
		noticeDialog.setCancelable(false);
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.setTitleText("提示");
		noticeDialog.setOnlyOneBut();
		noticeDialog.setMsgText("您输入的内容包含敏感词，请修改后重新提交");
		noticeDialog.setOkText("关闭");
		noticeDialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeDialog.dismiss();
			}
		});
	}

	@OnClick({R.id.back, R.id.tv_select, R.id.tv_clear, R.id.tv_autoget, R.id.tv_rules , R.id.bt_enter })
	public void onClick(View view) {

		// The soft keyboard is hidden before any button acts.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(getCurrentFocus()!=null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;

			case R.id.tv_select:
				Intent iCommunitySelect = new Intent(this,CommunitySelectActivity.class);
				startActivityForResult(iCommunitySelect,SELECTCOMMUNITY);
				break;
			case R.id.tv_clear:
				// Clearing only acts when a community is selected: the form returns to "C" mode,
				// with the name field and map pick enabled again.
				if(!TextUtils.isEmpty(tvSelect.getText().toString().trim())){
					applyType = "C";
					tvSelect.setText("");
					etName.setText("");
					etAddress.setText("");
					etName.setEnabled(true);
					tvAutoget.setEnabled(true);
				}
				break;

			case R.id.tv_autoget:
				Intent autoget = new Intent(mContext, MapLocationSelectActivity.class);
				autoget.putExtra("noshowposition", false);
				startActivityForResult(autoget, SELECTADDRESS);
				break;
			case R.id.tv_rules:
				startActivity(new Intent(this, WebDetailsActivity.class).putExtra("url", UrlAddress.getViewComyEstate()).putExtra("titleStr", "社区入驻协议").putExtra("mode", 99));
				break;

			case R.id.bt_enter:

				// "C" checks run in this order: a non-empty name, a picked map location, no
				// sensitive word, the agreement ticked. The first failure stops the submit.
				if (applyType.equals("C")) {
					String name = etName.getText().toString().trim();
					if (TextUtils.isEmpty(name)) {
						CustomToast.getToast().setShortMsg(getString(R.string.community_noinput_name));
						break;
					} else if (locationInfo == null) {
						CustomToast.getToast().setShortMsg(getString(R.string.community_noinput_address));
						break;
					}

					if (SensitiveWordUtils.getInstance().isContaintSensitiveWord(name, 0)) {
						if (noticeDialog == null) {
							initNoticDialog();
						}
						noticeDialog.show();
						break;
					}

					if (!checkbox.isChecked()) {
						CustomToast.getToast().setShortMsg("请同意社区入驻协议");
						break;
					}

					showLoading();
					// Province, city and district here are the codes that onActivityResult put
					// into locationInfo, not names.
					XANCNetWorkUtils.applyCommunity(loginInfo.getId() + "", applyType,
							"", name, locationInfo.getProvince(), locationInfo
									.getCity(), locationInfo.getDistrict(),
							locationInfo.getLocationAddress(), locationInfo.getLat(),
							locationInfo.getLng(), "", mcid, handler);
				}

				// "R" needs only the agreement; its region codes come from selectCom, filled by
				// the list pick or by reverse geocoding.
				if(applyType.equals("R")){

					if (!checkbox.isChecked()) {
						CustomToast.getToast().setShortMsg("请同意社区入驻协议");
						break;
					}
					showLoading();
					XANCNetWorkUtils.applyCommunity(loginInfo.getId() + "", applyType,
							selectCom.getId() + "", selectCom.getCommName(),
							selectCom.getProvinceCode(), selectCom.getCityCode(), selectCom.getDistinctCode(),
							selectCom.getCommAddress(), selectCom.getLat(), selectCom.getLng(),
							"", mcid, handler);
				}
				break;
		}
	}

	private void setResultFinish() {
		setResult(RESULT_OK);
		finish();
	}

	private SearchCommunityBean.SearchCommunityItemBean selectCom;
	private LocationInfo locationInfo;
	private AddressDao addressDao;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks change nothing.
		if(resultCode == RESULT_OK){
			switch (requestCode){
				case SELECTCOMMUNITY:
					if(data.hasExtra("select")){

						applyType="R";
						selectCom = (SearchCommunityBean.SearchCommunityItemBean) data.getSerializableExtra("select");
						tvSelect.setText(selectCom.getCommName());
						etName.setText(selectCom.getCommName());
						etAddress.setText(selectCom.getCommAddress());
						if (etAddress.getLineCount() > 1) {
							etAddress.setGravity(Gravity.LEFT);
						} else {
							etAddress.setGravity(Gravity.RIGHT);
						}

						etName.setEnabled(false);
						etAddress.setEnabled(false);
						tvAutoget.setEnabled(false);
						// Dropping the earlier map pick means that clearing back to "C" needs a
						// new map location before a submit.
						locationInfo = null;
					}

					break;

				case SELECTADDRESS:

					// Names from the map pick are replaced with codes in place: level 1 for
					// province, level 2 for city, level 3 for district.
					locationInfo = (LocationInfo)data.getSerializableExtra("locationInfo");

					if(!TextUtils.isEmpty(locationInfo.getProvince())){
						locationInfo.setProvince(addressDao.getItemId(1,"",locationInfo.getProvince()));
					}

					if(!TextUtils.isEmpty(locationInfo.getCity())){
						locationInfo.setCity(addressDao.getItemId(2, "", locationInfo.getCity()));
					}

					if(!TextUtils.isEmpty(locationInfo.getDistrict())){
						// The city is converted first because the district lookup is scoped by the
						// first four characters of the city code. City code "610100" scopes it to
						// "6101"; a shorter or empty code scopes it by what it has.
						locationInfo.setDistrict(addressDao.getItemId(3, locationInfo.getCity().substring(0, Math.min(4, locationInfo.getCity().length())), locationInfo.getDistrict()));
					}


					if(locationInfo != null){

						// The street address is shown when it has text; otherwise the place name
						// is shown.
						if(!TextUtils.isEmpty(locationInfo.getLocationAddress().trim())) {
							etAddress.setText(locationInfo.getLocationAddress());
						}else{
							etAddress.setText(locationInfo.getLocationName());
						}


						if (etAddress.getLineCount() > 1) {
							etAddress.setGravity(Gravity.LEFT);
						} else {
							etAddress.setGravity(Gravity.RIGHT);
						}
					}
					break;
			}

		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {


		// Pairs with the showLoading call in initData, so the loading view ends even when no
		// result comes back.
		dimssLoading();
		// With no usable result, selectCom keeps whatever region codes it had.
		if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddressDetail() == null) {
			return;
		}
		String province = reverseGeoCodeResult.getAddressDetail().province;
		String currentCity = reverseGeoCodeResult.getAddressDetail().city;
		String district = reverseGeoCodeResult.getAddressDetail().district;
		// The province and city codes are set first, because the district lookup needs the first
		// four characters of the city code (all of it when shorter, as for an unknown city).
		selectCom.setProvinceCode(addressDao.getItemId(1,"",province));
		selectCom.setCityCode(addressDao.getItemId(2,"",currentCity));
		selectCom.setDistinctCode(addressDao.getItemId(3, selectCom.getCityCode().substring(0, Math.min(4, selectCom.getCityCode().length())),district));



	}
}
