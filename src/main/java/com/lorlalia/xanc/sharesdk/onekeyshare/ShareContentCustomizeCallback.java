/*
 * One callback that receives a share Platform and its ShareParams for adjustment.
 */
package com.lorlalia.xanc.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	/**
	 * 自定义各种平台啊分享时空间的内容 
	 */
	void onShare(Platform platform, Platform.ShareParams params);
}
