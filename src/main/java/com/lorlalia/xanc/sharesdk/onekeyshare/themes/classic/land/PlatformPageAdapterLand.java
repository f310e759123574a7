/*
 * Landscape variant of PlatformPageAdapter. It fixes the third constructor argument at 6 and adds
 * no behavior of its own.
 */
package com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic.land;

import com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 横屏的九宫格: six cells to a row. */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPageLand page, ArrayList<Object> cells) {
		super(page, cells, 6);
	}
}
