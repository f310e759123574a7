/*
 * Renders a row of bottom menu buttons from MainMenuItem data, each forced to the item width given
 * at construction. An item's select flag decides its background, icon and text color. Taps report
 * the item's position to the listener set through setMenuSelectListener, which must be set before
 * any tap. The flags are read only during binding, so changing the selection means updating the
 * items and notifying the adapter.
 */
package com.lorlalia.xanc.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.MainMenuItem;
import com.lorlalia.xanc.interfaces.OnMainMenuSelectListener;
import com.lorlalia.xanc.viewholders.MainMenuViewHolder;

import java.util.List;

/**
 * 底按钮适配器
 *
 */
public class MainMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private Context mContext;
	private LayoutInflater mInflater;
	private List<MainMenuItem> datas;
	private int itemWidth;
	private OnMainMenuSelectListener listener;

	public MainMenuAdapter(Context mContext, int itemWidth, List<MainMenuItem> datas) {
		super();
		this.mContext = mContext;
		this.itemWidth = itemWidth;
		this.datas = datas;
		mInflater = LayoutInflater.from(mContext);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = mInflater.inflate(R.layout.item_mainmenu, null);
		MainMenuViewHolder holder = new MainMenuViewHolder(v);

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		MainMenuViewHolder mHolder = (MainMenuViewHolder) holder;
		ViewGroup.LayoutParams lp = mHolder.ll_menu.getLayoutParams();
		// Every button gets the same fixed width, applied again on each bind because holders are
		// recycled.
		lp.width = itemWidth;
		mHolder.ll_menu.setLayoutParams(lp);

		MainMenuItem item = datas.get(position);

		// The selected style and the unselected style each set all three properties, so a recycled
		// holder never carries over the other state's look.
		if (item.isSelect()) {
			mHolder.ll_menu.setBackgroundResource(R.color.bg_main_bottom_menu_selected);
			mHolder.iv_menu.setImageResource(item.getSelectedIcon());
			mHolder.tv_menu.setTextColor(mContext.getResources().getColor(R.color.textColor_white));
		} else {
			mHolder.ll_menu.setBackgroundResource(R.color.bg_transparent);
			mHolder.iv_menu.setImageResource(item.getUnSelectIcon());
			mHolder.tv_menu.setTextColor(mContext.getResources().getColor(R.color.textColor_gray_light));

		}
		mHolder.tv_menu.setText(item.getMenuText());

		mHolder.ll_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is captured when the row is bound, and the listener field is read
				// at tap time, so it must not be null by then.
				listener.onMainMenuSelected(position);
			}
		});

	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	/**
	 * 设置按钮选择时的监听
	 * @param listener
	 */
	public void setMenuSelectListener(OnMainMenuSelectListener listener) {
		this.listener = listener;
	}


}
