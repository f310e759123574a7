/*
 * Shows the user's subscriptions in sections: the user's own items, content tags grouped by
 * parent, and website sources grouped by two levels. On start it either fetches the category list
 * at once, when the needUpdate extra is true, or first asks for the server's category modified
 * date and refetches only when that date differs from the stored one. Every reply reaches the
 * anonymous mHandler, which dismisses the loading dialog, saves categories through StorageManager
 * and rebuilds the shared datas list from local storage. Adapter callbacks change the delete mode,
 * reload the list and broadcast action_news_tag_update so other screens refresh their tags.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.SubscribeMainAdapter;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.beans.SubscribeBean;
import com.lorlalia.xanc.beans.resultbeans.CategoryDateResultBean;
import com.lorlalia.xanc.beans.resultbeans.NewsCategoryResultBean;
import com.lorlalia.xanc.db.StorageManager;
import com.lorlalia.xanc.interfaces.OnSubDataChangeListener;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.SharedPreferenceUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class SubscribeActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG= SubscribeActivity.class.getName();
    private RecyclerView recyclerView;
    private SubscribeMainAdapter adapter;
    /**
     * Passed to the adapter in initView, so it is filled and cleared in place and never replaced.
     */
    private List<SubscribeBean> datas;
    /**
     * Delete mode, switched by adapter callbacks and applied to the user's own items on each
     * reload.
     */
    private boolean isShowDel=false;
    /**
     * Read once from the needUpdate intent extra, default false.
     */
    private boolean needUpdate=false;
    private LinearLayout back;
    private TextView title;
    private LoadingDialog loading;
    /**
     * Holds the server date until the category reply is saved; null when no refetch is pending.
     */
    private String pendingCategoryDate;

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, including errors, closes the dialog opened in initData or message 97.
            dimssLoading();
            switch (msg.what){
                case 2:
                    CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                    break;
                case 97:
                    CategoryDateResultBean resultBean = (CategoryDateResultBean) msg.obj;
                    // A reply with no date ends here without rebuilding the list, so the screen
                    // stays empty.
                    if(resultBean!=null&&resultBean.getDataList()!=null&&!TextUtils.isEmpty(resultBean.getDataList().getModifiedDate())){
                        String modifiedDate = SharedPreferenceUtils.getInstance().getCategoryDate();
                        // A refetch happens only when a date is stored and differs from the
                        // server's; if none is stored or they match, the local data is shown
                        // instead.
                        if(!TextUtils.isEmpty(modifiedDate)&&!modifiedDate.equals(resultBean.getDataList().getModifiedDate())){
                            showLoading();
                            XANCNetWorkUtils.getNewsCategory(mHandler);
                            // The new date is stored only after the categories reply has been saved.
                            pendingCategoryDate=resultBean.getDataList().getModifiedDate();
                        }else{
                            getLocalSubscribeInfo();
                        }
                    }
                    break;
                case 4:
                    // Shows the server's message when it has one, else a default failure string.
                    if(!TextUtils.isEmpty((String)msg.obj)){
                        CustomToast.getToast().setLongMsg((String)msg.obj);
                    }else{
                        CustomToast.getToast().setLongMsg(R.string.toast_subscribe_failure);
                    }
                    break;
                case 3:
                    NewsCategoryResultBean newTagResultBean = (NewsCategoryResultBean) msg.obj;
                    // An empty or null category list saves nothing and leaves both the list and
                    // any pending date unchanged.
                    List<NewsCategoryBean> list=newTagResultBean.getDataList();
                    if(list!=null&&list.size()>0){
                        Log.i(TAG,"sendAction!");
                        storageManager.saveSubscribeInfo(list);
                        if(pendingCategoryDate!=null){
                            // Storing the date only after saving keeps a failed or empty reply
                            // from marking old categories as current, so the next visit retries.
                            SharedPreferenceUtils.getInstance().setCategoryDate(pendingCategoryDate);
                            pendingCategoryDate=null;
                        }
                        // After saving, every child of the category found by this name is
                        // subscribed, along with the single entry looked up by name below.
                        int tagId=storageManager.getSubscribeIdByName("\u5185\u5bb9\u5206\u7c7b");
                        List<NewsCategoryBean> mtagData = storageManager.getSubscribeTag(tagId);
                        if(mtagData!=null&&mtagData.size()>0){
                            for(int i=0;i<mtagData.size();i++){
                                NewsCategoryBean bean=mtagData.get(i);
                                bean.setIsSelect(1);
                                storageManager.doSubscribe(bean,1);
                            }
                        }
                        NewsCategoryBean newsCategoryBean=storageManager.getSubscribeByName("西安");
                        if(newsCategoryBean!=null){
                            newsCategoryBean.setIsSelect(1);
                            storageManager.doSubscribe(newsCategoryBean,1);
                        }
                        // Tells other screens listening for this action that the subscription set
                        // changed.
                        Intent intent=new Intent("action_news_tag_update");
                        sendBroadcast(intent);
                        getLocalSubscribeInfo();
                    }
                    break;

                case 98:
                    getLocalSubscribeInfo();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        needUpdate=getIntent().getBooleanExtra("needUpdate",false);
        datas=new ArrayList<SubscribeBean>();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A vertical linear layout, so the sections stack in the order getLocalSubscribeInfo adds
        // them.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter=new SubscribeMainAdapter(mContext,datas,screenWidth);
        recyclerView.setAdapter(adapter);
        loading=new LoadingDialog(mContext);
        }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        adapter.setDataChangeListener(new OnSubDataChangeListener() {
            @Override
            public void onDataChange(int type, int dataType) {
                // Type 1 turns delete mode on and any other type turns it off.
                if(type==1){
                    isShowDel=true;
                }else{
                    isShowDel=false;
                }
                // Type 3 skips the local reload but still sends the broadcast below.
                if(type!=3){
                    getLocalSubscribeInfo();
                }
                Intent intent=new Intent("action_news_tag_update");
                sendBroadcast(intent);
                Log.i(TAG,"sendAction!");
            }
        });
    }
    @Override
    protected void initData() {
        // storageManager is assigned here, before the network call below, so it is set before any
        // reply can reach the handler.
        storageManager=StorageManager.getInstance();
        title.setText(R.string.label_usercenter_subscribe);
        // Shown before either request; the handler closes it whatever reply arrives.
        showLoading();
        if(needUpdate){
            XANCNetWorkUtils.getNewsCategory(mHandler);
        }else{
            XANCNetWorkUtils.categoryDate(mHandler);
        }
	 }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 从本地数据重新加载订阅列表并刷新界面
     */
    private void getLocalSubscribeInfo(){
        // Clearing and refilling the same list keeps the adapter's reference valid; the three
        // loaders then append sections in a fixed order.
        if(datas!=null&&datas.size()>0){
            datas.clear();
        }
        getSubscribeMine();
        getSubscribeTag();
        getSubscribeUrl();
        adapter.notifyDataSetChanged();
    }
    /********************订阅数据展示、增减功能********************/

    /****************我的订阅****************/
    private void getSubscribeMine(){
        // Adds at most one section of type 0, and only when the user has items.
        List<NewsCategoryBean> mineData=storageManager.getSubscribeMine("");
        if(mineData!=null&&mineData.size()>0){
            // The flag is written only while delete mode is on; when it is off the items keep
            // whatever flag storage gave them.
            if(isShowDel){
                for(int i=0;i<mineData.size();i++){
                    mineData.get(i).setIsShowDel(isShowDel);
                }
            }
            SubscribeBean bean=new SubscribeBean();
            bean.setType(0);
            bean.setDatas(mineData);
            datas.add(bean);
        }
    }
    /****************内容订阅****************/
    private void getSubscribeTag(){
        // Adds one type-1 section per parent that has at least one tag; parents without tags add
        // nothing.
        List<NewsCategoryBean> parentInfo=storageManager.getSubTagParentInfo();
        if(parentInfo!=null&&parentInfo.size()>0){
            for(int i=0;i<parentInfo.size();i++){
                List<NewsCategoryBean> mtagData=storageManager.getSubscribeTag(parentInfo.get(i).getId());
                if(mtagData!=null&&mtagData.size()>0){
                    SubscribeBean bean=new SubscribeBean();
                    bean.setType(1);
                    bean.setLevel1Name(parentInfo.get(i).getName());
                    // isFirst follows the parent's index, not the number of sections added, so
                    // when the first parent has no tags no type-1 section is marked first.
                    if(i==0){
                        bean.setIsFirst(true);
                    }else{
                        bean.setIsFirst(false);
                    }
                    bean.setDatas(mtagData);
                    datas.add(bean);
                }
            }
        }
    }
    /****************网站订阅****************/
    private void getSubscribeUrl(){
        // Walks top-level groups, then their second-level groups, and adds one type-2 section for
        // each second-level group that has entries.
        List<NewsCategoryBean> level1Info=storageManager.getSubUrlLevel1Info();

        if(level1Info!=null&&level1Info.size()>0){
            for(int i=0;i<level1Info.size();i++){
                List<NewsCategoryBean> level2Info=storageManager.getSubUrlLevel2Info(level1Info.get(i).getId());
                if(level2Info!=null&&level2Info.size()>0){
                    for(int j=0;j<level2Info.size();j++){
                        List<NewsCategoryBean> mtagData=storageManager.getSubscribeUrl(level2Info.get(j).getId());
                        SubscribeBean bean=new SubscribeBean();
                        bean.setType(2);
                        bean.setLevel1Name(level1Info.get(i).getName());
                        bean.setLevel2Name(level2Info.get(j).getName());
                        // isFirst restarts at each top-level group, marking the section built for
                        // its first second-level group.
                        if(j==0){
                            bean.setIsFirst(true);
                        }else{
                            bean.setIsFirst(false);
                        }
                        // The section is built before this check but kept only when its entry list
                        // is non-empty.
                        if(mtagData!=null&&mtagData.size()>0){
                            bean.setDatas(mtagData);
                            datas.add(bean);
                        }
                     }
                }
            }
        }
    }
}
