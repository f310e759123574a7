/*
 * Shows a paid community order as a confirmation. The order bean and a pay-method label come from
 * the "pay" and "payway" extras set by CommunityPayActivity.paySuccess. initView fills the header
 * fields from the bean, and initData lists the commodities, recomputes the total and posts a
 * delayed message. MyHandler turns that message into doTranslate, which slides the content up by
 * the success banner's height. Submit opens CommunityDestoryActivity for the same order id and
 * closes this screen.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.CommunityPayAdapter;
import com.lorlalia.xanc.beans.SaveComyOrderResultBean;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CommunityPayResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The "what" code for the delayed message that triggers doTranslate two seconds after
     * initData.
     */
    private static final int CODE_ANIM = 10002;

    private RecyclerView recyclerview_projects;
    private CommunityPayAdapter communityPayAdapter;
    private ArrayList<SaveComyOrderResultBean.Commodity> listDatas;

    /**
     * Order passed in by the pay screen; every displayed field and the total are read from it.
     */
    private SaveComyOrderResultBean resultBean;
    private LinearLayout ll_success;
    private LinearLayout ll_content;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private TextView tv_tips;
    private TextView tv_total;
    private TextView tv_date;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_address1;
    private TextView tv_address2;
    private TextView tv_phone;
    private TextView tv_payway;

    private ImageView iv_img;
    /**
     * Ready-made pay-method text from the pay screen, shown unchanged in tv_payway.
     */
    private String payway = "";


    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_pay_result);
        if (getIntent().hasExtra("pay")) {
            resultBean = (SaveComyOrderResultBean) getIntent().getSerializableExtra("pay");
        }
        // Without the order bean there is nothing to confirm, so the screen closes.
        if (resultBean == null) {
            finish();
        } else {
            payway = getIntent().getStringExtra("payway");
            // initView reads resultBean, so the bean must be loaded first; initData then needs the
            // views that initView found.
            initView();
            initData();
            initListener();
        }
    }

    @Override
    protected void initView() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_success = (LinearLayout) findViewById(R.id.ll_success);

        recyclerview_projects = (RecyclerView) findViewById(R.id.recyclerview_projects);

        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_address1 = (TextView) findViewById(R.id.tv_address1);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address2 = (TextView) findViewById(R.id.tv_address2);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_payway = (TextView) findViewById(R.id.tv_payway);

        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();
        // Only the first attachment is displayed, and only if there is one.
        if (resultBean.getFiles() != null && resultBean.getFiles().size() > 0) {
            ImageOptionUtils.displayImageLevel(imageLoader, resultBean.getFiles().get(0).getAttachPath(), iv_img, options, 40);
        }
        tv_title.setText(resultBean.getTitle());

        // Uses the same yyyy-MM-dd HH:mm:ss parsing and year-month-day-weekday text as the pay
        // screen, so both screens show the order date the same way.
        Date startDate = DateUtil.getDateFromStr(resultBean.getStartDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        StringBuffer buffer = new StringBuffer();
        buffer.append(DateUtil.getYearFromCalendar(calendar))
                .append("年").append(DateUtil.getMonthFromCalendar(calendar))
                .append("月").append(DateUtil.getDayFromCalendar(calendar))
                .append("日").append(DateUtil.getWeekFromCalendar(calendar, 0));
        tv_date.setText(buffer.toString());

        // An empty city or district is left out; any other is followed by one space before the
        // community address.
        String city = TextUtils.isEmpty(resultBean.getCity()) ? "" : resultBean.getCity() + " ";
        String district = TextUtils.isEmpty(resultBean.getDistrict()) ? "" : resultBean.getDistrict() + " ";
        tv_address1.setText(city + district + resultBean.getCommAddress());
        tv_name.setText("联系人：" + resultBean.getFullName());
        tv_phone.setText("联系电话：" + resultBean.getPhone());
        tv_address2.setText("详细地址：" + resultBean.getAddress());
        tv_tips.setText("备注：" + resultBean.getComment());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The delay lets the first layout pass finish, so ll_success has a measured height when
        // doTranslate reads it.
        myHandler.sendEmptyMessageDelayed(CODE_ANIM, 2000);

        listDatas = new ArrayList<>();
        listDatas.addAll(resultBean.getCommodity());
        recyclerview_projects.setLayoutManager(new LinearLayoutManager(this));
        communityPayAdapter = new CommunityPayAdapter(R.layout.item_community_payresult_projects, listDatas);
        recyclerview_projects.setAdapter(communityPayAdapter);

        // Uses the same sum as the pay screen: price times quantity for each commodity, rounded
        // half-up to two places. For example, "9.99" x 2 gives "19.98".
        BigDecimal total = new BigDecimal(0.0);
        for (SaveComyOrderResultBean.Commodity commodity : resultBean.getCommodity()) {
            BigDecimal price = BigDecimal.valueOf(Double.valueOf(commodity.getPrice()));
            BigDecimal qty = new BigDecimal(commodity.getQty());
            total = total.add(price.multiply(qty));
        }
        DecimalFormat df = new DecimalFormat("######0.00");
        String totalString = df.format(total.setScale(2, 4));
        tv_total.setText("共" + resultBean.getCommodity().size() + "件商品，总金额：￥" + totalString);
        tv_payway.setText(payway);
    }


    /**
     * Moves ll_content up by ll_success's measured height over 500 ms, with no horizontal
     * movement. As a view animation it shifts only the drawing, not the view's layout position.
     */
    public void doTranslate() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, 0,
                0, -ll_success.getMeasuredHeight()
        );
        translateAnimation.setDuration(500);
        //这句一定要加,否则动画完成后会立刻返回动画开始时状态
        translateAnimation.setFillAfter(true);
        ll_content.startAnimation(translateAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_submit:
                // Passes the order id on with isOff set to false, then closes, so going back does
                // not return to this confirmation.
                Intent intent = new Intent(mContext, CommunityDestoryActivity.class);
                intent.putExtra("id", resultBean.getId());
                intent.putExtra("isOff", false);
                startActivity(intent);
                finish();
                break;
        }
    }


    private static class MyHandler extends Handler {
        /**
         * The weak reference keeps the delayed animation message from holding on to a closed
         * activity; if the activity has been collected, the message is ignored.
         */
        private final WeakReference<CommunityPayResultActivity> mActivity;

        public MyHandler(CommunityPayResultActivity activity) {
            mActivity = new WeakReference<CommunityPayResultActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityPayResultActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case CODE_ANIM:
                        activity.doTranslate();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
