/*
 * Serves the cell list to the GridView by position and uses the position as the item id. lineSize
 * is fixed by each subclass and read by PlatformPage for the column count.
 */
package com.lorlalia.xanc.sharesdk.onekeyshare.themes.classic;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/**
 * The cells of the platform page, lineSize to a row; each cell shows the platform's name.
 */
public abstract class PlatformPageAdapter extends BaseAdapter {
	private final ArrayList<Object> cells;
	private final int lineSize;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells, int lineSize) {
		this.cells = cells;
		this.lineSize = lineSize;
	}

	public int getLineSize() {
		return lineSize;
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled view only when it is a TextView; otherwise it creates a new one.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		// 12dp converted to pixels, with the cast dropping any fraction; at density 1.5 this gives
		// 18 px.
		int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		tv.setGravity(Gravity.CENTER);
		Object cell = cells.get(position);
		// A Platform shows its name; any other cell goes through String.valueOf, so a null cell
		// reads "null".
		tv.setText(cell instanceof Platform ? ((Platform) cell).getName() : String.valueOf(cell));
		return tv;
	}
}
