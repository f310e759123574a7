/*
 * Shows one newspaper's detail page and turns the user's choices into a subscription order.
 * onCreate sends the detail and base-data requests, and their replies reach the static MyHandler,
 * which fills the banner, description, type list and service phone. Picking a type fills the
 * sub-option list, and picking a sub-option shows its price and requests the gift list. The
 * choices live in the sel* fields and the two counters, which onClick's submit case checks and
 * copies into an AddOrderUpBean before sending it. The region picker first compares a server
 * modified-date with the stored one and reloads the region table into AddressDao when they differ.
 */
package com.lorlalia.xanc.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.ChooseListAdapter;
import com.lorlalia.xanc.adapters.PaperDetailSubSrcsAdapter;
import com.lorlalia.xanc.adapters.PaperDetailTypeAdapter;
import com.lorlalia.xanc.beans.AddOrderBean;
import com.lorlalia.xanc.beans.AddressBean;
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.NewspaperSubscriberBean;
import com.lorlalia.xanc.beans.PaperDetailBean;
import com.lorlalia.xanc.beans.PaperGiftBean;
import com.lorlalia.xanc.beans.TimesBean;
import com.lorlalia.xanc.beans.resultbeans.AddOrderResultBean;
import com.lorlalia.xanc.beans.resultbeans.CategoryDateResultBean;
import com.lorlalia.xanc.beans.resultbeans.PaperDetailResultBean;
import com.lorlalia.xanc.beans.resultbeans.PaperGiftResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryBaseDataResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.AddOrderUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.FreeInfoListUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.PaperDetailUpBean;
import com.lorlalia.xanc.dborm.AddressDao;
import com.lorlalia.xanc.popup.AreaSelectPopWindow;
import com.lorlalia.xanc.popup.TimeSelectorPopWindow;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.SharedPreferenceUtils;
import com.lorlalia.xanc.viewholders.PageHolder;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.photoview.PhotoBean;
import com.lorlalia.xanc.views.photoview.PhotoViewActivity;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Clicks reach onClick only for the views the layout binds to this listener; no setOnClickListener
 * call on them appears here.
 */
