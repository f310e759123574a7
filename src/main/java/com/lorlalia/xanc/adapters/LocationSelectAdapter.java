package com.lorlalia.xanc.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.LocationInfo;

import java.util.List;

/**
 * Places for the map screens' lists: name, with the address below it when there is one. On the
 * select screen (the places around the map centre) the first row is marked as the current
 * choice; on the search screen (isSearch(true)) no row is marked.
 */
public class LocationSelectAdapter extends BaseAdapter {

    private Context mContext;
    private List<LocationInfo> datas;
    private boolean isSearch = false; // 是否为搜索结果列表
    private LayoutInflater inflater;

    public LocationSelectAdapter(Context mContext, List<LocationInfo> datas) {
        this.mContext = mContext;
        this.datas = datas;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 设置是否为搜索结果列表
     */
    public void isSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_location_select, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_location_select_name);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_location_select_address);
            holder.tv_check = (TextView) convertView.findViewById(R.id.tv_location_select_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocationInfo info = datas.get(position);
        holder.tv_name.setText(info.getLocationName());
        // The "不显示位置" entry has an empty address, so its row shows only the name.
        if (TextUtils.isEmpty(info.getLocationAddress())) {
            holder.tv_address.setVisibility(View.GONE);
        } else {
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_address.setText(info.getLocationAddress());
        }
        holder.tv_check.setVisibility(!isSearch && position == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_name;
        TextView tv_address;
        TextView tv_check;
    }
}
