/*
 * Holds app-wide constants: storage directory paths, shared-preference names and keys, feature
 * switches and display timings. The three paths built from getExternalFilesDir are computed once,
 * when the class is first initialized. They call BaseApplication.getInstance(), so that must
 * already return the running application at that moment. The other two download paths hang off
 * external storage.
 */
package com.lorlalia.xanc.config;

import android.os.Environment;

import com.lorlalia.xanc.BaseApplication;

public class ApplicationConfig {
	/**
	 * 下载图片文件夹
	 */
	public static final String downloadDir = Environment.getExternalStorageDirectory()
			+ "/xanc/XNC_download/XNC_picture";
	/**
	 * 图片所在根目录
	 */
	public static final String pictureDir = BaseApplication.getInstance().getExternalFilesDir("pictures")
			.getAbsolutePath();
	/**
	 * 文件所在根目录
	 */
	public static final String fileDir = BaseApplication.getInstance().getExternalFilesDir("files")
			.getAbsolutePath();
	/**
	 * 录制文件所在根目录
	 */
	public static final String recordDir = BaseApplication.getInstance().getExternalFilesDir("records")
			.getAbsolutePath();

	/**
	 * 下载PDF文件夹
	 */
	public static final String pdfDir = Environment.getExternalStorageDirectory() + "/xanc/XNC_download/XNC_pdf";

	/**
	 * 是否是DeBug模式
	 */
	public static final boolean IS_DEBUG = false;

	/**
	 * 百度使用到的文件夹
	 */
	public static final String fileBaiDuMap = "BNSDK";

	/**
	 * 定义自己的sharedPreferences名称
	 */
	public static final String sharedPreferenceName = "xanc_sharedPreference";

	/**
	 * Keys stored inside the preferences file named by sharedPreferenceName; they are key names,
	 * not preference values.
	 */
	public static final String sharedPreFontSize = "setting_fontsize";

	public static final String sharedPrePushOptions = "setting_pushoptions";

	/**
	 * Key under which a time for deleting PDFs is kept in the same preferences file.
	 */
	public static final String sharedPreDeletePdfTime = "time_deletepdf";

	/**
	 * 是否开启社区功能
	 */
	public static final boolean IS_OPEN_COMMUNITY = false;
	/**
	 * 是否使用正式服务器
	 */
	public static final boolean IS_OSS_SERVER = true;

	/**
	 * 是否使用自定义字体
	 */
	public static final boolean USE_CUSTOM_FONT = false;

	public static final long bannerTurnTime = 3000;

	/**
	 * 广告页面显示时间
	 */
	public static final int advertisementTime = 3;

}
