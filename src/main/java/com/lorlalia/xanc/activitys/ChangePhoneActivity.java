/*
 * Lets the user request an SMS code and then either change the phone number of the logged-in
 * account or, when the intent carries a registerUpBean, bind a phone to that registration. onClick
 * checks the input (not empty, 11 characters, and in change mode different from the current
 * number), shows loading and calls XANCNetWorkUtils, which replies through MyHandler with message
 * codes. The handler hides loading, then shows toasts, starts the 60-second resend timer, updates
 * the stored login info or finishes. A reply carrying a UserLoginInfo with a valid id starts a
 * second request for the full user info, and that reply replaces the stored login and may open
 * InviteCodeActivity.
 */
package com.lorlalia.xanc.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.UserLoginInfo;
import com.lorlalia.xanc.beans.resultbeans.LoginResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.ChangePhoneUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.CombineUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.RegisterUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.VerfityCodePhoneUpBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.views.CustomToast;

import java.lang.ref.WeakReference;

/**
 * @ClassName: ChangePhoneActivity
 * @Description: 换绑手机
 */
public class ChangePhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_send;
	private TextView tv_confirm;
	private EditText et_phone;
	private EditText et_code;
	private CountDownTimer timer;
	private RegisterUpBean registerUpBean;
	/**
	 * Created when the activity is constructed, so it exists before any request passes it to
	 * XANCNetWorkUtils.
	 */
	private MyHandler myHandler = new MyHandler(ChangePhoneActivity.this);

	/**
	 * Static, with only a weak reference to the activity, so a reply that arrives after the
	 * activity has been collected finds null and is dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<ChangePhoneActivity> mActivity;

		public MyHandler(ChangePhoneActivity activity) {
			mActivity = new WeakReference<ChangePhoneActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ChangePhoneActivity activity = mActivity.get();
			if (null != activity) {
				// Runs for every code, including codes this switch does not handle, so the loading
				// view is hidden whatever the reply.
				activity.dimssLoading();
				switch (msg.what) {
					case 2:
						CustomToast.getToast().setLongMsg(
								R.string.toast_connect_error);
						break;
			/* 获取验证码 */
					case 29:
					case 91:
						// Either code disables the send button and starts the countdown; timer is
						// built in initData during onCreate, so it exists before any reply can
						// arrive.
						activity.tv_send.setEnabled(false);
						activity.timer.start();
						break;
					case 30:
					case 92:
						// TextUtils.isEmpty treats null as empty, so a reply with no message text
						// falls back to the default failure string.
						if (TextUtils.isEmpty((String) msg.obj)) {
							CustomToast.getToast().setLongMsg(
									R.string.toast_login_getcode_failure);
						} else {
							CustomToast.getToast().setLongMsg(
									(String) msg.obj);
						}
						break;

			/* 获取用户信息并保存 */
					case 35:
						activity.dimssLoading();
						LoginResultBean userInfoResult = (LoginResultBean) msg.obj;

						UserLoginInfo userInfo = userInfoResult.getDataList();
						if (null == userInfo) {
							CustomToast.getToast().setLongMsg(
									R.string.toast_login_failure);
						} else {
							activity.saveUserInfo(userInfo);
							activity.setResult(Activity.RESULT_OK);
							// The invite-code screen opens only when the user has not entered an
							// invite code yet; this activity finishes either way.
							if (!userInfo.isInputInvite()) {
								activity.startActivity(new Intent(activity,
										InviteCodeActivity.class));
							}

							activity.finish();
						}

						break;
					case 36:
						activity.dimssLoading();
						if (TextUtils.isEmpty((String) msg.obj)) {
							CustomToast.getToast().setLongMsg(
									R.string.toast_login_failure);
						} else {
							CustomToast.getToast().setLongMsg(
									(String) msg.obj);
						}
						break;

					/* 拿到用户id后再获取用户信息 */
					case 178:
						UserLoginInfo loginInfo = (UserLoginInfo) msg.obj;
						// A null object or an id of -1 counts as failure, and no user-info request
						// is made.
						if (null == loginInfo || loginInfo.getId() == -1) {
							activity.dimssLoading();
							CustomToast.getToast().setLongMsg(
									R.string.toast_login_failure);
						} else {

							activity.getUserInfo(loginInfo);
						}
						break;
					case 179:
						activity.dimssLoading();
						if (TextUtils.isEmpty((String) msg.obj)) {
							CustomToast.getToast().setLongMsg(
									R.string.toast_login_failure);
						} else {
							CustomToast.getToast().setLongMsg(
									(String) msg.obj);
						}
						break;

			/* 换绑手机号 */
					case 45:
						// The new number is taken from the input field when the reply arrives, not
						// from the request, and is written into the cached loginInfo before it is
						// saved.
						activity.loginInfo.setPhone(activity.et_phone.getText()
								.toString().trim());
						activity.storageManager.saveLoginUserInfo(true,
								activity.loginInfo);
						CustomToast.getToast().setLongMsg(
								R.string.toast_handler_success);

						activity.finish();
						break;
					case 46:
						if (TextUtils.isEmpty((String) msg.obj)) {
							CustomToast.getToast().setLongMsg(
									R.string.toast_handler_fali);
						} else {
							CustomToast.getToast().setLongMsg(
									(String) msg.obj);
						}
						break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);

		initView();
		initData();
		initListener();
		// Runs after the views exist, so the hint and title can be switched to bind mode;
		// registerUpBean being non-null is what later selects the bind branches in onClick.
		if (getIntent().hasExtra("registerUpBean")) {
			registerUpBean = (RegisterUpBean) getIntent()
					.getSerializableExtra("registerUpBean");
			et_phone.setHint("绑定手机号");

			TextView tv_title = (TextView) findViewById(R.id.tv_title);
			tv_title.setText("绑定手机");
		}

	}

	@Override
	protected void initView() {
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);

	}

	@Override
	protected void initListener() {
		tv_send.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);

	}

	@Override
	protected void initData() {

		// Runs for 60 s with a 1 s tick; a tick with 59000 ms left shows 59s, and onFinish
		// re-enables the send button.
		timer = new CountDownTimer(60 * 1000, 1000) {

			@Override
			public void onFinish() {
				tv_send.setText(getString(R.string.login_get_erification_code));
				tv_send.setEnabled(true);
				tv_send.setSelected(false);

			}

			@Override
			public void onTick(long millisUntilFinished) {
				tv_send.setText("重新发送（" + millisUntilFinished / 1000 + "s)");
			}
		};
	}

	@Override
	public void onClick(View v) {

		// Hides the soft keyboard before any button action, but only when a view holds focus,
		// since getCurrentFocus can return null.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		switch (v.getId()) {
			case R.id.back:// 返回
				finish();
				break;
			case R.id.tv_send:// 发送验证码
				String phone = et_phone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					CustomToast.getToast().setLongMsg(
							R.string.toast_login_empty_phone);
				} else if (phone.length() != 11) {
					CustomToast.getToast()
							.setShortMsg(R.string.toast_error_phone);
				} else {

					// A null registerUpBean means change mode for the logged-in account, otherwise
					// bind mode for the pending registration.
					if (null == registerUpBean) {// 换绑手机
						// Asking for a code for the number already on the account is refused
						// locally, with no network call.
						if (phone.equals(loginInfo.getPhone())) {
							CustomToast.getToast().setLongMsg(
									R.string.toast_login_again_phone);
						} else {
							showLoading();
							VerfityCodePhoneUpBean upBean = new VerfityCodePhoneUpBean();
							upBean.setAcctId(loginInfo.getId());
							upBean.setPhone(phone);
							XANCNetWorkUtils.getVerfiyCodePhone(upBean,
									myHandler);
						}
					} else {// 绑定手机
						showLoading();
						XANCNetWorkUtils.getVerfiyCode(phone, myHandler);
					}

				}
				break;
			case R.id.tv_confirm:// 确认
				if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
					CustomToast.getToast().setLongMsg(
							R.string.toast_login_empty_phone);
				} else if (et_phone.getText().toString().trim().length() != 11) {
					CustomToast.getToast()
							.setShortMsg(R.string.toast_error_phone);
				} else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
					CustomToast.getToast().setLongMsg(
							R.string.toast_login_empty_password);

				} else {

					if (null == registerUpBean) {// 更换手机号

						if (et_phone.getText().toString().trim()
								.equals(loginInfo.getPhone())) {
							CustomToast.getToast().setLongMsg(
									R.string.toast_login_again_phone);
						} else {
							ChangePhoneUpBean changePhoneUpBean = new ChangePhoneUpBean();
							changePhoneUpBean.setPhone(et_phone.getText()
									.toString().trim());
							changePhoneUpBean.setType(3);
							changePhoneUpBean.setAcctId(loginInfo.getId());
							changePhoneUpBean.setVerfiyCode(et_code.getText()
									.toString().trim());

							showLoading();
							XANCNetWorkUtils.updateLoginUserInfoBean(
									changePhoneUpBean, myHandler);

						}
					} else {
						showLoading();
						CombineUpBean combineUpBean = new CombineUpBean();
						// The registration key and type are copied from the bean passed in the
						// intent, so the server can match this phone to that registration.
						combineUpBean.onlyKey = registerUpBean.getOnlyKey();
						combineUpBean.type = registerUpBean.getType();
						combineUpBean.phone = et_phone.getText().toString()
								.trim();
						combineUpBean.verfiyCode = et_code.getText().toString()
								.trim();
						XANCNetWorkUtils.combine(combineUpBean, myHandler);
					}

				}
				break;
		}

	}

	/**
	 * @Title: getUserInfo
	 * @Description: 获取用户信息
	 * @return: void
	 */
	private void getUserInfo(UserLoginInfo loginInfo) {
		XANCNetWorkUtils.getLoginUserInfo(loginInfo.getId(), myHandler);
	}

	/**
	 * @Title: saveUserInfo
	 * @Description: 存储登陆用户信息
	 * @return: void
	 */
	private void saveUserInfo(UserLoginInfo userInfo) {

		// The old login record is deleted before the new one is saved.
		storageManager.deleteLoginUserInfo();
		storageManager.saveLoginUserInfo(false, userInfo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so onTick and onFinish no longer update tv_send after the activity
		// is destroyed.
		timer.cancel();
	}
}
