/*
 * Shows the signed-in user's personal space header (background image, avatar, nickname, signature,
 * follow and fan counts) above a tab pager, and lets the user edit the signature or replace the
 * background image. Profile data goes from getUserInfo through XANCNetWorkUtils to MyHandler,
 * which stores it in userInfo and calls upDataUserInfo to fill the views and, on the first data
 * after view creation or logout, build the tabs through initData. Edits go through updataInfo,
 * which marks the pending value as a view tag; when the update-success message arrives, saveInfo
 * applies whichever tag is set. A new background flows from the picker or camera activity as an
 * RxBus CodeBean, then through cutPhoto's crop intent, the upload in onActivityResult, handler
 * message 89 and updataInfo. The RxBus subscriptions made in onCreateView handle login and logout
 * and are released in onDestroyView.
 */
package com.lorlalia.xanc.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.TakePhotoActivity;
import com.lorlalia.xanc.adapters.FragmentPagerAdapter;
import com.lorlalia.xanc.beans.OSSResultBean;
import com.lorlalia.xanc.beans.SpaceUserInfo;
import com.lorlalia.xanc.beans.resultbeans.SpaceUserInfoResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FilesUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.SpaceUserInfoUpBean;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.imageSelector.ImageSelectorActivity;
import com.lorlalia.xanc.popup.ImageSelectorPopWindowForFragment;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.CodeBean;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.ChangeImageSizeUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.utils.OSSUploadUtils;
import com.lorlalia.xanc.utils.SensitiveWordUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.NoticeDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Uses loginInfo, storageManager, loginDialog, showLoading and dimssLoading from its superclass
 * chain; loginInfo being null is treated throughout as "not signed in".
 */
public class SpaceMineFragment extends BasePageFragment implements View.OnClickListener {
    private RelativeLayout whole;
    private TextView tv_update_logo;
    private ImageView iv_logo;
    private ImageView iv_avatar;
    private TextView tv_nickname;
    private TextView tv_sign;
    private TextView tv_attention;
    private TextView tv_fans;
    private TextView tv_edit;

    private FrameLayout fl_comment_input;
    private EditText et_comment;
    private TextView tv_comment_cancel;
    private TextView tv_comment_send;

    private TabLayout pageTab;
    private ViewPager viewpager;
    private AppBarLayout appbar;

    private SwipeRefreshLayout swipe;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Latest profile from the server; null until the first successful fetch and again after
     * logout. It outlives the view, so onCreateView can redraw from it when the view is recreated.
     */
    private SpaceUserInfo userInfo;

