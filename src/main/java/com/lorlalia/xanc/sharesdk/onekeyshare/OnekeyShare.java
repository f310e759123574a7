package com.lorlalia.xanc.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

/**
 * 快捷分享的入口: collects the share content and hands it to the chosen theme on show.
 * This build has no content edit page, so silent and non-silent shares to a named platform both
 * go out at once; the platform page (no platform named) is always shown as a dialog.
 */
public class OnekeyShare {
	private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
	private String platform;
	private boolean silent;
	private boolean dialogMode;
	private boolean disableSSO;

	/** 分享标题 */
	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	/** 标题的链接 */
	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	/** 分享文本 */
	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	/** 分享的网络图片 */
	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	/** 网页地址 */
	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	/** 授权时不用客户端 (SSO)，改用网页授权 */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	/** 以Dialog显示 */
	public void setDialogMode() {
		dialogMode = true;
	}

	/** true: 不显示编辑界面，直接分享 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** 目标平台；不设置则先让用户选择平台 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** 主题 */
	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void show(Context context) {
		OnekeyShareThemeImpl impl = theme.getImpl();
		impl.setShareParamsMap(new HashMap<String, Object>(shareParamsMap));
		impl.setPlatform(platform);
		impl.setDisableSSO(disableSSO);
		impl.show(context);
	}
}
