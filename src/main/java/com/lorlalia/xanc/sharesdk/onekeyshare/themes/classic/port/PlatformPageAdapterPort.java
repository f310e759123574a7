/*
 * Portrait variant of PlatformPageAdapter. It fixes the third constructor argument at 4 and adds
 * no behavior of its own.
 */
package com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic.port;

import com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 竖屏的九宫格: four cells to a row. */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

	public PlatformPageAdapterPort(PlatformPagePort page, ArrayList<Object> cells) {
		super(page, cells, 4);
	}
}