    private ImageLoader imageLoader;
    private DisplayImageOptions options_head;
    private DisplayImageOptions options_BG;
    private ImageSelectorPopWindowForFragment imagesPopWindow;
    /**
     * Request body reused for every profile fetch, built lazily in getUserInfo from the login id;
     * fetchData only fetches while it is null, so later loads come from pull-to-refresh or the
     * login event.
     */
    private SpaceUserInfoUpBean spaceUserInfoUpBean;
    /**
     * True means the tabs must be built on the next upDataUserInfo; set in onCreateView and
     * setDefault, cleared right before initData runs.
     */
    private boolean isCreatData;
    private NoticeDialog noticeDialog;
    /**
     * 在tab中显示的title文字
     */
    private String[] titleText;
    /**
     * Passed to every network and upload call, so all their results come back through
     * MyHandler.handleMessage.
     */
    private MyHandler myHandler = new MyHandler(this);
    //回调处理
    private Subscription rxBusExit, rxBusLogin, rxImgs;
    //相册
    private final int MAXSIZE_PHOTO = 1;
    /**
     * Crop destination chosen when an image event arrives and read back in onActivityResult to
     * upload; a newer image event replaces it.
     */
    private File outFile;
    /**
     * Blocks a second upload for the same crop result; set when an upload starts and cleared on
     * upload success (89), upload failure (90) or network error (2).
     */
    private boolean isAlreadyCut;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        imageLoader = ImageLoader.getInstance();
        options_head = ImageOptionUtils.getAvatarImageOptions();
        options_BG = ImageOptionUtils.getPersonalBGImageOptionsFade();
        // A freshly inflated ViewPager has no adapter, so the tabs must be rebuilt once profile
        // data is available.
        isCreatData=true;
        View view = inflater.inflate(R.layout.fragment_space_mine, container, false);
        initViews(view);
        initListener();
        //退出登录
        rxBusExit = RxBus.getDefault().toObservableStickyExit(Integer.class,getClass().getName())
                .subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                // On code 109 from the sticky exit stream, records this class name with the bus
                // through addObserveMapExit and then clears the screen back to its placeholders.
                if (code == 109) {
                    RxBus.getDefault().addObserveMapExit(SpaceMineFragment.this.getClass().getName());
                    //再置零
                    setDefault();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        //登录
        rxBusLogin = RxBus.getDefault().toObservableStickyLogin(Integer.class,getClass().getName())
                .subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                // On code 100 from the sticky login stream, records this class name with the bus
                // and fetches the profile without a loading dialog.
                if (code == 100) {
                    RxBus.getDefault().addObserveMapLogin(SpaceMineFragment.this.getClass().getName());
                    getUserInfo(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        // Non-sticky stream of image results posted by the picker and camera activities; only
        // events posted while this view exists are seen.
        rxImgs = RxBus.getDefault().toObservable(CodeBean.class)
                .subscribe(new Action1<CodeBean>() {
                    @Override
                    public void call(CodeBean codeBean) {
                        try {
                        //父fragment隐藏时不处理
                        boolean b=SpaceMineFragment.this.getParentFragment().isHidden();
                        if(b){
                            return;
                        }
                        // Any exception while handling an event, including a failed cast of
                        // codeBean.object, is caught below and only printed.
                        switch (codeBean.code){
                            //单获取一张SD卡相册
                            case 105:
                                // Code 105 carries a list of paths; only the first is used,
                                // matching MAXSIZE_PHOTO of 1 passed to the picker.
                                ArrayList<String> paths = (ArrayList<String>) codeBean.object;
                                if (paths != null && paths.size() > 0) {
                                    String path = paths.get(0);
                                    if (!TextUtils.isEmpty(path)) {
                                        File photoFile = new File(path);
                                        //指定裁剪后的图片输出地址
                                        File photoDir = new File(ApplicationConfig.pictureDir);
                                        if (!photoDir.exists()) {
                                            photoDir.mkdirs();
                                        }
                                        // Naming the crop output by the current time in
                                        // milliseconds gives each pick its own file instead of
                                        // reusing one.
                                        outFile = new File(photoDir, System.currentTimeMillis()+".jpg");
                                        cutPhoto(photoFile, outFile);
                                    }

                                }
                                break;
                            case 106:
                                //拍照
                                String pth = (String) codeBean.object;
                                // Code 106 carries a single path string from the camera activity
                                // and follows the same crop path as 105.
                                if (!TextUtils.isEmpty(pth)) {
                                    File photoFile = new File(pth);
                                    //指定裁剪后的图片输出地址
                                    File photoDir = new File(ApplicationConfig.pictureDir);
                                    if (!photoDir.exists()) {
                                        photoDir.mkdirs();
                                    }
                                    outFile = new File(photoDir, System.currentTimeMillis()+".jpg");
                                    cutPhoto(photoFile, outFile);
                                }
                                break;
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        
                    }
                });
        // When the view is recreated after data was already fetched, redraws at once; isCreatData
        // is true here, so the tabs are rebuilt too.
        if(userInfo!=null)upDataUserInfo();
        return view;
    }


    /**
     * 将数据置0
     */
    public void setDefault(){
        // Clearing loginInfo and the request bean makes the next fetch read the stored login again
        // and build a new request for whichever account is then signed in.
        loginInfo=null;
        userInfo=null;
        spaceUserInfoUpBean=null;
        tv_nickname.setText("昵称");
        tv_sign.setText("个性签名");
        tv_attention.setText("关注:0");
        tv_fans.setText("粉丝:0");
        iv_logo.setImageResource(R.mipmap.img_default_user_bg);
        iv_avatar.setImageResource(R.mipmap.img_default_account);
        // Drops any pending edit marker so a late update-success message has nothing to apply to
        // the cleared screen.
        clearTag();
        isCreatData=true;
        // With no profile, the prompt over the background image is shown again, as upDataUserInfo
        // does for an empty background URL.
        tv_update_logo.setVisibility(View.VISIBLE);
    }
    /**
     * Binds every view used by this class; must run before initListener, which attaches listeners
     * to these fields.
     */
    private void initViews(View view) {
        whole= (RelativeLayout)view. findViewById(R.id.whole);
        tv_update_logo = (TextView) view. findViewById(R.id.tv_update_logo);
        iv_logo = (ImageView)view. findViewById(R.id.iv_logo);
        iv_avatar = (ImageView) view. findViewById(R.id.avatar);
        tv_nickname = (TextView)view.  findViewById(R.id.tv_nickname);
        tv_sign = (TextView)view.  findViewById(R.id.tv_sign);
        tv_attention = (TextView) view. findViewById(R.id.tv_attention);
        tv_fans = (TextView)view. findViewById(R.id.tv_fans);
        tv_edit = (TextView)view. findViewById(R.id.tv_edit);
        fl_comment_input = (FrameLayout)view. findViewById(R.id.fl_comment_input);
        et_comment = (EditText)view. findViewById(R.id.et_comment);
        tv_comment_cancel = (TextView)view. findViewById(R.id.tv_comment_cancel);
        tv_comment_send = (TextView)view. findViewById(R.id.tv_comment_send);

        //tab
        pageTab = (TabLayout) view. findViewById(R.id.pageTab);
        viewpager = (ViewPager) view. findViewById(R.id.viewpager);
        //AppBarLayout
        appbar = (AppBarLayout) view. findViewById(R.id.appbar);
        //SwipeRefreshLayout
        swipe = (SwipeRefreshLayout)view. findViewById(R.id.swipe);
    }

    /**
     * Left empty; the views are bound by initViews from onCreateView instead.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // All clicks go to onClick, which first checks that a user is signed in.
        tv_edit.setOnClickListener(this);
        fl_comment_input.setOnClickListener(this);
        tv_comment_cancel.setOnClickListener(this);
        tv_comment_send.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //切换页面时停止刷新
                swipe.setRefreshing(false);
            }
        });
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0);
                // for example, with the header scrolled up by 40 pixels the offset is -40, the
                // swipe is disabled and the gesture scrolls the content instead.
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
                if (loginInfo == null) {
                    // Nothing to load without a login, so the spinner stops at once instead of
                    // waiting for a handler message.
                    swipe.setRefreshing(false);
                } else {
                    // The spinner is stopped by MyHandler, which turns refreshing off on every
                    // message it receives.
                    getUserInfo(false);
                    //刷新works列表
                    RxBus.getDefault().post(110);
                }

            }
        });

    }

    @Override
    protected void initData() {
        // Builds one child page per title: the first title gives the space page, the second the
        // works page. With a single title the first branch always matches, so titleText[1] is
        // never read; titleText must be set by upDataUserInfo before this runs.
        ArrayList<Fragment> listFragments = new ArrayList<>();
        for (String title : titleText) {
            if(title.equals(titleText[0])){
                SpaceMineSpaceFragment spaceMineSpaceFragment=new SpaceMineSpaceFragment();
                listFragments.add(spaceMineSpaceFragment);
            }else if(title.equals(titleText[1])){
                SpaceMineWorksFragment spaceMineWorks=new SpaceMineWorksFragment();
                listFragments.add(spaceMineWorks);
            }
        }
        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // activity.
        fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(),titleText,listFragments);
        viewpager.setAdapter(fragmentPagerAdapter);
        // Creates one tab per adapter page, using the titles passed to the adapter.
        pageTab.setupWithViewPager(viewpager);
    }

    @Override
    public void fetchData() {
        // Only the first load is triggered here; once the request bean exists, reloads come from
        // pull-to-refresh or the login event.
        if(spaceUserInfoUpBean==null)
             getUserInfo(false);
    }

    /**
     * Falls back to the stored login and returns silently when no user is signed in. The result
     * arrives asynchronously in MyHandler as message 25 (data), 26 (failure) or 2 (network error).
     */
    private void getUserInfo(boolean isShowLoading) {
        if (loginInfo == null) loginInfo = storageManager.getLoginUserInfo();
        if (loginInfo == null) return;
        if(spaceUserInfoUpBean==null){
            //初始化
            spaceUserInfoUpBean = new SpaceUserInfoUpBean();
            spaceUserInfoUpBean.acctId = loginInfo.getId();
            spaceUserInfoUpBean.type = 4;
        }
        if(isShowLoading)  showLoading();
        XANCNetWorkUtils.getSpaceUserInfo(spaceUserInfoUpBean,myHandler);

    }

    /**
     * Requires userInfo to be non-null; both callers check or set it first.
     */
    private void upDataUserInfo() {
        if (!TextUtils.isEmpty(userInfo.getZpq())){
            tv_update_logo.setVisibility(View.GONE);
            //比较图片地址是否相同，相同不修改
            if(!userInfo.getZpq().equals(iv_logo.getTag())){
                iv_logo.setTag(userInfo.getZpq());
                String urlBg= ChangeImageSizeUtil.ChangeImageSize(userInfo.getZpq(),70);
                imageLoader.displayImage(urlBg,iv_logo,options_BG);
            }
        }else
            tv_update_logo.setVisibility(View.VISIBLE);
        // Empty server fields leave the current text, either the placeholder or an older value, in
        // place.
        if (!TextUtils.isEmpty(userInfo.getPhoto()))
            imageLoader.displayImage(userInfo.getPhoto(), iv_avatar, options_head);
        if (!TextUtils.isEmpty(userInfo.getNickName()))
            tv_nickname.setText(userInfo.getNickName());
        if (!TextUtils.isEmpty(userInfo.getDescription()))
            tv_sign.setText(userInfo.getDescription());
        // The counts are written on every call, even when zero.
        tv_attention.setText("关注：" + userInfo.getFollowCount());
        tv_fans.setText("粉丝：" + userInfo.getLikeCount());
        // Tabs are built once per view or login; a later change in the user's level does not
        // change the tabs until setDefault runs or the view is recreated.
        if (isCreatData) {
            isCreatData = false;
            //初始化tab
            //BigShotVip 等于1为大神用户，否则为普通用户，只显示space
            if (userInfo.getBigShotVip() != null && userInfo.getBigShotVip().equals("1")) {
                //1为大神用户
                titleText = new String[]{"空间", "作品"};
                // Two pages, so the tab strip is shown; a single-page user has it hidden below.
                pageTab.setVisibility(View.VISIBLE);
            } else {
                //普通用户
                titleText = new String[]{"空间"};
                pageTab.setVisibility(View.GONE);
            }
            // Builds the pages from titleText, which was set just above.
            initData();
        }
    }

    /**
     * Clears the text first so the next opening of the editor starts again from the saved
     * description.
     */
    public void hideInput() {
        et_comment.setText("");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused there is no window token to hide the keyboard from, so that step is
        // skipped.
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        fl_comment_input.setVisibility(View.GONE);
    }


    /**
     * Built lazily on the first sensitive-word hit and reused afterwards; it can only be closed by
     * its single button.
     */
    public void initNoticDialog() {
        noticeDialog = new NoticeDialog(getContext());
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setTitleText("提示");
        noticeDialog.setOnlyOneBut();
        noticeDialog.setMsgText("您输入的内容包含敏感词，请修改后重新提交");
        noticeDialog.setOkText("关闭");
        noticeDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click, even cancelling the editor, needs a signed-in user; otherwise the login
        // dialog opens instead.
        if (loginInfo == null){
            loginDialog.show();
        } else {
            switch (v.getId()) {
                // Tapping the overlay container closes the editor just like the cancel button.
                case R.id.fl_comment_input:
                    hideInput();
                    break;
                case R.id.tv_comment_cancel:
                    hideInput();
                    break;
                case R.id.tv_comment_send:
                    // Trimmed before the check, so text of only spaces counts as empty.
                    if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                        CustomToast.getToast().setShortMsg(getString(R.string.toast_space_empty_description));
                    }else{
                        String content=et_comment.getText().toString().trim();
                        if(SensitiveWordUtils.getInstance().isContaintSensitiveWord(content,0)){
                            if(noticeDialog==null) initNoticDialog();
                            noticeDialog.show();
                        }else{
                            // The displayed signature only changes when the update succeeds
                            // (message 45 runs saveInfo); on failure it keeps the old text.
                            updataInfo(0,0,"description",content);
                            // The editor closes at once, before the server answers.
                            hideInput();
                        }


                    }
                    break;
                case R.id.iv_logo:
                    //更换背景图片
                    if (imagesPopWindow == null) {
                        imagesPopWindow = new ImageSelectorPopWindowForFragment(getActivity());
                        imagesPopWindow.setOnGetPicListener(new ImageSelectorPopWindowForFragment.OnGetPicListener() {
                            @Override
                            public void selected() {
                                Intent getImageByGallery = new Intent(getContext(), ImageSelectorActivity.class);
                                getImageByGallery.putExtra("maxSize", MAXSIZE_PHOTO);
                                getImageByGallery.putExtra("mode", 1);
                                startActivity(getImageByGallery);
                            }

                            @Override
                            public void take() {
                                Intent getImageByCamera = new Intent(getContext(), TakePhotoActivity.class);
                                startActivity(getImageByCamera);
                            }
                        });
                    }
                    imagesPopWindow.setImagesize(MAXSIZE_PHOTO);
                    imagesPopWindow.show(whole);
                    break;
                case R.id.tv_edit:
                    //输入个性签名
                    fl_comment_input.setVisibility(View.VISIBLE);
                    et_comment.requestFocus();
                    et_comment.setText(loginInfo.getDescription());
                    et_comment.setSelection(loginInfo.getDescription().length());
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Shows the keyboard for the field that just took focus.
                    imm.showSoftInput(et_comment, 0);
                    break;

            }
        }

    }

    /**
     * 更新信息
     */
    private void updataInfo(int type,int fileId,String param, Object value){
        // Text edit: the new value is kept as the tv_sign tag until the server confirms, and
        // saveInfo then shows and stores it.
        showLoading();
        // Clearing both tags first ensures saveInfo applies only the field being changed now.
        clearTag();
        tv_sign.setTag(value);
        XANCNetWorkUtils.updateLoginUserInfo(type,fileId,loginInfo.getId(),param,value,myHandler);
    }
    /**
     * Background edit after an upload: tags iv_logo with the first uploaded path; the caller has
     * already checked that the list is not empty.
     */
    private void updataInfo(int type, List<OSSResultBean> fileInfo, String param, Object value){
        showLoading();
        clearTag();
        iv_logo.setTag(fileInfo.get(0).getAttachPath());
        XANCNetWorkUtils.updateLoginUserInfo(type,fileInfo,loginInfo.getId(),param,value,myHandler);
    }

    /**
     * 清除所有标志
     */
    private void clearTag(){
        iv_logo.setTag(null);
        tv_sign.setTag(null);
    }
    /**
     * Applies whichever pending edit is tagged, updating userInfo when present, the screen and,
     * for the signature, the stored login; each tag is cleared once applied.
     */
    private void saveInfo(){
        //判断修改的是那项
        if(tv_sign.getTag()!=null){
            //个性签名
            String des=(String) tv_sign.getTag();
            if (userInfo != null) userInfo.setDescription(des);
            tv_sign.setText(des);
            // Concatenating with "" stores the value as a String.
            loginInfo.setDescription(""+des);
            // Persisting the login info lets the editor and later sessions start from the new
            // description.
            storageManager.saveLoginUserInfo(true, loginInfo);
            tv_sign.setTag(null);
        }
        if(iv_logo.getTag()!=null){
            //背景图片
            String url=(String)iv_logo.getTag();
            if (userInfo != null) userInfo.setZpq(url);
            String urlBg= ChangeImageSizeUtil.ChangeImageSize(url,70);
            imageLoader.displayImage(urlBg,iv_logo,options_BG);
            // Clearing the tag means the next upDataUserInfo sees no matching URL and reloads the
            // background once.
            iv_logo.setTag(null);
            tv_update_logo.setVisibility(View.GONE);
        }
    }

    /**
     * Static, holding the fragment only through a weak reference, so queued messages do not keep
     * it alive; messages that arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<SpaceMineFragment> mActivity;

        public MyHandler(SpaceMineFragment activity) {
            mActivity = new WeakReference<SpaceMineFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SpaceMineFragment activity = mActivity.get();
            if (activity != null) {
                // Runs for every message code, so any result ends the loading dialog and the
                // refresh spinner.
                activity.dimssLoading();
                activity.swipe.setRefreshing(false);
                switch (msg.what){
                    case 2:
                        activity.dimssLoading();
                        //网络错误
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        // Lets a new crop start an upload after a network error.
                        activity.isAlreadyCut=false;
                        break;
                    case 25:
                        if(msg.obj!=null){
                            SpaceUserInfoResultBean bean=(SpaceUserInfoResultBean)msg.obj;
                            if(bean!=null&&bean.getDataList()!=null){
                                //获取成功
                                activity.userInfo=bean.getDataList();
                                // Re-enables pull-to-refresh once data has loaded.
                                activity.swipe.setEnabled(true);
                                activity.upDataUserInfo();
                            }
                        }
                        break;
                    case 26:
                        //获取个人信息失败
                        String str=(String)msg.obj;
                        // Uses the server's message when there is one, otherwise a generic failure
                        // text.
                        if(TextUtils.isEmpty(str))
                            CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
                        else
                            CustomToast.getToast().setLongMsg(str);
                        break;
                    case 45:
                        //更新成功
                        activity.dimssLoading();
                        //修改本地数据
                        activity.saveInfo();
                        CustomToast.getToast().setShortMsg(R.string.toast_space_update_success);
                        break;
                    case 46:
                        //更新失败
                        activity.dimssLoading();
                        break;
                    case 89:
                        //上传图片成功
                        //获取到图片地址
                        List<OSSResultBean> uploadResult= (List<OSSResultBean>) msg.obj;
                        if(uploadResult!=null&&uploadResult.size()>0){
                            // Sends the uploaded file to the profile update with type 2; success
                            // then arrives as message 45 and saveInfo shows the new background.
                            activity.updataInfo(2,uploadResult,"","");
                        }
                        // Cleared whether or not the result list had any entries, so the next crop
                        // can upload.
                        activity.isAlreadyCut=false;
                        break;
                    case 90:
                        //上传图片失败
                        activity.isAlreadyCut=false;
                        break;
                }
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each subscription is made again in onCreateView, so it is released here to keep bus
        // events from reaching views that no longer exist.
        if (rxBusLogin != null && !rxBusLogin.isUnsubscribed()) {
            rxBusLogin.unsubscribe();
        }
        if (rxBusExit != null && !rxBusExit.isUnsubscribed()) {
            rxBusExit.unsubscribe();
        }
        if(rxImgs!=null&&!rxImgs.isUnsubscribed()){
            rxImgs.unsubscribe();
        }
    }


    /**
     * Asks the system crop screen for a 16:9 crop scaled to 1080 by 608 (1080 × 9 / 16 = 607.5,
     * rounded up). With return-data false the image is written to outFile via EXTRA_OUTPUT, and
     * request code 258 is matched in onActivityResult.
     */
    private void cutPhoto(File inputFile, File outFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(inputFile), "image/*");
        intent.putExtra("crop","true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 1080);
        intent.putExtra("outputY", 608);
        intent.putExtra("scale_in",true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(outFile));
        startActivityForResult(intent,258);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop is ignored and leaves isAlreadyCut unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //调取截取功能
                case 258:
                    //裁剪成功,开始上传
                    if (!isAlreadyCut) {
                        // Set before starting the upload so a repeated result for the same crop is
                        // ignored until the handler clears it.
                        isAlreadyCut = true;
                        if (outFile != null) {
                            //上传服务器
                            List<FilesUploadBean> files = new ArrayList<>();
                            FilesUploadBean file = new FilesUploadBean();
                            file.setName(outFile.getName());
                            file.setFile(outFile);
                            files.add(file);
                            showLoading();
                            OSSUploadUtils ossUpload = new OSSUploadUtils();
                            // The upload result comes back through myHandler as message 89 with
                            // the file list, or 90 on failure.
                            ossUpload.uploadFiles(files,myHandler);
                        }
                    }
                    break;
            }
        }
    }
}
