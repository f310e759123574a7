/*
 * Application subclass that initializes the app-wide libraries at startup, prunes stored PDFs and
 * cache folders, and runs one PDF download at a time through the system DownloadManager. onCreate
 * fills the static application and applicationContext fields first, because getInstance and
 * initImageLoader read them. download marks the app busy, stores the target file name in
 * downloadPdf and registers a completion receiver. showDownCompleteDialog and showDownFailDialog
 * clear the busy flag and tempUrlpdf, and the completion dialog's positive button opens
 * downloadPdf through toSeePdf. Both dialogs and the PDF viewer launch are built on whatever
 * activity ActivityManager reports as current at the time of the call.
 */
package com.lorlalia.xanc;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.lorlalia.xanc.activitys.SeePdfActivity;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.receivers.DownLoadCompleteReceiver;
import com.lorlalia.xanc.utils.FileUtils;
import com.lorlalia.xanc.utils.SharedPreferenceUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class BaseApplication extends MultiDexApplication {
    /**
     * Guards download, so a second request made while this is true only shows a toast. It is set
     * to true in download and back to false by either dialog method.
     */
    private boolean isDownload = false; // 是否正在下载
    /**
     * Built as mode, an underscore and the last URL path segment. It names the file under
     * ApplicationConfig.pdfDir and is passed to the viewer from the completion dialog.
     */
    private String downloadPdf = ""; // 正在下载的pdf
	/**
	 * Cleared to empty by both dialog methods; apart from that it is only read and written through
	 * the accessors below.
	 */
	private String tempUrlpdf="";
	public String getTempUrlpdf() {
		return tempUrlpdf;
	}

	public void setTempUrlpdf(String tempUrlpdf) {
		this.tempUrlpdf = tempUrlpdf;
	}

	/**
	 * Created and registered by the first download call and released by unReceiver, which nulls it
	 * so that a later download registers a fresh one.
	 */
	private DownLoadCompleteReceiver downLoadCompleteReceiver; //广播监听下载的各个状态

    /**
     * Assigned in onCreate and returned by getInstance, so static callers see null before onCreate
     * runs.
     */
    public static BaseApplication application;
    private AlertDialog.Builder dialogConfirm;
    private AlertDialog.Builder dialogFail;
    /**
     * The context used by initImageLoader and by the cache-cleanup thread, so both depend on
     * onCreate having assigned it.
     */
    public static Context applicationContext;


    @Override
    public void onCreate() {
        super.onCreate();
        // These two assignments come first because initImageLoader, called a few lines later,
        // reads applicationContext.
        applicationContext = getApplicationContext();
        application = this;
        ShareSDK.initSDK(this);
        SDKInitializer.initialize(getApplicationContext());
        MobclickAgent.setScenarioType(getApplicationContext(),
                MobclickAgent.EScenarioType.E_UM_NORMAL);
        JPushInterface.setDebugMode(false); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
        initImageLoader();
        //每隔7天清理一次超过30天的pdf
        long deletePdfTime = SharedPreferenceUtils.getInstance().getDeletePdfTime();
        // A stored value of 0 is treated as never pruned. The else branch only records the current
        // time, so the first prune can happen no earlier than seven days later.
        if(deletePdfTime!=0){
            long nowTime = new Date().getTime();
            // 1000L*60*60*24*7 is 604,800,000 ms, or seven days. The long literal matters for the
            // 30-day check below, whose 2,592,000,000 ms exceeds the int maximum of 2,147,483,647.
            if(nowTime-deletePdfTime>1000l*60*60*24*7){
                File file = new File(ApplicationConfig.pdfDir);
                if (file.exists()) {
                    // The timestamp is refreshed only when the PDF folder exists, so with no
                    // folder the check repeats on every launch.
                    SharedPreferenceUtils.getInstance().setDeletePdfTime(new Date().getTime());
                    File[] listFiles = file.listFiles();
                    for (File file2 :listFiles) {
                        // Deletes by last-modified age: a file last written 31 days ago is
                        // removed, while one from 29 days ago stays.
                        if(nowTime-file2.lastModified()>1000l*60*60*24*30){
                            file2.delete();
                        }
                    }
                }
            }
        }else {
            SharedPreferenceUtils.getInstance().setDeletePdfTime(new Date().getTime());
        }
        //用于crash异常报告
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);


        //初始化腾讯浏览器
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // 初始化完成回调
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // Starts initialization of the X5 web engine; the callback only logs whether view
        // initialization finished.
        QbSdk.initX5Environment(getApplicationContext(), cb);



        //图片和文件太大后删除
        new Thread(new Runnable() {
            @Override
            public void run() {
                int size = 0;

                File cacheDir = applicationContext.getExternalFilesDir("/dataCache");
                File picFile = new File(ApplicationConfig.pictureDir);
                File fileFile = new File(ApplicationConfig.fileDir);
                File recordFile = new File(ApplicationConfig.recordDir);


                // getExternalFilesDir can return null when external storage is unavailable, hence
                // the null check here but not for the three fixed paths.
                if (cacheDir!=null&&cacheDir.exists()) {
                    size += FileUtils.getFileOrFilesSize(cacheDir, 3);
                }
                if (picFile.exists()) {
                    size += FileUtils.getFileOrFilesSize(picFile, 3);
                }else {
                    // Missing folders are set to null so that the delete step below skips them.
                    picFile = null;
                }
                if (fileFile.exists()) {
                    size += FileUtils.getFileOrFilesSize(fileFile, 3);
                }else {
                    fileFile = null;
                }
                if (recordFile.exists()) {
                    size += FileUtils.getFileOrFilesSize(recordFile, 3);
                }else {
                    recordFile = null;
                }

                // Once the combined size of the four folders reaches 100, in the unit chosen by
                // the argument 3, the image loader's disk cache and every existing folder of the
                // three are removed together. Below that, nothing is deleted.
                if (size >= 100) {
                    ImageLoader.getInstance().clearDiskCache();
                    if(picFile!=null)
                        FileUtils.deleteFile(picFile);
                    if(fileFile!=null)
                        FileUtils.deleteFile(fileFile);
                    if(recordFile!=null)
                        FileUtils.deleteFile(recordFile);

                }
            }
        }) .start();
    }

    /**
     * 显示下载完成对话框
     */
    public void showDownCompleteDialog(){
        // Resetting the busy flag here lets the next download call go ahead.
        isDownload = false;
		tempUrlpdf="";
        // The builder is created on each call, with the activity current at that call.
        dialogConfirm = new AlertDialog.Builder(ActivityManager.getInstance().getCurrentActivity());
        dialogConfirm.setTitle("\u63d0\u793a");
        dialogConfirm.setMessage("\u4e0b\u8f7d\u5b8c\u6210\uff0c\u662f\u5426\u73b0\u5728\u9605\u8bfb");

        DialogInterface.OnClickListener dialogOnClickListener=new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // downloadPdf still holds the name set by the last download call, because
                        // neither dialog method clears it.
                        toSeePdf(downloadPdf);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        };

        dialogConfirm.setPositiveButton("\u662f",dialogOnClickListener);
        dialogConfirm.setNegativeButton("\u5426",dialogOnClickListener);
        dialogConfirm.create();

        dialogConfirm.show();


    }
    public static void initImageLoader(){
        File cacheDir = applicationContext.getExternalFilesDir("/dataCache");
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(applicationContext)
                .memoryCacheExtraOptions(480, 800) // max width, max height，即保存的每个缓存文件的最大长宽
                .threadPoolSize(3)//线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)//设置线程的优先级
                .tasksProcessingOrder(QueueProcessingType.LIFO)//设置图片下载和显示的工作队列排序
                .memoryCache(new LruMemoryCache(10*1024*1024))//LRU内存缓存
                .memoryCacheSizePercentage(10)//设置内存缓存大小为总内存的10%
                .denyCacheImageMultipleSizesInMemory()//防止同一个图片占用缓存的不同尺寸，缓存时候修改大小会重新下载
                .discCache(createDiskCache(cacheDir))//自定义缓存路径
                .discCacheSize(50*1024*1024)
                .discCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())//生成的硬盘缓存的文件名
                .imageDownloader(new BaseImageDownloader(applicationContext))//图片下载
                .imageDecoder(new BaseImageDecoder(false))//图片解码
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        ImageLoader.getInstance().init(configuration);//全局初始化此配置
    }

    /**
     * Tries a size-bounded LRU cache of 50*1024*1024 = 52,428,800 bytes and at most 100 files. If
     * opening it throws IOException, it falls back to an unbounded cache in the same folder.
     */
    private static DiskCache createDiskCache(File cacheDir){
        try {
            return new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 50*1024*1024, 100);
        } catch (IOException e) {
            return new UnlimitedDiskCache(cacheDir);
        }
    }


    /**
     * 初始化自定义字体
     */
    private void initCustomFont(){
        CalligraphyConfig.initDefault(
                new CalligraphyConfig.Builder().setDefaultFontPath("fonts/lantingxihei.ttf").setFontAttrId(R.attr.fontPath).build()
        );
    }
    public static BaseApplication getInstance() {
        return application;
    }
