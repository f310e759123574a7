/*
 * Opens the PDF named by the intent extra and shows its pages in a ListView, one ImageView per
 * page. Each page is rendered to a bitmap on the single background thread when its row is
 * requested, and the bitmap is posted back to the UI thread. The document is loaded in initData,
 * read by the render tasks, and closed in onDestroy by a task queued on that same thread after any
 * render tasks already waiting.
 */
package com.lorlalia.xanc.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 查看下载好的PDF，extra "pdfname" 是 ApplicationConfig.pdfDir 下的文件名
 */
public class SeePdfActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ListView lv_pages;
    /**
     * Stays null when loading fails, which onDestroy checks before queueing the close.
     */
    private PDDocument document;
    // 页面在这一个后台线程上逐个绘制，文档也在这里关闭
    private final ExecutorService pageRenderer = Executors.newSingleThreadExecutor();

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
        lv_pages = (ListView) findViewById(R.id.lv_pages);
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
            // Prepares PDFBox's resources with the application context before any document is
            // loaded.
            PDFBoxResourceLoader.init(getApplicationContext());
            document = PDDocument.load(pdf);
            final PDFRenderer renderer = new PDFRenderer(document);
            final int pageCount = document.getNumberOfPages();
            // 按屏幕宽度绘制列表显示到的页，移出的页随视图复用释放
            lv_pages.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return pageCount;
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // A reused row is already an ImageView because this adapter creates no other
                    // kind of view.
                    final ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(SeePdfActivity.this);
                    imageView.setAdjustViewBounds(true);
                    // Clearing the old bitmap keeps a recycled row from showing the previous page
                    // until its own page is ready.
                    imageView.setImageBitmap(null);
                    // The tag records which page this view shows now; both checks below compare
                    // the tag with the position they were queued for.
                    imageView.setTag(position);
                    pageRenderer.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 排队期间视图已被复用给别的页（快速滑过）时不再绘制
                            if (!Integer.valueOf(position).equals(imageView.getTag())) {
                                return;
                            }
                            try {
                                PDRectangle box = document.getPage(position).getCropBox();
                                // The scale is the screen width over the page width in PDF points,
                                // so the page fills the width; a 595-point page on a 1080-pixel
                                // screen renders at about 1.81, giving a bitmap about 1080 pixels
                                // wide.
                                final Bitmap bitmap = renderer.renderImage(position, screenWidth / box.getWidth());
                                // The bitmap is handed to the UI thread through post because views
                                // may only be changed there.
                                imageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 视图已被复用给别的页时丢弃
                                        if (Integer.valueOf(position).equals(imageView.getTag())) {
                                            imageView.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                            } catch (IOException e) {
                                // A page that fails to render stays blank, and the other pages
                                // still render.
                                e.printStackTrace();
                            }
                        }
                    });
                    return imageView;
                }
            });
        } catch (IOException e) {
            // The file could not be read or parsed, so no adapter is set and the screen closes
            // after the toast.
            CustomToast.getToast().setShortMsg(R.string.toast_pdf_open_fail);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (document != null) {
            // Queued on the render thread, so the close runs only after the page tasks already
            // waiting there, and none of them reads a closed document.
            pageRenderer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        document.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Shutdown lets the queued tasks finish, including the close, and then stops the thread;
        // it does not interrupt them.
        pageRenderer.shutdown();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
