/*
 * Shows the signed-in account's community applications in a list and lets the user open a
 * community page, add or modify a community, ask for manager rights and choose a default
 * community. Each network call in XANCNetWorkUtils is preceded by showLoading and answers through
 * MyHandler, whose message codes drive list refreshes, toasts and follow-up steps. initData
 * creates the list and adapter, so it must run before initListener. The isChange flag records
 * changes to the stored community or list, and onDestroy posts event 107 on RxBus when it is set.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.CommunityInfoAdapter;
import com.lorlalia.xanc.beans.FindCommunityApplyStatusBean;
import com.lorlalia.xanc.beans.VerfiyManagerApplyBean;
import com.lorlalia.xanc.beans.resultbeans.ListResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FindCommunityApplyStatusUpBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.views.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区信息管理类
 */

public class CommunityInfoActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private List<FindCommunityApplyStatusBean> datas;
    private CommunityInfoAdapter adapter;
    /**
     * Index of the most recently tapped row; toApplyManager and upDataDefault read it when the
     * asynchronous reply arrives, so it always refers to the last tap.
     */
    private int currentPosition;
    /**
     * Set when the stored default community or the list changed; checked only in onDestroy.
     */
    private boolean isChange;
    /**
     * Request code compared in onActivityResult; onItemChildClick passes the literal 11, so both
     * must stay equal.
     */
    private final int MODIFYCOMMUNITYCODE = 11;

    /**
     * Created with the activity, so replies reach this instance through the handler's weak
     * reference.
     */
    private CommunityInfoActivity.MyHandler myHandler = new CommunityInfoActivity.MyHandler(this);

    private static class MyHandler extends Handler {

        /**
         * A weak reference lets a finished activity be collected while a request is pending;
         * replies that arrive afterwards are dropped.
         */
        private final WeakReference<CommunityInfoActivity> mActivity;

        public MyHandler(CommunityInfoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final CommunityInfoActivity activity = mActivity.get();
            if (activity != null) {
                // Any reply for a live activity hides the loading indicator first, whether it
                // reports success or failure.
                activity.dimssLoading();
                switch (msg.what) {
                    case 135:
                        // Code 135 carries the list result; a null result leaves the current rows
                        // untouched.
                        ListResultBean<FindCommunityApplyStatusBean> listResultBean = (ListResultBean<FindCommunityApplyStatusBean>) msg.obj;
                        if (listResultBean != null) {
                            activity.datas.clear();
                            for (FindCommunityApplyStatusBean statusBean :
                                    listResultBean.getDataList()) {
                                // Status -1, 0 and 1 map to item types 0, 1 and 2; rows with any
                                // other status keep their default type but are still added.
                                if (statusBean.status == -1) {
                                    statusBean.setItemType(0);
                                } else if (statusBean.status == 0) {
                                    statusBean.setItemType(1);
                                } else if (statusBean.status == 1) {
                                    statusBean.setItemType(2);
                                    // An approved row with defaultComm 0 is the server's default;
                                    // if it differs from the stored community id, it becomes the
                                    // stored current community and isChange is set.
                                    if (statusBean.defaultComm==0&&activity.loginInfo.getCommId()!=statusBean.id) {
                                        activity.loginInfo.setCommAName(statusBean.commName);
                                        activity.loginInfo.setCommId(statusBean.id);
                                        activity.storageManager.saveLoginUserInfo(true, activity.loginInfo);
                                        activity.isChange=true;
                                    }
                                }
                                activity.datas.add(statusBean);
                            }
                            // 不足两条时补一条状态为 -1 的条目
                            if (activity.datas.size()<2){
                                FindCommunityApplyStatusBean bean=new FindCommunityApplyStatusBean();
                                bean.status=-1;
                                activity.datas.add(bean);
                            }
                            activity.adapter.notifyDataSetChanged();
                        }
                        break;
                    case 136:
                        // Codes 136, 171 and 138 are failures: the server's message is shown when
                        // non-empty, otherwise a generic string resource.
                        if (!TextUtils.isEmpty((String) msg.obj))
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        else
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        break;
                    case 170:
                        VerfiyManagerApplyBean applyBean = (VerfiyManagerApplyBean) msg.obj;
                        // Only an answer of 0 allows applying and opens the application screen; 1,
                        // 2 and 3 all show the same already-applied toast, and other values do
                        // nothing.
                        if (applyBean.getIs() == 0) {
                            activity.toApplyManager();
                        } else if (applyBean.getIs() == 1) {
                            CustomToast.getToast().setShortMsg("您已申请过社区管理员，不能重复申请！");
                        } else if (applyBean.getIs() == 2) {
                            CustomToast.getToast().setShortMsg("您已申请过社区管理员，不能重复申请！");
                        } else if (applyBean.getIs() == 3) {
                            CustomToast.getToast().setShortMsg("您已申请过社区管理员，不能重复申请！");
                        }
                        break;
                    case 171:
                        if (!TextUtils.isEmpty((String) msg.obj))
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        else
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        break;
                    // Code 137 confirms the default switch requested for the row at
                    // currentPosition.
                    case 137:
                        activity.isChange=true;
                        CustomToast.getToast().setShortMsg("社区切换成功！");
                        activity.upDataDefault();
                        break;
                    case 138:
                        if (!TextUtils.isEmpty((String) msg.obj))
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        else
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        break;
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_info);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
        // Read after initData, so the caller can force event 107 on exit even when nothing changes
        // on this screen.
        isChange=getIntent().getBooleanExtra("isChange",false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // Needs the adapter built in initData, which is why onCreate calls initData first.
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setItemAnimator(null);
        adapter = new CommunityInfoAdapter(datas, mContext);
        recyclerview.setAdapter(adapter);
        // Loaded before getData, which reads the account id from it.
        loginInfo = storageManager.getLoginUserInfo();
        getData();
    }

    private void getData() {
        FindCommunityApplyStatusUpBean findCommunityApplyStatusUpBean = new FindCommunityApplyStatusUpBean();
        // The account id is narrowed to int for the request bean.
        findCommunityApplyStatusUpBean.acctId = (int) loginInfo.getId();
        showLoading();
        XANCNetWorkUtils.findCommunityApplyStatus(findCommunityApplyStatusUpBean, myHandler);
    }

    @OnClick(R.id.iv_return)
    public void onClick() {
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The clicked row's bean; every branch below acts on it or on currentPosition.
        FindCommunityApplyStatusBean statusBean = (FindCommunityApplyStatusBean) baseQuickAdapter.getItem(i);
        currentPosition = i;
        switch (view.getId()) {
            case R.id.whole:
                Intent homeIntent = new Intent(this, WebDetailsActivity.class);
                // The community id is turned into a string to build the detail page URL, opened
                // with mode 11.
                homeIntent.putExtra("url", UrlAddress.getViewCommunity(statusBean.id + ""));
                homeIntent.putExtra("mode", 11);
                startActivity(homeIntent);
                break;
            case R.id.tv_sure:
                // Opens the entry screen with no selection; a RESULT_OK return reloads the list in
                // onActivityResult.
                startActivityForResult(new Intent(mContext, CommunityEnterActivity.class), 11);
                break;
            case R.id.tv_apply:
                showLoading();
                XANCNetWorkUtils.verfiyManagerApply(loginInfo.getId() + "", statusBean.id + "", myHandler);
                break;
            case R.id.ll_default:
                // defaultComm 0 marks the current default, so tapping it sends no request.
                if (statusBean.defaultComm != 0){
                    showLoading();
                    XANCNetWorkUtils.setDefaultComm(loginInfo.getId()+"",statusBean.id+"",myHandler);
                }
                break;
            case R.id.tv_modify:
                Intent modify=new Intent(mContext,CommunityEnterActivity.class);
                // The tapped bean is passed under "select" so the entry screen edits that
                // community.
                modify.putExtra("select",statusBean);
                startActivityForResult(modify,11);

                break;
        }
    }

    private void toApplyManager() {
        Intent manager = new Intent(mContext, CommunityManagerApplyActivity.class);

        // Uses the row saved when tv_apply was tapped, since the check reply arrives later.
        String commid = datas.get(currentPosition).id + "";
        manager.putExtra("commid", commid);
        startActivity(manager);
    }

    public void upDataDefault() {
        // For example, with three rows where row 0 is default and row 2 was tapped, defaultComm
        // becomes 1, 1, 0; all rows are redrawn and row 2's name and id are saved as the current
        // community.
        for (FindCommunityApplyStatusBean statusBean :
                datas) {
            statusBean.defaultComm=1;
        }
        datas.get(currentPosition).defaultComm=0;
        adapter.notifyItemRangeChanged(0,datas.size());
        loginInfo.setCommAName(datas.get(currentPosition).commName);
        loginInfo.setCommId(datas.get(currentPosition).id);
        storageManager.saveLoginUserInfo(true,loginInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the entry screen reloads the list and marks a change.
        if (resultCode == RESULT_OK && requestCode == MODIFYCOMMUNITYCODE) {
            isChange=true;
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        if (isChange){
            // Event 107 is posted once on exit rather than after each change.
            RxBus.getDefault().post(107);
        }
        super.onDestroy();
    }
}
