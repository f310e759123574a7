package com.lorlalia.xanc.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.views.CustomToast;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * 查看下载好的PDF，extra "pdfname" 是 ApplicationConfig.pdfDir 下的文件名
 */
public class SeePdfActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private LinearLayout ll_pages;
    private PDDocument document;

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
            PDFBoxResourceLoader.init(getApplicationContext());
            document = PDDocument.load(pdf);
            PDFRenderer renderer = new PDFRenderer(document);
            // 按屏幕宽度逐页绘制
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                PDRectangle box = document.getPage(i).getCropBox();
                Bitmap bitmap = renderer.renderImage(i, screenWidth / box.getWidth());
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                ll_pages.addView(imageView);
            }
        } catch (IOException e) {
            CustomToast.getToast().setShortMsg(R.string.toast_pdf_open_fail);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
