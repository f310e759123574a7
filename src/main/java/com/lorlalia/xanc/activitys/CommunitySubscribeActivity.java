/*
 * Lets the user reorder their community notice subscriptions by dragging them in a four-column
 * grid, and opens a subscription's link when its item is tapped. initData loads the list from
 * CommunitySubscribeDao and builds the adapter with drag support. initListener then attaches
 * listeners to that adapter, so initData must run before it, as onCreate does. When a drag ends,
 * the whole reordered list is written back through the DAO and 103 is posted on RxBus.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.CommunitySubscribeAdapter;
import com.lorlalia.xanc.beans.CommunitySubscribeBean;
import com.lorlalia.xanc.dborm.CommunitySubscribeDao;
import com.lorlalia.xanc.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区通告订阅
 */
public class CommunitySubscribeActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    private RecyclerView recyclerview;
    private CommunitySubscribeAdapter adapter;
    private CommunitySubscribeDao communitySubscribeDao;
    /**
     * The list returned by the DAO is given to the adapter, and the drag listener saves this same
     * list after the adapter reorders it.
     */
    private List<CommunitySubscribeBean> listDatas;
    private ImageView iv_invisible;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_subscribe);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        iv_invisible = (ImageView) findViewById(R.id.iv_invisible);
        // The view is sized to one sixth of the screen width; for example, a width of 1080 gives a
        // height of 180.
        iv_invisible.getLayoutParams().height = screenWidth/6;
    }

    @Override
    protected void initListener() {
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // A short 100 ms vibration signals that a drag has begun.
                Vibrator vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            }
            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // listDatas is the list the adapter reorders during the drag, so saving it stores
                // the new order. The false flag is passed as it stands to addCommunitySubscribes.
                communitySubscribeDao.addCommunitySubscribes(listDatas, false);
                RxBus.getDefault().post(103);
            }
        });
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        communitySubscribeDao = new CommunitySubscribeDao(mContext);
        // The DAO is created here, and addOpenTime runs on it each time the screen is created,
        // before the subscriptions are read.
        communitySubscribeDao.addOpenTime();
        listDatas = new ArrayList<>();
        listDatas = communitySubscribeDao.getCommunitySubscribe();
        // Four columns, matching the grid in which items are dragged.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CommunitySubscribeAdapter(R.layout.item_community_subscribe,listDatas,screenWidth);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerview);

        // 开启拖拽
        adapter.enableDragItem(itemTouchHelper, R.id.ll_item, true);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // The item is read back from the adapter at the clicked position, so it reflects the order
        // after any drags.
        CommunitySubscribeBean subscribeBean = (CommunitySubscribeBean) baseAdapter.getItem(position);
        switch (view.getId()){
            case R.id.ll_item:
                // The subscription's link goes to OtherWebActivity under the "urlStr" key.
                startActivity(new Intent(this,OtherWebActivity.class).putExtra("urlStr",subscribeBean.getLink()));
                break;
        }
    }
}
