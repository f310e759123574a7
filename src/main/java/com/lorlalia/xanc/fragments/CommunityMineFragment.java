/*
 * Shows the signed-in user's community profile: a header with background image, avatar, nickname,
 * signature, community address and an impressions button, above three tabbed child fragments.
 * Profile data comes from XANCNetWorkUtils replies delivered to MyHandler, which writes them into
 * fields and views on the main thread. Changing the background runs as a chain: the picker popup,
 * an image result arriving on the RxBus, the system crop activity, an OSS upload, a profile update
 * request, and finally saveInfo. The view tags on iv_logo and tv_sign carry values between these
 * steps. RxBus codes also reset the screen or reload it from outside.
 */
package com.lorlalia.xanc.fragments;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.MapLocationActivity;
import com.lorlalia.xanc.activitys.TakePhotoActivity;
import com.lorlalia.xanc.adapters.FragmentPagerAdapter;
import com.lorlalia.xanc.beans.NeighborTagBean;
import com.lorlalia.xanc.beans.OSSResultBean;
import com.lorlalia.xanc.beans.SpaceUserInfo;
import com.lorlalia.xanc.beans.resultbeans.ListResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceUserInfoResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FilesUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.SaveExpertTagsUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.SpaceUserInfoUpBean;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.imageSelector.ImageSelectorActivity;
import com.lorlalia.xanc.popup.ImageSelectorPopWindowForFragment;
import com.lorlalia.xanc.popup.ImpressionAllPopWindow;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.CodeBean;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.utils.OSSUploadUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 社区—我
 *
 */
public class CommunityMineFragment extends BasePageFragment implements View.OnClickListener {
    private TabLayout pageTab;
    private ViewPager viewpager;
    private ArrayList<Fragment> listFragments;

    private ImageView iv_avatar;
    private ImageView iv_logo;
    private TextView tv_nickname;
    private TextView tv_sign;
    private TextView tv_address;
    private TextView tv_impression;
    private TextView tv_update_logo;

    private SpaceUserInfoUpBean spaceUserInfoUpBean;  // 获取空间用户信息参数
    private SpaceUserInfo userInfo;  // 空间用户信息

    private SwipeRefreshLayout swipe;
    private AppBarLayout appbar;

    private ImageSelectorPopWindowForFragment imagesPopWindow;

    private LinearLayout whole;
    /**
     * Set to true when a cropped image starts uploading, so a repeated crop result cannot start a
     * second upload. Handler codes 2, 89 and 90 clear it again.
     */
    private boolean isAlreadyCut;
    /**
     * The crop output target. The RxBus image subscriber sets it before starting the crop, and
     * onActivityResult reads it to build the upload.
     */
    private File outFile;

    /**
     * Cached impression tags from findExpertTags (handler code 149). Clicking tv_impression reuses
     * it while it is non-null. upDataUserInfo and setDefault clear it, so the tags are fetched
     * again after a profile reload.
     */
    private ListResultBean<NeighborTagBean> listResultBean;

    /**
     * Tab titles. initData maps them by position to the release, attention and activity child
     * fragments, and the pager adapter shows them in this order.
     */
    private String[] titleText = new String[]{"发布", "关注", "活动"};

    /**
     * Receives every network and upload reply for this fragment. It is created with the instance,
     * so it outlives view recreation.
     */
    private MyHandler myHandler = new MyHandler(this);

    private DisplayImageOptions options_head = ImageOptionUtils.getAvatarImageOptions();
    private DisplayImageOptions options_BG = ImageOptionUtils.getPersonalBGImageOptionsFade();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Passed to the picker popup as its image count. The gallery intent in onClick also hardcodes
     * 1.
     */
    private final int MAXSIZE_PHOTO = 1;

