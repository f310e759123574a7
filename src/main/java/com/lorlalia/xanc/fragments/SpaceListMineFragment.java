/*
 * Shows the signed-in user's own space posts in a pull-to-refresh list with a profile header row
 * on top, and lets the user open, share, like or delete a post and change their description or
 * header picture. Network and upload requests are handed mHandler, whose switch on msg.what
 * applies each reply to the shared datas list and adapter and ends any running refresh or
 * load-more gesture. Paging state (currentPage, loadmoreType) is set before each list request and
 * rolled back in the handler when a load-more fails or runs past the last page. currentPosition is
 * set on every item click and read later by the handler, the delete dialog and saveLoginUserInfo
 * to find the row a reply belongs to. A picture change runs as a chain: selector or camera
 * activity, system crop activity, upload, then a profile update request.
 */
package com.lorlalia.xanc.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.TakePhotoActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.SpaceListMineAdapter;
import com.lorlalia.xanc.beans.OSSResultBean;
import com.lorlalia.xanc.beans.SpaceDeleteInfo;
import com.lorlalia.xanc.beans.SpaceListInfo;
import com.lorlalia.xanc.beans.SpaceUserInfo;
import com.lorlalia.xanc.beans.resultbeans.FilesResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceInfoDeleteResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceListResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceListResultInfo;
import com.lorlalia.xanc.beans.resultbeans.SpaceUserInfoResultBean;
import com.lorlalia.xanc.beans.resultbeans.UpdateUserInfoResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.DoPraiseUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.FilesUploadBean;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.imageSelector.ImageSelectorActivity;
import com.lorlalia.xanc.popup.ImageSelectorPopWindowForFragment;
import com.lorlalia.xanc.popup.SharePopWindow;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyshareBean;
import com.lorlalia.xanc.utils.ChangeImageSizeUtil;
import com.lorlalia.xanc.utils.OSSUploadUtils;
import com.lorlalia.xanc.utils.SensitiveWordUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.NoticeDialog;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the description input overlay, as the pull-to-refresh
 * listener and as the adapter's child click listener, so each of these callbacks is routed into
 * the methods below.
 */
