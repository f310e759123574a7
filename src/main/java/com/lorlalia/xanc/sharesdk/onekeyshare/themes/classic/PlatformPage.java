/*
 * show stores the context and builds the page in onCreate. Subclasses only supply the adapter, and
 * the adapter's line size becomes the grid's column count. The dialog field is assigned after the
 * click listener is attached. Taps can only arrive once the dialog is shown, though, so the
 * listener's dismiss finds it set.
 */
package com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;
import java.util.Arrays;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 九宫格平台选择页: a dialog with one cell per ShareSDK platform; tapping a cell closes the page
 * and shares to that platform. The page is chosen to match the screen's orientation, so the
 * orientation it requests is only recorded.
 */
public abstract class PlatformPage {
	private final OnekeyShareThemeImpl impl;
	private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	private Context context;
	private Dialog dialog;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	public void show(Context context) {
		this.context = context;
		onCreate();
	}

	protected void requestLandscapeOrientation() {
		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	protected void requestPortraitOrientation() {
		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	public void onCreate() {
		// Copies the platform array into a mutable list of Objects for the adapter. Any cell that
		// is not a Platform is shown as text and ignored when tapped.
		ArrayList<Object> cells = new ArrayList<Object>(Arrays.asList((Object[]) ShareSDK.getPlatformList()));
		final PlatformPageAdapter adapter = newAdapter(cells);
		GridView grid = new GridView(context);
		grid.setNumColumns(adapter.getLineSize());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object cell = adapter.getItem(position);
				if (cell instanceof Platform) {
					// The page is dismissed before share starts, so the dialog is gone before the
					// platform's own screen or the result toast appears.
					dialog.dismiss();
					impl.share((Platform) cell);
				}
			}
		});
		dialog = new Dialog(context);
		dialog.setContentView(grid);
		dialog.show();
	}

	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> platformList);
}