    /**
     * Subscriptions are created in onCreateView and released in onDestroyView, so each view
     * lifetime holds exactly one set.
     */
    private Subscription rxBusExit;
    private Subscription rxBusCom;
    private Subscription rxImgs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_mine, container, false);
        initViews(view);
        initData();
        initListener();
        // Sticky exit stream filtered by this class name. Code 109 reports the handling back
        // through addObserveMapExit and then wipes the login state and views via setDefault.
        rxBusExit = RxBus.getDefault().toObservableStickyExit(Integer.class, getClass().getName()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                if (code == 109) {
                    RxBus.getDefault().addObserveMapExit(CommunityMineFragment.this.getClass().getName());
                    setDefault();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        // Sticky stream keyed by class name. Code 102 reloads the profile without the loading
        // dialog.
        rxBusCom = RxBus.getDefault().toObservableStickyCom(Integer.class, getClass().getName()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                if (code == 102) {
                    RxBus.getDefault().addObserveMapCom(CommunityMineFragment.this.getClass().getName());
                    getUserInfo(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        // Image results from the picker or the camera. Code 105 carries a list of paths, of which
        // only the first is used. Code 106 carries a single path string. Either one is cropped
        // into a new file in ApplicationConfig.pictureDir, named after System.currentTimeMillis()
        // plus ".jpg".
        rxImgs = RxBus.getDefault().toObservable(CodeBean.class).subscribe(new Action1<CodeBean>() {
            @Override
            public void call(CodeBean codeBean) {
                try {
                // Ignores results while the parent fragment is hidden. A null parent, or an object
                // of the wrong type for the cast, throws inside the try and is only printed.
                if (!getParentFragment().isHidden()) {
                    if (codeBean.code == 105) {
                        ArrayList<String> paths = (ArrayList<String>) codeBean.object;
                        if (paths != null && paths.size() > 0) {
                            String path = paths.get(0);
                            if (!TextUtils.isEmpty(path)) {
                                File photoFile = new File(path);
                                File photoDir = new File(ApplicationConfig.pictureDir);
                                // mkdirs runs only when the folder is missing, so the crop
                                // activity has a real directory to write outFile into.
                                if (!photoDir.exists()) {
                                    photoDir.mkdirs();
                                }
                                outFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                                cutPhoto(photoFile, outFile);
                            }
                        }
                    } else if (codeBean.code == 106) {
                        String path = (String) codeBean.object;
                        if (!TextUtils.isEmpty(path)) {
                            File photoFile = new File(path);
                            File photoDir = new File(ApplicationConfig.pictureDir);
                            if (!photoDir.exists()) {
                                photoDir.mkdirs();
                            }
                            outFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                            cutPhoto(photoFile, outFile);
                        }
                    }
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

        // If the view is recreated while this instance still holds userInfo, the new views are
        // filled at once instead of waiting for fetchData.
        if (userInfo != null) {
            upDataUserInfo();
        }
        return view;
    }

    private void initViews(View view) {
        pageTab = (TabLayout) view.findViewById(R.id.pageTab);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        tv_impression = (TextView) view.findViewById(R.id.tv_impression);
        whole = (LinearLayout) view.findViewById(R.id.whole);
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        iv_avatar = (ImageView) view.findViewById(R.id.avatar);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_update_logo = (TextView) view.findViewById(R.id.tv_update_logo);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        tv_impression.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        // Switching tabs cancels any running pull-to-refresh indicator.
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                swipe.setRefreshing(false);
            }
        });
        // Pull-to-refresh works only when the app bar is fully expanded (offset 0). Once the
        // header scrolls up, the offset goes negative and the swipe gesture is disabled, so it
        // does not compete with scrolling.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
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
                // Without a login, the spinner is stopped at once. Otherwise the profile is
                // reloaded and code 104 is posted on the RxBus for other subscribers.
                if (loginInfo == null) {
                    swipe.setRefreshing(false);
                } else {
                    getUserInfo(false);
                    RxBus.getDefault().post(104);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Each title is matched against titleText by value, so the fragment list lines up
        // index-for-index with the titles given to the adapter.
        listFragments = new ArrayList<>();
        Fragment fragment;
        for (String str : titleText) {
            if (str.equals(titleText[0])) {
                fragment = new CommunityMineReleaseFragment();
                listFragments.add(fragment);
            } else if (str.equals(titleText[1])) {
                fragment = new CommunityMineAttentionFragment();
                listFragments.add(fragment);
            } else if (str.equals(titleText[2])) {
                fragment = new CommunityMineActivityFragment();
                listFragments.add(fragment);
            }
        }
        // The child fragment manager is used because the pages belong to this fragment, not to the
        // activity.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), titleText, listFragments);
        viewpager.setAdapter(fragmentPagerAdapter);
        pageTab.setupWithViewPager(viewpager);
    }

    /**
     * Returns the screen to its signed-out state. Clearing spaceUserInfoUpBean makes the next
     * fetchData request again. Clearing the tags drops any pending background or signature value.
     */
    public void setDefault() {
        loginInfo = null;
        spaceUserInfoUpBean = null;
        userInfo = null;
        listResultBean = null;
        tv_nickname.setText("昵称");
        tv_address.setText("位置");
        tv_sign.setText("个性签名");
        iv_logo.setImageResource(R.mipmap.img_default_user_bg);
        iv_avatar.setImageResource(R.mipmap.img_default_account);
        clearTag();
        tv_update_logo.setVisibility(View.VISIBLE);
    }

    @Override
    public void fetchData() {
        // Fetches only the first time, or after setDefault, because getUserInfo creates
        // spaceUserInfoUpBean on its first successful call.
        if (spaceUserInfoUpBean == null) {
            getUserInfo(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click on the header needs a login. Without one, the login dialog is shown and no
        // action runs.
        if (loginInfo == null) {
            loginDialog.show();
        } else {
            switch (v.getId()) {
                case R.id.iv_logo:
                    // The popup and its listener are created once and reused on later clicks. The
                    // image results come back through the rxImgs subscription, not as activity
                    // results.
                    if(imagesPopWindow==null){
                    imagesPopWindow = new ImageSelectorPopWindowForFragment(getActivity());
                    imagesPopWindow.setOnGetPicListener(new ImageSelectorPopWindowForFragment.OnGetPicListener() {
                        @Override
                        public void selected() {
                            Intent getImageByGallery = new Intent(getContext(), ImageSelectorActivity.class);
                            getImageByGallery.putExtra("maxSize", 1);
                            getImageByGallery.putExtra("mode", 1);
                            startActivity(getImageByGallery);
                        }

                        @Override
                        public void take() {
                            startActivity(new Intent(getContext(), TakePhotoActivity.class));
                        }
                    });
                    }

                    imagesPopWindow.setImagesize(MAXSIZE_PHOTO);
                    imagesPopWindow.show(whole);
                    break;
                case R.id.tv_impression:
                    // The tags are fetched only when nothing is cached. The reply arrives as
                    // handler code 149, which caches them and opens the dialog. The account id is
                    // passed as both ids.
                    if (listResultBean != null) {
                        showImpressionAllDialog();
                    } else {
                        showLoading();
                        XANCNetWorkUtils.findExpertTags(loginInfo.getId(), loginInfo.getId(), myHandler);
                    }
                    break;
                case R.id.tv_address:
                    // Opens the map at the stored coordinates with the community name as title.
                    // Nothing happens until a profile has loaded.
                    if (userInfo != null) {
                        startActivity(new Intent(getContext(), MapLocationActivity.class).putExtra("titleStr", userInfo.getCommAName()).putExtra("elatitude", userInfo.getLat()).putExtra("elongitude", userInfo.getLng()));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads the login from storage if none is held. Without a login, the method silently does
     * nothing. The request bean is built once (account id, type 4) and reused for every later
     * refresh, so a new login needs setDefault first to clear it.
     */
    private void getUserInfo(boolean isShowLoading) {
        if (loginInfo == null) {
             loginInfo = storageManager.getLoginUserInfo();
        }
        if (loginInfo != null) {
            if (spaceUserInfoUpBean == null) {
                spaceUserInfoUpBean = new SpaceUserInfoUpBean();
                spaceUserInfoUpBean.acctId = loginInfo.getId();
                spaceUserInfoUpBean.type = 4;
            }
            if (isShowLoading) showLoading();
            XANCNetWorkUtils.getSpaceUserInfo(spaceUserInfoUpBean, myHandler);
        }
    }

    /**
     * Refreshes the header from userInfo, which must be non-null. The background reloads only when
     * its URL differs from the one stored in iv_logo's tag, so repeated refreshes do not reload
     * the same image. The upload hint shows only while no background exists.
     */
    private void upDataUserInfo() {
        if (!TextUtils.isEmpty(userInfo.getZpq())) {
            tv_update_logo.setVisibility(View.GONE);
            if (!userInfo.getZpq().equals(iv_logo.getTag())) {
                iv_logo.setTag(userInfo.getZpq());
                ImageOptionUtils.displayImageLevel(imageLoader, userInfo.getZpq(), iv_logo, options_BG, 70);
            }
        } else {
            tv_update_logo.setVisibility(View.VISIBLE);
        }

        // Empty avatar or nickname values leave the current view content unchanged. An empty
        // signature or address hides its view instead.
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
            tv_sign.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(userInfo.getCommAName())) {
            tv_address.setText(userInfo.getCommAName());
            tv_address.setVisibility(View.VISIBLE);
        } else {
            tv_address.setVisibility(View.GONE);
        }
        // Drops the cached impression tags so the next tap fetches tags that match the refreshed
        // profile.
        listResultBean = null;
    }

    /**
     * Starts the system crop activity with request code 258, which onActivityResult matches. The
     * 16:9 ratio gives the output height 1080 × 9 / 16 = 607.5, rounded to 608. The cropped image
     * is written to outFile rather than returned as data.
     */
    private void cutPhoto(File inputFile, File outFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(inputFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 1080);
        intent.putExtra("outputY", 608);

        intent.putExtra("scale_in", true);
        intent.putExtra("scaleUpIfNeeded", true);
        //系统裁剪回来的拍摄的图片如果过大会导致OOM，所以将该值设为false，只保存返回的URL数据地址
        intent.putExtra("return-data", false);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        startActivityForResult(intent, 258);
    }

    /**
     * Holds the fragment only weakly. Messages that arrive after it has been collected are
     * dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CommunityMineFragment> mActivity;

        public MyHandler(CommunityMineFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityMineFragment activity = mActivity.get();
            if (activity != null) {
                // For every reply code, the refresh spinner and the loading dialog are stopped
                // first, before the code-specific handling.
                activity.swipe.setRefreshing(false);
                activity.dimssLoading();
                switch (msg.what) {
                    case 2:
                        activity.dimssLoading();
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        activity.isAlreadyCut = false;
                        break;
                    case 25:
                        // Only a non-null result with non-null data replaces userInfo and redraws
                        // the header.
                        SpaceUserInfoResultBean result = (SpaceUserInfoResultBean) msg.obj;
                        if (result != null && result.getDataList() != null) {
                            activity.userInfo = result.getDataList();
                            activity.upDataUserInfo();
                        }
                        break;
                    case 26:
                        // The server's message is shown when present, otherwise a generic failure
                        // text.
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 45:
                        activity.dimssLoading();
                        // The profile update succeeded, so saveInfo applies whatever values the
                        // view tags hold.
                        activity.saveInfo();
                        CustomToast.getToast().setShortMsg(R.string.toast_space_update_success);
                        break;
                    case 46:
                        activity.dimssLoading();
                        break;
                    case 89:
                        // The OSS upload finished. When the list is non-empty, its first entry
                        // becomes the new background through updataInfo, with type 2 and an empty
                        // key and value. isAlreadyCut is cleared even when the list is empty.
                        List<OSSResultBean> uploadResult = (List<OSSResultBean>) msg.obj;
                        if (uploadResult != null && uploadResult.size() > 0) {
                            activity.updataInfo(2, uploadResult, "", "");
                        }
                        activity.isAlreadyCut = false;
                        break;
                    case 90:
                        activity.isAlreadyCut = false;
                        break;
                    case 149:
                        // Stores the impression tags and opens the dialog. A null list leaves the
                        // cache empty, so the next tap requests again.
                        ListResultBean<NeighborTagBean> listResultBean = (ListResultBean<NeighborTagBean>) msg.obj;
                        if (listResultBean != null && listResultBean.getDataList() != null) {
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
                    default:
                        break;
                }
            }
        }
    }

    /**
     * fileInfo must hold at least one entry. clearTag runs before the new path is stored in
     * iv_logo's tag, so a stale signature tag cannot be saved with it. On success (code 45),
     * saveInfo shows that path.
     */
    private void updataInfo(int type, List<OSSResultBean> fileInfo, String key, Object value) {
        showLoading();
        clearTag();
        iv_logo.setTag(fileInfo.get(0).getAttachPath());
        XANCNetWorkUtils.updateLoginUserInfo(type, fileInfo, loginInfo.getId(), key, value, myHandler);
    }

    private void clearTag() {
        iv_logo.setTag(null);
        tv_sign.setTag(null);
    }

    /**
     * Applies pending values once the server has accepted them. A tv_sign tag updates the
     * description both in userInfo and in the stored login. An iv_logo tag becomes the new
     * background URL. Each tag is cleared afterwards, so a later code 45 does not apply it twice.
     */
    private void saveInfo() {
        if (tv_sign.getTag() != null) {
            String des = (String) tv_sign.getTag();
            userInfo.setDescription(des);
            tv_sign.setText(des);
            loginInfo.setDescription(des + "");
            storageManager.saveLoginUserInfo(true, loginInfo);
            tv_sign.setTag(null);
        }
        if (iv_logo.getTag() != null) {
            String url = (String) iv_logo.getTag();
            userInfo.setZpq(url);
            ImageOptionUtils.displayImageLevel(imageLoader, url, iv_logo, options_BG, 70);
            iv_logo.setTag(null);
            tv_update_logo.setVisibility(View.GONE);
        }
    }

    /**
     * Works on a copy so the cached listResultBean keeps all tags. Only tags whose flag is set
     * stay in the copy.
     */
    private void showImpressionAllDialog() {
        ArrayList<NeighborTagBean> listTagsSel = new ArrayList<>();
        listTagsSel.addAll(listResultBean.getDataList());
        //过滤自己没有印象标签
        for (int i = 0; i < listTagsSel.size(); i++) {
            if (!listTagsSel.get(i).isFlag()) {
                listTagsSel.remove(i);
                i--;
            }
        }
        if (listTagsSel.size() == 0) {
            CustomToast.getToast().setShortMsg("还没有属于我的印象！");
        } else {
            ImpressionAllPopWindow popWindow = new ImpressionAllPopWindow(getActivity(), false);
            popWindow.setListTags(listTagsSel);
            // The selection string from the popup is sent as exId, with the user's own id as both
            // account and creator. The loading dialog stays up until a reply reaches myHandler.
            popWindow.setOnSureListener(new ImpressionAllPopWindow.OnSureListener() {
                @Override
                public void onSure(String nums) {
                    SaveExpertTagsUpBean saveExpertTagsUpBean = new SaveExpertTagsUpBean();
                    saveExpertTagsUpBean.acctId = loginInfo.getId();
                    saveExpertTagsUpBean.creater = loginInfo.getId();
                    saveExpertTagsUpBean.exId = nums;
                    showLoading();
                    XANCNetWorkUtils.saveExpertTags(saveExpertTagsUpBean, myHandler);
                }
            });
            popWindow.show(tv_impression);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView subscribes again for each new view, so releasing the old subscriptions here
        // keeps them from calling into views that are gone.
        if (rxBusCom != null && !rxBusCom.isUnsubscribed()) {
            rxBusCom.unsubscribe();
        }
        if (rxBusExit != null && !rxBusExit.isUnsubscribed()) {
            rxBusExit.unsubscribe();
        }
        if(rxImgs !=null&&!rxImgs.isUnsubscribed()) {
            rxImgs.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 258:
                    // Only the first successful crop result starts an upload while isAlreadyCut is
                    // clear. The single cropped file is uploaded, and the result arrives as
                    // handler code 89 or 90.
                    if (!isAlreadyCut) {
                        isAlreadyCut = true;
                        if (outFile != null) {
                            List<FilesUploadBean> files = new ArrayList<>();
                            FilesUploadBean file = new FilesUploadBean();
                            file.setName(outFile.getName());
                            file.setFile(outFile);
                            files.add(file);
                            showLoading();
                            OSSUploadUtils ossUpload = new OSSUploadUtils();
                            ossUpload.uploadFiles(files, myHandler);
                        }
                    }
                    break;
            }
        }
    }
}
