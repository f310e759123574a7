/*
 * Shows one community-activity order, loaded by the "id" extra, and lets a staff user submit the
 * order's write-off code. onCreate reads the extras and finishes at once when id is empty;
 * otherwise initData starts findComyOrderEnd with MyHandler as the reply target. MyHandler hides
 * the loading view and passes a loaded bean to showData, which fills the views and stores the bean
 * in resultBean. onClick acts on the verification button only once that field is set. A write-off
 * request goes back through the same handler, and on success the caller receives RESULT_OK.
 */
package com.lorlalia.xanc.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.CommunityPayAdapter;
import com.lorlalia.xanc.beans.SaveComyOrderResultBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CommunityDestoryActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Order id from the intent; a missing or empty value ends the activity in onCreate before any
	 * view is set up.
	 */
	private String id;
	/**
	 * True when the caller says the order is already written off; the screen then shows the done
	 * state, and onClick never sends a request.
	 */
	private boolean isOff;

	private RecyclerView recyclerview;
	private CommunityPayAdapter adapter;

	private ImageView iv_img;
	private TextView tv_title;
	private TextView tv_date;
	private TextView tv_address1;
	private TextView tv_count;

	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address2;
	private TextView tv_tips;

	private TextView tv_total;
	private TextView tv_payway;

	private EditText et_destory_code;
	private TextView tv_verification;

	/**
	 * Same list instance handed to the adapter, so items added in showData appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<SaveComyOrderResultBean.Commodity> listDatas;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Null until the order loads; onClick uses it both as the gate for the verification button and
	 * as the source of the ids sent with the write-off.
	 */
	private SaveComyOrderResultBean resultBean;

	/**
	 * use of weak references clean up handler information
	 */
	private MyHandler handler = new MyHandler(this);

	/**
	 * Holds the activity through a weak reference so queued replies don't keep a finished screen
	 * alive; a message that arrives after the activity is collected is dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<CommunityDestoryActivity> mActivity;

		public MyHandler(CommunityDestoryActivity activity) {
			mActivity = new WeakReference<CommunityDestoryActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CommunityDestoryActivity activity = mActivity.get();
			if (activity != null) {
				// Every reply hides the loading view first, whether it reports success or failure.
				activity.dimssLoading();
				switch (msg.what) {
				// Order details loaded; a null bean leaves the screen unfilled and shows no
				// message.
				case 167:
					SaveComyOrderResultBean resultBean = (SaveComyOrderResultBean) msg.obj;
					if (resultBean != null) {
						activity.showData(resultBean);
					}
					break;
				case 168:
					// Failure replies carry an optional server message in obj; when it is empty, a
					// fixed fallback text is shown instead.
					if (!TextUtils.isEmpty((String) msg.obj)) {
						CustomToast.getToast().setShortMsg((String) msg.obj);
					} else {
						CustomToast.getToast().setShortMsg(
								R.string.toast_obtain_fail);
					}
					break;
				case 169:
					CustomToast.getToast().setShortMsg(
							R.string.activity_destory_success);
					// Write-off succeeded: the caller gets RESULT_OK before the screen closes.
					activity.setResult(RESULT_OK);
					activity.finish();
					break;
				case 170:
					if (!TextUtils.isEmpty((String) msg.obj)) {
						CustomToast.getToast().setShortMsg((String) msg.obj);
					} else {
						CustomToast.getToast().setShortMsg(
								R.string.activity_destory_fail);
					}
					break;
				case 2:
					CustomToast.getToast().setShortMsg(
							R.string.toast_connect_error);
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_destory);

		// Both extras are optional; isOff stays false when its extra is absent.
		if (getIntent().hasExtra("id")) {
			this.id = getIntent().getStringExtra("id");
		}
		if (getIntent().hasExtra("isOff")) {
			this.isOff = getIntent().getBooleanExtra("isOff", false);
		}
		if (isOff) {
			CustomToast.getToast().setShortMsg(
					getString(R.string.toast_destory_success));
		}
		if (TextUtils.isEmpty(id)) {
			finish();
		} else {
			initView();
			initData();
			initListener();
		}
	}

	@Override
	protected void initView() {

		recyclerview = (RecyclerView) findViewById(R.id.recyclerView);

		iv_img = (ImageView) findViewById(R.id.iv_img);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_address1 = (TextView) findViewById(R.id.tv_address1);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address2 = (TextView) findViewById(R.id.tv_address2);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_payway = (TextView) findViewById(R.id.tv_payway);

		et_destory_code = (EditText) findViewById(R.id.et_order_destory_code);
		tv_verification = (TextView) findViewById(R.id.tv_verification);
		// isOff must already be read from the intent, which onCreate does before calling here; the
		// button then gets its done label and gray background.
		if (isOff) {
			tv_verification.setText("已核销");
			tv_verification
					.setBackgroundResource(R.drawable.bg_shape_btn_gray_conners2);
		}
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {

		FontUtils.addEmojiFilter(et_destory_code);
		recyclerview.setLayoutManager(new LinearLayoutManager(this));
		listDatas = new ArrayList<SaveComyOrderResultBean.Commodity>();
		adapter = new CommunityPayAdapter(
				R.layout.item_community_payresult_projects, listDatas);
		recyclerview.setAdapter(adapter);

		imageLoader = ImageLoader.getInstance();
		options = ImageOptionUtils.getBaseImageOptionsFade();

		// loginInfo may be unset when this screen starts, so it is loaded from storage before its
		// id is used in the request.
		if (loginInfo == null) {
			loginInfo = storageManager.getLoginUserInfo();
		}
		// The loading view stays up until MyHandler receives a reply.
		showLoading();
		XANCNetWorkUtils.findComyOrderEnd(id, loginInfo.getId() + "", handler);
	}

	private void showData(SaveComyOrderResultBean resultBean) {
		// Only the first attached file is used as the cover image.
		if (resultBean.getFiles() != null && resultBean.getFiles().size() > 0) {
			ImageOptionUtils.displayImageLevel(imageLoader, resultBean
					.getFiles().get(0).getAttachPath(), iv_img, options,
					40);
		}
		tv_title.setText(resultBean.getTitle());
		// startDate must use this pattern; the date line is built from year, month and day parts
		// plus the weekday that DateUtil gives.
		Date startDate = DateUtil.getDateFromStr(resultBean.getStartDate(),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate);
		StringBuffer buffer = new StringBuffer();
		buffer.append(DateUtil.getYearFromCalendar(calendar)).append("年")
				.append(DateUtil.getMonthFromCalendar(calendar)).append("月")
				.append(DateUtil.getDayFromCalendar(calendar)).append("日")
				.append(DateUtil.getWeekFromCalendar(calendar, 0));
		tv_date.setText(buffer.toString());
		// Empty city or district parts are dropped, and each present part gets a trailing space,
		// so city "A", an empty district and address "B" give "A B".
		String city = TextUtils.isEmpty(resultBean.getCity()) ? "" : resultBean
				.getCity() + " ";
		String district = TextUtils.isEmpty(resultBean.getDistrict()) ? ""
				: resultBean.getDistrict() + " ";
		tv_address1.setText(city + district + resultBean.getCommAddress());
		tv_count.setText("已有" + resultBean.getActivityCount() + "人报名 限"
				+ resultBean.getMaxCount() + "人报名");
		tv_name.setText(resultBean.getFullName());
		tv_phone.setText(resultBean.getPhone());
		tv_address2.setText(resultBean.getAddress());
		tv_tips.setText(resultBean.getComment());

		if (resultBean.getCommodity() != null) {
			listDatas.addAll(resultBean.getCommodity());
		}
		adapter.notifyDataSetChanged();
		if (resultBean.getCommodity() != null
				&& resultBean.getCommodity().size() > 0) {
			// Money is summed in BigDecimal rather than double: prices "12.5" x 2 and "3.333" x 3
			// give 25.0 + 9.999 = 34.999, which rounds half-up to 35.00.
			BigDecimal total = new BigDecimal(0.0);
			for (SaveComyOrderResultBean.Commodity commodity : resultBean.getCommodity()) {
				// The price string is parsed as a double, then BigDecimal.valueOf uses its
				// shortest decimal form, so "3.333" stays exactly 3.333.
				BigDecimal price = BigDecimal.valueOf(Double.valueOf(commodity
						.getPrice()));
				BigDecimal qty = new BigDecimal(commodity.getQty());
				total = total.add(price.multiply(qty));
			}
			DecimalFormat df = new DecimalFormat("######0.00");
			String totalString = df
					.format(total.setScale(2, BigDecimal.ROUND_HALF_UP));
			tv_total.setText("共" + resultBean.getCommodity().size()
					+ "件商品，总金额：￥" + totalString);
		} else {
			tv_total.setText("");
		}

		// Only channels 1 and 2 have a label; any other value leaves tv_payway with its layout
		// text.
		if (resultBean.getPayChannel() == 1) {
			tv_payway.setText("支付方式：微信支付");

		}

		if (resultBean.getPayChannel() == 2) {
			tv_payway.setText("支付方式：支付宝支付");
		}
		// Stored last, so the verification button stays inactive until every view has been filled.
		this.resultBean = resultBean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_verification:
			if (resultBean != null) {
				if (isOff) {
					CustomToast.getToast().setShortMsg(
							getString(R.string.toast_destory_success));
				} else {
					if (et_destory_code.getVisibility() == View.VISIBLE) {
						// A blank or whitespace-only code is refused before any request; the
						// trimmed text is what gets sent.
						if (TextUtils.isEmpty(et_destory_code.getText()
								.toString().trim())) {
							CustomToast.getToast().setShortMsg(
									getString(R.string.activity_destory_input_password));
							break;
						}
						showLoading();
						// Sends the order's write-off code, the typed code, the activity id, the
						// user id and the order id; the outcome is handled in MyHandler.
						XANCNetWorkUtils.updateHandleComyActivityInfo(
								resultBean.getWriteoffCode(), et_destory_code
										.getText().toString().trim(), resultBean.getId()
										+ "", loginInfo.getId() + "", resultBean.getOrderId(),
								handler);
					} else if (et_destory_code.getVisibility() == View.GONE) {
						et_destory_code.setVisibility(View.VISIBLE);
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
