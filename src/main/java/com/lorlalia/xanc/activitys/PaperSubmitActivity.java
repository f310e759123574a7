/*
 * Shows one newspaper subscription order and lets the user pay for it with Alipay or WeChat Pay.
 * onCreate requests the order, and MyHandler receives the network replies on the main thread,
 * passing the order to upDataUi, which fills the read-only form, works out totalPrice and fills
 * payParmaUpBean. On submit, getOrderInfo sends payParmaUpBean to the server, and the handler
 * hands the reply to aliPay or wePay. Alipay results come back through the handler; WeChat results
 * arrive as Integer codes on RxBus. Both success paths end in bindAccount.
 */
package com.lorlalia.xanc.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.alipay.PayResult;
import com.lorlalia.xanc.beans.ViewOrderBean;
import com.lorlalia.xanc.beans.WePayBean;
import com.lorlalia.xanc.beans.resultbeans.AliPayResultBean;
import com.lorlalia.xanc.beans.resultbeans.ViewOrderResultBean;
import com.lorlalia.xanc.beans.resultbeans.WePayResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.PayParmaUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.ViewOrderUpBean;
import com.lorlalia.xanc.popup.AdressSelectorPopWindow;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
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
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class PaperSubmitActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_name, tv_price, tv_type, tv_gifts, tv_startdate, tv_time, tv_buynum, tv_totalprice, tv_sel, tv_buydate, tv_enddate, tv_num;
    private ImageView iv_pic, iv_zfb_sel, iv_wx_sel;
    private EditText et_adress, et_name, et_phone;
    private LinearLayout ll_address;
    private FrameLayout fl_sel;
    private AdressSelectorPopWindow adressSelectorPopWindow;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Built while the activity is constructed on the main thread, so its messages, including those
     * posted from the Alipay worker thread, are handled on the main thread.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Holds the request fields for the payment call. Its type is 0 until a payment method is
     * tapped, 1 after the Alipay row and 2 after the WeChat row; upDataUi fills the order fields.
     */
    private PayParmaUpBean payParmaUpBean;

    private long orderId;

    private IWXAPI api;
    /**
     * Message code for Alipay results; it differs from the network codes (113–116, 123, 124) that
     * the handler also switches on.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Order total in yuan, set by upDataUi and read by getOrderInfo; it stays 0 until the order
     * has loaded.
     */
    private double totalPrice;
    /**
     * Kept so onDestroy can unsubscribe and stop bus events reaching a finished activity.
     */
    private Subscription rxSubscription;
    private EditText et_message;

    private int intMode;

    public static final int INT_MODE_DETAIL=0;
    public static final int INT_MODE_LIST=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData changes the size and visibility of
        // views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_submit);
        initView();
        initData();
        initListener();
        payParmaUpBean = new PayParmaUpBean();

        // The loading indicator stays up until the handler gets the order reply or an error reply.
        showLoading();


        // All buyer fields are read-only on this screen, including the region selector.
        setEnable();

        // Without an "orderState" extra, the payment section and submit button stay visible; with
        // one, they are hidden for any value other than "1".
        if(getIntent().hasExtra("orderState")){
            if(!getIntent().getStringExtra("orderState").equals("1")){
                tv_title.setText("订单详情");
                findViewById(R.id.ll_pay).setVisibility(View.GONE);
                findViewById(R.id.tv_submit).setVisibility(View.GONE);
            }
        }

        intMode=getIntent().getIntExtra("intMode",0);
        // A missing extra gives orderId 0, which is still sent in the request.
        orderId = getIntent().getLongExtra("orderId", 0);

        ViewOrderUpBean viewOrderUpBean = new ViewOrderUpBean();
        viewOrderUpBean.orderId = orderId;
        XANCNetWorkUtils.viewOrder(viewOrderUpBean, myHandler);

    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_gifts = (TextView) findViewById(R.id.tv_gifts);
        tv_startdate = (TextView) findViewById(R.id.tv_startdate);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_buynum = (TextView) findViewById(R.id.tv_buynum);
        tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        et_adress = (EditText) findViewById(R.id.et_adress);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_sel = (TextView) findViewById(R.id.tv_sel);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        tv_buydate = (TextView) findViewById(R.id.tv_buydate);
        tv_enddate = (TextView) findViewById(R.id.tv_enddate);
        fl_sel = (FrameLayout) findViewById(R.id.fl_sel);
        tv_num = (TextView) findViewById(R.id.tv_num);

        iv_zfb_sel = (ImageView) findViewById(R.id.iv_zfb_sel);
        iv_wx_sel = (ImageView) findViewById(R.id.iv_wx_sel);

        et_message = (EditText) findViewById(R.id.et_message);


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();

        iv_wx_sel.setVisibility(View.INVISIBLE);
        iv_zfb_sel.setVisibility(View.INVISIBLE);


        // Sets the thumbnail size to a fixed ratio of the screen width; on a 1080-pixel screen
        // that is 180 wide by 216 high.
        iv_pic.getLayoutParams().width = screenWidth / 6;
        iv_pic.getLayoutParams().height = screenWidth / 5;


        // WeChat payment results arrive here as Integer codes on the shared bus: 0 calls
        // bindAccount, -1 and -2 show a toast, and any other value is ignored.
        rxSubscription = RxBus.getDefault().toObservable(Integer.class)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer code) {
                        if (code == 0) {
                            bindAccount();
                        } else if (code == -1) {
                            CustomToast.getToast().setShortMsg(R.string.toast_error_pay);
                        } else if (code == -2) {
                            CustomToast.getToast().setShortMsg(R.string.toast_cancel_pay);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed bus stream is shown to the user as a payment error.
                        CustomToast.getToast().setShortMsg(R.string.toast_error_pay);
                    }
                });
    }

    @Override
    public void onClick(View v) {

        // Every click first hides the soft keyboard if a view has focus, before the click is
        // handled.
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                    0);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fl_zfb:
                payParmaUpBean.setType(1);
                iv_wx_sel.setVisibility(View.INVISIBLE);
                iv_zfb_sel.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_wx:
                payParmaUpBean.setType(2);
                iv_wx_sel.setVisibility(View.VISIBLE);
                iv_zfb_sel.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_submit:
                // A type of 0 means no payment method was tapped yet, so the request is not sent.
                if (payParmaUpBean.getType() == 0) {
                    Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The loading indicator is dismissed by the handler when the payment reply (113)
                // or an error reply arrives.
                showLoading();
                getOrderInfo();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    public void showPopuAddress() {
        // The popup is created once and reused; its listener writes the chosen region into tv_sel.
        if (adressSelectorPopWindow == null) {
            adressSelectorPopWindow = new AdressSelectorPopWindow(this);
            adressSelectorPopWindow.setAddressListener(new AdressSelectorPopWindow.AddressListener() {
                @Override
                public void setAddress(String address) {
                    tv_sel.setText(address);
                }
            });
        }
        adressSelectorPopWindow.show(findViewById(R.id.whole));
    }

    public void getOrderInfo() {//获取pay令牌
        // Turns totalPrice into the amount string each gateway expects. For Alipay it is yuan with
        // two decimals, so 12.5 gives "12.50". For WeChat it is a whole number of fen, so 12.5
        // gives "1250", rounded with DecimalFormat's default half-even mode.
        if (payParmaUpBean.getType() == 1) {
            DecimalFormat df = new DecimalFormat("######0.00");
            payParmaUpBean.setTotalAmount(df.format(totalPrice) + "");
        } else if (payParmaUpBean.getType() == 2) {
            // 微信支付金额单位为分
            DecimalFormat df = new DecimalFormat("#");
            payParmaUpBean.setTotalAmount(df.format(totalPrice * 100) + "");
        }
        // Any other type sends the request without setting an amount.
        XANCNetWorkUtils.payParma(payParmaUpBean, myHandler);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread. The result
     * map is posted with SDK_PAY_FLAG for the handler to read on the main thread.
     */
    public void aliPay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PaperSubmitActivity.this);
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
     * The WeChat API object is created on first use and reused. The request is filled from the
     * server-signed order fields, and the timestamp is turned into a string. The payment result
     * arrives later as a code on RxBus.
     */
    public void wePay(WePayBean.Order order) {//微信支付
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        }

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
     * Posts 101 on the bus for other listeners, then closes this screen. If this screen's own
     * subscriber receives 101, it matches none of its branches.
     */
    public void bindAccount() {
        RxBus.getDefault().post(101);
        finish();
    }

    /**
     * Needs newspaperInfo, newspaperSubscriber and its subscr, orderStatus, and date strings of at
     * least ten characters, because they are read without null checks and cut with substring(0,
     * 10).
     */
    public void upDataUi(ViewOrderBean viewOrderBean) {
        tv_name.setText(viewOrderBean.newspaperInfo.getPaperName());

        DecimalFormat df = new DecimalFormat("######0.00");
        double price = viewOrderBean.newspaperSubscriber.getSubscr().getPrice();

        BigDecimal bigPrice = new BigDecimal(price);
        BigDecimal orderCount = new BigDecimal(viewOrderBean.orderCount);
        BigDecimal buNum = new BigDecimal(viewOrderBean.buyNum);
        // The total is unit price × order count × period count. For example, 12.5 × 2 × 3 gives
        // 75.0, shown as "￥75.00". The BigDecimal product goes back to a double so getOrderInfo
        // can format it.
        totalPrice = bigPrice.multiply(orderCount).multiply(buNum).doubleValue();

        // Builds a string like "￥12.50/X" from the price rounded half-up to two places, then the
        // subscription unit value.
        String priceStr = "￥" + df.format(bigPrice.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "/" + viewOrderBean.newspaperSubscriber.getSubscr().getValue();
        SpannableString spanString = new SpannableString(priceStr);
        ForegroundColorSpan spanColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.textColor_black));
        // For "￥12.50/X" (length 8), the color span covers the last two characters, "/X". The size
        // span starts at 8 − 3 − 1 = 4, so it covers "50/X": the last two price digits, the slash
        // and the unit. AbsoluteSizeSpan(28) is in pixels.
        spanString.setSpan(spanColor, priceStr.length() - 2,
                priceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(28);
        spanString.setSpan(spanSize, priceStr.length() - 3 - viewOrderBean.newspaperSubscriber.getSubscr().getValue().length(),
                priceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_price.setText(spanString);


        BigDecimal bigTotal = new BigDecimal(totalPrice);
        // This local String hides the totalPrice field; the field keeps the numeric total that
        // getOrderInfo reads.
        String totalPrice = "￥" + df.format(bigTotal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

        tv_totalprice.setText(totalPrice);

        tv_type.setText(viewOrderBean.newspaperSubscriber.getPaperTypeName());
        if (viewOrderBean.newspaperSubscriber.getPaperType().equals("dzb")) {//电子报
            tv_type.setTextColor(ContextCompat.getColor(this, R.color.textColor_orange));
        } else {
            tv_type.setTextColor(ContextCompat.getColor(this, R.color.textColor_blue));

        }

        // Without a gift name, the gift line is hidden.
        if (viewOrderBean.freeInfo != null && !TextUtils.isEmpty(viewOrderBean.freeInfo.getName())) {
            tv_gifts.setText("赠品：" + viewOrderBean.freeInfo.getName());
        } else {
            tv_gifts.setVisibility(View.GONE);
        }

        tv_startdate.setText("起订时间：" + viewOrderBean.startDate.substring(0, 10));
        tv_enddate.setText("结束时间：" + viewOrderBean.endDate.substring(0, 10));
        tv_buydate.setText("购买时间：" + viewOrderBean.createdDate.substring(0, 10));

        tv_time.setText("周期：" + viewOrderBean.buyNum + viewOrderBean.newspaperSubscriber.getSubscr().getValue());
        tv_buynum.setText("数量：" + viewOrderBean.orderCount + "份");

        // Only the first attached file is used as the thumbnail; with no files, the image view
        // keeps its layout default.
        if (viewOrderBean.newspaperInfo.getFiles().size() > 0) {
            ImageOptionUtils.displayImageLevel(imageLoader, viewOrderBean.newspaperInfo.getFiles().get(0).getAttachPath(), iv_pic, options, 50);
        }
        tv_num.setText("订单号：" + viewOrderBean.orderNum);

        // Each buyer field is overwritten only when the order has a non-empty value, so empty
        // server values leave the layout defaults in place.
        if (!TextUtils.isEmpty(viewOrderBean.buyUserName)) {
            et_name.setText(viewOrderBean.buyUserName);
        }

        if (!TextUtils.isEmpty(viewOrderBean.buyUserPhone)) {
            et_phone.setText(viewOrderBean.buyUserPhone);
        }

        if (!TextUtils.isEmpty(viewOrderBean.buyUserRegion)) {
            tv_sel.setText(viewOrderBean.buyUserRegion);
        }

        if (!TextUtils.isEmpty(viewOrderBean.buyUserAddress)) {
            et_adress.setText(viewOrderBean.buyUserAddress);
        }

        if(!TextUtils.isEmpty(viewOrderBean.buyerMessage)){
            et_message.setText(viewOrderBean.buyerMessage);
        }else{
            // An empty message box stays visible only for orderStatus "1", the same value that
            // keeps the payment section visible in onCreate.
            if(!viewOrderBean.orderStatus.equals("1")){
                et_message.setVisibility(View.GONE);
            }
        }


        // Fills the payment request from the loaded order, so tv_submit only has valid data after
        // this has run.
        payParmaUpBean.setId(viewOrderBean.newspaperInfo.getId());
        payParmaUpBean.setBody(viewOrderBean.newspaperInfo.getPaperName());
        if (viewOrderBean.newspaperSubscriber.getPaperType().equals("dzb")) {
            // Electronic papers use goods type 0 and hide the address block unless there is a gift
            // to deliver; all other paper types use goods type 1 and keep the address block.
            payParmaUpBean.setGoodsType(0);
            tv_type.setTextColor(ContextCompat.getColor(this, R.color.textColor_orange));

            if (viewOrderBean.freeInfo == null || TextUtils.isEmpty(viewOrderBean.freeInfo.getName())) {
                ll_address.setVisibility(View.GONE);
            }
        } else {
            payParmaUpBean.setGoodsType(1);
            tv_type.setTextColor(ContextCompat.getColor(this, R.color.textColor_blue));
        }
        payParmaUpBean.setOrderNum(viewOrderBean.orderNum);
        payParmaUpBean.setSubject(viewOrderBean.newspaperInfo.getFrontDesc());
    }


    public void setEnable() {
        et_message.setEnabled(false);
        et_name.setEnabled(false);
        et_phone.setEnabled(false);

        fl_sel.setEnabled(false);
        et_adress.setEnabled(false);
    }

    /**
     * Static with a weak reference so pending messages do not keep a closed activity in memory;
     * messages that arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PaperSubmitActivity> mActivity;

        public MyHandler(PaperSubmitActivity activity) {
            mActivity = new WeakReference<PaperSubmitActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PaperSubmitActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // The order reply; the UI is filled only when both the result and its data are
                    // present.
                    case 123:
                        activity.dimssLoading();
                        ViewOrderResultBean viewOrderResultBean = (ViewOrderResultBean) msg.obj;
                        if (viewOrderResultBean != null) {
                            if (viewOrderResultBean.getDataList() != null) {
                                activity.upDataUi(viewOrderResultBean.getDataList());
                            }
                        }
                        break;
                    // Cases 124, 114 and 116 show the server's message text, or a generic failure
                    // string when it is empty.
                    case 124:
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    // The payment reply is read as Alipay or WeChat data according to the type
                    // chosen when submit was tapped. An incomplete reply returns without any
                    // message, with loading already dismissed.
                    case 113://调用接口支付。
                        activity.dimssLoading();
                        if (activity.payParmaUpBean.getType() == 1) {
                            AliPayResultBean payResultBean = (AliPayResultBean) msg.obj;
                            if (payResultBean == null || payResultBean.getDataList() == null) {
                                return;
                            }
                            activity.aliPay(payResultBean.getDataList().getOrder());
                        } else if (activity.payParmaUpBean.getType() == 2) {
                            WePayResultBean wePayResultBean = (WePayResultBean) msg.obj;
                            if (wePayResultBean == null || wePayResultBean.getDataList() == null || wePayResultBean.getDataList().getOrder() == null) {
                                return;
                            }

                            activity.wePay(wePayResultBean.getDataList().getOrder());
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
                    case 115:
                        // Sends the payment request again with the current payParmaUpBean, without
                        // showing the loading indicator first.
                        activity.getOrderInfo();
                        break;
                    case 116:
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case SDK_PAY_FLAG: {
                        activity.dimssLoading();

                        // The map posted by aliPay is wrapped to read its status. resultInfo is
                        // read but not used in the checks below.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.bindAccount();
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
