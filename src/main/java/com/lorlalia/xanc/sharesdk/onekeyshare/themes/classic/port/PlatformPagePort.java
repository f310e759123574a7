/*
 * Portrait flavour of the classic platform page: it requests portrait orientation before the
 * parent's onCreate runs, and it supplies a portrait adapter for the platform list.
 */
package com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic.port;

import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestPortraitOrientation();
		super.onCreate();
	}

	/**
	 * Overrides the parent's adapter factory with the portrait adapter.
	 */
	protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
		return new PlatformPageAdapterPort(this, platformList);
	}

}
