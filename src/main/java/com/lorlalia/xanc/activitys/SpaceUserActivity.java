/*
 * Shows another user's space: a header with cover, avatar, nickname, signature and follow and fan
 * counts, a pager with one or two tabs, and a follow button. onCreate reads the user id and
 * bigShotVip from the Intent, picks the tab titles, builds one fragment per title, sets the follow
 * button from isFollow and then requests the profile. Replies come back through MyHandler on the
 * main thread. It stops the swipe spinner and loading view, stores userInfo and redraws the
 * header, or flips the follow button after a follow or unfollow call. Swipe-to-refresh reloads the
 * profile and posts 110 on RxBus, and it is enabled only while the app bar is fully expanded.
 */
package com.lorlalia.xanc.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalia.xanc.BaseFragmentActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.FragmentPagerAdapter;
import com.lorlalia.xanc.beans.SpaceUserInfo;
import com.lorlalia.xanc.beans.resultbeans.SpaceUserInfoResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.SpaceUserInfoUpBean;
import com.lorlalia.xanc.fragments.SpaceMineSpaceFragment;
import com.lorlalia.xanc.fragments.SpaceMineWorksFragment;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.ChangeImageSizeUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SpaceUserActivity extends BaseFragmentActivity implements View.OnClickListener {

    private FragmentPagerAdapter fragmentPagerAdapter;
    private TabLayout pageTab;
    private ViewPager viewpager;
    private AppBarLayout appbar;
    private SwipeRefreshLayout swipe;
    private AlertDialog.Builder dialogDel;

    private TextView tv_focus;
    private ImageView iv_logo;
    private ImageView iv_avatar;
    private TextView tv_nickname;
    private TextView tv_sign;
    private TextView tv_attention;
    private TextView tv_fans;
    private ArrayList<Fragment> listFragments;
    /**
     * Id of the user being shown, left at 0 when the Intent has no id extra. It is sent as acctId
     * in the profile request and passed to each page fragment.
     */
    private long id;
    private MyHandler myHandler = new MyHandler(this);
    /**
     * onCreate replaces these titles before initData runs, and initData builds one fragment for
     * each title.
     */
    private String[] titleText = {"空间", "作品"};
    /**
     * Null until the first profile reply succeeds. While it is null, swipe-to-refresh is cancelled
     * at once.
     */
    private SpaceUserInfo userInfo;
    private DisplayImageOptions options_BG;
    private ImageLoader imageLoader;
    private DisplayImageOptions options_head;
    /**
     * Any value other than "1" leaves a single tab and hides the tab strip.
     */
    private String bigShotVip = "1";  // 是否为大咖 1是

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spaceuser);
        loginInfo = storageManager.getLoginUserInfo();
        if (getIntent().hasExtra("id")) {
            id = getIntent().getLongExtra("id", 0);
        }
        if (getIntent().hasExtra("bigShotVip")){
            bigShotVip = getIntent().getStringExtra("bigShotVip");
        }
        // Titles must be chosen before initData, which builds the pages from them.
        if (bigShotVip.equals("1")){
            titleText = new String[]{"空间", "作品"};
        }else {
            titleText = new String[]{"空间"};
        }
        initView();
        initData();
        initListener();
        // Applied after initView because upFocusState writes to tv_focus.
        if (getIntent().hasExtra("isFollow")) {
            upFocusState(getIntent().getBooleanExtra("isFollow", false));
        }
        if (getIntent().hasExtra("hideFocus") && getIntent().getBooleanExtra("hideFocus", false)) {
            tv_focus.setVisibility(View.INVISIBLE);
        }
        if (!bigShotVip.equals("1")){
            pageTab.setVisibility(View.GONE);
        }
        getUserInfo();
    }

    @Override
    protected void initView() {
        tv_focus = (TextView) findViewById(R.id.tv_focus);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_avatar = (ImageView) findViewById(R.id.avatar);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        pageTab = (TabLayout) findViewById(R.id.pageTab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
    }

    @Override
    protected void initListener() {
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                swipe.setRefreshing(false);
            }
        });
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative once it has
                // collapsed. Refresh is allowed only at 0, so a downward swipe while collapsed
                // scrolls the content instead.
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
                // When a profile is present the pull reloads it, and MyHandler stops the spinner
                // when any reply arrives.
                if (userInfo == null) {
                    swipe.setRefreshing(false);
                } else {
                    getUserInfo();
                    RxBus.getDefault().post(110);
                }
            }
        });
    }

    @Override
    protected void initData() {
        imageLoader = ImageLoader.getInstance();
        options_head = ImageOptionUtils.getAvatarImageOptions();
        options_BG = ImageOptionUtils.getPersonalBGImageOptionsFade();

        // Fragment集合
        listFragments = new ArrayList<Fragment>();

        // Fragment中传值
        for (String title : titleText) {
            // With a single title the loop runs once and this first test matches, so titleText[1]
            // is never read out of range. A title matching neither adds no fragment.
            if (title.equals(titleText[0])) {
                SpaceMineSpaceFragment spaceMineSpaceFragment = new SpaceMineSpaceFragment();
                Bundle bundle = new Bundle();
                // Each fragment gets the shown user's id under "id" in its arguments.
                bundle.putLong("id", id);
                spaceMineSpaceFragment.setArguments(bundle);
                listFragments.add(spaceMineSpaceFragment);
            } else if (title.equals(titleText[1])) {
                SpaceMineWorksFragment spaceMineWorks = new SpaceMineWorksFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("id", id);
                spaceMineWorks.setArguments(bundle);
                listFragments.add(spaceMineWorks);
            }
        }
        // 使用Adapter
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                titleText, listFragments);
        // 给ViewPager添加Adapter
        viewpager.setAdapter(fragmentPagerAdapter);
        // Tabs are built from the pager's adapter, so the adapter has to be set first.
        pageTab.setupWithViewPager(viewpager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_focus:
                // Without a login, the follow button only opens the login dialog.
                if (loginInfo == null) {
                    loginDialog.show();
                } else {
                    // Selected means not yet following (see upFocusState), so a click follows at
                    // once. Unselected means following, and a confirmation dialog comes first. The
                    // builder is created on first use and then reused.
                    if (tv_focus.isSelected()) {
                        showLoading();
                        XANCNetWorkUtils.attentionSave(id, loginInfo.getId(), myHandler);
                    } else {
                        if (dialogDel == null) {
                            initDelDialog();
                        }
                        dialogDel.show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Viewing one's own space removes the follow button.
        if (loginInfo != null && id == loginInfo.getId()) {
            if (tv_focus.getVisibility() == View.VISIBLE) {
                tv_focus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取用户个人信息
     */
    private void getUserInfo() {
        // A new request each time: acctId is the shown user, id is the viewer when logged in (left
        // unset otherwise), and type is always 4.
        SpaceUserInfoUpBean spaceUserInfoUpBean = new SpaceUserInfoUpBean();
        spaceUserInfoUpBean.acctId = id;
        if(loginInfo != null){
            spaceUserInfoUpBean.id = loginInfo.getId();
        }
        spaceUserInfoUpBean.type = 4;
        XANCNetWorkUtils.getSpaceUserInfo(spaceUserInfoUpBean, myHandler);
    }

    public void upFocusState(boolean isFollow) {
        // true shows the unfollow label in gray and leaves the button unselected. false shows the
        // follow label in red and selects it. onClick reads this selected flag to choose between
        // follow and unfollow.
        if (isFollow) {
            tv_focus.setSelected(false);
            tv_focus.setText(R.string.label_space_unattention2);
            tv_focus.setTextColor(ContextCompat.getColor(this, R.color.textColor_gray2));
        } else {
            tv_focus.setSelected(true);
            tv_focus.setText(R.string.label_space_attention);
            tv_focus.setTextColor(ContextCompat.getColor(this, R.color.textColor_red));
        }
    }

    private void upDataUserInfo() {
        // The cover is reloaded only when its address differs from the one kept in iv_logo's tag,
        // so a refresh with the same cover does not load it again. The address is passed through
        // ChangeImageSizeUtil with 70 before display.
        if (!TextUtils.isEmpty(userInfo.getZpq()) && !userInfo.getZpq().equals(iv_logo.getTag())) {
            iv_logo.setTag(userInfo.getZpq());
            String urlBg = ChangeImageSizeUtil.ChangeImageSize(userInfo.getZpq(), 70);
            imageLoader.displayImage(urlBg, iv_logo, options_BG);
        }
        if (!TextUtils.isEmpty(userInfo.getPhoto())) {
            imageLoader.displayImage(userInfo.getPhoto(), iv_avatar, options_head);
        }

        // Empty fields keep whatever the view already shows.
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            tv_nickname.setText(userInfo.getNickName());
        }

        if (!TextUtils.isEmpty(userInfo.getDescription())) {
            tv_sign.setText(userInfo.getDescription());
            tv_sign.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the signature's space in the layout.
            tv_sign.setVisibility(View.INVISIBLE);
        }

        tv_attention.setText("关注：" + userInfo.getFollowCount());

        // The fans label shows likeCount.
        tv_fans.setText("粉丝：" + userInfo.getLikeCount());
    }

    /**
     * 取消关注确认对话框
     */
    public void initDelDialog() {
        // Only reached from onClick after the login check. Confirm sends attentionDelete for this
        // user and the viewer, cancel does nothing, and both close the dialog.
        dialogDel = new AlertDialog.Builder(this);
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否取消关注?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        showLoading();
                        XANCNetWorkUtils.attentionDelete(id, loginInfo.getId(), myHandler);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        };
        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        // The created dialog is discarded here; each dialogDel.show() builds and shows a new one
        // from this builder.
        dialogDel.create();
    }

    private static class MyHandler extends Handler {
        private final WeakReference<SpaceUserActivity> mActivity;

        public MyHandler(SpaceUserActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SpaceUserActivity activity = mActivity.get();
            if (activity != null) {
                // Every reply first stops the swipe spinner and loading view, whichever request it
                // answers.
                activity.swipe.setRefreshing(false);
                activity.dimssLoading();
                switch (msg.what) {
                    case 25:
                        SpaceUserInfoResultBean result = (SpaceUserInfoResultBean) msg.obj;
                        // A null result or profile leaves the header unchanged.
                        if (result != null && result.getDataList() != null) {
                            activity.userInfo = result.getDataList();
                            activity.upDataUserInfo();
                        }
                        break;
                    case 26:
                        String message = (String) msg.obj;
                        if (TextUtils.isEmpty(message)) {
                            CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
                        } else {
                            CustomToast.getToast().setLongMsg(message);
                        }
                        break;
                    case 79:
                        CustomToast.getToast().setShortMsg(R.string.toast_space_attention_success);
                        // After following, the button turns into the unfollow state.
                        activity.upFocusState(true);
                        break;


                    case 80:
                        // The server's text is shown when present; otherwise a generic failure
                        // string is used.
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    case 81:
                        CustomToast.getToast().setShortMsg(R.string.toast_space_attention_del_success);
                        // After unfollowing, the button returns to the follow state.
                        activity.upFocusState(false);
                        break;
                    case 82:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    case 2:
                        activity.dimssLoading();
                        // Only a connection-error toast is shown; the header and follow button are
                        // left as they were.
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;
                }
            }
        }
    }
}
