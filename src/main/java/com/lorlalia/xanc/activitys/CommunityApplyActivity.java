/*
 * Runs the sign-up form for one community activity passed in through the intent, and turns the
 * entries into an order. initData fills the header from that activity and, unless it is free,
 * requests its goods. Every network reply and the background save come back to MyHandler as a
 * message code on the main thread, where they update listDatas and the adapter or move the flow
 * on. The region picker is opened only after the region library is known to be current: a server
 * date is compared with the stored one, and stale data is downloaded, saved on a worker thread and
 * then shown. submit validates and totals the form and sends the order, and the reply decides
 * between the payment screen and the result screen.
 */
package com.lorlalia.xanc.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.ProjectSelAdapter;
import com.lorlalia.xanc.beans.AddressBean;
import com.lorlalia.xanc.beans.ComyActivityInfoBean;
import com.lorlalia.xanc.beans.FindComyCommodityBean;
import com.lorlalia.xanc.beans.SaveComyOrderGoodsBean;
import com.lorlalia.xanc.beans.SaveComyOrderResultBean;
import com.lorlalia.xanc.beans.resultbeans.CategoryDateResultBean;
import com.lorlalia.xanc.dborm.AddressDao;
import com.lorlalia.xanc.popup.AreaSelectPopWindow;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.utils.NumberUtil;
import com.lorlalia.xanc.utils.SharedPreferenceUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**活动报名
 */
