/*
 * Shows the user's promotion summary (avatar, nickname, rank, points, signature) above a ranking
 * list, with a blurred copy of the avatar as the header background. onCreate and each
 * swipe-refresh send two requests, one for the summary and one for the ranking, and the static
 * MyHandler applies both replies. Every reply, success or failure, stops the swipe spinner and the
 * loading dialog. Swipe-refresh works only while the app bar is fully expanded.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.RecommendRankAdapter;
import com.lorlalia.xanc.beans.PromotionBean;
import com.lorlalia.xanc.beans.PromotionRankBean;
import com.lorlalia.xanc.beans.upLoaderBean.FindPromotionRankUpBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.utils.PictureUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 推广分值排行榜
 */
public class RecommendRankActivity extends BaseActivity implements View.OnClickListener {

    private MyHandler myHandler = new MyHandler(this);
    private AppBarLayout appbar;
    private ImageView iv_photo;
    private TextView tv_rank, tv_nickname, tv_point, tv_signs;
    private SwipeRefreshLayout swipe;
    private ImageView iv_bg;
    private RecyclerView recyclerview;
    private DisplayImageOptions options_head = ImageOptionUtils.getAvatarImageOptions();// 头像配置参数
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<PromotionRankBean.PromotionRankItemBean> listDatas;
    private RecommendRankAdapter adapter;
    private FindPromotionRankUpBean findPromotionRankUpBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_rank);
        // loginInfo must be loaded before initView and initData, which read its photo and id.
        loginInfo = storageManager.getLoginUserInfo();
        initView();
        initData();
        initListener();

        showLoading();
        // Both requests run in parallel. Whichever reply arrives first hides the loading dialog
        // shown above.
        XANCNetWorkUtils.promotion(loginInfo.getId(), myHandler);

        findPromotionRankUpBean = new FindPromotionRankUpBean();
        XANCNetWorkUtils.findPromotionRank(findPromotionRankUpBean, myHandler);

        // An empty signature hides its row rather than showing a blank line.
        if (TextUtils.isEmpty(loginInfo.getDescription())) {
            tv_signs.setVisibility(View.GONE);
        } else {
            tv_signs.setText(loginInfo.getDescription());
        }
    }

    @Override
    protected void initView() {
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        tv_signs = (TextView) findViewById(R.id.tv_signs);
        tv_point = (TextView) findViewById(R.id.tv_point);
        // The avatar is loaded only to build the background. With no photo, iv_bg keeps what the
        // layout gives it.
        if (!TextUtils.isEmpty(loginInfo.getPhoto())) {
            ImageLoader.getInstance().loadImage(loginInfo.getPhoto(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    Bitmap blurBitmap = PictureUtil.getBlurBitmap(loadedImage, 100);
                    // getBlurBitmap can return null, and the background is then left as it was.
                    if (blurBitmap != null)
                        iv_bg.setImageBitmap(blurBitmap);
                }
            });
        }
    }

    @Override
    protected void initListener() {

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded, and a negative value means
                // it is partly or fully collapsed. Turning swipe off while it is collapsed lets a
                // pull-down expand the bar first instead of starting a refresh.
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
                XANCNetWorkUtils.promotion(loginInfo.getId(), myHandler);
                // The ranking is asked for again from page 1, while the summary request needs only
                // the user id.
                findPromotionRankUpBean.currentPage = 1;
                XANCNetWorkUtils.findPromotionRank(findPromotionRankUpBean, myHandler);
            }
        });
    }

    @Override
    protected void initData() {
        if (listDatas == null)
            listDatas = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // With animations off, replacing the whole list does not make every row flash.
        recyclerview.setItemAnimator(null);

        adapter = new RecommendRankAdapter(R.layout.item_recommend_rank, listDatas);
        // The adapter gets the signed-in user's id.
        adapter.setAcctId(loginInfo.getId());
        recyclerview.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_rule:
                startActivity(new Intent(this, WebDetailsActivity.class)
                        .putExtra("mode", 99)
                        .putExtra("url", UrlAddress.getRecommend())
                        .putExtra("titleStr", "推广规则"));
                break;

        }
    }

    /**
     * 更新头像及推广信息
     *
     * @param promotionBean
     */

    public void upDataUi(PromotionBean promotionBean) {

        if (!TextUtils.isEmpty(promotionBean.photo)) {
            // The image is reloaded only when the URL differs from the view's tag. An empty photo
            // resets the tag to "", so a later non-empty URL never matches it.
            if (!promotionBean.photo.equals(iv_photo.getTag())) { //判断tag 防止重新加载
                imageLoader.displayImage(promotionBean.photo, iv_photo, options_head);
            }
        } else {
            iv_photo.setTag("");
        }
        if (!TextUtils.isEmpty(promotionBean.nickName)) {
            tv_nickname.setText(promotionBean.nickName);
        }
        // The rank shown comes from the bean's bank field.
        tv_rank.setText("排名:" + promotionBean.bank);
        tv_point.setText("推广分值:" + promotionBean.inviteCount);
    }

    private static class MyHandler extends Handler {

        private final WeakReference<RecommendRankActivity> mActivity;

        public MyHandler(RecommendRankActivity activity) {
            mActivity = new WeakReference<RecommendRankActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecommendRankActivity activity = mActivity.get();
            if (activity != null) {
                // Both indicators are stopped before the switch, so every message ends loading,
                // including codes no case handles.
                activity.swipe.setRefreshing(false);
                activity.dimssLoading();
                switch (msg.what) {
                    case 182: // 获取一键推广成功
                        PromotionBean promotionBean = (PromotionBean) msg.obj;
                        if (promotionBean != null) {
                            activity.upDataUi(promotionBean);
                        }
                        break;
                    case 183: // 获取一键推广失败
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setLongMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setLongMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 186: // 获取推广列表成功
                        PromotionRankBean promotionRankBean = (PromotionRankBean) msg.obj;
                        if (promotionRankBean != null) {
                            // An empty reply leaves the rows already shown. A non-empty one
                            // replaces the whole list, so only one page is ever shown.
                            if (promotionRankBean.dataList.size() != 0) {
                                activity.listDatas.clear();
                                activity.listDatas.addAll(promotionRankBean.dataList);
                                activity.adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    // Code 2 is a connection error and only shows a toast, leaving the current
                    // data on screen.
                    case 2: // 网络加载异常
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;
                }
            }
        }
    }
}
