/*
 * Makes a list that appears to repeat forever: it reports Integer.MAX_VALUE items and maps each
 * position back into the real list with a modulo. Each item's getItemType picks one of three
 * layouts: 1 a top producer header, 2 a top developer header, 3 a person row. Only person rows get
 * data bound (name and position); the two header layouts are shown as inflated.
 */
package com.lorlalia.xanc.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.DeveloperBean;

import java.util.ArrayList;

/**
 * Description:无限循环RV适配器
 */
public class DeveloperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Must not be empty, because every lookup takes a position modulo its size.
     */
    private ArrayList<DeveloperBean> listDatas;

    public DeveloperAdapter(Context context, ArrayList<DeveloperBean> list) {
        this.context = context;
        this.listDatas = list;
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items, position 12 maps to item 12 % 5 = 2, so the list wraps around.
        return listDatas.get(position % listDatas.size()).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view types 1, 2 and 3 get a holder; any other type falls through to return null.
        if (viewType == 1) {
            return new HolderTopProducer(LayoutInflater.from(context).inflate(R.layout.item_developer_top_producer, parent, false));
        } else if (viewType == 2) {
            return new HolderTopDeveloper(LayoutInflater.from(context).inflate(R.layout.item_developer_top_developer, parent, false));
        } else if (viewType == 3) {
            return new HolderInformation(LayoutInflater.from(context).inflate(R.layout.item_developer_information, parent, false));
        }
        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same modulo mapping as getItemViewType, so the holder type always matches the
        // item it shows.
        DeveloperBean data = listDatas.get(position % listDatas.size());
        if (holder instanceof HolderTopProducer) {
            //顶部制作人
        } else if (holder instanceof HolderTopDeveloper) {
            //顶部开发人
        } else if (holder instanceof HolderInformation) {
            // Person rows are the only type whose text changes between items.
            HolderInformation informationHolder = (HolderInformation) holder;
            informationHolder.tv_name.setText(data.getName());
            informationHolder.tv_position.setText(data.getPosition());
        }
    }

    @Override
    public int getItemCount() {
        // The very large count makes scrolling seem endless; the real data is reached through the
        // modulo lookups above.
        return Integer.MAX_VALUE;
    }


    /**
     * 顶部开发人
     */
    class HolderTopDeveloper extends RecyclerView.ViewHolder {

        private TextView tv_text;

        public HolderTopDeveloper(View itemView) {
            super(itemView);

        }
    }

    /**
     * 顶部制作人
     */

    class HolderTopProducer extends RecyclerView.ViewHolder {
        public HolderTopProducer(View itemView) {
            super(itemView);
        }
    }


    /**
     * 人员信息
     */
    class HolderInformation extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_position;

        /**
         * The two text views are looked up once per holder and reused each time the holder is
         * bound.
         */
        public HolderInformation(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_position = (TextView) itemView.findViewById(R.id.tv_position);
        }
    }
}
