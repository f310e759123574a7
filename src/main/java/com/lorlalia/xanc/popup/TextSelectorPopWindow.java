/*
 * Popup that shows a 4-column grid of TextSelectorBean items, plus a title, a cancel button and a
 * default button. The caller sets mode, the title and the list, then calls one of the three show
 * methods, each of which also dims the screen. A tap on an item's tv_kind child reports its
 * position and mode through OnSelectorListener, unless that item is already selected. The default
 * button reports setDefault(mode). Every path closes the popup, and the dismiss listener restores
 * brightness.
 */
package com.lorlalia.xanc.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.PopTextSelectorAdapter;
import com.lorlalia.xanc.beans.TextSelectorBean;
import com.lorlalia.xanc.utils.BrightnessUtils;

import java.util.ArrayList;

public class TextSelectorPopWindow extends PopupWindow implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    private Activity context;
    private ArrayList<TextSelectorBean> listDatas;
    private RecyclerView recyclerview;
    private PopTextSelectorAdapter adapter;
    private TextView tv_kind;
    private TextView tv_cancel;
    private TextView tv_default;
    /**
     * An opaque tag that the popup never reads itself. It is only passed back through onSelected
     * and setDefault, so a caller can share one listener between several selectors.
     */
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The first call keeps the caller's list object itself. Later calls with another list clear that same object and
     * refill it in place, so the caller's first list changes with every later call. The adapter
     * holds this object, so notifyDataSetChanged is enough to redraw.
     */
    public void setListDatas(ArrayList<TextSelectorBean> listDatas) {
        if (this.listDatas == null) {
            this.listDatas = listDatas;
        } else if (this.listDatas != listDatas) {
            this.listDatas.clear();
            this.listDatas.addAll(listDatas);
        }
        // Runs on every call, including when the same list object is passed again, so refreshing a
        // list edited in place redraws the grid.
        setDatas();
    }


    public void setTitle(String title) {
        tv_kind.setText(title);
    }

    /**
     * INVISIBLE rather than GONE, so the button keeps its space in the layout.
     */
    public void hideDefault() {
        tv_default.setVisibility(View.INVISIBLE);
    }

    public TextSelectorPopWindow(Activity context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_text_selecter, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.popupwindow_anim_default2);

        initViews(rootView);
        initListener();
    }

    /**
     * The adapter is built on the first setListDatas call and keeps the listDatas reference. Later
     * calls only notify it, which works because setListDatas refills that same object.
     */
    private void setDatas() {
        if (adapter == null) {
            adapter = new PopTextSelectorAdapter(R.layout.item_pop_text_selector, listDatas);
            recyclerview.setAdapter(adapter);
            // Item child clicks come back to onItemChildClick in this class.
            adapter.setOnRecyclerViewItemChildClickListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    private void initListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                BrightnessUtils.lightOn(context);
            }
        });

        // Reports only the mode, not a position, and closes the popup even when no listener is
        // set.
        tv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectorListener != null) {
                    onSelectorListener.setDefault(mode);
                }
                dismiss();
            }
        });


    }

    /**
     * Places the popup below the anchor view with no offset.
     */
    public void show(View parent) {
        showAsDropDown(parent, 0,0);
        BrightnessUtils.lightOff(context);
    }

    /**
     * Places the popup at the top of the parent's window, not relative to the view.
     */
    public void show2(View parent){
        showAtLocation(parent, Gravity.TOP, 0, 0);
        BrightnessUtils.lightOff(context);

    }


    /**
     * Places the popup at the bottom of the window, centered horizontally.
     */
    public void showViewBottom(View v) {
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        BrightnessUtils.lightOff(context);
    }

    private void initViews(View rootView) {
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        tv_kind = (TextView) rootView.findViewById(R.id.tv_kind);
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tv_default = (TextView) rootView.findViewById(R.id.tv_default);

        // Four items per row.
        recyclerview.setLayoutManager(new GridLayoutManager(context, 4));

    }

    private OnSelectorListener onSelectorListener;

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_kind:
                if (onSelectorListener != null) {
                    if (!listDatas.get(position).isSelected())
                        onSelectorListener.onSelected(position, mode);
                }
                break;
        }
        dismiss();
    }


    public void setOnSelectorListener(OnSelectorListener onSelectorListener) {
        this.onSelectorListener = onSelectorListener;
    }

    /**
     * The selector calls back through this interface. onSelected gets the grid position and mode,
     * and setDefault gets only the mode.
     */
    public interface OnSelectorListener {
        void onSelected(int position, int mode);

        void setDefault(int mode);
    }


}
