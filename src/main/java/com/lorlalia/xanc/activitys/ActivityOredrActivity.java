/*
 * Sign-up form for one activity: it shows the activity's details and submits the user's name,
 * phone and optional note. onCreate reads the id extra, binds views, attaches input filters, then
 * requests the details. Replies reach MyHandler, which fills the header via upDatas or toasts an
 * error. Submitting validates the fields and sends an OrderApplyUploadBean. On success the handler
 * keeps the reply in destoryBean and shows a dialog whose buttons both finish with RESULT_OK; the
 * OK button first opens ActivityDestroyActivity for the write-off step.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.ViewActivityBean;
import com.lorlalia.xanc.beans.resultbeans.AddActivityPartResultBean;
import com.lorlalia.xanc.beans.resultbeans.ViewActivityResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.OrderApplyUploadBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.ColorUtils;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.NoticeDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActivityOredrActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_activityTitle;//主题
    private TextView tv_date;//时间
    private TextView tv_adress;//地址
    private TextView tv_number;//人数
    private EditText et_name;//名字
    private EditText et_phone;//电话
    private EditText et_note;//备注
    private ImageView iv_pic;//图片
    /**
     * A static handler with a weak reference, so pending replies don't keep this screen in memory.
     * onDestroy also empties its queue.
     */
    private MyHandler handler = new MyHandler(this);
    private NoticeDialog destoryDialog;
    /**
     * Holds the last successful sign-up reply. The dialog's OK button reads its verify code, so it
     * must be set before showDestoryDialog runs.
     */
    private AddActivityPartResultBean destoryBean;
    /**
     * Used when the Intent has no id extra; an id extra replaces it.
     */
    private long id = 55;

    public long getId() {
        return id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_order);
        if (getIntent().hasExtra("id")) {
            id = getIntent().getLongExtra("id", 0);
        }
        initView();
        initData();
        initListener();
        // The detail request is sent only after the views are bound, because the reply fills them.
        // It returns as message 51 or 52.
        showLoading();
        XANCNetWorkUtils.ViewActivity(id, handler);
    }

    @Override
    protected void initView() {
        tv_activityTitle = (TextView) findViewById(R.id.tv_order_activitytitle);
        tv_date = (TextView) findViewById(R.id.tv_order_date);
        tv_adress = (TextView) findViewById(R.id.tv_order_adress);
        tv_number = (TextView) findViewById(R.id.tv_order_number);
        et_name = (EditText) findViewById(R.id.et_order_name);
        et_phone = (EditText) findViewById(R.id.et_order_phone);
        et_note = (EditText) findViewById(R.id.et_order_note);
        iv_pic = (ImageView) findViewById(R.id.iv_activity_wonder_pic);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        FontUtils.addEmojiFilter(et_name);//添加特殊字符过滤器
        FontUtils.addEmojiFilter(et_phone);//添加特殊字符过滤器
        FontUtils.addEmojiFilter(et_note);//添加特殊字符过滤器
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // 代码隐藏软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_order_apply:
                // The checks run in order: name present, phone present, phone length. The first
                // failure shows a toast and returns, so no request is sent.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    CustomToast.getToast().setShortMsg(getString(R.string.activity_order_input_name));
                    return;
                }

                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    CustomToast.getToast().setShortMsg(getString(R.string.activity_order_input_phone));
                    return;
                }

                // Only the length is checked after trimming. Any 11 characters pass, while 10 or
                // 12 are rejected.
                if (et_phone.getText().toString().trim().length() != 11) {
                    CustomToast.getToast().setShortMsg(R.string.toast_error_phone);
                    return;
                }

                OrderApplyUploadBean orderApplyUploadBean = new OrderApplyUploadBean();
                // loginInfo is inherited from BaseActivity and must be non-null by the time the
                // form is submitted.
                orderApplyUploadBean.setAcctId(loginInfo.getId());
                orderApplyUploadBean.setId(id);
                orderApplyUploadBean.setName(et_name.getText().toString().trim());
                orderApplyUploadBean.setPhone(et_phone.getText().toString().trim());
                // The note is optional. A blank note leaves comments unset instead of sending an
                // empty string.
                if (!TextUtils.isEmpty(et_note.getText().toString().trim())) {
                    orderApplyUploadBean.setComments(et_note.getText().toString().trim());
                }
                showLoading();
                // The result returns as message 53 with the new record or 54 with error text.
                XANCNetWorkUtils.AddActivityPart(orderApplyUploadBean, handler);
                break;
            default:
                break;
        }
    }

    public void upDatas(ViewActivityBean dataList) {
        tv_activityTitle.setText(dataList.getActivityTitle());
        // Same date layout as the write-off screen: the yyyy-MM-dd HH:mm:ss start time becomes
        // year年month月day日 plus DateUtil's weekday text.
        Date startDate = DateUtil.getDateFromStr(dataList.getStartDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        StringBuffer buffer = new StringBuffer();
        buffer.append(DateUtil.getYearFromCalendar(calendar))
                .append("年").append(DateUtil.getMonthFromCalendar(calendar)).append("月")
                .append(DateUtil.getDayFromCalendar(calendar))
                .append("日").append(DateUtil.getWeekFromCalendar(calendar, 0));
        tv_date.setText(buffer.toString());
        tv_adress.setText(dataList.getActivityAddress());
        // With 12 people signed up and a limit of 50, this reads 已有12人报名   限50人报名.
        tv_number.setText("已有" + dataList.getActivityBasicNum() + "人报名" + "   限" + dataList.getActivityMaxNum() + "人报名");
        // Only the first attachment's path is used. An empty list or empty path leaves the image
        // view as it was.
        String url = dataList.getFiles().isEmpty() ? null : dataList.getFiles().get(0).getAttachPath();
        if (!TextUtils.isEmpty(url)) {
            iv_pic.setImageDrawable(new ColorDrawable(ColorUtils.getRandomRGBColor()));
            ImageLoader.getInstance().displayImage(url, iv_pic,
                    ImageOptionUtils.getBaseImageOptionsFade());
        }
    }

    /**
     * Both buttons dismiss the dialog, report RESULT_OK and close this form. OK also opens
     * ActivityDestroyActivity with the same activity id and the verify code from the sign-up
     * reply, where the user can enter the write-off password.
     */
    private void initDestoryDialog() {
        destoryDialog = new NoticeDialog(mContext);
        destoryDialog.setTitleText("提示");
        destoryDialog.setMsgText("报名成功");
        destoryDialog.setCancelText("取消");
        destoryDialog.setOkText("确定");
        destoryDialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                destoryDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });

        destoryDialog.setOkListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                destoryDialog.dismiss();
                Intent intent = new Intent(ActivityOredrActivity.this, ActivityDestroyActivity.class);
                intent.putExtra("id", id);
                // The handler stores destoryBean, with a non-null data list, right before calling
                // showDestoryDialog.
                intent.putExtra("verifyCode", destoryBean.getDataList().getVerifyCode());
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public void showDestoryDialog() {
        // The dialog is created once. A later successful sign-up reuses it, and its listeners read
        // the newest destoryBean.
        if (destoryDialog == null) {
            initDestoryDialog();
        }
        destoryDialog.show();
    }

    private static class MyHandler extends Handler {
        private final WeakReference<ActivityOredrActivity> mActivity;

        public MyHandler(ActivityOredrActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityOredrActivity activity = mActivity.get();
            if (activity != null) {
                // Messages 51 and 53 carry result beans; 52 and 54 carry error strings. Each case
                // hides the loading indicator first.
                switch (msg.what) {
                    case 51:  //ViewActivity
                        activity.dimssLoading();
                        ViewActivityResultBean resultBean = (ViewActivityResultBean) msg.obj;
                        if (resultBean != null) {
                            if (resultBean.getDataList() != null) {
                                activity.upDatas(resultBean.getDataList());
                            }
                        }
                        break;
                    case 52:  //ViewActivity
                        activity.dimssLoading();
                        // The server's text is preferred. An empty or null string falls back to a
                        // generic fetch-failure message.
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 53:  //AddActivityPart
                        activity.dimssLoading();
                        AddActivityPartResultBean addActivityPartResultBean =
                                (AddActivityPartResultBean) msg.obj;
                        // A null bean or null data hides the spinner without showing any message
                        // or dialog.
                        if (addActivityPartResultBean != null) {
                            if (addActivityPartResultBean.getDataList() != null) {
                                activity.destoryBean = addActivityPartResultBean;
                                activity.showDestoryDialog();
                            }
                        }
                        break;
                    case 54:  //AddActivityPart
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
