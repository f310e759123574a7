/*
 * Shows the personal space of the account whose id arrives in the "id" extra: a profile header, a
 * follow button, impression tags and a pager holding that user's posts. onCreate sends the profile
 * request, and MyHandler's reply builds the fragment pager while isCreatData is true, then fills
 * the header through upDataUserInfo. Follow, unfollow, tag loading and tag saving all go through
 * XANCNetWorkUtils with myHandler, and each reply is dispatched by msg.what in that handler. A
 * swipe refresh after the profile has loaded requests it again and posts 104 on the RxBus without
 * rebuilding the pager. When the viewer opens their own space, the follow button is hidden and the
 * tag dialog shows fewer tags.
 */
package com.lorlalia.xanc.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlalia.xanc.BaseFragmentActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.FragmentPagerAdapter;
import com.lorlalia.xanc.beans.NeighborTagBean;
import com.lorlalia.xanc.beans.SpaceUserInfo;
import com.lorlalia.xanc.beans.resultbeans.ListResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceUserInfoResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.SaveExpertTagsUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.SpaceUserInfoUpBean;
import com.lorlalia.xanc.fragments.CommunityMineReleaseFragment;
import com.lorlalia.xanc.popup.ImpressionAllPopWindow;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.ChangeImageSizeUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 社区  个人空间页面
 */