public class CommunityApplyActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    /**
     * Created on the first showPopuAddress call and reused afterwards, so its area listener is
     * attached only once.
     */
    private AreaSelectPopWindow areaSelectPopWindow;

    @BindView(R.id.iv_img)
    ImageView iv_img;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.ll_goods)
    LinearLayout ll_goods;
    /**
     * Looked up by hand in initView rather than bound, so it must be set before initData
     * configures it; onCreate calls them in that order.
     */
    private RecyclerView recyclerview;
    /**
     * Backing list shared with projectSelAdapter. Handler case 155 appends to it, onItemChildClick
     * changes each entry's number in place, and submit reads those numbers.
     */
    private ArrayList<FindComyCommodityBean> listDatas;

    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.tv_adress_selecet)
    TextView tv_adress_selecet;//点击后加载地址工具

    @BindView(R.id.et_addressdetail)
    EditText et_addressdetail;

    @BindView(R.id.et_msg)
    EditText etMsg;

    private ProjectSelAdapter projectSelAdapter;
    /**
     * Stays null when the intent carries no usable extra, and initData then closes the screen.
     */
    private ComyActivityInfoBean.ComyActivityInfo neighborhoodDetail;
    /**
     * Region text chosen in the popup. It is empty until the area listener fires, submit stops
     * while it is empty, and it is put in front of the detail address when the order is sent.
     */
    private String selectAddresss="";
    /**
     * Receives every network reply and the background-save signal for this screen.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_sign);
        ButterKnife.bind(this);
        // initView has to come first because initData sets up the recyclerview it finds.
        initView();
        initData();
        initListener();

    }

    @Override
    protected void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("neighborhoodDetail")) {
            neighborhoodDetail = (ComyActivityInfoBean.ComyActivityInfo) getIntent().getSerializableExtra("neighborhoodDetail");
        }
        // finish() does not return early by itself; the else branch is what keeps the rest of the
        // setup from running.
        if (neighborhoodDetail == null) {
            finish();
        } else {
            listDatas = new ArrayList<>();
            recyclerview.setLayoutManager(new LinearLayoutManager(this));
            // With no item animator, the notifyItemChanged calls made by the quantity buttons
            // redraw rows without a change animation.
            recyclerview.setItemAnimator(null);
            projectSelAdapter = new ProjectSelAdapter(R.layout.item_project_sel, listDatas, screenWidth);
            recyclerview.setAdapter(projectSelAdapter);
            projectSelAdapter.setOnRecyclerViewItemChildClickListener(this);

            imageLoader = ImageLoader.getInstance();
            options = ImageOptionUtils.getBaseImageOptionsFade();
            // Only the first attachment is shown, and only when the list exists and has at least
            // one entry.
            if (neighborhoodDetail.getFiles() != null && neighborhoodDetail.getFiles().size() > 0) {
                ImageOptionUtils.displayImageLevel(imageLoader, neighborhoodDetail.getFiles().get(0).getAttachPath(), iv_img, options, 100);
            }
            tv_title.setText(neighborhoodDetail.getTitle());
            Date startDate = DateUtil.getDateFromStr(neighborhoodDetail.getStartDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

            Date endDate = DateUtil.getDateFromStr(neighborhoodDetail.getEndDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(startDate);
            StringBuffer buffer = new StringBuffer();
            // Builds the range as year年month月day日 plus a weekday for the start, then "~", then the
            // same fields for the end date.
            buffer.append(DateUtil.getYearFromCalendar(calendar)).append("年").append(DateUtil.getMonthFromCalendar(calendar)).append("月").append(DateUtil.getDayFromCalendar(calendar)).append("日").append(DateUtil.getWeekFromCalendar(calendar, 0)).append("~");
            // Resets the calendar before the end date is set on it.
            calendar.clear();
            calendar.setTime(endDate);

            buffer.append(DateUtil.getYearFromCalendar(calendar)).append("年").append(DateUtil.getMonthFromCalendar(calendar)).append("月").append(DateUtil.getDayFromCalendar(calendar)).append("日").append(DateUtil.getWeekFromCalendar(calendar, 0));

            tv_date.setText(buffer.toString());

            tv_address.setText(neighborhoodDetail.getCommAddress());

            // Goods are requested only when the free flag is not "1". For free activities
            // listDatas stays empty and ll_goods is never made visible here.
            if (!neighborhoodDetail.getIsFree().equals("1")) {
                showLoading();
                XANCNetWorkUtils.findComyCommoditys(neighborhoodDetail.getId()+"", handler);
            }

        }

    }

    @Override
    public void onClick(View v) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can return null, so the keyboard is hidden only when some view holds
        // focus.
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_submit://点击提交报名信息
               submit();
                break;
            case R.id.tv_adress_selecet://选择地区
                showLoading();
                // The popup does not open here. It opens later from the handler, on message 163
                // or, after a download and save, on message 5.
                XANCNetWorkUtils.queryUpdateDate(handler);//获取地址库更新信息
                break;
        }
    }

    private void submit() {
        // The login is read from storage on first submit. When there is still none, the login
        // dialog is shown and nothing is sent.
        if (loginInfo==null){
            loginInfo=storageManager.getLoginUserInfo();
            if (loginInfo==null){
                loginDialog.show();
                return;
            }
        }
        String activId = neighborhoodDetail.getId()+"";
        String signupId = loginInfo.getId()+"";
        String fullName = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String address = et_addressdetail.getText().toString().trim();
        // Totals are summed over every goods row.
        int numberInt = 0;
        BigDecimal payMoneyDouble = BigDecimal.ZERO;//总花费
        List<SaveComyOrderGoodsBean> goodsBeans = new ArrayList<>();//订单商品信息
        for (FindComyCommodityBean goodsbean :
                listDatas) {
            // Totals are added before the row is checked. A row still at -1 makes submit return,
            // so those sums are never sent. Example: price "12.5" with number 2 adds 2 to the
            // count and 25 to the total.
            numberInt += goodsbean.getNumber();//总数量
            payMoneyDouble = payMoneyDouble.add(new BigDecimal(goodsbean.getPrice().trim()).multiply(BigDecimal.valueOf(goodsbean.getNumber())));//总花费
            if (goodsbean.getNumber() == -1) {//-1 表示未选择数量
                CustomToast.getToast().setShortMsg("请选择 " + goodsbean.getCommodityName() + " 数量");
                return;
            } else if (goodsbean.getNumber() > goodsbean.getQty()) {//选择的数量大于库存
                CustomToast.getToast().setShortMsg(goodsbean.getCommodityName() + " 选择数量大于库存" + goodsbean.getQty());
                return;

            } else if (goodsbean.getNumber() > 0) {
                SaveComyOrderGoodsBean goodsBean = new SaveComyOrderGoodsBean();
                goodsBean.setNumber(goodsbean.getNumber());
                goodsBean.setCommodityId(goodsbean.getId());
                goodsBeans.add(goodsBean);
            }
        }
        String number = numberInt + "";//总数量
        // Sent as the text of the double, so a total of 25 becomes "25.0".
        String payMoney = payMoneyDouble.doubleValue() + "";//总花费
        String comment = etMsg.getText().toString().trim();

       //判断
        if (TextUtils.isEmpty(fullName)) {
            et_name.setError("请输入姓名");
            et_name.requestFocus();
            return;
        } else if (TextUtils.isEmpty(phone)) {
            et_phone.setError("请输入联系方式");
            et_phone.requestFocus();
            return;
        } else if (!NumberUtil.isMobileNO(phone)) {
            et_phone.setError("请输入正确的电话号码");
            et_phone.requestFocus();
            return;
        }else if (TextUtils.isEmpty(address)) {
            et_addressdetail.setError("请输入详细地址");
            et_addressdetail.requestFocus();
            return;
        }else if (TextUtils.isEmpty(selectAddresss)) {
            CustomToast.getToast().setShortMsg("请选择地区");
            return;
        }

        // When the activity has goods, at least one must have a positive count. A free activity
        // with no goods passes with an empty goods list.
        if (listDatas.size() > 0 && goodsBeans.size() == 0) {
            CustomToast.getToast().setShortMsg(R.string.community_select_atleast_one);
            return;
        }

        showLoading();
        // The region text and the detail address are joined with no separator, and the reply
        // arrives as message 157 or 158.
        XANCNetWorkUtils.saveComyOrder(activId, signupId, fullName, phone, selectAddresss+address, number, payMoney, comment, goodsBeans, handler);
    }
   //选择地址
    public void showPopuAddress() {
        if (areaSelectPopWindow==null){
            areaSelectPopWindow = new AreaSelectPopWindow(CommunityApplyActivity.this);
            // The listener writes the chosen text both to the visible field and to selectAddresss,
            // which submit checks. The province, city and area ids are not kept.
            areaSelectPopWindow.setAreaListener(new AreaSelectPopWindow.AreaListener() {
                @Override
                public void setArea(String address,String provinceId,String cityId,String areaId) {
                  tv_adress_selecet.setText(address);
                  selectAddresss=address;
                }
            });
        }

        // The popup is anchored to the activity image view.
        areaSelectPopWindow.show(findViewById(R.id.iv_img));
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        // i is the adapter position, which matches listDatas because the adapter was built on that
        // list.
        FindComyCommodityBean data = listDatas.get(i);

        switch (view.getId()) {
            case R.id.tv_subtract:
                // If the count is above the stock, subtract clamps it to the stock instead of
                // taking one away. Example: number 5 with qty 3 becomes 3.
                if (data.getNumber() > data.getQty()) {
                    data.setNumber(data.getQty());
                    projectSelAdapter.notifyItemChanged(i);
                    return;
                }
                // Counts never go below 0. A row at -1 stays at -1 on subtract, while add moves it
                // to 0.
                if (data.getNumber() > 0) {
                    data.setNumber(data.getNumber() - 1);
                    projectSelAdapter.notifyItemChanged(i);
                }
                break;
            case R.id.tv_add:
                // Add stops at the stock, so number can only reach qty through this button.
                if (data.getNumber() < data.getQty()) {
                    data.setNumber(data.getNumber() + 1);
                    projectSelAdapter.notifyItemChanged(i);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Static, holding the activity through a WeakReference, so queued messages do not keep a
     * closed screen alive. Messages that arrive after the activity is gone are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CommunityApplyActivity> mActivity;
        /**
         * Carries the server's modified date from case 163 to case 5, where it is stored. When 163
         * had no server date, case 5 stores whatever value was left here, which starts as "".
         */
        private String areaDate = "";

        public MyHandler(CommunityApplyActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommunityApplyActivity activity = mActivity.get();
            if (activity != null) {
                super.handleMessage(msg);
                // Every message ends the loading indicator, including the save signal 5, before it
                // is handled.
                activity.dimssLoading();
                switch (msg.what) {
                    case 2://网络连接失败
                        CustomToast.getToast().setShortMsg(R.string.toast_connect_error);
                        break;
                    case 5://子线程保存成功
                        // The stored date is updated only after the rows are written, so a save
                        // that never finishes leaves the old date and the next check downloads
                        // again.
                        SharedPreferenceUtils.getInstance().setAddressUpdateDate(areaDate);
                        activity.showPopuAddress();
                        break;
                    case 155://查询小区活动对应零件集合成功
                        // msg.obj is taken to be the goods list; an empty or null result leaves
                        // the list and the section unchanged.
                        List<FindComyCommodityBean> result = (List<FindComyCommodityBean>) msg.obj;
                        if (result != null && result.size() > 0) {
                            activity.listDatas.addAll(result);
                            activity.projectSelAdapter.notifyDataSetChanged();
                            activity.ll_goods.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 156://查询小区活动对应零件集合失败
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 157://小区活动报名成功
                        SaveComyOrderResultBean resultBean = (SaveComyOrderResultBean) msg.obj;
                        // Assumes msg.obj is the order result; intentToPay then picks the next
                        // screen.
                        activity.intentToPay(resultBean);
                        break;
                    case 158://小区活动报名失败
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    case 163://获取地址库更新信息
                        CategoryDateResultBean dateResultBean = (CategoryDateResultBean) msg.obj;
                        // When the server date matches the stored one, the local region library is
                        // treated as current and the popup opens right away. Otherwise the date is
                        // kept and the full library is downloaded.
                        if (dateResultBean != null && dateResultBean.getDataList() != null && !TextUtils.isEmpty(dateResultBean.getDataList().getModifiedDate())) {
                            String date = SharedPreferenceUtils.getInstance().getAddressUpdateDate();
                            if (!TextUtils.isEmpty(date) && date.equals(dateResultBean.getDataList().getModifiedDate())) {
                                activity.showPopuAddress();
                            } else {
                                areaDate = dateResultBean.getDataList().getModifiedDate();
                                activity.showLoading();
                                // Passes this handler so the download reply comes back as 165 or
                                // 166.
                                XANCNetWorkUtils.queryPlatBaseRegion(this);
                            }
                        } else {
                            // Without a server date, it checks whether local top-level rows exist
                            // under parent "0". It downloads only when there are none.
                            List<AddressBean> listProvinceStr = new AddressDao(activity).getAddress("0");
                            if (listProvinceStr == null || listProvinceStr.size() == 0) {
                                activity.showLoading();
                                XANCNetWorkUtils.queryPlatBaseRegion(this);
                            } else {
                                activity.showPopuAddress();
                            }
                        }

                        break;
                    case 164://获取地址库更新信息失败
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 165://查询基础地址成功，保存后显示地址列表
                        // This list is handed to the worker thread, which clears it after writing.
                        List<AddressBean> addressBeans = (List<AddressBean>) msg.obj;
                        activity.saveAddress(addressBeans);
                        // The saved date is written on message 5, after saveAddress has written
                        // the rows on its own thread.
                        break;
                    case 166://查询基础地址失败
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                }
            }
        }

    }


    private void intentToPay(SaveComyOrderResultBean resultBean) {

        // A reply with no commodity list counts as a free sign-up and goes straight to the result
        // screen.
        if (resultBean.getCommodity() != null && resultBean.getCommodity().size() > 0) {
            BigDecimal bigDecimal = new BigDecimal(0.0);
            for (SaveComyOrderResultBean.Commodity commodity :
                    resultBean.getCommodity()) {
                // Each price is parsed as a double and multiplied by its quantity. Example: price
                // "9.9" with qty 2 adds about 19.8, so the total is above 0 and the payment screen
                // opens.
                BigDecimal bigDecimal1 = new BigDecimal(Double.valueOf(commodity.getPrice()).doubleValue());
                BigDecimal bigDecimal2 = new BigDecimal(commodity.getQty());
                bigDecimal = bigDecimal.add(bigDecimal1.multiply(bigDecimal2));
            }

            if (bigDecimal.doubleValue() > 0) {//需要付费跳到支付界面
                Intent iPay = new Intent(mContext, CommunityPayActivity.class);
                // The payment screen gets the order id from the reply, not the activity id.
                iPay.putExtra("id", resultBean.getId());
                startActivity(iPay);
                // RESULT_OK is set before finish so the calling screen receives it.
                setResult(RESULT_OK);
                finish();
            } else {//不需要续交费
                CustomToast.getToast().setShortMsg(R.string.community_apply_success);
                //跳转至结果页面
                startActivity(new Intent(mContext, CommunityDestoryActivity.class).putExtra("id", neighborhoodDetail.getId() + "").putExtra("isOff", false));
                setResult(RESULT_OK);
                finish();
            }
        } else {
            CustomToast.getToast().setShortMsg(R.string.community_apply_success);
            //跳转至结果页面
            startActivity(new Intent(mContext, CommunityDestoryActivity.class).putExtra("id", neighborhoodDetail.getId() + "").putExtra("isOff", false));
            setResult(RESULT_OK);
            finish();
        }

    }

    private void saveAddress(final List<AddressBean> addressBeans) {
        // The database write runs off the main thread, and only the handler message brings control
        // back to the UI.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                AddressDao addressDao = new AddressDao(mContext);

                addressDao.setAddress(addressBeans);
                // Clears the caller's list after it is stored, the same list that message 165
                // carried.
                addressBeans.clear();
                // Message 5 makes the handler store the date and open the popup.
                handler.sendEmptyMessage(5);
            }
        };
        thread.start();

    }
}
