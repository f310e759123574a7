package com.lorlalia.xanc.activitys;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.views.CustomToast;

import java.io.File;
import java.io.IOException;

/**
 * 查看下载好的PDF，extra "pdfname" 是 ApplicationConfig.pdfDir 下的文件名
 */
public class SeePdfActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private LinearLayout ll_pages;
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_pdf);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_pages = (LinearLayout) findViewById(R.id.ll_pages);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String pdfname = getIntent().getStringExtra("pdfname");
        tv_title.setText(pdfname);
        File pdf = new File(ApplicationConfig.pdfDir, pdfname);
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException e) {
            CustomToast.getToast().setShortMsg(R.string.toast_pdf_open_fail);
            finish();
            return;
        }
        // 按屏幕宽度逐页绘制
        for (int i = 0; i < renderer.getPageCount(); i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenWidth * page.getHeight() / page.getWidth(),
                    Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(bitmap);
            ll_pages.addView(imageView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (renderer != null) {
            renderer.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
