/*
 * Shows community search results in a plain RecyclerView adapter: each row shows the community
 * name and address, and a tap on the row passes the row's position to the supplied listener. The
 * list is kept by reference, so the caller changes it and notifies the adapter to refresh.
 */
package com.lorlalia.xanc.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.resultbeans.SearchCommunityBean;
import com.lorlalia.xanc.viewholders.CommunitySearchHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:选择小区界面 搜索结果RV适配器
 */
public class CommunitySearchAdapter extends RecyclerView.Adapter<CommunitySearchHolder> {

    private Context mContext;
    /**
     * Same list object the caller passed in, not a copy made here.
     */
    private List<SearchCommunityBean.SearchCommunityItemBean> datas;
    private LayoutInflater mInflater;

    /**
     * Receives the position of the tapped row; it is called without a null check.
     */
    private itemClickListener listener;

    public CommunitySearchAdapter(Context context, ArrayList<SearchCommunityBean.SearchCommunityItemBean> list, itemClickListener listener) {
        this.mContext = context;
        this.datas = list;
        this.listener = listener;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public CommunitySearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_* attributes on the item layout's root view
        // are not applied.
        View view = mInflater.inflate(R.layout.item_community_search, null);
        CommunitySearchHolder holder = new CommunitySearchHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommunitySearchHolder holder, final int position) {
        SearchCommunityBean.SearchCommunityItemBean data = datas.get(position);

        //名称
        holder.tv_result.setText(data.getCommName());
        //地址
        if (!TextUtils.isEmpty(data.getCommAddress())){
            holder.tv_address.setText(data.getCommAddress());
        }else {
            // The address is cleared when it is empty so a recycled holder does not show the
            // previous community's address.
            holder.tv_address.setText("");
        }

        holder.whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound, which stays correct only
                // while the list does not change without the adapter being notified.
                listener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Callback for row taps; it gets the index into the adapter's list.
     */
    public interface itemClickListener{

        void onItemClick(int position);
    }
}
