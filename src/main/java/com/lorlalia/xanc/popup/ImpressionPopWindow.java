/*
 * Shows a centered popup listing impression tags in rows that wrap within 80% of the screen width,
 * each tag on a randomly chosen one of eight colored backgrounds. A tag whose text is "评价" gets a
 * red outlined style instead. Tags reading "评价" or "暂无印象，点击评价" dismiss the window and call
 * ImpressClickListener when clicked. setListTags rebuilds all rows, and show dims the screen until
 * the dismiss listener restores it.
 */
package com.lorlalia.xanc.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.NeighborTagBean;
import com.lorlalia.xanc.utils.BrightnessUtils;
import com.lorlalia.xanc.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Random;

public class ImpressionPopWindow extends PopupWindow implements View.OnClickListener {
    private Activity context;
    private LinearLayout ll_tag;
    /**
     * 80% of the screen width in pixels; the popup wraps its content, so the rows built against
     * this value set how wide it gets.
     */
    private int maxWidth;
    private ArrayList<NeighborTagBean> listTags;
    /**
     * Eight backgrounds are picked by nextInt(8) in initDatas, so the array must keep eight
     * entries.
     */
    private int[] drawableRes;

    public ArrayList<NeighborTagBean> getListTags() {
        return listTags;
    }

    /**
     * Keeps the caller's list itself, not a copy. Every call replaces the rows in ll_tag.
     */
    public void setListTags(ArrayList<NeighborTagBean> listTags) {
        this.listTags = listTags;
        initDatas();
    }

    public ImpressionPopWindow(Activity context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_impression, null);
        setContentView(rootView);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a 1080px-wide screen, this is 864.
        maxWidth = (int) (0.8 * dm.widthPixels);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.popupwindow_anim_scale);
        initViews(rootView);
        initListener();
        drawableRes = new int[]{
                R.drawable.shape_colors_4fb5fc_conners,
                R.drawable.shape_colors_7f8efe_conners,
                R.drawable.shape_colors_54c7c8_conners,
                R.drawable.shape_colors_97c957_conners,
                R.drawable.shape_colors_666666_conners,
                R.drawable.shape_colors_ae7ffe_conners,
                R.drawable.shape_colors_fdac1f_conners,
                R.drawable.shape_colors_ff6666_conners,
        };
    }

    /**
     * Clears ll_tag and lays the tags out greedily: a tag joins the current row unless the running
     * width reaches maxWidth. Each tag counts as its text width plus 8 * baseWidth: 3 * baseWidth
     * padding on each side plus a 2 * baseWidth right margin. With baseWidth 10px and the 864px
     * example, the row limit is 804, so tags with 100px text (180 each) fit four per row (720) and
     * the fifth (900) starts the next. forceAdd places a tag wider than a row alone on its own
     * row: the first overflow defers it, the second lets it through.
     */
    private void initDatas() {
        int baseWidth = ScreenUtils.dip2px(context, 5);
        // Subtracts into a local, so the field keeps its full width across setListTags calls.
        int maxWidth = this.maxWidth - 6 * baseWidth;
        ll_tag.removeAllViews();

        ArrayList<NeighborTagBean> list = new ArrayList<>();
        list.addAll(listTags);

        boolean forceAdd = false;//强制添加

        int lineNum = 0;
        while (list.size() > 0) {
            // 一行的布局 宽高、尺寸px
            LinearLayout.LayoutParams lp_layout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 每行的tags之间的间距 距离上边多间距
            if (lineNum != 0) {
                lp_layout.setMargins(0, 2 * baseWidth, 0, 0);
            }
            lineNum++;// 行
            // 一行
            LinearLayout newLayout = new LinearLayout(context);
            newLayout.setOrientation(LinearLayout.HORIZONTAL);
            newLayout.setLayoutParams(lp_layout);
            ll_tag.addView(newLayout);

            //  tag的样式属性
            LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp_text.setMargins(0, 0, 2 * baseWidth, 0);


            int currentWidth = 0;
            int i = 0;
            inside:
            while (list.size() > 0) {

                //单个 tag的属性
                final String text = list.get(i).getTagName();
                TextView textView = new TextView(context);
                textView.setText(text);

                if (text.equals("评价")) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.textColor_red));
                    textView.setBackgroundResource(R.drawable.bg_shape_btn_white_stock_red_corners1);
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.textColor_white));
                    textView.setBackgroundResource(drawableRes[new Random().nextInt(8)]);
                }
                textView.setPadding(3 * baseWidth, 2 * baseWidth, 3 * baseWidth, 2 * baseWidth);
                textView.setLayoutParams(lp_text);


                // 总宽度
                int width = (int) (8 * baseWidth + textView.getPaint().measureText(text));
                currentWidth += width;

                // 一行的宽度填充
                if (currentWidth >= maxWidth) {
                    if (!forceAdd) {
                        if (width > maxWidth) {
                            forceAdd = true;
                        }
                        break inside;
                    } else {
                        forceAdd = false;
                    }
                }

                newLayout.addView(textView);
                // The listener is attached only to these two texts. It dismisses first, which
                // restores brightness, then calls impressClickListener if one is set.
                if (text.equals("评价") || text.equals("暂无印象，点击评价")) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            if (impressClickListener != null) {
                                impressClickListener.onClick();
                            }
                        }
                    });
                }
                // The tag is removed only after placement, so a tag that ended a row is retried at
                // the head of the next; i stays 0.
                list.remove(i);
                i--;
                i++;
            }

        }
    }


    private void initListener() {

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                BrightnessUtils.lightOn(context);
            }
        });

    }

    private void initViews(View rootView) {
        ll_tag = (LinearLayout) rootView.findViewById(R.id.ll_tag);
    }

    public void show(View parent) {
        // Centers the window in parent's window, then dims the screen until dismissal.
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        BrightnessUtils.lightOff(context);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();

    }

    /**
     * Called when a "评价" or "暂无印象，点击评价" tag is clicked, after the window is dismissed.
     */
    public interface ImpressClickListener {
        void onClick();
    }

    private ImpressClickListener impressClickListener;

    public void setImpressClickListener(ImpressClickListener listener) {
        this.impressClickListener = listener;
    }
}
