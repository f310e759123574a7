/*
 * Feeds a RecyclerView from a list of SubscribeBean rows, where each row's getType() value (0, 1
 * or 2) picks one of three layouts and its matching holder class. onCreateViewHolder inflates the
 * layout for that type. onBindViewHolder reads the same type again, casts the holder and passes it
 * the context, row, screen width and listener. The listener is only passed at bind time, so
 * setDataChangeListener must be called before rows are bound for holders to receive it.
 */
package com.lorlalia.xanc.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.SubscribeBean;
import com.lorlalia.xanc.interfaces.OnSubDataChangeListener;
import com.lorlalia.xanc.viewholders.SubscribeMineViewHolder;
import com.lorlalia.xanc.viewholders.SubscribeTagViewHolder;
import com.lorlalia.xanc.viewholders.SubscribeUrlViewHolder;

import java.util.List;

public class SubscribeMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so getItemCount and binding always read the list's current
     * contents; the adapter must be notified after the list changes.
     */
    private List<SubscribeBean> datas;
    private int screenWidth;
    private OnSubDataChangeListener listener;

    public SubscribeMainAdapter(Context context, List<SubscribeBean> datas, int screenWidth) {
        this.mContext = context;
        this.datas = datas;
        this.screenWidth = screenWidth;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than 0, 1 or 2 matches no case, and this null is returned as is.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                // Inflating with a null parent means the layout root's XML layout params are not
                // resolved against the RecyclerView.
                view = inflater.inflate(R.layout.view_subscribe_mine, null);
                holder = new SubscribeMineViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.view_subscribe_recommend_tag, null);
                holder = new SubscribeTagViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.view_subscribe_recommend_url, null);
                holder = new SubscribeUrlViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubscribeBean bean = datas.get(position);
        // The type is read from the bean again, so it must still equal the type the holder was
        // created for, or the cast below throws ClassCastException.
        switch (getItemViewType(position)) {
            case 0:
                SubscribeMineViewHolder mineHolder = (SubscribeMineViewHolder) holder;
                mineHolder.setViewInfo(mContext, mineHolder, bean, screenWidth, listener);
                break;
            case 1:
                SubscribeTagViewHolder tagHolder = (SubscribeTagViewHolder) holder;
                tagHolder.setViewInfo(mContext, tagHolder, bean, screenWidth, listener);
                break;
            case 2:
                SubscribeUrlViewHolder urlHolder = (SubscribeUrlViewHolder) holder;
                urlHolder.setViewInfo(mContext, urlHolder, bean, screenWidth, listener);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type value is used directly as the view type, which drives both switch
        // statements above.
        return datas.get(position).getType();
    }

    public void setDataChangeListener(OnSubDataChangeListener listener) {
        this.listener = listener;
    }
}
