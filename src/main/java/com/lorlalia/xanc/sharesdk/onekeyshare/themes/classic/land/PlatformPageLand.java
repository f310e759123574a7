/*
 * Landscape flavour of the classic platform page: it requests landscape orientation before the
 * parent's onCreate runs, and it supplies a landscape adapter for the platform list.
 */
package com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic.land;

import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestLandscapeOrientation();
		super.onCreate();
	}

	/**
	 * Overrides the parent's adapter factory with the landscape adapter.
	 */
	protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
		return new PlatformPageAdapterLand(this, platformList);
	}

}
