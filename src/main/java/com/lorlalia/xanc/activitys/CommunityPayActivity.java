/*
 * Shows a community order awaiting payment and hands it to Alipay or WeChat Pay. The order arrives
 * either as a serialized bean under the "pay" extra or as an "id" extra that is fetched through
 * XANCNetWorkUtils, whose reply reaches MyHandler and then showData and initData. initData fills
 * the list, sums the total and subscribes to RxBus for integer pay codes. onClick stores the
 * chosen method in payParmaUpBean and, on submit, requests payment parameters; MyHandler passes
 * the reply to aliPay or wePay according to that stored type. The Alipay result message and an
 * RxBus code of 0 both end in paySuccess, which opens CommunityPayResultActivity.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.CommunityPayAdapter;
import com.lorlalia.xanc.alipay.PayResult;
import com.lorlalia.xanc.beans.SaveComyOrderResultBean;
import com.lorlalia.xanc.beans.WePayBean;
import com.lorlalia.xanc.beans.resultbeans.AliPayResultBean;
import com.lorlalia.xanc.beans.resultbeans.WePayResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.PayParmaUpBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class CommunityPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on the first wePay call and reused after that.
     */
    private IWXAPI api;

    private RecyclerView recyclerview_projects;
    private CommunityPayAdapter communityPayAdapter;
    /**
     * Backing list shared with communityPayAdapter; initData appends the order's commodities and
     * then notifies the adapter.
     */
    private ArrayList<SaveComyOrderResultBean.Commodity> listDatas;

    /**
     * Held so onDestroy can stop RxBus pay codes from arriving once the screen is gone.
     */
    private Subscription rxSubscription;

    /**
     * Order id from the "id" extra, used only when no bean was passed, to fetch the order.
     */
    private String id = "";
    private SaveComyOrderResultBean resultBean;
    /**
     * Sum of price times quantity over all commodities; stays null until initData runs, and the
     * submit branch checks for that before paying.
     */
    private BigDecimal total;
    private String totalString;

    /**
     * Holds the chosen pay type (1 Alipay, 2 WeChat; 0 is treated as nothing chosen) and the order
     * fields sent by payParma. It is created in onCreate before any click can reach onClick.
     */
    private PayParmaUpBean payParmaUpBean;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * The "what" code for messages that carry the Alipay SDK result map from the pay thread to
     * MyHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private ImageView iv_zfb_sel;
    private ImageView iv_wx_sel;
    private TextView tv_tips;
    private TextView tv_total;
    private TextView tv_date;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_address1;
    private TextView tv_address2;
    private TextView tv_phone;
    private ImageView iv_img;

    /**
     * Created along with the activity on the main thread, so its messages, including those posted
     * from the Alipay thread, are handled on the main thread.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_pay);
        if (getIntent().hasExtra("pay")) {
            resultBean = (SaveComyOrderResultBean) getIntent().getSerializableExtra("pay");
        }
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        // Without either a bean or an id there is nothing to pay, so the screen closes at once.
        if (resultBean == null && TextUtils.isEmpty(id)) {
            finish();
        } else {
            payParmaUpBean = new PayParmaUpBean();
            // The views and list adapter must exist before initData or showData touches them.
            initView();
            initListener();
            if (resultBean != null) {
                initData();
            } else {
                // MyHandler dismisses the loading dialog for whatever reply arrives; a reply
                // carrying a bean then goes to showData.
                showLoading();
                loginInfo = storageManager.getLoginUserInfo();
                XANCNetWorkUtils.findComyOrderEnd(id, loginInfo.getId() + "", myHandler);
            }
        }
    }

    @Override
    protected void initView() {
        recyclerview_projects = (RecyclerView) findViewById(R.id.recyclerview_projects);

        iv_zfb_sel = (ImageView) findViewById(R.id.iv_zfb_sel);
        iv_wx_sel = (ImageView) findViewById(R.id.iv_wx_sel);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_address1 = (TextView) findViewById(R.id.tv_address1);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address2 = (TextView) findViewById(R.id.tv_address2);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_total = (TextView) findViewById(R.id.tv_total);

        listDatas = new ArrayList<>();
        recyclerview_projects.setLayoutManager(new LinearLayoutManager(this));
        communityPayAdapter = new CommunityPayAdapter(R.layout.item_community_pay_projects, listDatas);
        recyclerview_projects.setAdapter(communityPayAdapter);
    }

    @Override
    protected void initListener() {
    }

    /**
     * Receives the fetched order. It stores the order so onClick and paySuccess can use it, then
     * renders it the same way as a bean passed in the intent.
     */
    private void showData(SaveComyOrderResultBean resultBean) {
        this.resultBean = resultBean;
        initData();
    }

    @Override
    protected void initData() {
        listDatas.addAll(resultBean.getCommodity());
        communityPayAdapter.notifyDataSetChanged();
        // Each price string is parsed through Double and BigDecimal.valueOf and then multiplied by
        // its quantity. For example, "12.5" x 3 plus "8" x 1 gives 45.5, which is shown as
        // "45.50".
        total = new BigDecimal(0.0);
        for (SaveComyOrderResultBean.Commodity commodity : resultBean.getCommodity()) {
            BigDecimal price = BigDecimal.valueOf(Double.valueOf(commodity.getPrice()));
            BigDecimal qty = new BigDecimal(commodity.getQty());
            total = total.add(price.multiply(qty));
        }
        DecimalFormat df = new DecimalFormat("######0.00");
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 45.505 becomes 45.51 before the pattern
        // pads the value to two decimals.
        totalString = df.format(total.setScale(2, 4));

        tv_total.setText("共" + resultBean.getCommodity().size() + "件商品，总金额：￥" + totalString);

        // Integer events on the app-wide RxBus are read as pay outcomes, and this listener exists
        // only after an order has been shown. An error in the stream is reported as a failed
        // payment.
        rxSubscription = RxBus.getDefault().toObservable(Integer.class)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer code) {
                        if (code == 0) {//成功
                            paySuccess();
                        } else if (code == -1) {//失败
                            CustomToast.getToast().setShortMsg(R.string.toast_error_pay);
                        } else if (code == -2) {//取消
                            CustomToast.getToast().setShortMsg(R.string.toast_cancel_pay);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CustomToast.getToast().setShortMsg(R.string.toast_error_pay);
                    }
                });

        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();
        // Only the first attachment is shown, and only when the list is not empty.
        if (resultBean.getFiles() != null && resultBean.getFiles().size() > 0) {
            ImageOptionUtils.displayImageLevel(imageLoader, resultBean.getFiles().get(0).getAttachPath(), iv_img, options, 40);
        }
        tv_title.setText(resultBean.getTitle());

        // The start date string must match yyyy-MM-dd HH:mm:ss. It is rendered as year, month and
        // day with Chinese unit characters, followed by the weekday.
        Date startDate = DateUtil.getDateFromStr(resultBean.getStartDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        StringBuffer buffer = new StringBuffer();
        buffer.append(DateUtil.getYearFromCalendar(calendar))
                .append("年").append(DateUtil.getMonthFromCalendar(calendar))
                .append("月").append(DateUtil.getDayFromCalendar(calendar))
                .append("日").append(DateUtil.getWeekFromCalendar(calendar, 0));
        tv_date.setText(buffer.toString());

        // Empty city or district parts are dropped and non-empty ones get a trailing space, so
        // "City", "" and "Road 1" give "City Road 1".
        String city = TextUtils.isEmpty(resultBean.getCity()) ? "" : resultBean.getCity() + " ";
        String district = TextUtils.isEmpty(resultBean.getDistrict()) ? "" : resultBean.getDistrict() + " ";
        tv_address1.setText(city + district + resultBean.getCommAddress());
        tv_name.setText("联系人：" + resultBean.getFullName());
        tv_phone.setText("联系电话：" + resultBean.getPhone());
        tv_address2.setText("详细地址：" + resultBean.getAddress());
        tv_tips.setText("报名留言：" + resultBean.getComment());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fl_wx:
                // Selecting WeChat shows its check mark, hides the Alipay one and sets type 2, so
                // only one method is marked at a time.
                iv_wx_sel.setVisibility(View.VISIBLE);
                iv_zfb_sel.setVisibility(View.INVISIBLE);
                payParmaUpBean.setType(2);
                break;
            case R.id.fl_zfb:
                iv_wx_sel.setVisibility(View.INVISIBLE);
                iv_zfb_sel.setVisibility(View.VISIBLE);
                payParmaUpBean.setType(1);
                break;
            case R.id.tv_submit:
                // Reached while the order fetch is still pending or after it failed, because both
                // fields are set only in initData.
                if (resultBean == null || total == null) {
                    CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                    break;
                }
                if (payParmaUpBean.getType() == 0) {
                    Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    if (payParmaUpBean.getType() == 1) {//支付宝
                        DecimalFormat df = new DecimalFormat("######0.00");
                        // Alipay receives the amount in yuan with two decimals; for example, 45.5
                        // becomes "45.50".
                        payParmaUpBean.setTotalAmount(df.format(total.doubleValue()));
                    } else if (payParmaUpBean.getType() == 2) {//微信
                        DecimalFormat df = new DecimalFormat("#");
                        // WeChat receives the amount in whole hundredths with no decimal point;
                        // for example, 45.5 becomes "4550".
                        payParmaUpBean.setTotalAmount(df.format(total.doubleValue() * 100));
                    }
                    payParmaUpBean.setId(Long.valueOf(resultBean.getId()));
                    payParmaUpBean.setBody(resultBean.getTitle());
                    payParmaUpBean.setGoodsType(0);
                    payParmaUpBean.setOrderNum(resultBean.getOrderNum());
                    payParmaUpBean.setSubject(resultBean.getTitle());
                    // The reply comes back to MyHandler, which starts the SDK that matches the
                    // type stored here.
                    XANCNetWorkUtils.payParma(payParmaUpBean, myHandler);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops RxBus delivery so paySuccess cannot run on a destroyed activity.
        if ((rxSubscription != null) && (!rxSubscription.isUnsubscribed())) {
            rxSubscription.unsubscribe();
        }
    }

    /**
     * 支付宝支付
     */
    public void aliPay(final String orderInfo) {
        // PayTask.payV2 returns only after the Alipay flow ends, so it runs on a new thread. The
        // result map is posted to myHandler under SDK_PAY_FLAG instead of touching views from this
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CommunityPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                myHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    public void wePay(WePayBean.Order order) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        // Every field of the request comes from the server's order except packageValue, which is
        // the fixed "Sign=WXPay"; the timestamp is turned into a string.
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp() + "";
        req.sign = order.getSign();
        api.sendReq(req);
    }

    /**
     * Runs on either success path. The payway label follows the type chosen at submit time, and
     * RESULT_OK is set for the caller before this screen closes.
     */
    private void paySuccess() {
        Intent iPay = new Intent(mContext, CommunityPayResultActivity.class);
        iPay.putExtra("pay", resultBean);
        if (payParmaUpBean.getType() == 1) {
            iPay.putExtra("payway", "支付方式：支付宝支付");
        }
        if (payParmaUpBean.getType() == 2) {
            iPay.putExtra("payway", "支付方式：微信支付");
        }
        startActivity(iPay);
        setResult(RESULT_OK);
        finish();
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued;
         * handleMessage then ignores those messages.
         */
        private final WeakReference<CommunityPayActivity> mActivity;

        public MyHandler(CommunityPayActivity activity) {
            mActivity = new WeakReference<CommunityPayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommunityPayActivity activity = mActivity.get();
            if (activity != null) {
                // Every reply dismisses the loading dialog first, whatever its code.
                activity.dimssLoading();
                switch (msg.what) {
                    case 167:
                        // A bean reply is rendered through showData. A null one leaves total
                        // unset, so submit will refuse to pay.
                        SaveComyOrderResultBean resultBean = (SaveComyOrderResultBean) msg.obj;
                        if (resultBean != null) {
                            activity.showData(resultBean);
                        }
                        break;
                    case 168:
                        // Error replies show the server's text when there is any, and a generic
                        // failure toast otherwise.
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;

                    case 113:
                        activity.dimssLoading();
                        // The reply is cast according to the currently stored pay type, which
                        // matches the request built in onClick. A missing order in the reply
                        // leaves nothing to launch.
                        if (activity.payParmaUpBean.getType() == 1) {
                            AliPayResultBean payResultBean = (AliPayResultBean) msg.obj;
                            if (payResultBean != null) {
                                if (payResultBean.getDataList() != null) {
                                    activity.aliPay(payResultBean.getDataList().getOrder());
                                }
                            }
                        } else if (activity.payParmaUpBean.getType() == 2) {
                            WePayResultBean wePayResultBean = (WePayResultBean) msg.obj;
                            if (wePayResultBean != null) {
                                if (wePayResultBean.getDataList() != null) {
                                    if (wePayResultBean.getDataList().getOrder() != null) {
                                        activity.wePay(wePayResultBean.getDataList().getOrder());
                                    }
                                }
                            }
                        }
                        break;
                    case 114:
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case SDK_PAY_FLAG: {
                        activity.dimssLoading();
                        // Only the resultStatus field of the SDK map decides between paySuccess
                        // and a failure toast.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.paySuccess();
                        } else {
                            CustomToast.getToast().setShortMsg("支付失败");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
