/*
 * OnekeyShare fills this through its package-private setters, then calls show. With no platform
 * named, show opens a platform page that calls back into share. With a name, it looks the platform
 * up and shares at once, and an unknown name does nothing. The instance is also the listener for
 * the share result. Each callback posts its toast through a main-looper Handler, so the toast is
 * shown on the main thread whichever thread the callback arrives on.
 */
package com.lorlalia.xanc.sharesdk.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic.land.PlatformPageLand;
import com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic.port.PlatformPagePort;
import com.lorlalia.xanc.views.CustomToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 快捷分享的主题实现 (classic): shares to the named platform at once, or, with none named, lets
 * the user pick one on the platform page (landscape or portrait as the screen is). The outcome
 * of a share is shown as a toast.
 */
public class OnekeyShareThemeImpl implements PlatformActionListener {
	private HashMap<String, Object> shareParamsMap;
	private String platform;
	private boolean disableSSO;
	private final Handler handler = new Handler(Looper.getMainLooper());

	void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
		this.shareParamsMap = shareParamsMap;
	}

	void setPlatform(String platform) {
		this.platform = platform;
	}

	void setDisableSSO(boolean disableSSO) {
		this.disableSSO = disableSSO;
	}

	void show(Context context) {
		if (platform == null) {
			PlatformPage page;
			// Only landscape gets the landscape page; every other orientation value, including
			// undefined, falls to portrait.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				page = new PlatformPageLand(this);
			} else {
				page = new PlatformPagePort(this);
			}
			page.show(context);
		} else {
			Platform plat = ShareSDK.getPlatform(platform);
			if (plat != null) {
				share(plat);
			}
		}
	}

	/** 分享到指定平台 */
	public void share(Platform plat) {
		// True turns client sign-in off, as requested through disableSSOWhenAuthorize; false
		// leaves it on.
		plat.SSOSetting(disableSSO);
		plat.setPlatformActionListener(this);
		// The map is the copy made in OnekeyShare.show, so setter calls made on OnekeyShare
		// afterwards do not change this share.
		plat.share(new Platform.ShareParams(shareParamsMap));
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		showToast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		showToast("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		showToast("分享已取消");
	}

	private void showToast(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				CustomToast.getToast().setShortMsg(msg);
			}
		});
	}
}
