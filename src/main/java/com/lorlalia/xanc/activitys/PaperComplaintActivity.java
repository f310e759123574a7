/*
 * Collects a complaint for the order whose id arrives in the intent, checks the fields, and
 * submits them through XANCNetWorkUtils. Network replies come back as messages to MyHandler.
 * onCreate also requests base data; if that data carries a hotline, the hidden phone row is
 * revealed, and tapping it opens the dialer. The handler keeps only a weak reference, so a late
 * reply to a finished, collected activity is dropped.
 */
package com.lorlalia.xanc.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.resultbeans.QueryBaseDataResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.CompliantOrderUpBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.views.CustomToast;

import java.lang.ref.WeakReference;

public class PaperComplaintActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_content;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_email;
	private LinearLayout ll_complants_phone;//投诉电话
	private TextView tv_phone_num;
	private long orderId;
	private MyHandler myHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_complants);
		// Defaults to 0 when the launcher passes no order id.
		orderId = getIntent().getLongExtra("orderId", 0L);
		initView();
		initData();
		initListener();
		// The handler dismisses this loading dialog on any message it receives while the activity
		// is alive.
		showLoading();
		XANCNetWorkUtils.queryBaseData(myHandler);//查询基础数据
	}

	@Override
	protected void initView() {
		et_content = (EditText) findViewById(R.id.et_content);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_email = (EditText) findViewById(R.id.et_email);
		tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
		ll_complants_phone = (LinearLayout) findViewById(R.id.ll_complants_phone);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		// INVISIBLE keeps the row's layout space while hiding it until a hotline is known.
		ll_complants_phone.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tv_submit:
				String content = et_content.getText().toString().trim();
				String name = et_name.getText().toString().trim();
				String phone = et_phone.getText().toString().trim();
				String email = et_email.getText().toString().trim();
				// Fields are checked in order. The first empty or invalid one gets an error and
				// break ends the click, so only one error is shown at a time and nothing is sent.
				if (TextUtils.isEmpty(content)) {
					et_content.setError("请输入投诉内容");
					break;
				}
				if (TextUtils.isEmpty(name)) {
					et_name.setError(getString(R.string.toast_empty_name));
					break;
				}
				if (TextUtils.isEmpty(phone)) {
					et_phone.setError(getString(R.string.toast_empty_phone));
					break;
				}
				// Only the length is checked; for example, "1380013800" (10 characters) is
				// rejected, while any 11 characters pass.
				if (phone.length() != 11) {
					et_phone.setError(getString(R.string.toast_error_phone));
					break;
				}
				if (TextUtils.isEmpty(email)) {
					et_email.setError(getString(R.string.toast_empty_email));
					break;
				}
				CompliantOrderUpBean upBean = new CompliantOrderUpBean();
				upBean.setContent(content);
				upBean.setName(name);
				upBean.setPhone(phone);
				upBean.setMail(email);
				upBean.setOrderId(orderId);
				showLoading();
				XANCNetWorkUtils.addCompliantOrder(upBean, myHandler);
				break;
			case R.id.ll_complants_phone:
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				Intent daily = new Intent(Intent.ACTION_DIAL, Uri.parse(
						"tel:" + tv_phone_num.getText().toString().trim()));
				startActivity(daily);
				break;
		}
	}

	private static class MyHandler extends Handler {
		private final WeakReference<PaperComplaintActivity> mActivity;

		public MyHandler(PaperComplaintActivity activity) {
			mActivity = new WeakReference<PaperComplaintActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PaperComplaintActivity activity = mActivity.get();
			// Messages arriving after the activity has been collected are ignored.
			if (activity != null) {
				activity.dimssLoading();
				switch (msg.what) {
					// Code 111 shows a success toast and closes the screen.
					case 111:
						CustomToast.getToast().setShortMsg("投诉成功");
						activity.finish();
						break;
					// Code 112 shows the string in msg.obj when it is non-empty, otherwise the
					// generic failure message.
					case 112:
						activity.dimssLoading();
						if (!TextUtils.isEmpty((String) msg.obj)) {
							CustomToast.getToast().setShortMsg((String) msg.obj);
						} else {
							CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
						}
						break;
					// Code 125 carries the base-data bean; the phone row is shown only when both
					// the bean and its dataList are non-null.
					case 125:
						QueryBaseDataResultBean queryBaseDataResultBean = ((QueryBaseDataResultBean) msg.obj);
						if (queryBaseDataResultBean != null && queryBaseDataResultBean.dataList != null) {

							activity.ll_complants_phone.setVisibility(View.VISIBLE);
							activity.tv_phone_num.setText(queryBaseDataResultBean
									.dataList.ComplaintHotline);
						}
						break;
				}
			}
		}
	}
}
