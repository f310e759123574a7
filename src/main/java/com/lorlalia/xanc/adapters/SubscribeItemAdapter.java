/*
 * Shows news categories as tiles in one of three modes fixed at construction: subscribed,
 * available, or link entries. The mode, not the RecyclerView view type, picks both the layout in
 * onCreateViewHolder and the binding branch in onBindViewHolder. Taps write the new subscription
 * state into the bean, persist it through StorageManager and then tell the
 * OnSubDataChangeListener, which is left to refresh the lists. A long press on a subscribed tile
 * goes to a separate long-click listener.
 */
package com.lorlalia.xanc.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.OtherWebActivity;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.db.StorageManager;
import com.lorlalia.xanc.interfaces.OnSubDataChangeListener;
import com.lorlalia.xanc.viewholders.SubscribeItemTagViewHolder;
import com.lorlalia.xanc.viewholders.SubscribeItemUrlViewHolder;

import java.util.List;

public class SubscribeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int screenWidth;
    private Context mContext;
    private List<NewsCategoryBean> datas;
    /**
     * Told after every subscribe or unsubscribe, so it must be non-null whenever a tile can be
     * tapped.
     */
    private OnSubDataChangeListener listener;
    /**
     * Must be set through setOnItemLongClickListener before a subscribed tile is long-pressed
     * outside delete mode, as it is called without a null check.
     */
    private onItemLongClickListener longClickListener;
    private int type; //0-已订阅栏目，1-可订阅栏目，2-链接栏目
    private LayoutInflater inflater;

    public SubscribeItemAdapter(Context mContext, List<NewsCategoryBean> datas, int screenWidth, int type, OnSubDataChangeListener listener) {
        this.mContext = mContext;
        this.datas = datas;
        this.screenWidth = screenWidth;
        this.type = type;
        this.listener = listener;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter for the change to show.
     */
    public void setData(List<NewsCategoryBean> datas) {
        this.datas = datas;
    }

    public List<NewsCategoryBean> getData() {
        return datas;
    }

    public OnSubDataChangeListener getDataChangeListener() {
        return listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Modes 0 and 1 share the tag layout and holder; any other type leaves the holder null.
        switch (type) {
            case 0:
                view = inflater.inflate(R.layout.view_subcribe_item, null);
                holder = new SubscribeItemTagViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.view_subcribe_item, null);
                holder = new SubscribeItemTagViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.view_subcribe_url_item, null);
                holder = new SubscribeItemUrlViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bean is captured as final so each listener below acts on the item bound at this
        // position.
        final NewsCategoryBean bean = datas.get(position);
        switch (type) {
            case 0:
                final SubscribeItemTagViewHolder mineHolder = (SubscribeItemTagViewHolder) holder;
                if (!TextUtils.isEmpty(bean.getName())) {
                    mineHolder.tv_tag.setText(bean.getName());
                }

                // Fixed tiles (isFix 1) get a transparent background and never show the delete
                // icon, so they can't be removed even in delete mode.
                if (bean.getIsFix() == 1) {
                    mineHolder.rl_item.setBackgroundColor(Color.parseColor("#00000000"));
                    mineHolder.iv_delete.setVisibility(View.GONE);
                } else {
                    mineHolder.rl_item.setBackgroundResource(R.drawable.bg_layout_all_gray_stroke);
                    if (bean.isShowDel()) {
                        mineHolder.iv_delete.setVisibility(View.VISIBLE);
                    } else {
                        mineHolder.iv_delete.setVisibility(View.GONE);
                    }
                }

                mineHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal clears the select flag, sets index -1, persists with code 2 and
                        // reports (1, 0); every add elsewhere uses code 1 and reports (0, 0).
                        bean.setIsSelect(0);
                        bean.setIndex(-1);
                        StorageManager.getInstance().doSubscribe(bean, 2);
                        listener.onDataChange(1, 0);
                    }
                });
                mineHolder.rl_item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The long press calls the host only when delete mode is off for this
                        // bean; returning false leaves the event unconsumed.
                        if (!bean.isShowDel()) {
                            longClickListener.onLongClick();
                        }
                        return false;
                    }
                });

                // In delete mode tapping the tile also removes it, but only while the delete icon
                // is visible, which excludes fixed tiles.
                if (bean.isShowDel()) {
                    mineHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mineHolder.iv_delete.getVisibility() == View.VISIBLE) {
                                bean.setIsSelect(0);
                                bean.setIndex(-1);
                                StorageManager.getInstance().doSubscribe(bean, 2);
                                listener.onDataChange(1, 0);
                            }
                        }
                    });
                }
                break;
            case 1:
                final SubscribeItemTagViewHolder tagHolder = (SubscribeItemTagViewHolder) holder;
                if (!TextUtils.isEmpty(bean.getName())) {
                    tagHolder.tv_tag.setText(bean.getName());
                }

                if (bean.getIsFix() == 1) {
                    tagHolder.rl_item.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    tagHolder.rl_item.setBackgroundResource(R.drawable.bg_layout_all_gray_stroke);
                }

                // Tapping an available tile subscribes it at once; this mode has no delete state.
                tagHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setIsSelect(1);
                        StorageManager.getInstance().doSubscribe(bean, 1);
                        listener.onDataChange(0, 0);
                    }
                });
                break;
            case 2:
                final SubscribeItemUrlViewHolder urlHolder = (SubscribeItemUrlViewHolder) holder;

                // Padding is saved before the background change and restored after, because
                // setting a background drawable can replace the view's padding with the
                // drawable's.
                int left = urlHolder.rl_item.getPaddingLeft();
                int top = urlHolder.rl_item.getPaddingTop();
                int right = urlHolder.rl_item.getPaddingRight();
                int bottom = urlHolder.rl_item.getPaddingBottom();

                // Backgrounds alternate by position parity: positions 0, 2, 4 get the first
                // drawable and 1, 3, 5 the second.
                if (position % 2 == 0) {
                    urlHolder.rl_item.setBackgroundResource(R.drawable.bg_layout_notop_gray_stroke_white_solid);
                } else {
                    urlHolder.rl_item.setBackgroundResource(R.drawable.bg_layout_notop_noleft_gray_stroke_white_solid);
                }
                urlHolder.rl_item.setPadding(left, top, right, bottom);

                String tag = bean.getName();
                if (!TextUtils.isEmpty(tag)) {
                    urlHolder.tv_tag.setText(tag);
                }

                // A subscribed link shows the status label and no add button; otherwise the add
                // button subscribes it the same way an available tile does.
                if (bean.getIsSelect() == 1) {
                    urlHolder.tv_status.setVisibility(View.VISIBLE);
                    urlHolder.iv_add.setVisibility(View.GONE);
                } else {
                    urlHolder.tv_status.setVisibility(View.GONE);
                    urlHolder.iv_add.setVisibility(View.VISIBLE);

                    urlHolder.iv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bean.setIsSelect(1);
                            StorageManager.getInstance().doSubscribe(bean, 1);
                            listener.onDataChange(0, 0);
                        }
                    });
                }

                // Tapping a link row opens OtherWebActivity, passing the bean's comments field as
                // the URL and its name as the title.
                urlHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(mContext, OtherWebActivity.class);
                        mIntent.putExtra("urlStr", bean.getComments());
                        mIntent.putExtra("titleStr", bean.getName());
                        mContext.startActivity(mIntent);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, as its size is read directly.
        return datas.size();
    }

    public void setOnItemLongClickListener(onItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Raised by a long press on a subscribed tile outside delete mode; it carries no position or
     * item.
     */
    public interface onItemLongClickListener {

        void onLongClick();
    }
}
