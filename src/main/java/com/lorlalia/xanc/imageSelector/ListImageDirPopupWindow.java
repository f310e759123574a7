/*
 * Popup that lists image folders, spanning the full screen width and 70% of the screen height. The
 * constructor computes that size, inflates the layout, makes the popup focusable and dismissible
 * on an outside touch, then builds a ListDirAdapter over the given folders. A tap on a row passes
 * the FolderBean at that position to the registered OnDirSelectedListener. setCurrentDirPath
 * passes a new path to the adapter and redraws the list.
 */
package com.lorlalia.xanc.imageSelector;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.imageSelector.bean.FolderBean;

import java.util.List;

public class ListImageDirPopupWindow extends PopupWindow {
    private int mWidth;
    private int mHeight;
    private View mConvertView;
    private ListView mListView;
    private List<FolderBean> mDatas;
    private String currentDirPath;
    private ListDirAdapter adapter;
    private OnDirSelectedListener onDirSelectedListener;

    /**
     * adapter is built in the constructor, so this works only after construction has finished.
     */
    public void setCurrentDirPath(String currentDirPath) {
        this.currentDirPath = currentDirPath;
        adapter.setCurrentDirPath(currentDirPath);
        adapter.notifyDataSetChanged();
    }

    public void setOnDirSelectedListener(OnDirSelectedListener onDirSelectedListener) {
        this.onDirSelectedListener = onDirSelectedListener;
    }

    public ListImageDirPopupWindow(Context context, List<FolderBean> datas, String currentDirPath) {
        calWidthAndHeigth(context);

        mConvertView = LayoutInflater.from(context).inflate(R.layout.popup_imageselector, null);
        mDatas = datas;
        this.currentDirPath = currentDirPath;
        setContentView(mConvertView);
        setWidth(mWidth);
        setHeight(mHeight);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // The transparent background is set together with outside-touchable. The interceptor then
        // consumes ACTION_OUTSIDE and dismisses the popup, and returns false for every other event
        // so the list still gets them.
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    ListImageDirPopupWindow.this.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Order matters: initEvent attaches the click listener to the adapter that initViews
        // creates.
        initViews(context);
        initEvent();


    }

    private void initViews(Context context) {
        mListView = (ListView) mConvertView.findViewById(R.id.id_list_dir);
        adapter = new ListDirAdapter(context, mDatas, currentDirPath);
        mListView.setAdapter(adapter);

    }

    private void initEvent() {
        adapter.setItemClickListener(new ListDirAdapter.ItemClickListener() {
            @Override
            public void itemClick(int position) {
                // The listener is optional, and taps are ignored while it is unset. mDatas is the
                // same list given to the adapter, so the adapter's positions index it directly.
                if (onDirSelectedListener != null) {
                    onDirSelectedListener.onSeleted(mDatas.get(position));
                }
            }
        });

    }

    /**
     * 选中文件夹的时候添加对应的事件
     */
    public interface OnDirSelectedListener {
        void onSeleted(FolderBean folderBean);
    }

    // 图片文件夹的宽高
    private void calWidthAndHeigth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetircs = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetircs);
        mWidth = outMetircs.widthPixels;
        // Truncated by the cast: a 1920 px tall screen gives (int)(1920 * 0.7) = 1344 px.
        mHeight = (int) (outMetircs.heightPixels * 0.7);
    }


}
