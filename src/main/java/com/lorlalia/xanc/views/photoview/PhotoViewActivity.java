package com.lorlalia.xanc.views.photoview;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * Shows a swipeable pager of photos passed in the launching Intent, with a page counter, a
 * scrollable caption for the current photo, and a save button. onCreate reads the "photos" list
 * and the starting "index" extras, then sets up the views, the pager adapter and the page
 * listener. The shared index field tracks the visible page, and the save click uses it. Saving
 * downloads the current photo's path over HTTP into the app's download directory under a name
 * built from the time. A failure is reported with the shared toast; on success a snackbar appears
 * and the media scanner is asked to index the file. The "noLoad" extra hides the save button.
 */
public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_photoview;
    private TextView tv_page;
    private PhotoViewPager vp_photoview;
    private ArrayList<PhotoBean> listDatas;
    //  当前item
    private int index;
    private PhotoViewPagerAdapter adapter;
    private LinearLayout ll_intro;
    private View line;
    private TextView tv_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initData because it builds the adapter and the caption from
        // listDatas and index; without a "photos" extra listDatas stays null.
        if (getIntent().hasExtra("photos")) {
            listDatas = (ArrayList<PhotoBean>) getIntent().getSerializableExtra("photos");
        }
        if (getIntent().hasExtra("index")) {
            index = getIntent().getIntExtra("index", 0);
        }
        setContentView(R.layout.activity_photoview);
        initView();
        initData();
        initListener();
        // Checked after initView so that tv_save is already bound.
        if (getIntent().hasExtra("noLoad") && getIntent().getBooleanExtra("noLoad", false)) {//不需要下载图片
            tv_save.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        tv_photoview = (TextView) findViewById(R.id.tv_photoview);
        tv_page = (TextView) findViewById(R.id.tv_page);
        vp_photoview = (PhotoViewPager) findViewById(R.id.vp_photoview);
        ll_intro = (LinearLayout) findViewById(R.id.ll_intro);
        line = findViewById(R.id.line);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void initListener() {
        vp_photoview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                // Pages are shown one-based, so position 2 in a list of 5 reads "3/5".
                tv_page.setText((index + 1) + "/" + listDatas.size());
                // A photo whose content is empty or null hides both the caption and its divider
                // line; otherwise both are shown with the new text.
                if (TextUtils.isEmpty(listDatas.get(index).getContent())) {
                    tv_photoview.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    tv_photoview.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tv_photoview.setText(listDatas.get(index).getContent());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
        // Caps the caption at a quarter of screenHeight, for example 480 pixels on a 1920-pixel
        // screen; with the scrolling movement method set below, longer captions scroll inside this
        // height.
        tv_photoview.setMaxHeight(screenHeight / 4);
        adapter = new PhotoViewPagerAdapter(this, listDatas);
        vp_photoview.setAdapter(adapter);
        // Page 0 is the pager's default, so only a non-zero start needs setCurrentItem; the page
        // listener is added later in initListener, so the counter and caption for the starting
        // page are set here.
        if (index != 0) {
            vp_photoview.setCurrentItem(index);
        }
        tv_page.setText(index + 1 + "/" + listDatas.size());
        if (TextUtils.isEmpty(listDatas.get(index).getContent())) {
            tv_photoview.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            tv_photoview.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tv_photoview.setText(listDatas.get(index).getContent());
        }
        tv_photoview.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save:
                // Downloads whichever photo is visible now, because index follows page changes.
                downLoadFile(listDatas.get(index).getPath());
                break;
        }
    }

    public void downLoadFile(String Url) {
        showLoading();
        // The name joins "pic_", the current time in the yyyyMMdd_HHmmss pattern, and a .jpg
        // extension.
        String picName = "pic_" + DateUtil.getCurrentDate("yyyyMMdd_HHmmss") + ".jpg";
        OkHttpUtils.get()
                .url(Url)
                .build()
                .execute(new FileCallBack(ApplicationConfig.downloadDir, picName)
                {
                    @Override
                    public void inProgress(float progress, long total) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Each outcome closes the loading indicator that showLoading opened before
                        // it reports the result.
                        dimssLoading();
                        CustomToast.getToast().setShortMsg("下载失败");
                    }

                    @Override
                    public void onResponse(File response) {
                        dimssLoading();
                        showSnackBar(line, "图片已保存至" + ApplicationConfig.downloadDir + "文件下");
                        //更新相册
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(response);
                        intent.setData(uri);
                        sendBroadcast(intent);
                    }
                });
    }


    private void showSnackBar(View view, String str) {
        SpannableString spanString = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
        // One span over the whole string turns all of the text white.
        spanString.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LENGTH_INDEFINITE keeps the snackbar on screen until its action button dismisses it.
        final Snackbar snackbar = Snackbar.make(view, spanString, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(ContextCompat.getColor(this, R.color.textColor_orange));
        snackbar.setAction("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        }).show();
    }

}
