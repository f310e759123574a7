package com.lorlalia.xanc.config;

/**
 * Both addresses are fixed in code, so pointing at another server needs a rebuild.
 */
public class UrlConfig {
	/***************************************** 服务器地址 **********************************************************/
	public static String getHeadUrl() {
			// The empty initial value is always overwritten before returning.
			String headUrl = "";
			headUrl = "http://app.portal.example/xaby/";
			return headUrl;
	}

	/******************************************* 文件服务器地址 ********************************************************/
	// 上传文件地址
	public static String getUpLoadUrl() {
			return "http://203.0.113.10:8024/images_server/file/uploadAppFile";
	}

}
