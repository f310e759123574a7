/*
 * Lets the user report an item by picking one or more report types and typing a reason. The item's
 * id and type arrive as intent extras. onCreate requests the type list through XANCNetWorkUtils.
 * MyHandler receives the reply, stores the types and has setReportList lay them out as tappable
 * tags that wrap across rows. Tapping a tag toggles its code in mSeletedText. Pressing publish
 * checks the reason and the selection, then sends a ReportUploadBean. MyHandler closes the screen
 * on success and shows a toast on failure.
 */
package com.lorlalia.xanc.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.ReportTypeBean;
import com.lorlalia.xanc.beans.resultbeans.ReportTypeResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.ReportUploadBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.utils.ScreenUtils;
import com.lorlalia.xanc.views.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 举报
 * 
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_report;
	private ArrayList<ReportTypeBean> typeBeanArrayList;
	private MyHandler handler = new MyHandler(this);
	private LinearLayout ll_keyword;
	/**
	 * belongId and belongType stay 0 when the intent lacks the matching extra, and both are copied
	 * into the upload bean on publish.
	 */
	private long belongId = 0;
	private int belongType = 0;
	/**
	 * A LinkedHashSet of type codes, not display names: it refuses duplicates and keeps tap order,
	 * which becomes the order of codes in the uploaded string.
	 */
	Set<String> mSeletedText = new LinkedHashSet<>();// 记录选中的文本集合
	/**
	 * Every tag view created by setReportList, kept so clearSelected can reset their look.
	 */
	private ArrayList<TextView> textList;

	public ArrayList<ReportTypeBean> getTypeBeanArrayList() {
		return typeBeanArrayList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		if (getIntent().hasExtra("belongId")){
			belongId = getIntent().getLongExtra("belongId", 0);
		}
		if (getIntent().hasExtra("belongType")){
			belongType = getIntent().getIntExtra("belongType", 0);
		}
		initView();
		initData();
		initListener();
		// The loading indicator stays up until MyHandler gets a type-list reply, either 37 for
		// success or 38 for failure.
		showLoading();
		XANCNetWorkUtils.ReportType(handler);
	}

	@Override
	protected void initView() {
		et_report = (EditText) findViewById(R.id.et_report);
		ll_keyword = (LinearLayout) findViewById(R.id.ll_keyword);
	}
	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		typeBeanArrayList = new ArrayList<>();
		FontUtils.addEmojiFilter(et_report);
	}


	/**
	 * Packs the report types into horizontal rows, greedily: tags go into the current row until
	 * the estimated width reaches the screen limit, then a new row starts.
	 */
	public void setReportList() {
		textList = new ArrayList<>();
		int margin5 = ScreenUtils.dip2px(this, 5);
		ArrayList<ReportTypeBean> list = new ArrayList<>();
		// Works on a copy because placed items are removed from it, so typeBeanArrayList itself
		// stays intact.
		list.addAll(typeBeanArrayList);

		// The loop always ends, because the width check lets an empty row take its first tag even
		// when that tag is too wide; every pass places at least one item.
		while (list.size() > 0) {
			LinearLayout.LayoutParams lp_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp_layout.setMargins(0, margin5 * 3, 0, 0);
			//每行当前长度
			int keywordWidth = 0;
			LinearLayout newLayout = new LinearLayout(this);
			newLayout.setOrientation(LinearLayout.HORIZONTAL);
			newLayout.setLayoutParams(lp_layout);
			ll_keyword.addView(newLayout);
			LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp_text.setMargins(0, 0, margin5 * 3, 0);
			for (int i = 0; i < list.size(); i++) {
				final String str = list.get(i).getName();
				final TextView textView = new TextView(this);
				textView.setText(str);
				// The code is stored in the tag, and both the click toggle and publish read the
				// tag, so the server receives codes rather than names.
				textView.setTag(list.get(i).getCode());
				textView.setTextColor(ContextCompat.getColor(this, R.color.textColor_black));
				textView.setPadding(3 * margin5, 2 * margin5, 3 * margin5, 2 * margin5);
				textView.setBackgroundResource(R.drawable.bg_selector_gray_gray_to_white_red);
				textView.setLayoutParams(lp_text);

				// Adds 9*margin5 to the text width: 6*margin5 of left and right padding plus the
				// 3*margin5 right margin from lp_text.
				int strWidth = (int) (textView.getPaint().measureText(str) + 9 * margin5);
				keywordWidth = keywordWidth + strWidth;

				//超出后另起一个LinearLayout
				if (keywordWidth >= screenWidth - margin5 * 6 && newLayout.getChildCount() > 0) {
					break;
				}
				newLayout.addView(textView);

				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//如果先前的集合里没有代表的是还没选中或者取消状态
						if (!mSeletedText.contains(textView.getTag())) {
							mSeletedText.add((String) textView.getTag());
							textView.setSelected(true);
							textView.setTextColor(ContextCompat.getColor(ReportActivity.this, R.color.textColor_red));
						} else {//当原先集合里有该值的话说明是点击后想要取消
							mSeletedText.remove(textView.getTag());
							textView.setSelected(false);
							textView.setTextColor(ContextCompat.getColor(ReportActivity.this, R.color.textColor_black));
						}
					}
				});

				textList.add(textView);
				// Removing the placed item and stepping i back keeps the index on the next
				// unplaced item, so what remains in list is exactly what still needs a row.
				list.remove(i);
				i--;
			}
		}
	}

	/**
	 * Returns every tag in textList to the unselected look with black text.
	 */
	public void clearSelected(){
		for (TextView textView : textList){
			textView.setSelected(false);
			textView.setTextColor(ContextCompat.getColor(ReportActivity.this, R.color.textColor_black));
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops replies still queued for this handler so none is handled after the screen is gone.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Holds the activity only weakly so pending network replies don't keep it alive; messages that
	 * arrive after it is collected are ignored.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<ReportActivity> mActivity;

		public MyHandler(ReportActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final ReportActivity activity = mActivity.get();

			if (activity != null) {
				switch (msg.what) {
					case 37:
						activity.dimssLoading();
						ReportTypeResultBean resultBean = (ReportTypeResultBean) msg.obj;
						if(resultBean != null
								&& resultBean.getDataList() != null){
							final ArrayList<ReportTypeBean> list = resultBean.getDataList();
							// Appends the received types and then builds the tag rows from the
							// whole stored list.
							activity.getTypeBeanArrayList().addAll(list);
							activity.setReportList();
						}
						break;

					case 38:
						//获取类型失败
						activity.dimssLoading();
						// Shows the server's message when there is one, otherwise a generic
						// failure string; case 50 follows the same rule.
						if (!TextUtils.isEmpty((String)msg.obj)){
							CustomToast.getToast().setShortMsg((String)msg.obj);
						}else {
							CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
						}
						break;

					case 49:
						activity.dimssLoading();
						CustomToast.getToast().setShortMsg(R.string.toast_report_success);
						// Closes the report screen after a successful submit.
						activity.finish();
						break;

					case 50:
						activity.dimssLoading();
						if (!TextUtils.isEmpty((String)msg.obj)){
							CustomToast.getToast().setShortMsg((String)msg.obj);
						}else {
							CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
						}
						break;

					default:
						break;
				}
			}
		}
	}

	/**
	 *  隐藏键盘
	 *
	 */
	private void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}


	@Override
	public void onClick(View v) {
		// Hides the keyboard before any button is handled.
		hideInput();
		switch (v.getId()){
			case R.id.back:
				finish();
				break;

			case R.id.publish:
				ReportUploadBean uploadBean = new ReportUploadBean();
				// The reason is checked before the type selection, so with both missing the user
				// is first asked for a reason.
				if (TextUtils.isEmpty(et_report.getText().toString().trim())){
					CustomToast.getToast().setShortMsg(getString(R.string.report_input_reason));
					break;
				}else {
					uploadBean.setMirrorReason(et_report.getText().toString().trim());
				}

				boolean isChoose = false;
				String MirrorType = "";

				Iterator<String> linkedSetStringIt = mSeletedText.iterator();
				while (linkedSetStringIt.hasNext()) {
					// Joins the selected codes in tap order, each followed by a comma; codes "1"
					// then "3" give "1,3,". No selection leaves the string empty.
					MirrorType += linkedSetStringIt.next() + ",";
				}
				if (!TextUtils.isEmpty(MirrorType)){
					isChoose = true;
					uploadBean.setMirrorType(MirrorType);
				}
				if (!isChoose){
					CustomToast.getToast().setShortMsg(getString(R.string.report_selector_type));
					break;
				}
				uploadBean.setBelongType(belongType);
				uploadBean.setBelongId(belongId);
				// MyHandler dismisses this loading indicator on either reply, 49 for success or 50
				// for failure.
				showLoading();
				XANCNetWorkUtils.Report(uploadBean,handler);
				break;
		}
	}
}
