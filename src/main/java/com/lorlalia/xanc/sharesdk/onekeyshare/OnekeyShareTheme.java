package com.lorlalia.xanc.sharesdk.onekeyshare;

/**
 * 快捷分享的主题样式. Each share gets a fresh implementation of its theme.
 */
public enum OnekeyShareTheme {
	CLASSIC;

	public OnekeyShareThemeImpl getImpl() {
		return new OnekeyShareThemeImpl();
	}
}