public class SpaceListMineFragment extends BasePageFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    private static final String TAG = SpaceListMineFragment.class.getName();
    private View fragmentView;
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    private SpaceListMineAdapter adapter;
    /**
     * 当前页码
     */
    private int currentPage = 1;
    /**
     * 列表数量
     */
    private int pageSize = 15;

    /**
     * 加载类型
     */
    private int loadmoreType = 0;
    /**
     * Backing list handed to the adapter, so every change to it must be followed by a notify call.
     * Post rows carry item type 2, and index 0 may hold a type-3 header row with the user info.
     * The adapter's footer view is not stored here.
     */
    private ArrayList<SpaceListInfo> datas;

    /**
     * Built lazily by initNoticDialog on the first sensitive-word hit and reused after that.
     */
    private NoticeDialog noticeDialog;
    /**
     * 修改简介框
     */
    private FrameLayout fl_comment_input;
    private EditText et_comment;
    private TextView tv_comment_cancel, tv_comment_send;

    /**
     * Kept as a builder and reused; its listener reads currentPosition at click time, so it always
     * acts on the row tapped last.
     */
    private AlertDialog.Builder dialogDel;

    /**
     * Created once on the first share tap; later taps only swap in a new share bean.
     */
    private SharePopWindow pop_share;
    /**
     * Adapter position of the last child click, used directly as an index into datas because the
     * adapter has a footer view but no header view.
     */
    private int currentPosition;
    /**
     * A Handler built without a Looper argument is tied to the thread that creates the fragment,
     * so all replies posted here update views on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply first ends whichever gesture is running: 1 means pull-to-refresh, 2
            // means load-more and 0 means neither. isCut is cleared so another cropped picture can
            // be uploaded after any reply.
            if (loadmoreType == 1) {
                refresh_view.refreshFinish(0);
            } else if (loadmoreType == 2) {
                refresh_view.loadmoreFinish(0);
            }
            isCut = false;
            switch (msg.what) {
                // Connection error. A failed load-more undoes its page increment: a request for
                // page 3 sets currentPage back to 2, so the next pull asks for page 3 again.
                case 2:
                    dimssLoading();
                    if (loadmoreType == 2) {
                        currentPage--;
                        loadmoreType = 0;
                    }
                    CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                    break;
                // Shows the server's message or a generic failure text, without touching the
                // paging state.
                case 26:
                    String message = (String) msg.obj;
                    if (TextUtils.isEmpty(message)) {
                        CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
                    } else {
                        CustomToast.getToast().setLongMsg(message);
                    }
                    break;
                // Same load-more rollback as the connection error case, with the server's message
                // shown when there is one.
                case 22:
                    if (loadmoreType == 2) {
                        currentPage--;
                        loadmoreType = 0;
                    }
                    String message1 = (String) msg.obj;
                    if (TextUtils.isEmpty(message1)) {
                        CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
                    } else {
                        CustomToast.getToast().setLongMsg(message1);
                    }
                    break;
                // List page reply. Each row is marked as type 2 so the adapter lays it out as a
                // post.
                case 21:
                    SpaceListResultBean spaceResult = (SpaceListResultBean) msg.obj;
                    if (spaceResult != null) {
                        SpaceListResultInfo spaceInfo = spaceResult.getDataList();
                        if (spaceInfo != null) {
                            // Only pages within the reported total are used: with a total of 4
                            // pages, a load-more for page 5 adds nothing and sets currentPage back
                            // to 4. An empty page changes nothing, so a refresh that returns no
                            // rows keeps the rows already on screen.
                            if (currentPage <= spaceInfo.getTotalPage()) {
                                ArrayList<SpaceListInfo> list = spaceInfo.getDataList();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).setItemType(2);
                                    }
                                    // On page 1 a type-3 header row at index 0 survives the reset
                                    // and all other rows are replaced. Later pages are appended.
                                    if (currentPage == 1 && datas.size() != 0 && datas.get(0).getItemType() == 3) {
                                        SpaceListInfo info = datas.get(0);
                                        datas.clear();
                                        datas.add(info);
                                    } else if (currentPage == 1) {
                                        datas.clear();
                                    }
                                    datas.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (loadmoreType == 2) {
                                currentPage--;
                            }
                        }
                    }
                    // Load-more state is always cleared once a list reply arrives, whether or not
                    // rows were added.
                    if (loadmoreType == 2) {
                        loadmoreType = 0;
                    }
                    break;
                // User info reply. It updates the existing header in place or inserts a new type-3
                // row at index 0. Since getUserInfo and getData are sent together, their replies
                // can arrive in either order; this case and the page-1 branch above both keep a
                // single header on top.
                case 25:
                    SpaceUserInfoResultBean result = (SpaceUserInfoResultBean) msg.obj;
                    if (result != null) {
                        SpaceUserInfo userInfo = result.getDataList();
                        if (userInfo != null) {
                            if (datas.size() != 0 && datas.get(0).getItemType() == 3) {
                                SpaceListInfo info = datas.get(0);
                                info.setUserInfo(userInfo);
                            } else {
                                SpaceListInfo info_new = new SpaceListInfo();
                                info_new.setUserInfo(userInfo);
                                info_new.setItemType(3);
                                datas.add(0, info_new);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Like succeeded. The row at currentPosition is marked as liked and its count
                // raised by one locally instead of reloading the page.
                case 7:
                    datas.get(currentPosition).setIsPraise(true);
                    datas.get(currentPosition).setLikeCount(datas.get(currentPosition).getLikeCount() + 1);
                    adapter.notifyItemRangeChanged(currentPosition, 1);
                    break;
                // Like failed: shows the server's text or a default message.
                case 8:
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_space_praise_failure);
                    }
                    break;
                // Profile update succeeded. saveLoginUserInfo then applies the change locally,
                // choosing what to update from currentType.
                case 45:
                    dimssLoading();
                    UpdateUserInfoResultBean updateResult = (UpdateUserInfoResultBean) msg.obj;
                    if (!TextUtils.isEmpty(updateResult.getMessage())) {
                        CustomToast.getToast().setLongMsg(updateResult.getMessage());
                    } else {
                        CustomToast.getToast().setLongMsg(R.string.toast_space_update_success);
                    }
                    saveLoginUserInfo();
                    break;
                // Update failure only closes the loading indicator.
                case 46:
                    dimssLoading();
                    break;
                // File upload reply. The returned path is kept in newZPQPath for the local update.
                // An id that cannot be parsed leaves fileid at 0, and the type-2 update is still
                // sent with that 0.
                case 39:
                    FilesResultBean filesResultBean = (FilesResultBean) msg.obj;
                    if (filesResultBean != null && filesResultBean.getDataList() != null) {
                        String fileids = filesResultBean.getDataList().getIds();
                        newZPQPath = filesResultBean.getDataList().getPath();
                        int fileid = 0;
                        try {
                            fileid = Integer.parseInt(fileids);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        updateInfo(2, fileid, "", "");
                    } else {
                        return;
                    }
                    break;
                // Upload failed: shows the server's text or a default message.
                case 40:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_uploader_fail);
                    }
                    break;
                // Delete succeeded. An item animator is set so the removal animates; refresh and
                // load-more set the animator back to null.
                case 69:
                    dimssLoading();
                    SpaceInfoDeleteResultBean deleteResultBean = (SpaceInfoDeleteResultBean) msg.obj;
                    SpaceDeleteInfo deleteInfo = deleteResultBean.getDataList();
                    if (deleteInfo != null) {
                        CustomToast.getToast().setShortMsg(R.string.toast_space_delete_success);
                        recyclerview.setItemAnimator(new DefaultItemAnimator());
                        adapter.notifyItemRemoved(currentPosition);
                        datas.remove(currentPosition);
                    }
                    break;
                // Delete failed: shows the server's text or a default message.
                case 70:
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_space_delete_failure);
                    }
                    break;
                // Upload reply as a list. The first entry's path becomes the new picture, and the
                // list itself goes to the list overload of updateInfo.
                case 89:
                    List<OSSResultBean> uploadResult = (List<OSSResultBean>) msg.obj;
                    if (uploadResult != null && uploadResult.size() > 0) {
                        newZPQPath = uploadResult.get(0).getAttachPath();
                        updateInfo(2, uploadResult, "", "");
                    }
                    break;
                default:
                    break;
            }
            // Closes the loading indicator after each case that breaks out of the switch,
            // including replies to refresh and load-more requests that never called showLoading.
            dimssLoading();
        }
    };

    /**
     * The order matters: initView finds recyclerview before initData sets it up, and initData
     * creates the adapter before initListener registers on it.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_live_type1, container, false);
        initView();
        initData();
        initListener();
        return fragmentView;
    }


    /**
     * Looks up the input overlay, list and refresh views. It also registers the broadcast
     * receiver, which onDestroy unregisters.
     */
    @Override
    protected void initView() {
        fl_comment_input = (FrameLayout) fragmentView.findViewById(R.id.fl_comment_input);
        et_comment = (EditText) fragmentView.findViewById(R.id.et_comment);
        tv_comment_cancel = (TextView) fragmentView.findViewById(R.id.tv_comment_cancel);
        tv_comment_send = (TextView) fragmentView.findViewById(R.id.tv_comment_send);
        refresh_view = (PullToRefreshLayout) fragmentView.findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) fragmentView.findViewById(R.id.recyclerview);
        // The receiver only reacts to this action and only sets isFirst, so the list reloads on
        // the next onResume.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_space_add_sapceinfo");
        getContext().registerReceiver(mReceiver, filter);
    }

    @Override
    protected void initListener() {
        refresh_view.setOnRefreshListener(this);
        adapter.setOnRecyclerViewItemChildClickListener(this);
        fl_comment_input.setOnClickListener(this);
        tv_comment_cancel.setOnClickListener(this);
        tv_comment_send.setOnClickListener(this);
    }

    /**
     * datas is reused if it already exists, so a recreated view shows the rows held before. With
     * no item animator, notifyDataSetChanged rebinds rows without animation.
     */
    @Override
    protected void initData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setItemAnimator(null);
        if (datas == null) {
            datas = new ArrayList<>();
        }
        adapter = new SpaceListMineAdapter(datas, screenWidth);
        // 用户个人
        adapter.setIsSelf(true);
        View foot = View.inflate(getContext(), R.layout.item_footview, null);
        adapter.addFooterView(foot);
        recyclerview.setAdapter(adapter);
    }

    /**
     * When signed out, both gestures are turned off, which keeps onRefresh and onLoadMore from
     * using a null loginInfo. When signed in, the header and page 1 are reloaded only while
     * isFirst is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        if (loginInfo == null) {
            recyclerview.setCanLoadMore(false);
            recyclerview.setCanRefresh(false);
        } else {
            recyclerview.setCanLoadMore(true);
            recyclerview.setCanRefresh(true);
            if (isFirst) {
                loadmoreType = 1;
                currentPage = 1;
                // Clearing datas removes the header too; the getUserInfo reply adds it back.
                datas.clear();
                adapter.notifyDataSetChanged();
                getUserInfo();
                getData();
                isFirst = false;
            }
        }

    }

    /**
     * Reads the stored login again each time the page becomes visible. If there is none, it shows
     * the login dialog and sets isFirst, so the first onResume after signing in reloads the list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint");
        if (isVisibleToUser) {
            loginInfo = storageManager.getLoginUserInfo();
            if (loginInfo == null) {
                loginDialog.show();
                isFirst = true;
            }
        }
    }

    /**
     * Loads the header and the current page behind a loading indicator when signed in, and does
     * nothing otherwise. It does not reset currentPage or loadmoreType.
     */
    @Override
    public void fetchData() {
        loginInfo = storageManager.getLoginUserInfo();
        if (loginInfo != null) {
            showLoading();
            getUserInfo();
            getData();
        }
    }

    /**
     * Page 1 with type 1 makes the list reply replace every post row while keeping the header.
     * User info is fetched again as well.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadmoreType = 1;
        currentPage = 1;
        recyclerview.setItemAnimator(null);
        getUserInfo();
        getData();
    }

    /**
     * The page is raised before the request, e.g. from 2 to 3. The handler lowers it again on
     * failure or when the page is past the last one.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        recyclerview.setItemAnimator(null);
        loadmoreType = 2;
        currentPage++;
        getData();
    }

    /**
     * Both request helpers read loginInfo.getId(), so they must only run while signed in, which is
     * checked by the callers above or ensured by the disabled gestures.
     */
    private void getUserInfo() {
        XANCNetWorkUtils.getSpaceUserInfo(loginInfo.getId(), 4, mHandler);
    }

    /**
     * Asks for page currentPage with pageSize rows, 15 as initialised.
     */
    private void getData() {
        XANCNetWorkUtils.getSpaceList(loginInfo.getId(), 4, currentPage, pageSize, mHandler);
    }

    /**
     * The position is stored first because replies and dialogs that finish later read it.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        currentPosition = i;
        switch (view.getId()) {
            // Raises the read count locally before opening the detail page. The first attached
            // file, if any, supplies the share image passed to the detail activity.
            case R.id.ll_item: // 跳详情
                datas.get(currentPosition).setReadCount(datas.get(currentPosition).getReadCount() + 1);
                adapter.notifyItemChanged(currentPosition);
                Intent intent = new Intent(getContext(), WebDetailsActivity.class);
                intent.putExtra("url", UrlAddress.getViewSpaceInfoUrl(datas.get(currentPosition).getId() + ""));
                intent.putExtra("mode", 5);
                if (datas.get(currentPosition).getFiles() != null && datas.get(currentPosition).getFiles().size() > 0) {
                    intent.putExtra("shareImgUrl", datas.get(currentPosition).getFiles().get(0).getAttachPath());
                }
                intent.putExtra("titleStr",  datas.get(currentPosition).getContent()); // 分享标题
                startActivity(intent);
                break;
            // Only asks for confirmation here; the delete request is sent from the dialog's
            // positive button.
            case R.id.tv_delete: // 删除
                if (dialogDel == null)
                    initDelDialog();
                dialogDel.show();
                break;
            // Uses a resized version of the first attached file as the share image, or the default
            // image string when the post has no files.
            case R.id.iv_share: // 分享
                OnekeyshareBean onekeyshareBean = new OnekeyshareBean();
                onekeyshareBean.setShareUrl(UrlAddress.getViewSpaceInfoUrl(datas.get(currentPosition).getId() + ""));
                onekeyshareBean.setTitle(datas.get(currentPosition).getContent());
                onekeyshareBean.setText(getString(R.string.share_defaultText));
                if (datas.get(currentPosition).getFiles() != null && datas.get(currentPosition).getFiles().size() > 0) {
                    onekeyshareBean.setImageUrl(ChangeImageSizeUtil.ChangeImage2S(datas.get(currentPosition).getFiles().get(0).getAttachPath()));
                } else {
                    onekeyshareBean.setImageUrl(getString(R.string.share_defaultImgurl));
                }
                if (pop_share == null) {
                    pop_share = new SharePopWindow(getActivity());
                }
                pop_share.setOnekeyshareBean(onekeyshareBean);
                pop_share.show(fragmentView.findViewById(R.id.rl_main));
                break;
            // A like is sent only when the row is not yet liked, and with account id 0 when signed
            // out; a liked row ignores further taps.
            case R.id.tv_praise: // 点赞
                if (!datas.get(currentPosition).isPraise()) {
                    DoPraiseUploadBean uploadBean = new DoPraiseUploadBean();
                    uploadBean.setBelongType(2);
                    uploadBean.setId(datas.get(currentPosition).getId());
                    if (loginInfo != null) {
                        uploadBean.setAcctId(loginInfo.getId());
                    } else {
                        uploadBean.setAcctId(0L);
                    }
                    XANCNetWorkUtils.DoPraise(uploadBean, mHandler);
                }
                break;
            // Only the owner of the header's user info may change the picture. The popup is
            // created once, and its callbacks choose a fresh output file, then start the selector
            // with request code 1 or the camera with request code 2.
            case R.id.iv_logo: // 修改品牌logo
                if (loginInfo.getId() == datas.get(currentPosition).getUserInfo().getId()) {
                    if (imagesPopWindow == null) {
                        imagesPopWindow = new ImageSelectorPopWindowForFragment(getActivity());
                        imagesPopWindow.setOnGetPicListener(new ImageSelectorPopWindowForFragment.OnGetPicListener() {
                            @Override
                            public void selected() {
                                // The directory is created on demand, and the crop output file is
                                // named after the current time in milliseconds so each attempt
                                // writes a new file.
                                File photoDir = new File(ApplicationConfig.pictureDir);
                                if (!photoDir.exists()) {
                                    photoDir.mkdirs();
                                }
                                outFile = new File(photoDir,
                                        System.currentTimeMillis() + ".jpg");
                                // Clearing isGetPhoto lets onActivityResult accept the next pick.
                                isGetPhoto = false;
                                Intent getImageByGallery = new Intent(getContext(), ImageSelectorActivity.class);
                                getImageByGallery.putExtra("maxSize", MAXSIZE_PHOTO);
                                startActivityForResult(getImageByGallery, 1);
                            }

                            @Override
                            public void take() {
                                isGetPhoto = false;
                                File photoDir = new File(ApplicationConfig.pictureDir);
                                if (!photoDir.exists()) {
                                    photoDir.mkdirs();
                                }
                                outFile = new File(photoDir,
                                        System.currentTimeMillis() + ".jpg");
                                startActivityForResult(new Intent(getContext(), TakePhotoActivity.class), 2);
                            }
                        });
                    }
                    imagesPopWindow.setImagesize(MAXSIZE_PHOTO);
                    imagesPopWindow.show(fragmentView.findViewById(R.id.rl_main));
                }
                break;
            // Opens the overlay prefilled with the current description, with the caret at its end,
            // and brings up the soft keyboard.
            case R.id.tv_edit: // 修改简介
                if (loginInfo.getId() == datas.get(currentPosition).getUserInfo().getId()) {
                    fl_comment_input.setVisibility(View.VISIBLE);
                    et_comment.requestFocus();
                    et_comment.setText(loginInfo.getDescription());
                    et_comment.setSelection(loginInfo.getDescription().length());
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_comment, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * outFile is the crop target and the file that is uploaded afterwards.
     */
    private File photoPath;
    private File outFile;
    /**
     * A limit of one image matches onActivityResult, which only uses the first returned path.
     */
    private static final int MAXSIZE_PHOTO = 1;
    private ImageSelectorPopWindowForFragment imagesPopWindow;

    /**
     * 删除
     */
    public void initDelDialog() {
        // Builds the confirmation dialog once; show() on the builder then creates a fresh dialog
        // each time.
        dialogDel = new AlertDialog.Builder(getContext());
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否确认删除?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 is DialogInterface.BUTTON_POSITIVE. The negative button falls through to the
                // default branch and only dismisses.
                switch (which) {
                    case -1: // 确定
                        showLoading();
                        XANCNetWorkUtils
                                .deleteUserSpace(datas.get(currentPosition).getId(), loginInfo.getId(), mHandler);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }

        };
        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        dialogDel.create();
    }

    /**
     * Tapping the overlay background or cancel closes the input without saving.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_comment_input:
                hideInput();
                break;
            case R.id.tv_comment_cancel:
                hideInput();
                break;
            case R.id.tv_comment_send:
                // Text is trimmed first, so input made only of spaces is rejected with a toast.
                if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                    CustomToast.getToast().setShortMsg(getString(R.string.toast_space_empty_description));
                } else {
                    String content = et_comment.getText().toString().trim();
                    // 有敏感词时
                    if (SensitiveWordUtils.getInstance().isContaintSensitiveWord(content, 0)) {
                        if (noticeDialog == null)
                            initNoticDialog();
                        noticeDialog.show();
                    } else {
                        // Type 0 with key "description". The local copy and the stored login are
                        // only updated after the success reply, in saveLoginUserInfo.
                        updateInfo(0, 0, "description", content);
                        hideInput();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch; only its single close button
     * dismisses it.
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

    /**
     * Clears the text so the next open starts from the prefilled description. The keyboard is
     * hidden only when some view in the activity has focus.
     */
    public void hideInput() {
        et_comment.setText("");
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        fl_comment_input.setVisibility(View.GONE);
    }

    /**
     * Key and value of the last text update, kept so saveLoginUserInfo can apply them once the
     * success reply arrives; currentType 2 marks a picture update.
     */
    private String currentUpdateKey;
    private Object currentUpdateValue;
    private int currentType = 0;

    /**
     * 修改
     */
    private void updateInfo(int type, int fileId, String key, Object value) {
        showLoading();
        currentUpdateKey = key;
        currentUpdateValue = value;
        currentType = type;
        XANCNetWorkUtils.updateLoginUserInfo(type, fileId, loginInfo.getId(), key, value, mHandler);
    }

    /**
     * Sets only currentType. Its only caller passes 2, so saveLoginUserInfo never reads the key on
     * this path.
     */
    private void updateInfo(int type, List<OSSResultBean> fileInfo, String key, Object value) {
        showLoading();
        currentType = type;
        XANCNetWorkUtils.updateLoginUserInfo(type, fileInfo, loginInfo.getId(), key, value, mHandler);
    }

    /**
     * The picture branch writes newZPQPath into the row at currentPosition, the header tapped to
     * start the change. The description branch also stores the updated login so later prefills use
     * the new text.
     */
    private void saveLoginUserInfo() {
        if (currentType == 2) { // 头像
            datas.get(currentPosition).getUserInfo().setZpq(newZPQPath);
            datas.get(currentPosition).getUserInfo().setIsUpdataZpq(true);
            adapter.notifyItemChanged(currentPosition);
        } else {
            if (currentUpdateKey.equals("description")) { // 简介
                datas.get(currentPosition).getUserInfo().setDescription(currentUpdateValue + "");
                adapter.notifyItemChanged(currentPosition);
                // 更新本地信息
                loginInfo.setDescription(currentUpdateValue + "");
                storageManager.saveLoginUserInfo(true, loginInfo);
            }
        }
    }

    /**
     * isCut is set while a cropped picture is being uploaded and blocks a second upload until any
     * handler reply clears it. isGetPhoto blocks handling a second pick or photo before the crop
     * result arrives.
     */
    private boolean isCut = false;
    private String newZPQPath = "";
    private boolean isGetPhoto = false;

    /**
     * Set when a login is missing or a new post is announced, and cleared by onResume after it
     * reloads.
     */
    private boolean isFirst = false;

    /**
     * Request codes: 1 for the gallery selector, 2 for the camera and 3 for the crop. Results
     * other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, photos and crops are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:// 相册选择
                    // Only the first returned path is cropped into outFile.
                    if (data.hasExtra("imgPaths") && !isGetPhoto) {
                        Log.i(TAG, "相册选择");
                        isGetPhoto = true;
                        ArrayList<String> paths = data.getStringArrayListExtra("imgPaths");
                        if (paths != null && paths.size() > 0) {
                            String path = paths.get(0);
                            if (!TextUtils.isEmpty(path)) {
                                File photoFile = new File(path);
                                cutPhoto(photoFile, outFile);
                            }
                        }
                    }
                    break;
                case 2:// 拍照
                    String path = data.getStringExtra("picPath");
                    if (!TextUtils.isEmpty(path) && !isGetPhoto) {
                        Log.i(TAG, "拍照");
                        isGetPhoto = true;
                        File photoFile = new File(path);
                        cutPhoto(photoFile, outFile);
                    }
                    break;
                // After a crop, isGetPhoto is cleared and outFile is sent as a single file to the
                // upload helper, whose reply reaches mHandler.
                case 3:
                    isGetPhoto = false;
                    if (outFile != null && !isCut) {
                        Log.i(TAG, "裁剪");
                        isCut = true;
                        List<FilesUploadBean> files = new ArrayList<>();
                        FilesUploadBean file = new FilesUploadBean();
                        file.setName(outFile.getName());
                        file.setFile(outFile);
                        files.add(file);
                        showLoading();
                        OSSUploadUtils ossUpload = new OSSUploadUtils();
                        ossUpload.uploadFiles(files, mHandler);
                    }
                    break;
            }
        }
    }


    /**
     * Asks the system crop activity for a 16:9 crop scaled to 1080 by 608, since 1080 × 9 / 16 =
     * 607.5 is rounded up. The result is written to outFile rather than returned in the Intent,
     * and it comes back with request code 3.
     */
    private void cutPhoto(File inputFile, File outFile) {
        String outPath = Uri.fromFile(inputFile).toString();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(inputFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 1080);
        intent.putExtra("outputY", 608);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(outFile));
        startActivityForResult(intent, 3);
    }

    /**
     * Only sets isFirst; the reload itself waits for the next onResume.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("action_space_add_sapceinfo")) {
                    isFirst = true;
                }
            }
        }
    };

    /**
     * Unregisters the receiver registered in initView.
     */
    @Override
    public void onDestroy() {
        getContext().unregisterReceiver(mReceiver);
        super.onDestroy();

    }
}
