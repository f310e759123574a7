package com.lorlalia.xanc.config;

/**
 * The addresses written here are the defaults. The Java system property xanc.server (e.g.
 * "http://127.0.0.1:8765", the stand-in server in stubs/xancserver) replaces the host of both,
 * and of the fixed addresses passed through onServer, so pointing at another server needs no
 * rebuild.
 */
public class UrlConfig {
	/** The setting naming another server: scheme://host:port, no trailing path. */
	public static final String SERVER_PROPERTY = "xanc.server";

	/** The xanc.server setting without a trailing "/", or null when unset. */
	public static String getServer() {
			String server = System.getProperty(SERVER_PROPERTY);
			if (server == null || server.trim().isEmpty())
				return null;
			server = server.trim();
			return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
	}

	/** The given fixed address with its scheme://host:port replaced by the xanc.server setting when set. */
	public static String onServer(String url) {
			if (getServer() == null)
				return url;
			return url.replaceFirst("^[a-z]+://[^/]+", getServer());
	}

	/***************************************** 服务器地址 **********************************************************/
	public static String getHeadUrl() {
			// The empty initial value is always overwritten before returning.
			String headUrl = "";
			headUrl = "http://app.portal.example/xaby/";
			if (getServer() != null)
				headUrl = getServer() + "/xaby/";
			return headUrl;
	}

	/******************************************* 文件服务器地址 ********************************************************/
	// 上传文件地址
	public static String getUpLoadUrl() {
			if (getServer() != null)
				return getServer() + "/images_server/file/uploadAppFile";
			return "http://203.0.113.10:8024/images_server/file/uploadAppFile";
	}

}
