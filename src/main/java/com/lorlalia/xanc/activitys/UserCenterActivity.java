/*
 * Runs the user center screen: a profile header for the logged-in user, menu rows that open other
 * activities, two push-time toggles, three font-size choices and dialogs for clearing caches and
 * showing QR scan results. onCreate binds views, restores the saved push and font settings,
 * attaches listeners and then starts a network refresh of the user's info. Network replies come
 * back to mHandler by message code; the handler stores the fresh user info and redraws the header.
 * onResume redraws the header from loginInfo each time and switches between the logged-in and
 * logged-out panels.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FindCommunityApplyStatusBean;
import com.lorlalia.xanc.beans.resultbeans.ListResultBean;
import com.lorlalia.xanc.beans.resultbeans.LoginResultBean;
import com.lorlalia.xanc.beans.resultbeans.UpdateUserInfoResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FindCommunityApplyStatusUpBean;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.FileUtils;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.utils.NotificationsUtils;
import com.lorlalia.xanc.utils.PictureUtil;
import com.lorlalia.xanc.utils.SharedPreferenceUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.NoticeDialog;
import com.lorlalia.xanc.views.togglebutton.ToggleButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import rx.Subscription;

/**
 * 描述：用户中心
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Fully qualified class name, exposed publicly as a tag string.
     */
    public static final String TAG = UserCenterActivity.class.getName();
    /**
     * Exactly one of these two panels is visible; onResume picks it from whether loginInfo is
     * null.
     */
    private RelativeLayout rl_loginedInfo;
    private RelativeLayout rl_unLoginedInfo;
    /**
     * 顶部图片
     */
    private ImageView user_bg;
    /**
     * 头像
     */
    private ImageView avatar;
    /**
     * 昵称
     */
    private TextView username;
    /**
     * 用户签名
     */
    private TextView userDescription;
    /**
     * 用户所处地址
     */
    private TextView useraddress;
    /**
     * 社区关注数
     */
    private TextView attentioncount;
    /**
     * 社区粉丝数
     */
    private TextView fanscount;

    /**
     * Title-bar controls; back finishes the screen and right opens the QR scanner.
     */
    private LinearLayout back;
    private TextView title;
    private LinearLayout right;
    /**
     * Given the scan selector as its background in initView.
     */
    private ImageView iv_right;


    /**
     * 订阅我的
     */
    private RelativeLayout menu_subscribe;
    /**
     * 个人信息
     */
    private RelativeLayout menu_info;
    /**
     * 我的收藏
     */
    private RelativeLayout menu_collect;
    /**
     * 专题跟新
     */
    private RelativeLayout menu_special;
    /**
     * 意见反馈
     */
    private RelativeLayout menu_feedback;
    /**
     * 推荐
     */
    private RelativeLayout menu_recommend;
    /**
     * 关于
     */
    private RelativeLayout menu_about;


    /**
     * 推送设置
     */
    private TextView tv_subscribe_hot;
    /**
     * 速看
     */
    private TextView tv_quicklysokol_check;
    /**
     * 下午茶
     */
    private TextView tv_afternoon_tea_check;

    /**
     * 用户地址信息
     */
    private LinearLayout ll_address;
    private TextView tv_adress;

    /**
     * 早间推送
     */
    private ToggleButton morningToggle;
    /**
     * 午间推送
     */
    private ToggleButton afternoonToggle;


    /**
     * 大字体
     */
    private TextView textsize_large;
    /**
     * 中字体
     */
    private TextView textsize_middle;
    /**
     * 小字体
     */
    private TextView textsize_small;


    /**
     * Assigned in initData, which onCreate runs before the first onResume, so setViewInfo can use
     * it from then on.
     */
    private ImageLoader imageLoader;


    /**
     * Created lazily by initClearCachePop on the first cache-menu click, then reused for later
     * clicks.
     */
    private NoticeDialog cacheDialog;
    /**
     * Created on the first scan result and reused; its text and listeners are reset on every show.
     */
    private NoticeDialog resultDialog;


    /**
     * Released in onDestroy if it is still subscribed.
     */
    private Subscription rxSubscription;


    /**
     * Mirror the two push toggles; updatePushSet packs them into one stored int, and
     * setLocalViewInfo unpacks them.
     */
    private boolean morningToggleOpened = false;
    private boolean afternoonToggleOpened = false;


    /**
     * Receives network replies on the main thread, with msg.what as the reply code and msg.obj as
     * its payload.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so any reply code, even one with no case, ends the spinner
            // started by initData or getApllyStatus.
            dimssLoading();
            switch (msg.what) {

                /**
                 * 登录用户信息
                 */
                case 35: {
                    // Code 35 carries a LoginResultBean; its data replaces the cached loginInfo
                    // only when it is non-null, otherwise the cached copy stays on screen.
                    LoginResultBean userInfoResult = (LoginResultBean) msg.obj;
                    loginInfo = userInfoResult.getDataList();
                    if (loginInfo != null) {
                        saveUserInfo();
                        setViewInfo();
                    }
                }
                break;
                case 36: {
                    // Code 36 carries an optional error text; an empty or null string falls back
                    // to the generic load-failure toast.
                    if (TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
                    } else {
                        CustomToast.getToast().setLongMsg((String) msg.obj);
                    }
                }
                break;

                case 2: {
                    // Code 2 shows the connection-error toast and needs no payload.
                    CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                }
                break;
                /**
                 * 修改用户信息
                 */
                case 45: {

                    // Code 45 carries an UpdateUserInfoResultBean, used here only for its message;
                    // a blank message gets the default success text.
                    UpdateUserInfoResultBean result = (UpdateUserInfoResultBean) msg.obj;
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        CustomToast.getToast().setLongMsg(result.getMessage());
                    } else {
                        CustomToast.getToast().setLongMsg(R.string.toast_personal_info_update_success);
                    }
                    // Persists the loginInfo this activity already holds; nothing from the result
                    // bean is copied into it first.
                    saveUserInfo();
                }
                break;

                case 46:

                    // Code 46 follows the same pattern: server text if present, otherwise the
                    // default update-failure toast.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setLongMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setLongMsg(R.string.toast_personal_info_update_failure);
                    }
                    break;
                /**
                 *  获取申请状态 ，返回接口
                 */
                case 136:

                    // Code 136 reports a failed apply-status lookup with a short toast.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                    }

                    break;

                case 135:

                    // Code 135 carries the apply-status list; the generic cast is unchecked, so
                    // the payload must really be a ListResultBean of FindCommunityApplyStatusBean.
                    ListResultBean<FindCommunityApplyStatusBean> listResultBean = (ListResultBean<FindCommunityApplyStatusBean>) msg.obj;

                    intentTo(listResultBean);


                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up any view ids.
        setContentView(R.layout.activity_usercenter);

        // Setup order matters: setLocalViewInfo calls toggleOn before initListener attaches the
        // toggle callbacks, so restoring the saved state cannot run updatePushSet.
        initView();
        setLocalViewInfo();
        initListener();
        initData();
    }

    @Override
    protected void initView() {

        rl_loginedInfo = (RelativeLayout) findViewById(R.id.rl_loginedInfo);
        rl_unLoginedInfo = (RelativeLayout) findViewById(R.id.rl_unLoginedInfo);


        user_bg = (ImageView) findViewById(R.id.user_bg);
        avatar = (ImageView) findViewById(R.id.avatar);
        username = (TextView) findViewById(R.id.username);
        userDescription = (TextView) findViewById(R.id.userDescription);
        useraddress = (TextView) findViewById(R.id.useraddress);
        attentioncount = (TextView) findViewById(R.id.attentioncount);
        fanscount = (TextView) findViewById(R.id.fanscount);


        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        right = (LinearLayout) findViewById(R.id.right);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        // Only the icon is set here; clicks are handled on the enclosing right layout.
        iv_right.setBackgroundResource(R.drawable.bg_selector_scan);


        menu_subscribe = (RelativeLayout) findViewById(R.id.menu_subscribe);
        menu_info = (RelativeLayout) findViewById(R.id.menu_info);
        menu_collect = (RelativeLayout) findViewById(R.id.menu_collect);
        menu_special = (RelativeLayout) findViewById(R.id.menu_special);
        menu_feedback = (RelativeLayout) findViewById(R.id.menu_feedback);
        menu_recommend = (RelativeLayout) findViewById(R.id.menu_recommend);
        menu_about = (RelativeLayout) findViewById(R.id.menu_about);


        tv_subscribe_hot = (TextView) findViewById(R.id.tv_subscribe_hot);
        tv_quicklysokol_check = (TextView) findViewById(R.id.tv_quicklysokol_check);
        tv_afternoon_tea_check = (TextView) findViewById(R.id.tv_afternoon_tea_check);

        morningToggle = (ToggleButton) findViewById(R.id.morningToggle);
        afternoonToggle = (ToggleButton) findViewById(R.id.afternoonToggle);

        textsize_large = (TextView) findViewById(R.id.textsize_large);
        textsize_middle = (TextView) findViewById(R.id.textsize_middle);
        textsize_small = (TextView) findViewById(R.id.textsize_small);

        ll_address = (LinearLayout) findViewById(R.id.ll_address);

        tv_adress = (TextView) findViewById(R.id.tv_adress);

        // The address-info row starts hidden; nothing else in this class makes it visible again.
        View ll_addressinfo = findViewById(R.id.ll_addressinfo);
        ll_addressinfo.setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {

        back.setOnClickListener(this);
        right.setOnClickListener(this);
        menu_subscribe.setOnClickListener(this);
        menu_info.setOnClickListener(this);
        menu_collect.setOnClickListener(this);
        menu_special.setOnClickListener(this);
        menu_feedback.setOnClickListener(this);
        menu_about.setOnClickListener(this);
        menu_recommend.setOnClickListener(this);
        tv_quicklysokol_check.setOnClickListener(this);
        tv_afternoon_tea_check.setOnClickListener(this);

        // 大中小字体
        textsize_large.setOnClickListener(this);
        textsize_middle.setOnClickListener(this);
        textsize_small.setOnClickListener(this);


        morningToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    if(!NotificationsUtils.isNotificationEnabled(getApplicationContext())){
                        // The warning is only advisory: the flag is still set and saved even when
                        // the system has notifications turned off for the app.
                        showSnackBar(rl_loginedInfo,getString(R.string.toast_notification_error));
                    }
                    morningToggleOpened = true;
                } else {
                    morningToggleOpened = false;
                }
                // Each change stores the combined value for both toggles, not just this one.
                updatePushSet();
            }
        });

        afternoonToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    // Same advisory check as the morning toggle, anchored on the logged-in panel.
                    if(!NotificationsUtils.isNotificationEnabled(getApplicationContext())){
                        showSnackBar(rl_loginedInfo,getString(R.string.toast_notification_error));
                    }
                    afternoonToggleOpened = true;
                } else {
                    afternoonToggleOpened = false;
                }
                updatePushSet();
            }
        });


    }


    /**
     *
     * 当消息通知不能使用时，显示snackBar
     */
    private void showSnackBar(View view,String message){


        // Wraps the whole message in a white span so the text is white on the snackbar background;
        // an empty message gives a zero-length span.
        SpannableString spanString = new SpannableString(message);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
        spanString.setSpan(span, 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        final Snackbar snackbar = Snackbar.make(view, spanString, Snackbar.LENGTH_LONG);
        snackbar.setAction("点击修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This action string opens the system application settings list, where the user
                // can re-enable notifications.
                Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
                startActivity(intent);
                // The snackbar is final so that the action listener can dismiss it after launching
                // settings.
                snackbar.dismiss();
            }
        }).show();

    }


    private void updatePushSet() {
        // Encodes the toggles as 0 = none, 1 = morning only, 2 = afternoon only and 3 = both; the
        // checks run in order, so with both on the value goes 1, then 2, then 3.
        int pushSet = 0;
        if (morningToggleOpened) {
            pushSet = 1;
        }

        if (afternoonToggleOpened) {
            pushSet = 2;
        }

        if (morningToggleOpened && afternoonToggleOpened) {
            pushSet = 3;
        }

        SharedPreferenceUtils.getInstance().setPushOptions(pushSet);
    }


    @Override
    protected void initData() {


        // Reads the stored login info, which may be null when no one is logged in.
        loginInfo = storageManager.getLoginUserInfo();
        imageLoader = ImageLoader.getInstance();


        // An id of -1 is treated as no real account, so no refresh is requested; the reply arrives
        // at mHandler as code 35, 36 or 2.
        if (loginInfo != null && loginInfo.getId() != -1) {
            showLoading();
            XANCNetWorkUtils.getLoginUserInfo(loginInfo.getId(), mHandler);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every resume, so changes made in screens opened from here show up on return.
        setViewInfo();

        // A null loginInfo shows the logged-out panel and hides the header background image.
        if (loginInfo != null) {
            rl_loginedInfo.setVisibility(View.VISIBLE);
            rl_unLoginedInfo.setVisibility(View.GONE);
            user_bg.setVisibility(View.VISIBLE);
        } else {
            rl_loginedInfo.setVisibility(View.GONE);
            rl_unLoginedInfo.setVisibility(View.VISIBLE);
            user_bg.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                // Request code 9 must match the check in onActivityResult.
                Intent intent = new Intent(mContext, QRCodeScanActivity.class);
                startActivityForResult(intent, 9);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_login: {
                startActivity(new Intent(this, LoginActivity.class));
            }

            break;
            case R.id.ll_address: {
                if (loginInfo != null) {
                    // The community id is turned into a string to build the community page URL,
                    // and mode 11 is passed to the web page screen.
                    startActivity(new Intent(this, WebDetailsActivity.class)
                            .putExtra("url", UrlAddress.getViewCommunity(loginInfo.getCommId() + ""))
                            .putExtra("mode", 11));

                } else {

                    // loginDialog is inherited; rows that need an account show it instead of
                    // opening their screen when loginInfo is null.
                    loginDialog.show();
                }
            }
            break;

            case R.id.menu_subscribe:
                startActivity(new Intent(mContext, SubscribeActivity.class));
                break;

            case R.id.menu_info:
                if (loginInfo != null) {
                    startActivity(new Intent(this, PersonalInformationActivity.class));
                } else {
                    loginDialog.show();
                }

                break;

            case R.id.menu_recommend:
                if (loginInfo != null) {
                    startActivity(new Intent(this, RecommendActivity.class));
                } else {
                    loginDialog.show();
                }

                break;
            case R.id.menu_collect:
                if (loginInfo != null) {
                    startActivity(new Intent(this, CollectActivity.class));
                } else {
                    loginDialog.show();
                }
                break;
            case R.id.menu_special:
                if (loginInfo != null) {
                    startActivity(new Intent(this, ProjectTrackingActivity.class));
                } else {
                    loginDialog.show();
                }
                break;

            case R.id.ll_addressinfo:
                if (loginInfo != null) {
                    // Loading starts here; the reply comes back as code 135 or 136 and code 135
                    // goes on to intentTo.
                    getApllyStatus();
                } else {
                    loginDialog.show();
                }

                break;
            case R.id.tv_quicklysokol_check: {
                Intent intentMorning = new Intent(this, WebDetailsActivity.class);
                // Morning uses URL variant 1 with mode 7, and afternoon uses variant 2 with mode
                // 8.
                intentMorning.putExtra("url", UrlAddress.getPreNewsUrl(1));
                intentMorning.putExtra("mode", 7);
                startActivity(intentMorning);
            }
            break;
            case R.id.tv_afternoon_tea_check: {
                Intent intentAfternoon = new Intent(this, WebDetailsActivity.class);
                intentAfternoon.putExtra("url", UrlAddress.getPreNewsUrl(2));
                intentAfternoon.putExtra("mode", 8);
                startActivity(intentAfternoon);
            }
            break;

            case R.id.textsize_large:
                // The values 1, 0 and -1 for large, middle and small must match the cases in
                // updateFontSizeStatus, because setLocalViewInfo feeds the stored value back into
                // it.
                updateFontSizeStatus(1);
                SharedPreferenceUtils.getInstance().setFontSize(1);

                break;
            case R.id.textsize_middle:
                updateFontSizeStatus(0);
                SharedPreferenceUtils.getInstance().setFontSize(0);
                break;
            case R.id.textsize_small:
                updateFontSizeStatus(-1);
                SharedPreferenceUtils.getInstance().setFontSize(-1);
                break;
            case R.id.menu_cache:
                // Builds the dialog on first use only; later clicks reuse the same instance.
                if (cacheDialog == null) {
                    initClearCachePop();
                }
                cacheDialog.show();

                break;

            case R.id.menu_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;

            case R.id.menu_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful scan from request 9 that carries a resultInfo extra; a
        // cancelled scan or missing data shows nothing.
        if (requestCode == 9 && resultCode == RESULT_OK && data != null && data.hasExtra("resultInfo")) {
            String resultInfo = data.getStringExtra("resultInfo");
            showScanResultDialog(resultInfo);
        }
    }


    private void showScanResultDialog(String resultString) {

        if (resultDialog == null) {
            resultDialog = new NoticeDialog(mContext);
        }
        // Title and message are replaced each time, so a reused dialog shows only the latest scan.
        resultDialog.setTitleText("扫描结果");
        resultDialog.setMsgText(resultString);

        // Both buttons only close the dialog; the scanned text is shown but not acted on.
        resultDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
            }
        });
        resultDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
            }
        });

        resultDialog.show();
    }


    public void initClearCachePop() {
        // Sets up both buttons once; the dialog stays in cacheDialog for later reuse.
        cacheDialog = new NoticeDialog(mContext);
        cacheDialog.setTitleText("提示");
        cacheDialog.setMsgText("确定要清除缓存吗");
        cacheDialog.setCancelText("取消");
        cacheDialog.setOkText("确定");
        cacheDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cacheDialog.dismiss();
            }
        });
        cacheDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, clears the image loader's disk cache and deletes the picture, file
                // and record directories, then always toasts success, since no result from these
                // calls is checked.
                cacheDialog.dismiss();
                ImageLoader.getInstance().clearDiskCache();
                FileUtils.deleteFile(new File(ApplicationConfig.pictureDir));
                FileUtils.deleteFile(new File(ApplicationConfig.fileDir));
                FileUtils.deleteFile(new File(ApplicationConfig.recordDir));
                CustomToast.getToast().setShortMsg("清理成功");
            }
        });
    }


    private void updateFontSizeStatus(int value) {

        // Resets all three options to gray and unselected before highlighting one, so at most one
        // is ever marked.
        textsize_small.setSelected(false);
        textsize_small.setTextColor(getResources().getColor(R.color.textColor_gray));

        textsize_middle.setSelected(false);
        textsize_middle.setTextColor(getResources().getColor(R.color.textColor_gray));

        textsize_large.setSelected(false);
        textsize_large.setTextColor(getResources().getColor(R.color.textColor_gray));

        // A value other than 1, 0 or -1 leaves all three options gray and unselected.
        switch (value) {
            case 1: {
                textsize_large.setSelected(true);
                textsize_large.setTextColor(getResources().getColor(R.color.textColor_red));
            }
            break;
            case 0: {
                textsize_middle.setSelected(true);
                textsize_middle.setTextColor(getResources().getColor(R.color.textColor_red));
            }
            break;
            case -1: {
                textsize_small.setSelected(true);
                textsize_small.setTextColor(getResources().getColor(R.color.textColor_red));
            }
            break;
        }
    }


    public void getApllyStatus() {
        // Requires a non-null loginInfo, so callers check it first; the account id is narrowed to
        // int for the request bean.
        FindCommunityApplyStatusUpBean findCommunityApplyStatusUpBean = new FindCommunityApplyStatusUpBean();
        findCommunityApplyStatusUpBean.acctId = (int) loginInfo.getId();
        showLoading();

        XANCNetWorkUtils.findCommunityApplyStatus(findCommunityApplyStatusUpBean, mHandler);

    }

    public void intentTo(ListResultBean<FindCommunityApplyStatusBean> applyStatusBean) {
        // A null bean, a null list and an empty list are all handled the same way; only a
        // non-empty list opens the community info screen.
        if (applyStatusBean != null && applyStatusBean.getDataList() != null && applyStatusBean.getDataList().size() > 0) {
            startActivity(new Intent(this, CommunityInfoActivity.class));
        } else {
            // Otherwise the user goes to the community entry screen, with isIntentToInfo set to
            // true.
            startActivity(new Intent(this, CommunityEnterActivity.class).putExtra("isIntentToInfo", true));
        }

    }


    private void saveUserInfo() {
        // Stores the current loginInfo through the inherited storageManager, which initData reads
        // back on the next launch.
        storageManager.saveLoginUserInfo(true, loginInfo);
    }

    private void setLocalViewInfo() {

        // Decodes the value written by updatePushSet; an unknown value matches no case and leaves
        // both flags as they were, which in onCreate is false from their initializers.
        int pushOptions = SharedPreferenceUtils.getInstance().getPushOptions();
        switch (pushOptions) {
            case 0:
                morningToggleOpened = false;
                afternoonToggleOpened = false;
                break;
            case 1:
                morningToggleOpened = true;
                afternoonToggleOpened = false;
                break;
            case 2:
                morningToggleOpened = false;
                afternoonToggleOpened = true;
                break;
            case 3:
                morningToggleOpened = true;
                afternoonToggleOpened = true;
                break;
        }
        // Only turns toggles on; they are not switched off here, so a toggle already shown as on
        // keeps that look.
        if (morningToggleOpened) {
            morningToggle.toggleOn();
        }

        if (afternoonToggleOpened) {
            afternoonToggle.toggleOn();
        }

        // Highlights the saved font-size option using the same -1, 0 and 1 scale that onClick
        // stores.
        updateFontSizeStatus(SharedPreferenceUtils.getInstance().getFontSize());

    }


    private void setViewInfo() {

        // With no login info the header is left as it is; onResume hides it in that case.
        if (loginInfo != null) {

            if (!TextUtils.isEmpty(loginInfo.getPhoto())) {

                // The one photo URL feeds both the avatar and the header background, each with its
                // own display options.
                imageLoader.displayImage(loginInfo.getPhoto(), avatar, ImageOptionUtils.getAvatarImageOptions());

                imageLoader.displayImage(loginInfo.getPhoto(), user_bg, ImageOptionUtils.getUserBgImageOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The default background is shown while the image loads and again on
                        // failure, on cancel, or when blurring returns null, so the header is
                        // never left empty.
                        user_bg.setImageResource(R.mipmap.img_default_user_bg);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        user_bg.setImageResource(R.mipmap.img_default_user_bg);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The loaded photo is blurred before being used as the background; the
                        // blur routine is given the value 100.
                        Bitmap blurBitmap = PictureUtil.getBlurBitmap(loadedImage, 100);
                        if (blurBitmap != null) {
                            user_bg.setImageBitmap(blurBitmap);
                        } else {
                            user_bg.setImageResource(R.mipmap.img_default_user_bg);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        user_bg.setImageResource(R.mipmap.img_default_user_bg);
                    }
                });
            } else {
                // With no photo URL, both images fall back to their default resources.
                avatar.setImageResource(R.mipmap.img_default_account);
                user_bg.setImageResource(R.mipmap.img_default_user_bg);
            }
            if (!TextUtils.isEmpty(loginInfo.getNickName())) {
                username.setText(loginInfo.getNickName());
                username.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the empty field's space, so the header layout
                // does not shift.
                username.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(loginInfo.getDescription())) {
                userDescription.setText(loginInfo.getDescription());
                userDescription.setVisibility(View.VISIBLE);
            } else {
                userDescription.setVisibility(View.INVISIBLE);
            }

            // Joins address and community with two spaces, e.g. "A" and "B" give "A  B"; with only
            // a community the text starts with those two spaces.
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(loginInfo.getAddress())) {
                sb.append(loginInfo.getAddress());
            }
            if (!TextUtils.isEmpty(loginInfo.getCommunity())) {
                sb.append("  " + loginInfo.getCommunity());
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                useraddress.setText(sb.toString());
                useraddress.setVisibility(View.VISIBLE);
            } else {
                useraddress.setVisibility(View.INVISIBLE);
            }
            // Counts are prefixed with fixed labels; follow count and like count fill the two
            // fields.
            attentioncount.setText("关注: " + loginInfo.getFollowCount());
            fanscount.setText("粉丝: " + loginInfo.getLikeCount());

            // A community id of 0 hides the address row; another shows it again.
            if (loginInfo.getCommId() == 0) {
                ll_address.setVisibility(View.GONE);
            } else {
                ll_address.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the subscription only when one was set and is still active; a null field is
        // skipped.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed())
            rxSubscription.unsubscribe();
    }
}
