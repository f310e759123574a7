/*
 * Shows another user's space: a profile header row followed by that user's posts in a
 * pull-to-refresh list, with a follow/unfollow button. onCreate reads the target account id and
 * initial follow state from the Intent, builds the views and adapter, then fires two requests: one
 * for the profile and one for the first page of posts. Both requests, and the follow, unfollow and
 * like actions, report back through the single mHandler, which updates the shared datas list and
 * ends whichever refresh or load-more gesture is running. The datas list holds the header row
 * (item type 3) at index 0 once the profile arrives, with the post rows (item type 2) after it.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.SpaceListMineAdapter;
import com.lorlalia.xanc.beans.SpaceListInfo;
import com.lorlalia.xanc.beans.SpaceUserInfo;
import com.lorlalia.xanc.beans.resultbeans.SpaceListResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceListResultInfo;
import com.lorlalia.xanc.beans.resultbeans.SpaceUserInfoResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.DoPraiseUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.SpaceListUpBean;
import com.lorlalia.xanc.popup.SharePopWindow;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyshareBean;
import com.lorlalia.xanc.utils.ChangeImageSizeUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 他人空間
 */
public class UserSpaceActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    /**
     * Title bar and list views, bound in initView from R.layout.activity_userspace.
     */
    private LinearLayout back;
    private TextView title;
    private TextView tv_save;
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;


    /**
     * Account id of the space owner. It stays 0 when the Intent has no "id" extra, and it is used
     * both for the requests and for the own-space check.
     */
    private long id;
    /**
     * Gesture in progress: 0 before any gesture, 1 for pull-to-refresh, 2 for load-more. The
     * handler reads it to decide whether to append or replace posts and which finish call to make.
     */
    private int loadmoreType = 0;
    /**
     * Gates getUserInfo and getData. Each request is sent only while this flag is true.
     */
    private boolean canLoadData = true;
    /**
     * Drives the follow button's look and decides whether a tap sends a follow or an unfollow
     * request.
     */
    private boolean isFollow = false;//是否已關注

    private SharePopWindow pop_share;//分享弹窗
    /**
     * Backing list shared with the adapter. Every change here must be followed by a notify call on
     * the adapter.
     */
    private ArrayList<SpaceListInfo> datas;
    private SpaceListMineAdapter adapter;
    /**
     * Paging request for the post list. It carries the account id, the type value and the current
     * page, which the refresh, load-more and handler code adjust.
     */
    private SpaceListUpBean spaceListUpBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userspace);

        // The extras are read before initView because initView calls updateFollowState, which
        // needs isFollow.
        if (getIntent().hasExtra("id")) {
            id = getIntent().getLongExtra("id", 0);
        }
        if (getIntent().hasExtra("isFollow")) {
            isFollow = getIntent().getBooleanExtra("isFollow", false);
        }

        initView();
        // initData must run before initListener, because initListener registers the child-click
        // listener on the adapter that initData creates.
        initData();
        initListener();
        // INVISIBLE hides the follow button but keeps its layout space, so the title bar does not
        // shift.
        if (getIntent().hasExtra("hideFocus") && getIntent().getBooleanExtra("hideFocus", false)) {
            tv_save.setVisibility(View.INVISIBLE);
        }
        /*如果当前uid为自己，则不显示关注按钮*/
        loginInfo = storageManager.getLoginUserInfo();
        if (loginInfo != null && loginInfo.getId() == id) {
            tv_save.setVisibility(View.INVISIBLE);
        }
        //获取个人信息
        getUserInfo();
        // The paging bean is created before getData runs. getUserInfo is called first, but it does
        // not use this bean.
        spaceListUpBean = new SpaceListUpBean();
        spaceListUpBean.setAcctId(id);
        spaceListUpBean.setType(4);
        //获取空间
        getData();

    }

    @Override
    protected void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        tv_save = (TextView) findViewById(R.id.tv_save);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) findViewById(R.id.recyclerview);
        // Paints the button for the initial isFollow value taken from the Intent.
        updateFollowState();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        refresh_view.setOnRefreshListener(this);
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        // Removing the item animator lets the notifyItemChanged and notifyItemRangeChanged calls
        // below redraw rows without a change animation.
        recyclerview.setItemAnimator(null);

        datas = new ArrayList<SpaceListInfo>();
        // setIsSelf(false) sets the adapter to its "other user" mode for this screen.
        adapter = new SpaceListMineAdapter(datas, screenWidth);
        adapter.setIsSelf(false);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the own-space check each time the screen returns to the foreground, using
        // whatever loginInfo holds at that moment.
        if (loginInfo != null && loginInfo.getId() == id) {
            tv_save.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save:
                //关注
                if (loginInfo != null) {
                    // Only the request is sent here. isFollow and the button change when the
                    // handler gets 79 or 81, so a failed call leaves the button as it was.
                    if (isFollow) {
                        XANCNetWorkUtils.attentionDelete(id, loginInfo.getId(), mHandler);
                    } else {
                        XANCNetWorkUtils.attentionSave(id, loginInfo.getId(), mHandler);
                    }
                } else {
                    // A visitor who is not logged in gets the login dialog instead of a follow
                    // request.
                    loginDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh reloads the profile header and page 1. The handler then replaces every post
        // row but keeps the header.
        loadmoreType = 1;
        spaceListUpBean.setCurrentPage(1);
        getUserInfo();
        getData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadmoreType = 2;
        // The page is advanced before the request is sent. The handler steps it back if the page
        // is empty or the load fails, so the next pull asks for the same page again.
        spaceListUpBean.setCurrentPage(spaceListUpBean.getCurrentPage() + 1);
        getData();

    }

    /**
     * 条目上控件事件
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // currentPosition is overwritten on every child click. A like reply acts on the post
        // saved in praiseInfo when the like was sent.
        currentPosition = position;
        switch (view.getId()) {
            case R.id.ll_item:
                //增加浏览量
                datas.get(currentPosition).setReadCount(datas.get(currentPosition).getReadCount() + 1);
                this.adapter.notifyItemChanged(currentPosition);
                //跳转到webview
                Intent intent = new Intent(mContext, WebDetailsActivity.class);
                intent.putExtra("url", UrlAddress.getViewSpaceInfoUrl(datas.get(currentPosition).getId() + ""));
                intent.putExtra("mode", 5);
                // The first attached file, if there is one, is passed on as the share image. Posts
                // without files open without it.
                if (datas.get(currentPosition).getFiles() != null && datas.get(currentPosition).getFiles().size() > 0) {
                    intent.putExtra("shareImgUrl", datas.get(currentPosition).getFiles().get(0).getAttachPath());
                }
                intent.putExtra("titleStr", datas.get(currentPosition).getContent());
                mContext.startActivity(intent);
                break;
            case R.id.iv_share:
                //分享
                OnekeyshareBean onekeyshareBean = new OnekeyshareBean();
                onekeyshareBean.setShareUrl(UrlAddress.getViewSpaceInfoUrl(datas.get(currentPosition).getId() + ""));
                onekeyshareBean.setTitle(datas.get(currentPosition).getContent());
                onekeyshareBean.setText(getString(R.string.share_defaultText));
                if (datas.get(currentPosition).getFiles() != null && datas.get(currentPosition).getFiles().size() > 0) {
                    // The share image is the first file's path after
                    // ChangeImageSizeUtil.ChangeImage2M. Posts with no files are shared without an
                    // image.
                    onekeyshareBean.setImageUrl(ChangeImageSizeUtil.ChangeImage2M(datas.get(currentPosition).getFiles().get(0).getAttachPath()));
                }

                // The popup is created once and reused. Each tap only swaps in the new share data.
                if (pop_share == null) {
                    pop_share = new SharePopWindow(this);
                }
                pop_share.setOnekeyshareBean(onekeyshareBean);
                pop_share.show(findViewById(R.id.ll_main));
                break;
            case R.id.tv_praise:
                //点赞
                DoPraiseUploadBean uploadBean = new DoPraiseUploadBean();
                uploadBean.setBelongType(2);
                //id
                praiseInfo = datas.get(currentPosition);
                uploadBean.setId(datas.get(currentPosition).getId());
                if (loginInfo != null)
                    uploadBean.setAcctId(loginInfo.getId());
                else
                    uploadBean.setAcctId(0);
                XANCNetWorkUtils.DoPraise(uploadBean, mHandler);
                break;
        }
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        if (canLoadData) {
            XANCNetWorkUtils.getSpaceUserInfo(id, 4, mHandler);
        }
    }

    /**
     * 获取个人空间
     */
    private void getData() {
        if (canLoadData) {
            XANCNetWorkUtils.getSpaceList(spaceListUpBean, mHandler);
        }
    }

    /**
     * A no-argument Handler built during activity construction runs handleMessage on the main
     * thread, so it can touch views and datas directly. The codes handled are 2, 25/26, 21/22,
     * 7/8, 79/80 and 81/82.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    //网络连接错误
                    CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                    break;
                case 25:
                    //获取用户信息成功
                    SpaceUserInfoResultBean result = (SpaceUserInfoResultBean) msg.obj;
                    if (result != null) {
                        SpaceUserInfo userInfo = result.getDataList();
                        if (userInfo != null) {
                            // Updates the existing header in place when index 0 already holds one.
                            // Otherwise a new header is inserted at index 0. For example, 5 posts
                            // and no header become 6 items with the header first.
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
                case 26:
                    //获取用户信息失败
                    String message = (String) msg.obj;
                    // The server message is shown when one is present; otherwise a generic failure
                    // text is shown.
                    if (TextUtils.isEmpty(message))
                        CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
                    else
                        CustomToast.getToast().setLongMsg(message);
                    break;
                case 21:
                    //获取空间信息成功
                    SpaceListResultBean spaceResult = (SpaceListResultBean) msg.obj;
                    if (spaceResult != null) {
                        SpaceListResultInfo spaceInfo = spaceResult.getDataList();
                        // A page past totalPage is ignored. For example, if a load-more asks for
                        // page 3 when totalPage is 2, nothing is added and the page goes back to
                        // 2.
                        if (spaceInfo != null && spaceListUpBean.getCurrentPage() <= spaceInfo.getTotalPage()) {
                            List<SpaceListInfo> list = spaceInfo.getDataList();
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Each post row is marked as item type 2, so the adapter
                                    // renders it differently from the type-3 header.
                                    list.get(i).setItemType(2);
                                }
                                // Keeps the header at index 0. A load-more appends this page's list;
                                // otherwise every post is replaced, so the header survives each reload.
                                if (loadmoreType != 2 && datas.size() != 0 && datas.get(0).getItemType() == 3) {

                                    SpaceListInfo info = datas.get(0);
                                    datas.clear();
                                    datas.add(info);
                                } else if (loadmoreType != 2) {
                                    datas.clear();
                                }
                                datas.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (spaceInfo != null && loadmoreType == 2) {
                            spaceListUpBean.setCurrentPage(spaceListUpBean.getCurrentPage() - 1);
                        }
                    }
                    break;
                case 22:
                    //获取空间信息失败
                    if (loadmoreType == 2) {
                        spaceListUpBean.setCurrentPage(spaceListUpBean.getCurrentPage() - 1);
                    }
                    String message1 = (String) msg.obj;
                    if (TextUtils.isEmpty(message1))
                        CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
                    else
                        CustomToast.getToast().setLongMsg(message1);
                    break;
                case 7:
                    //点赞成功
                    praiseInfo.setIsPraise(true);
                    praiseInfo.setLikeCount(praiseInfo.getLikeCount() + 1);
                    // The row is found again with indexOf, because a reload may have moved the
                    // post or removed it. If it is gone (index -1), no row is redrawn.
                    int praisePosition = datas.indexOf(praiseInfo);
                    if (praisePosition >= 0) {
                        adapter.notifyItemRangeChanged(praisePosition, 1);
                    }
                    break;
                case 8:
                    //点赞失败
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_space_praise_failure);
                    }
                    break;
                case 79:
                    //关注成功
                    isFollow = true;
                    updateFollowState();
                    break;
                case 80:
                    //关注失败
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                    }
                    break;
                case 81:
                    //取消关注成功
                    isFollow = false;
                    updateFollowState();
                    break;
                case 82:
                    //取消关注失败
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                    }
                    break;
            }

            // Runs after every message, including the profile and follow replies, and closes
            // whichever gesture loadmoreType names. When it is 0, no finish call is made.
            if (loadmoreType == 1) {
                refresh_view.refreshFinish(0);
            } else if (loadmoreType == 2) {
                refresh_view.loadmoreFinish(0);
            }
        }
    };


    /**
     * 更新关注状态
     */
    private void updateFollowState() {
        // Followed accounts get the gray outlined style with the unfollow label; others get the
        // red style with the follow label.
        if (isFollow) {
            tv_save.setBackgroundResource(R.drawable.bg_textview_gray_2px_allcorner);
            tv_save.setTextColor(mContext.getResources().getColor(R.color.textColor_gray2));
            tv_save.setText(mContext.getString(R.string.label_space_unattention2));
        } else {
            tv_save.setBackgroundResource(R.drawable.bg_textview_red_2px_allcorner);
            tv_save.setTextColor(mContext.getResources().getColor(R.color.textColor_red));
            tv_save.setText(mContext.getString(R.string.label_space_attention));
        }
    }

    /**
     * Position of the list row most recently tapped in onItemChildClick.
     */
    private int currentPosition;
    /**
     * Post sent with the last like request, read back when the like succeeds.
     */
    private SpaceListInfo praiseInfo;
}