public class PaperDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created during field initialisation, so its Looper is the one of the thread building the
     * activity. Every network reply and the region save thread report back through it.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Paper id from the launching Intent; it is 0 when the extra "id" is absent.
     */
    private Long id;
    private RecyclerView recyclerview_type, recyclerview_size, recyclerview_gifts;
    private ConvenientBanner banner;//轮播图
    private TextView tv_num;
    /**
     * Editable counters: tv_book_num holds the copy count and tv_cycle_num the number of cycles.
     * Their text watchers mirror them into tv_num and tv_cycle.
     */
    private EditText tv_book_num, tv_cycle_num;
    private TextView tv_desc;
    private TextView tv_more;
    private TextView tv_name;
    private LinearLayout ll_size;
    private TextView tv_price, tv_bookDate;
    private LinearLayout ll_gift;
    private TextView tv_cycle;
    private TextView tv_phone_num;
    private TextView tv_sel;
    private EditText et_name, et_phone, et_adress, et_message;


    private PaperDetailTypeAdapter adapter_type;
    private PaperDetailSubSrcsAdapter adapter_size;
    private ChooseListAdapter adapter_gift;
    private ArrayList<NewspaperSubscriberBean> typeList;
    private ArrayList<NewspaperSubscriberBean.SubSrcs> sizeList;
    private ArrayList<PaperGiftBean> giftList;
    /**
     * Current choices, read by the submit case of onClick. selSubBean is set only inside
     * upDataPrice, and selGitBean is null whenever no gift is ticked.
     */
    private NewspaperSubscriberBean selNewspapaerBean;
    private NewspaperSubscriberBean.SubSrcs selSubBean;
    private PaperGiftBean selGitBean;

    /**
     * Request body for the detail call; it carries only the paper id.
     */
    private PaperDetailUpBean detailUpBean;
    /**
     * Order built by the submit case. It is kept so the gift confirmation dialog can send it
     * later, and it is set back to null once the handler receives a reply cast as
     * AddOrderResultBean or a String error.
     */
    private AddOrderUpBean addOrderUpBean;
    /**
     * Detail from the server. It stays null until the handler stores it, and both the banner click
     * and the submit case read it.
     */
    private PaperDetailBean paperDetailBean;

    private AlertDialog.Builder dialogConfirm;
    private TimeSelectorPopWindow timeSelectorPopWindow;
    private AreaSelectPopWindow areaSelectPopWindow;
    /**
     * Start date as text in the form YYYY年MM月DD号. Submit turns it into YYYY-MM-DD by replacing the
     * three characters.
     */
    private String selDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initListener, because initListener calls methods on
        // adapter_type, adapter_size and adapter_gift, which initData creates; swapping the two
        // calls would throw a NullPointerException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_detail);
        id = getIntent().getLongExtra("id", 0);
        initView();
        initData();
        initListener();
        detailUpBean = new PaperDetailUpBean();
        detailUpBean.setPaperId(id);
        // Both requests go out together and their replies come back through myHandler. Each
        // message it handles hides the loading view, so the first reply to arrive hides it.
        showLoading();
        XANCNetWorkUtils.viewNewspaper(detailUpBean, myHandler);
        XANCNetWorkUtils.queryBaseData(myHandler);
    }

    @Override
    protected void initView() {
        recyclerview_type = (RecyclerView) findViewById(R.id.recyclerview_type);
        recyclerview_size = (RecyclerView) findViewById(R.id.recyclerview_size);
        recyclerview_gifts = (RecyclerView) findViewById(R.id.recyclerview_gifts);
        banner = (ConvenientBanner) findViewById(R.id.banner);
        tv_bookDate = (TextView) findViewById(R.id.tv_bookDate);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_book_num = (EditText) findViewById(R.id.tv_book_num);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_size = (LinearLayout) findViewById(R.id.ll_size);
        tv_price = (TextView) findViewById(R.id.tv_price);
        ll_gift = (LinearLayout) findViewById(R.id.ll_gift);
        tv_cycle = (TextView) findViewById(R.id.tv_cycle);
        tv_cycle_num = (EditText) findViewById(R.id.tv_cycle_num);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        et_adress = (EditText) findViewById(R.id.et_adress);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_sel = (TextView) findViewById(R.id.tv_sel);
        et_message = (EditText) findViewById(R.id.et_message);

    }

    @Override
    protected void initListener() {

        // The line count is only known after layout, so this waits for a layout pass in which
        // tv_desc has text. It then decides once between three lines with a "more" toggle and the
        // full text, and removes itself. While the text is empty it stays registered.
        tv_desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                String text = tv_desc.getText().toString();
                if (tv_desc.getText().toString().length() > 0) {
                    if (tv_desc.getLineCount() <= 3) {
                        tv_more.setVisibility(View.GONE);
                        // removeOnGlobalLayoutListener needs API 16; the deprecated
                        // removeGlobalOnLayoutListener is used on 16 and below.
                        if (Build.VERSION.SDK_INT > 16) {
                            tv_desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            tv_desc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    } else {
                        // Starts collapsed at three lines; onClick's tv_more case switches between
                        // 3 and 10 lines using the view's selected state.
                        tv_desc.setMaxLines(3);
                        tv_more.setSelected(false);
                        tv_more.setVisibility(View.VISIBLE);
                        tv_more.setText(getString(R.string.scoop_expand));
                        if (Build.VERSION.SDK_INT > 16) {
                            tv_desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            tv_desc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            }
        });
        // Type (top row) clicks make the chosen type the only selected one and reload the size row
        // with its sub-options.
        adapter_type.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                NewspaperSubscriberBean newspaperSubscriberBean = (NewspaperSubscriberBean) baseQuickAdapter.getItem(i);
                // Stored before the switch, so a click on any child view of the item sets the
                // chosen type, not only R.id.text.
                selNewspapaerBean = newspaperSubscriberBean;
                switch (view.getId()) {
                    case R.id.text: {
                        for (NewspaperSubscriberBean bean : typeList) {
                            bean.setIsSelected(false);
                        }
                        newspaperSubscriberBean.setIsSelected(true);
                        boolean ishasSub = false;
                        // If a sub-option of this type is still flagged selected from an earlier
                        // visit, upDataPrice restores it as selSubBean and re-fetches its gifts.
                        // Otherwise selSubBean is cleared, so submit asks again for a term.
                        for (NewspaperSubscriberBean.SubSrcs subSrcs : newspaperSubscriberBean.getSubSrcs()) {
                            if (subSrcs.isSelected()) {
                                ishasSub = true;
                                upDataPrice(subSrcs);
                                break;
                            }
                        }
                        if (!ishasSub) {
                            selSubBean = null;
                        }
                        adapter_type.notifyDataSetChanged();

                        if (ll_size.getVisibility() == View.GONE) {
                            ll_size.setVisibility(View.VISIBLE);
                        }
                        // sizeList is rebuilt from this type's own SubSrcs objects, so their
                        // isSelected flags persist between switches of type.
                        sizeList.clear();
                        for (NewspaperSubscriberBean.SubSrcs subSrcs : newspaperSubscriberBean.getSubSrcs()) {
                            sizeList.add(subSrcs);
                        }
                        adapter_size.notifyDataSetChanged();

                    }
                    break;
                }
            }
        });

        // Size clicks keep exactly one sub-option flagged. upDataPrice then records it, redraws
        // the price and requests that option's gift list.
        adapter_size.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                NewspaperSubscriberBean.SubSrcs subSrcs = (NewspaperSubscriberBean.SubSrcs) baseQuickAdapter.getItem(i);
                switch (view.getId()) {
                    case R.id.text: {
                        for (NewspaperSubscriberBean.SubSrcs srcs : sizeList) {
                            srcs.setIsSelected(false);
                        }
                        subSrcs.setIsSelected(true);
                        adapter_size.notifyDataSetChanged();
                        upDataPrice(subSrcs);
                    }
                    break;
                }
            }
        });

        // The gift list works as single choice that can be emptied: every other item is unticked,
        // and tapping the ticked item again clears selGitBean.
        adapter_gift.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                PaperGiftBean paperGiftBean = (PaperGiftBean) baseQuickAdapter.getItem(i);
                switch (view.getId()) {
                    case R.id.whole: {
                        for (int j = 0; j < giftList.size(); j++) {
                            if (j != i) {
                                giftList.get(j).setIsSelected(false);
                            }
                        }
                        if (paperGiftBean.isSelected()) {
                            paperGiftBean.setIsSelected(false);
                            selGitBean = null;
                        } else {
                            paperGiftBean.setIsSelected(true);
                            selGitBean = paperGiftBean;
                        }
                        // A range update over the whole list redraws all rows, since ticking one
                        // gift can untick another anywhere in the list.
                        adapter_gift.notifyItemRangeChanged(0, giftList.size());
                    }
                    break;
                    case R.id.iv_pic:
                        // Tapping the picture opens the viewer with only the gift's first file,
                        // and only when the gift has at least one file.
                        if (paperGiftBean.getFiles() != null && paperGiftBean.getFiles().size() != 0) {
                            FileDetailInfo fileDetailInfo = paperGiftBean.getFiles().get(0);
                            ArrayList<PhotoBean> photoBeans = new ArrayList<>();
                            PhotoBean photoBean = new PhotoBean();
                            photoBean.setPath(fileDetailInfo.getAttachPath());
                            photoBean.setId(fileDetailInfo.getId());
                            photoBeans.add(photoBean);
                            Intent intentPhoto = new Intent(PaperDetailActivity.this, PhotoViewActivity.class);
                            intentPhoto.putExtra("photos", photoBeans);
                            startActivity(intentPhoto);
                        }
                        break;
                }
            }
        });

        tv_book_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the copy count as the user types; the +/- buttons also go through this
                // watcher because they call setText.
                tv_num.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_cycle_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_cycle.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the empty lists and adapters that the listeners and the handler fill later, hides the
     * size and gift sections until there is data, and presets the start date to today.
     */
    @Override
    protected void initData() {
        ll_size.setVisibility(View.GONE);
        ll_gift.setVisibility(View.GONE);

        ViewGroup.LayoutParams layoutParams_banner = banner.getLayoutParams();
        // Gives the banner a 16:9 shape from the screen width; for example, a width of 1080 gives
        // a height of about 607.
        layoutParams_banner.height = (int) (screenWidth / 1.77777778f);
        banner.setLayoutParams(layoutParams_banner);

        LinearLayoutManager linearLayoutManager_type = new LinearLayoutManager(this);
        linearLayoutManager_type.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_type.setLayoutManager(linearLayoutManager_type);
        typeList = new ArrayList<>();
        adapter_type = new PaperDetailTypeAdapter(R.layout.item_gray_to_red, typeList);
        recyclerview_type.setAdapter(adapter_type);

        LinearLayoutManager linearLayoutManager_size = new LinearLayoutManager(this);
        linearLayoutManager_size.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_size.setLayoutManager(linearLayoutManager_size);
        sizeList = new ArrayList<>();
        adapter_size = new PaperDetailSubSrcsAdapter(R.layout.item_gray_to_red2, sizeList);
        recyclerview_size.setAdapter(adapter_size);

        // Vertical scrolling is turned off, so the gift list scrolls with the page instead of on
        // its own; item animations are also off, so ticking a gift redraws without animating.
        recyclerview_gifts.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerview_gifts.setItemAnimator(null);
        giftList = new ArrayList<>();
        adapter_gift = new ChooseListAdapter(R.layout.item_choose, giftList, screenWidth);
        recyclerview_gifts.setAdapter(adapter_gift);

        // The default start date is built from today through DateUtil, so submit always finds
        // selDate set. The format matches the picker's 年/月/号 form, which submit later rewrites.
        Calendar calendar = Calendar.getInstance();
        String date = DateUtil.getYearFromCalendar(calendar) + "年"
                + DateUtil.getMonthFromCalendar(calendar) + "月"
                + DateUtil.getDayFromCalendar(calendar) + "号";
        tv_bookDate.setText(date);
        selDate = date;
    }


    /**
     * Loads the image paths into the banner. The page indicator and auto-turning apply only when
     * there is more than one page.
     */
    public void upDataBanners(ArrayList<String> list) {
        banner.setPages(new CBViewHolderCreator<PageHolder>() {
            @Override
            public PageHolder createHolder() {
                return new PageHolder();
            }
        }, list);
        if (list.size() > 1) {
            banner.setPageIndicator(new int[]{R.mipmap.img_page_indicator, R.mipmap.img_page_indicator_focused});
            //设置指示器的方向
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes paperDetailBean's files, which matches because upDataUi
                // builds the page list from those files in the same order.
                FileDetailInfo file = paperDetailBean.getFiles().get(position);
                // A file with non-empty comments opens that text as "urlStr" in the web page
                // activity; otherwise every file opens in the photo viewer, starting at the tapped
                // one.
                if (file.getComments() != null && !TextUtils.isEmpty(file.getComments())) {
                    startActivity(new Intent(PaperDetailActivity.this, OtherWebActivity.class).putExtra("urlStr", file.getComments()));
                } else {
                    ArrayList<PhotoBean> photoBeans = new ArrayList<>();
                    for (FileDetailInfo filesInfo : paperDetailBean.getFiles()) {
                        PhotoBean photoBean = new PhotoBean();
                        photoBean.setPath(filesInfo.getAttachPath());
                        photoBean.setId(filesInfo.getId());
                        photoBeans.add(photoBean);
                    }
                    Intent intentPhoto = new Intent(PaperDetailActivity.this, PhotoViewActivity.class);
                    intentPhoto.putExtra("photos", photoBeans);
                    intentPhoto.putExtra("index", position);
                    startActivity(intentPhoto);
                }
            }
        });
        if (list.size() > 1) {
            // Auto-advance every 3000 ms; onDestroy stops it again.
            banner.startTurning(3000);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_phone:

                // Dials whatever number the base-data reply put into tv_phone_num; before that
                // reply arrives the view's layout text is used.
                Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_phone_num.getText().toString().trim()));
                startActivity(phone);
                break;
            case R.id.tv_order:
                startActivity(new Intent(this, PeperOrderActivity.class));
                break;
            case R.id.tv_more:
                if (tv_more.isSelected()) {
                    tv_desc.setMaxLines(3);
                    tv_more.setSelected(false);
                    tv_more.setText(getString(R.string.scoop_expand));
                } else {
                    tv_desc.setMaxLines(10);
                    tv_more.setSelected(true);
                    tv_more.setText(getString(R.string.scoop_pack_up));
                }
                break;
            // The picker is built once and reused. Its years run from the current year to 100
            // years later, and the result is saved to both tv_bookDate and selDate.
            case R.id.ll_bookDate:
                if (timeSelectorPopWindow == null) {
                    timeSelectorPopWindow = new TimeSelectorPopWindow(this, 2);
                    timeSelectorPopWindow.setMinYear(Calendar.getInstance().get(Calendar.YEAR));
                    timeSelectorPopWindow.setMaxYear(Calendar.getInstance().get(Calendar.YEAR) + 100);
                    timeSelectorPopWindow.initDatas();
                    timeSelectorPopWindow.setTimeListener(new TimeSelectorPopWindow.TimeListener() {
                        @Override
                        public void setTime(TimesBean time) {

                            String year = time.getYears() + "";
                            String month = time.getMonths() + "";
                            String day = time.getDays() + "";
                            // Pads month and day to two digits, so a pick of month 5 and day 7
                            // gives 05月07号.
                            if (month.length() == 1) {
                                month = "0" + month;
                            }
                            if (day.length() == 1) {
                                day = "0" + day;
                            }
                            String date = year + "年"
                                    + month + "月"
                                    + day + "号";
                            tv_bookDate.setText(date);
                            selDate = date;
                        }
                    });
                }
                timeSelectorPopWindow.show(findViewById(R.id.ll_whole));
                break;
            case R.id.tv_subtract_cycle:
                // -1 marks text that is not a number, such as an empty field, which is reset to
                // "0". A positive value goes down by one, and 0 stays at 0.
                int num_cycle = -1;
                try {
                    num_cycle = Integer.parseInt(tv_cycle_num.getText().toString().trim());
                } catch (Exception e) {

                }
                if (num_cycle == -1) {
                    tv_cycle_num.setText("0");
                }
                if (num_cycle > 0) {
                    tv_cycle_num.setText((num_cycle - 1) + "");
                }
                break;
            case R.id.tv_add_cycle:
                int num_add_cycle = -1;
                try {
                    num_add_cycle = Integer.parseInt(tv_cycle_num.getText().toString().trim());
                } catch (Exception e) {

                }
                if (num_add_cycle == -1) {
                    tv_cycle_num.setText("0");
                }
                // Adds one only to a valid number below 9999. At 9999 the value stays, and text
                // that is not a number becomes "0" rather than 1.
                if (num_add_cycle != -1 && num_add_cycle < 9999) {
                    tv_cycle_num.setText((num_add_cycle + 1) + "");
                }
                break;
            case R.id.tv_subtract:
                int num = -1;
                try {
                    num = Integer.parseInt(tv_book_num.getText().toString().trim());
                } catch (Exception e) {

                }
                if (num == -1) {
                    tv_book_num.setText("0");
                }
                if (num > 0) {
                    tv_book_num.setText((num - 1) + "");
                }
                break;
            case R.id.tv_add:
                int num_add = -1;
                try {
                    num_add = Integer.parseInt(tv_book_num.getText().toString().trim());
                } catch (Exception e) {

                }
                if (num_add == -1) {
                    tv_book_num.setText("0");
                }
                // Same as the cycle counter but capped at 99999; for example "41" becomes "42" and
                // "99999" stays unchanged.
                if (num_add != -1 && num_add < 99999) {
                    tv_book_num.setText((num_add + 1) + "");
                }
                break;
            // Opening the region picker starts with a request whose reply the handler reads as
            // CategoryDateResultBean, to find out whether the locally stored region table is out
            // of date.
            case R.id.fl_sel:
                showLoading();
                XANCNetWorkUtils.queryUpdateDate(myHandler);
                break;
            // Checks run in a fixed order and stop at the first failure. Type, term, date, cycles
            // and copies show a toast; name, phone, region and street address mark the field or
            // toast. The phone must be exactly 11 characters.
            case R.id.submit:
                if (selNewspapaerBean == null) {
                    Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (selSubBean == null) {
                    Toast.makeText(this, "请选择定期", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (selDate == null || TextUtils.isEmpty(selDate)) {
                    Toast.makeText(this, "请选择起订时间", Toast.LENGTH_SHORT).show();
                    break;
                }
                int buyNum = 0;
                // Text that is not a number leaves buyNum at 0, which then fails the "at least 1"
                // check, the same as an explicit 0.
                try {
                    buyNum = Integer.parseInt(tv_cycle_num.getText().toString().trim());
                } catch (Exception e) {

                }
                if (buyNum < 1) {
                    Toast.makeText(this, "请选择购买周期", Toast.LENGTH_SHORT).show();
                    break;
                }
                int ordoerCount = 0;
                try {
                    ordoerCount = Integer.parseInt(tv_book_num.getText().toString().trim());
                } catch (Exception e) {

                }
                if (ordoerCount < 1) {
                    Toast.makeText(this, "请选择购买数量", Toast.LENGTH_SHORT).show();
                    break;
                }
                String name = et_name.getText().toString().trim();
                String phoneNum = et_phone.getText().toString().trim();
                String address = et_adress.getText().toString().trim();
                String message = et_message.getText().toString().trim();
                String addressSel = tv_sel.getText().toString().trim();
                //当前合法性判断
                if (TextUtils.isEmpty(name)) {
                    et_name.setError(getString(R.string.toast_empty_name));
                    et_name.requestFocus();
                    break;
                }
                if (TextUtils.isEmpty(phoneNum)) {
                    et_phone.setError(getString(R.string.toast_empty_phone));
                    et_phone.requestFocus();
                    break;
                }
                if (phoneNum.length() != 11) {
                    et_phone.setError(getString(R.string.toast_error_phone));
                    et_phone.requestFocus();
                    break;
                }

                if (TextUtils.isEmpty(addressSel)) {
                    CustomToast.getToast().setShortMsg(R.string.toast_empty_seladress);
                    break;
                }

                if (TextUtils.isEmpty(address)) {
                    et_adress.setError(getString(R.string.toast_empty_adress));
                    et_adress.requestFocus();
                    break;
                }

                addOrderUpBean = new AddOrderUpBean();
                addOrderUpBean.setBuyNum(buyNum);
                addOrderUpBean.setOrderCount(ordoerCount);
                addOrderUpBean.setAcctId(loginInfo.getId());
                addOrderUpBean.setNewsSubId(selSubBean.getNewspaperSubId());
                addOrderUpBean.setSubSrcId(selSubBean.getId());
                addOrderUpBean.setPaperId(paperDetailBean.getId());
                // Turns YYYY年MM月DD号 into YYYY-MM-DD by swapping the separators and dropping the
                // trailing 号.
                addOrderUpBean.setStartDate(selDate.replace("年", "-").replace("月", "-").replace("号", ""));
                addOrderUpBean.setBuyUserName(name);
                addOrderUpBean.setBuyUserPhone(phoneNum);
                addOrderUpBean.setBuyUserAddress(address);
                addOrderUpBean.setBuyUserRegion(addressSel);
                if (!TextUtils.isEmpty(message)) {
                    addOrderUpBean.setBuyerMessage(message);
                }
                // When the paper offers gifts and none is ticked, the order is kept in
                // addOrderUpBean and the dialog asks first; only the dialog's positive button
                // sends it then.
                if (giftList != null && giftList.size() > 0) {
                    if (selGitBean == null) {
                        //没有选择赠品 弹出提示是否继续
                        showConfirmDialog();
                        break;
                    } else {
                        addOrderUpBean.setFreeId(selGitBean.getId());
                    }
                }
                showLoading();
                XANCNetWorkUtils.addOrder(addOrderUpBean, myHandler);
                break;
        }
    }

    /**
     * The builder is made once and reused. Only the positive button sends the pending order, and
     * both buttons close the dialog. The null check covers an order already cleared by a reply.
     */
    public void showConfirmDialog() {
        if (dialogConfirm == null) {
            dialogConfirm = new AlertDialog.Builder(this);
            dialogConfirm.setTitle("提示");
            dialogConfirm.setMessage("确定要放弃选择赠品吗?");
            DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            showLoading();
                            if (addOrderUpBean != null) {
                                XANCNetWorkUtils.addOrder(addOrderUpBean, myHandler);
                            }
                            break;
                    }
                    dialog.dismiss();
                }
            };
            dialogConfirm.setPositiveButton("继续购买", dialogOnClickListener);
            dialogConfirm.setNegativeButton("取消", dialogOnClickListener);
            dialogConfirm.create();
        }
        dialogConfirm.show();
    }

    /**
     * Called with the reply's AddOrderBean. It opens the submit screen with that order's id and
     * intMode 0, then closes this page, so the back button will not return to the form.
     */
    public void intentSubmit(AddOrderBean orderBean) {
        CustomToast.getToast().setShortMsg("订单提交成功");
        startActivity(new Intent(this, PaperSubmitActivity.class).putExtra("orderId", orderBean.getId()).putExtra("intMode", 0));
        finish();
    }

    /**
     * Static class with a weak reference, so queued replies don't keep a finished activity in
     * memory. A message that arrives after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<PaperDetailActivity> mActivity;
        /**
         * Holds the server's region modified-date between the update check and the save finishing,
         * so it is written to SharedPreferences only after the new regions are stored.
         */
        private String areaDate = "";

        public MyHandler(PaperDetailActivity activity) {

            mActivity = new WeakReference<PaperDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PaperDetailActivity activity = mActivity.get();
            if (activity != null) {
                // The loading view is hidden for every message, before the case is handled,
                // including replies that then start a new request and show it again.
                activity.dimssLoading();

                switch (msg.what) {
                    case 101: {
                        PaperDetailResultBean resultBean = (PaperDetailResultBean) msg.obj;
                        if (resultBean != null && resultBean.getDataList() != null) {
                            // The detail is stored before upDataUi runs, because upDataUi and
                            // later the banner click read it from the field.
                            activity.paperDetailBean = resultBean.getDataList();
                            activity.upDataUi();
                        }
                    }
                    break;
                    case 103: {
                        PaperGiftResultBean giftResultBean = (PaperGiftResultBean) msg.obj;
                        // Clears the old gifts and the chosen gift before looking at the new
                        // reply, so changing the sub-option never leaves a gift from another
                        // option selected.
                        activity.giftList.clear();
                        activity.selGitBean = null;
                        if (giftResultBean == null || giftResultBean.getDataList() == null || giftResultBean.getDataList().size() == 0) {
                            activity.ll_gift.setVisibility(View.GONE);
                        } else {
                            activity.ll_gift.setVisibility(View.VISIBLE);
                            activity.giftList.addAll(giftResultBean.getDataList());
                            activity.adapter_gift.notifyDataSetChanged();
                        }
                    }
                    break;
                    case 107:
                        activity.addOrderUpBean = null;
                        AddOrderResultBean addOrderResultBean = (AddOrderResultBean) msg.obj;
                        if (addOrderResultBean != null && addOrderResultBean.getDataList() != null) {
                            // An ifPaid of 1 in the reply gets a toast saying the subscription
                            // period overlaps an existing one, and the page stays open; any other
                            // value goes on to the submit screen.
                            if (addOrderResultBean.getDataList().ifPaid == 1) {
                                //订单重复提交掉
                                CustomToast.getToast().setShortMsg("订阅时间段重复，请重新选择");
                            } else {
                                activity.intentSubmit(addOrderResultBean.getDataList());
                            }

                        }

                        break;
                    case 108:
                        activity.addOrderUpBean = null;
                        activity.dimssLoading();
                        // Shows the server's message when it sent one, or a generic failure text
                        // otherwise.
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    //基本信息查询
                    case 125:
                        QueryBaseDataResultBean queryBaseDataResultBean = (QueryBaseDataResultBean) msg.obj;
                        if (queryBaseDataResultBean != null && queryBaseDataResultBean.dataList != null) {
                            activity.tv_phone_num.setText(queryBaseDataResultBean.dataList.CustomerService);
                        }
                        break;
                    // Posted by saveAddress once the region table is written, and only then is the
                    // new modified-date saved and the picker opened.
                    case 5: {
                        SharedPreferenceUtils.getInstance().setAddressUpdateDate(areaDate);
                        activity.showPopuAddress();
                    }
                    break;
                    case 163: {
                        CategoryDateResultBean dateResultBean = (CategoryDateResultBean) msg.obj;
                        // With a valid modified-date, the region table is fetched again only when
                        // it differs from the stored one or none is stored. Without one, the table
                        // is fetched only if AddressDao has no rows under parent "0".
                        if (dateResultBean != null && dateResultBean.getDataList() != null && !TextUtils.isEmpty(dateResultBean.getDataList().getModifiedDate())) {
                            String date = SharedPreferenceUtils.getInstance().getAddressUpdateDate();
                            if (TextUtils.isEmpty(date) || !date.equals(dateResultBean.getDataList().getModifiedDate())) {
                                //需要更新
                                areaDate = dateResultBean.getDataList().getModifiedDate();
                                activity.showLoading();
                                // Passes this handler itself, since it already has the activity
                                // through the weak reference and can catch the region list reply.
                                XANCNetWorkUtils.queryPlatBaseRegion(this);
                            } else {
                                activity.showPopuAddress();
                            }
                        } else {
                            List<AddressBean> listProvinceStr = new AddressDao(activity).getAddress("0");
                            if (listProvinceStr == null || listProvinceStr.size() == 0) {
                                activity.showLoading();
                                XANCNetWorkUtils.queryPlatBaseRegion(this);
                            } else {
                                activity.showPopuAddress();
                            }
                        }
                    }
                    break;
                    case 164:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 165: {
                        // The region list is stored on a worker thread by saveAddress, which
                        // clears the list once it is written.
                        List<AddressBean> addressBeans = (List<AddressBean>) msg.obj;
                        activity.saveAddress(addressBeans);
                    }
                    break;
                    case 166:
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's timed page turns when the activity is destroyed.
        banner.stopTurning();
    }

    /**
     * Records the sub-option as selSubBean, shows its price rounded to two places with its unit,
     * then requests the gifts for its subscription.
     */
    public void upDataPrice(NewspaperSubscriberBean.SubSrcs subSrcs) {
        selSubBean = subSrcs;
        double price = new BigDecimal(subSrcs.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        DecimalFormat df = new DecimalFormat("######0.00");
        // For a price of 12.5 and value "月" this gives "￥12.50/月", eight characters long. The
        // black colour covers the last two, "/月", and the 28 px size starts at 8−1−3 = 4, covering
        // "50/月".
        String priceStr = "￥" + df.format(price) + "/" + subSrcs.getValue();
        SpannableString spanString = new SpannableString(priceStr);
        ForegroundColorSpan spanColor = new ForegroundColorSpan(ContextCompat.getColor(PaperDetailActivity.this, R.color.textColor_black));
        spanString.setSpan(spanColor, priceStr.length() - 2, priceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(28);//设置字体大小 int值对应px
        spanString.setSpan(spanSize, priceStr.length() - subSrcs.getValue().length() - 3, priceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_price.setText(spanString);

        //获取赠送
        FreeInfoListUpBean freeInfoListUpBean = new FreeInfoListUpBean();
        freeInfoListUpBean.setNewspaperSubId(subSrcs.getNewspaperSubId());
        showLoading();
        XANCNetWorkUtils.getFreeInfoList(freeInfoListUpBean, myHandler);
    }


    /**
     * Runs once the detail arrives. The banner is set up only when there are files, and the
     * subscription types are added to typeList without clearing it first.
     */
    public void upDataUi() {
        List<FileDetailInfo> files = paperDetailBean.getFiles();
        if (files.size() > 0) {
            ArrayList<String> pics = new ArrayList<>();
            for (FileDetailInfo info : files) {
                pics.add(info.getAttachPath());
            }
            upDataBanners(pics);
        }
        tv_desc.setText(paperDetailBean.getPaperDesc());
        tv_name.setText(paperDetailBean.getPaperName());

        for (NewspaperSubscriberBean subscriberBean : paperDetailBean.getNewspaperSubscriberList()) {
            typeList.add(subscriberBean);
        }
        adapter_type.notifyDataSetChanged();

    }

    /**
     * The picker is created once and reused. Its callback writes only the address text into
     * tv_sel, which submit then sends as the buyer's region; the three ids are ignored.
     */
    public void showPopuAddress() {
        if (areaSelectPopWindow == null) {
            areaSelectPopWindow = new AreaSelectPopWindow(this);
            areaSelectPopWindow.setAreaListener(new AreaSelectPopWindow.AreaListener() {
                @Override
                public void setArea(String address, String provinceId, String cityId, String areaId) {
                    tv_sel.setText(address);
                }
            });
        }
        areaSelectPopWindow.show(tv_sel);
    }

    /**
     * Writes the region list to the database off the main thread, then posts message 5 so the
     * handler stores areaDate and opens the picker on the handler's thread.
     */
    private void saveAddress(final List<AddressBean> addressBeans) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                AddressDao addressDao = new AddressDao(mContext);
                addressDao.setAddress(addressBeans);
                addressBeans.clear();
                myHandler.sendEmptyMessage(5);
            }
        }.start();
    }
}