//下载pdf
    public void download(String url,String mode) {
        // Only one download runs at a time; a call made while busy shows a toast and leaves
        // downloadPdf unchanged.
        if(isDownload){
            CustomToast.getToast().setShortMsg("\u6b63\u5728\u4e0b\u8f7d\u5176\u4ed6PDF\uff0c\u8bf7\u7a0d\u540e\u518d\u4e0b\u8f7d");
        }else {
            downloadPdf = mode+"_"+url.split("/")[url.split("/").length-1];
            isDownload = true;
            // Registering only when the field is null keeps a single receiver alive across
            // downloads until unReceiver releases it.
            if(downLoadCompleteReceiver==null){
                downLoadCompleteReceiver = new DownLoadCompleteReceiver();
                registerReceiver(downLoadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));//注册广播 监听下载状态
            }

            File file = new File(ApplicationConfig.pdfDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            File file2 = new File(file, downloadPdf);

            // An older file with the same name is deleted first, so the download manager writes a
            // fresh copy to that destination.
            if (file2.exists()) {
                file2.delete();
            }
            DownloadManager downloadManager = (DownloadManager) BaseApplication.this.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The notification stays visible during the download and after it completes; the title
            // and description are fixed strings.
            request.setDestinationUri(Uri.fromFile(file2)).
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).
                    setTitle("\u897f\u5b89\u53d1\u5e03").setDescription("\u6b63\u5728\u4e0b\u8f7d");
            downloadManager.enqueue(request);
            CustomToast.getToast().setShortMsg("\u5f00\u59cb\u4e0b\u8f7d\uff0c\u4efb\u52a1\u680f\u4e2d\u53ef\u4ee5\u67e5\u770b\u4e0b\u8f7d\u72b6\u6001");


        }
    }
    /**
     * Uses the current activity both to build the intent and to start it. The viewer receives only
     * the file name, under the extra "pdfname", not a full path.
     */
    private void toSeePdf(String pdfname){
        Intent iPdf = new Intent(ActivityManager.getInstance().getCurrentActivity(), SeePdfActivity.class);

        iPdf.putExtra("pdfname",pdfname);
        ActivityManager.getInstance().getCurrentActivity().startActivity(iPdf);
    }


    /**
     * Any exception from unregistering is caught and ignored. The field is nulled either way, so
     * the next download registers a new receiver.
     */
    public void unReceiver(){
        //解除广播
        if(downLoadCompleteReceiver!=null){
            try{
                unregisterReceiver(downLoadCompleteReceiver);
            }catch (Exception e){

            }
            downLoadCompleteReceiver = null;
        }
    }

    /**
     * Like showDownCompleteDialog, it clears tempUrlpdf and the busy flag before building the
     * dialog, but it offers a single button that only dismisses.
     */
    public void showDownFailDialog() {
		tempUrlpdf="";
        isDownload = false;
        dialogFail = new AlertDialog.Builder(ActivityManager.getInstance().getCurrentActivity());
        dialogFail.setTitle("\u63d0\u793a");
        dialogFail.setMessage("\u4e0b\u8f7d\u5931\u8d25");

        DialogInterface.OnClickListener dialogOnClickListener=new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    default:
                        break;
                }
                dialog.dismiss();
            }
        };

        dialogFail.setPositiveButton("\u786e\u5b9a",dialogOnClickListener);
        dialogFail.create();



		dialogFail.show();
    }



}
