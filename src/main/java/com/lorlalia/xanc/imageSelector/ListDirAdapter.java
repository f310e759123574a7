/*
 * Lists image folders for the folder popup. Each row shows the folder's cover image, its name and
 * its count, with a mark on the row whose dir equals currentDirPath. Clicks are passed on as
 * positions to the ItemClickListener. setCurrentDirPath only stores the path, so the list must be
 * redrawn, for example with notifyDataSetChanged, before the mark moves.
 */
package com.lorlalia.xanc.imageSelector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.imageSelector.bean.FolderBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片文件夹列表，当前文件夹带选中标记
 */
public class ListDirAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list passed in is kept, not a copy, so changes made by its owner show up on the next
     * redraw.
     */
    private List<FolderBean> mDatas;
    private String currentDirPath;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void itemClick(int position);
    }

    public ListDirAdapter(Context context, List<FolderBean> datas, String currentDirPath) {
        this.mContext = context;
        this.mDatas = datas;
        this.currentDirPath = currentDirPath;
    }

    public void setCurrentDirPath(String currentDirPath) {
        this.currentDirPath = currentDirPath;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_dir, parent, false);
        }
        FolderBean folderBean = mDatas.get(position);
        ImageLoader.getInstance().displayImage("file://" + folderBean.getFirstImgPath(),
                (ImageView) convertView.findViewById(R.id.iv_dir_image));
        ((TextView) convertView.findViewById(R.id.tv_dir_name)).setText(folderBean.getName());
        ((TextView) convertView.findViewById(R.id.tv_dir_count)).setText(String.valueOf(folderBean.getCount()));
        // String.equals returns false for a null currentDirPath, so then no row is marked.
        // INVISIBLE rather than GONE keeps the mark's space, so every row keeps the same layout.
        convertView.findViewById(R.id.iv_dir_choose).setVisibility(
                folderBean.getDir().equals(currentDirPath) ? View.VISIBLE : View.INVISIBLE);
        // position is captured on each bind, so a recycled row reports its current index. With no
        // listener set, the click is ignored.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(position);
                }
            }
        });
        return convertView;
    }
}