public class CommunityOtherActivity extends BaseFragmentActivity implements View.OnClickListener {
    // 标题数组
    private String[] titleText = {"发布"};
    @BindView(R.id.pageTab)
    PagerSlidingTabStrip pageTab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.rl_appbar)
    RelativeLayout rl_appbar;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_focus)
    TextView tv_focus;
    @BindView(R.id.tv_impression)
    TextView tv_impression;

    /**
     * The id defaults to 0 when the extra is missing. It is compared with the login id to detect
     * that the viewer is looking at their own space.
     */
    private long id;// 个人id
    private ImageLoader imageLoader = ImageLoader.getInstance();// 图片加载工具
    private SpaceUserInfo userInfo;// 个人信息
    private DisplayImageOptions options_head = ImageOptionUtils.getAvatarImageOptions();// 图片加载相关
    private DisplayImageOptions options_BG = ImageOptionUtils.getPersonalBGImageOptionsFade();
    private MyHandler myHandler = new MyHandler(this);
    /**
     * The flag stays true until a refresh happens after the profile has loaded. While it is true,
     * each profile reply calls initData and builds the pager.
     */
    private boolean isCreatData;// 控制fragment的创建
    private ArrayList<Fragment> listFragments;// fragment数组
    private AlertDialog.Builder dialogDel;// 取消关注Dialog
    /**
     * This holds the tag list from the last fetch. While it is null, a tap on tv_impression
     * fetches the tags again, and a successful save resets it to null.
     */
    private ListResultBean<NeighborTagBean> listResultBean;// 印象标签
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_other);
        ButterKnife.bind(this);
        id = getIntent().getLongExtra("id", 0);
        loginInfo = storageManager.getLoginUserInfo();
        isCreatData = true;
        initView();
        initListener();
        // initData is not called here because it needs userInfo.getCommId(), so the pager is built
        // only when the profile reply has set userInfo.
        getUserInfo();
        if (loginInfo != null && id == loginInfo.getId()) {
            tv_focus.setVisibility(View.INVISIBLE); // 查看自己的信息，将关注按钮隐藏
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 是否登录账户,是否查看自己的信息，且控件是否可见
        if (loginInfo != null && id == loginInfo.getId()) {
            // onResume runs after onCreate, so on the viewer's own space the button ends up GONE
            // rather than the INVISIBLE set in onCreate, and it no longer takes up layout space.
            if (tv_focus.getVisibility() == View.VISIBLE)
                tv_focus.setVisibility(View.GONE);
        }
    }
    @Override
    protected void initListener() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {//添加监听，设置appbar展开时下拉才能被触发
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded and a negative offset means
                // it has scrolled up, so a downward drag starts a refresh only once the bar is
                // fully open.
                if (verticalOffset >= 0) {
                    swipe.setEnabled(true);
                } else {
                    swipe.setEnabled(false);
                }
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Until the first profile reply arrives, userInfo is null and the pager has not
                // been built, so a refresh requests the profile again.
                if(userInfo == null){
                    getUserInfo();
                }else {
                    // Clearing the flag stops the reply from calling initData again, so the
                    // existing pager and fragment are kept. The value 104 is posted on the default
                    // RxBus along with the new profile request.
                    isCreatData = false;
                    getUserInfo();
                    RxBus.getDefault().post(104);
                }
            }
        });
    }

    @Override
    protected void initData() {
        listFragments = new ArrayList<>();
        // 循环创建fragment
        for (String title : titleText) {
            // Only the first title gets a fragment; with the single-entry titleText, exactly one
            // CommunityMineReleaseFragment is built.
            if (title.equals(titleText[0])) {
                CommunityMineReleaseFragment communityMineReleaseFragment = new CommunityMineReleaseFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("id", id);
                // userInfo must already be set, which the handler ensures by assigning it before
                // calling initData.
                bundle.putLong("commId", userInfo.getCommId());
                communityMineReleaseFragment.setArguments(bundle);
                listFragments.add(communityMineReleaseFragment);
            }
        }
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), titleText, listFragments);
        viewpager.setAdapter(fragmentPagerAdapter);
        pageTab.setViewPager(viewpager);
    }

    // 点击事件
    @OnClick({R.id.back, R.id.tv_focus, R.id.tv_impression, R.id.tv_address})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_focus:
                if (loginInfo == null) {
                    loginDialog.show();
                } else {
                    // Selected means not yet followed (see upFocusState), so a tap sends the
                    // follow request directly, while an unselected button asks for confirmation
                    // before unfollowing.
                    if (tv_focus.isSelected()) {
                        showLoading();
                        XANCNetWorkUtils.attentionSave(id, loginInfo.getId(), myHandler);
                    } else {
                        // The builder is made only once and then reused; each show() on it builds
                        // a new dialog.
                        if (dialogDel == null) {
                            initDelDialog();
                        }
                        dialogDel.show();
                    }
                }
                break;
            case R.id.tv_impression:
                if (loginInfo == null) {
                    loginDialog.show();
                } else {
                    // Cached tags open the dialog at once. Otherwise the fetch reply in case 149
                    // caches the tags and opens the dialog.
                    if (listResultBean != null) {
                        showImpressionAllDialog();
                    } else {
                        showLoading();
                        XANCNetWorkUtils.findExpertTags(id, loginInfo.getId(), myHandler);
                    }
                }
                break;
            case R.id.tv_address:// 跳转到地图页面
                // This ignores taps that come before the profile reply has arrived, since the map
                // needs its name and coordinates.
                if (userInfo == null) break;
                startActivity(new Intent(this, MapLocationActivity.class).putExtra("titleStr",userInfo.getCommAName())
                        .putExtra("elatitude",userInfo.getLat()).putExtra("elongitude",userInfo.getLng()));
                break;
            default:
                break;
        }
    }

    /***
     * 确认取消关注Dialog
     */
    public void initDelDialog() {
        dialogDel = new AlertDialog.Builder(this);
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否取消关注?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Only the positive button sends the unfollow request; both buttons dismiss
                    // the dialog.
                    case AlertDialog.BUTTON_POSITIVE:
                        showLoading();
                        XANCNetWorkUtils.attentionDelete(id, loginInfo.getId(), myHandler);
                        break;
                }
                dialog.dismiss();
            }
        };
        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        dialogDel.create();
    }

    /***
     * 更新是否关注状态
     */
    public void upFocusState(boolean isFollow) {
        // 当前已关注，点击后状态切换为未关注
        if (isFollow) {
            // In the followed state the button is deselected and shows the unfollow text, so the
            // next tap goes through the confirmation dialog.
            tv_focus.setSelected(false);
            tv_focus.setText(R.string.label_space_unattention2);
            tv_focus.setTextColor(ContextCompat.getColor(this, R.color.textColor_gray2));
        } else {
            tv_focus.setSelected(true);
            tv_focus.setText(R.string.label_space_attention);
            tv_focus.setTextColor(ContextCompat.getColor(this, R.color.textColor_red));
        }
    }

    /**
     * 个人信息请求
     */
    private void getUserInfo() {
        SpaceUserInfoUpBean spaceUserInfoUpBean = new SpaceUserInfoUpBean();
        // acctId is the space being viewed and id is the viewer; id is left unset when no one is
        // logged in.
        spaceUserInfoUpBean.acctId = id;
        if (loginInfo != null) {
            spaceUserInfoUpBean.id = loginInfo.getId();
        }
        // 请求类型
        spaceUserInfoUpBean.type = 4;
        // Type 4 is sent as is, and the handler reads the reply as a SpaceUserInfoResultBean in
        // case 25.
        XANCNetWorkUtils.getSpaceUserInfo(spaceUserInfoUpBean, myHandler);
    }

    /***
     * 更新个人信息
     */
    private void upDataUserInfo() {
        if (!TextUtils.isEmpty(userInfo.getZpq())) {
            //首页背景图地址
            if (!userInfo.getZpq().equals(iv_logo.getTag())) {
                iv_logo.setTag(userInfo.getZpq());
                String urlBg = ChangeImageSizeUtil.ChangeImageSize(userInfo.getZpq(), 70);
                imageLoader.displayImage(urlBg, iv_logo, options_BG);
            }
        }
        if (!TextUtils.isEmpty(userInfo.getPhoto())) {
            imageLoader.displayImage(userInfo.getPhoto(), iv_avatar, options_head);
        }
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            tv_nickname.setText(userInfo.getNickName());
        }
        if (!TextUtils.isEmpty(userInfo.getDescription())) {
            tv_sign.setText(userInfo.getDescription());
            tv_sign.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the signature's space in the layout, while an empty address below
            // uses GONE and collapses.
            tv_sign.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(userInfo.getCommAName())) {
            tv_address.setText(userInfo.getCommAName());
            tv_address.setVisibility(View.VISIBLE);
        } else tv_address.setVisibility(View.GONE);
        upFocusState(userInfo.isFollow());
    }

    /***
     * 展示印象标签总弹窗
     */
    private void showImpressionAllDialog() {
        ArrayList<NeighborTagBean> listTagsSel = new ArrayList<>();
        listTagsSel.addAll(listResultBean.getDataList());
        ArrayList<NeighborTagBean> listTagsNoSel = null;
        // isShowAll is turned off when the result's count is 1 or the viewers are looking at their
        // own space. In that case tags that are not flagged are dropped instead of being collected
        // in listTagsNoSel.
        boolean isShowAll = true;
        // 是否能显示所有印象标签
        if (listResultBean.getCount() == 1 || id == loginInfo.getId())
            isShowAll = false;
        // 剔除新集合中不属于我的印象标签
        for (int i = 0; i < listTagsSel.size(); i++) {
            // Removing at i shifts the remaining tags left, so i-- makes the next pass check the
            // same index again. For example, with [A flagged, B, C], B is removed at 1, i drops to
            // 0 and rises back to 1, where C now sits and is removed too, leaving [A].
            if (!listTagsSel.get(i).isFlag()) {
                if (isShowAll) {
                    if (listTagsNoSel == null) listTagsNoSel = new ArrayList<>();
                    listTagsNoSel.add(listTagsSel.get(i));
                }
                listTagsSel.remove(i);
                i--;
            }
        }

        // On the viewer's own space nothing goes into listTagsNoSel, so an empty flagged list
        // leaves nothing to show and a toast replaces the popup.
        if (id == loginInfo.getId() && listTagsSel.size() == 0) {
            CustomToast.getToast().setShortMsg("还没有属于我的印象！");
        } else {
            ImpressionAllPopWindow popWindow = new ImpressionAllPopWindow(this, isShowAll);
            popWindow.setListTags(listTagsSel);
            // listTagsNoSel stays null when no unflagged tag was found, even if isShowAll is true.
            if (isShowAll) popWindow.setListTagsNoSel(listTagsNoSel);
            popWindow.setOnSureListener(new ImpressionAllPopWindow.OnSureListener() {
                @Override
                public void onSure(String nums) {
                    SaveExpertTagsUpBean saveExpertTagsUpBean = new SaveExpertTagsUpBean();
                    saveExpertTagsUpBean.acctId = id;
                    saveExpertTagsUpBean.creater = loginInfo.getId();
                    saveExpertTagsUpBean.exId = nums;
                    showLoading();
                    XANCNetWorkUtils.saveExpertTags(saveExpertTagsUpBean, myHandler);
                }
            });
            popWindow.show(tv_impression);
        }
    }

    /**
     * 消息处理
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CommunityOtherActivity> mActivity;

        public MyHandler(CommunityOtherActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityOtherActivity activity = mActivity.get();
            if (activity != null) {
                // Every reply stops the swipe indicator and the loading view, whichever request it
                // answers.
                activity.swipe.setRefreshing(false);
                activity.dimssLoading();
                switch (msg.what) {
                    case 2:
                        activity.dimssLoading();
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;
                    case 25:
                        //spaceUserInfo实体  Handler
                        SpaceUserInfoResultBean result = (SpaceUserInfoResultBean) msg.obj;
                        if (result != null && result.getDataList() != null) {
                            activity.userInfo = result.getDataList();
                            // isCreatData decides whether the pager is built; when it is false,
                            // the reply only refreshes the header and follow state.
                            if (activity.isCreatData) activity.initData();
                            activity.upDataUserInfo();
                        }
                        break;
                    case 26:
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
                        } else {
                            CustomToast.getToast().setLongMsg((String) msg.obj);
                        }
                        break;
                    case 79:
                        //关注状态  Handler
                        CustomToast.getToast().setShortMsg(R.string.toast_space_attention_success);
                        activity.upFocusState(true);
                        break;
                    case 80:
                        // 关注失败处理
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    case 81:
                        // 取消关注状态  Handler
                        CustomToast.getToast().setShortMsg(R.string.toast_space_attention_del_success);
                        activity.upFocusState(false);
                        break;
                    case 82:
                        // 取消关注失败处理
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    case 149:
                        //印象标签列表数据  Handler
                        ListResultBean<NeighborTagBean> listResultBean = (ListResultBean<NeighborTagBean>) msg.obj;
                        if (null != listResultBean && listResultBean.getDataList() != null) {
                            // Caching the list here lets later taps open the dialog without
                            // another request.
                            activity.listResultBean = listResultBean;
                            activity.showImpressionAllDialog();
                        }
                        break;
                    case 150:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 159:
                        // Dropping the cache makes the next tap fetch the tags from the server
                        // again instead of showing the list from before the save.
                        activity.listResultBean = null;
                        CustomToast.getToast().setShortMsg("评价成功");
                        break;
                    case 160:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
