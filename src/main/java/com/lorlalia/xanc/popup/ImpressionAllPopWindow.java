/*
 * Shows a bottom popup with two groups of impression tags, each wrapped into rows that fit the
 * screen width minus margins. Tags from setListTags get a random one of five color styles; tags
 * from setListTagsNoSel get one plain style. When isShowAll is true, each tag toggles on click,
 * with at most five selected across both groups together, and the sure button joins the selected
 * tags' ids with commas and passes them to OnSureListener. When it is false, the sure bar is
 * hidden and the tags only display. The rows are built when the lists are set, so set them after
 * construction and before show.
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
import com.lorlalia.xanc.views.CustomToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

public class ImpressionAllPopWindow extends PopupWindow implements View.OnClickListener {

    private Activity context;
    /**
     * Shuffled copies of the caller's lists; the indices stored in mSeleted and mSeletedOther are
     * positions in these copies.
     */
    private ArrayList<NeighborTagBean> listTagsSel;
    private ArrayList<NeighborTagBean> listTagsNoSel;

    /**
     * Positions in listTagsSel of the selected colored tags; the LinkedHashSet keeps click order,
     * which sets the order of the ids passed to onSure.
     */
    private Set<Integer> mSeleted = new LinkedHashSet<>();

    /**
     * Same as mSeleted, for positions in listTagsNoSel.
     */
    private Set<Integer> mSeletedOther = new LinkedHashSet<>();
    /**
     * Count of selected tags across both sets together; the click handlers keep it between 0 and
     * 5.
     */
    private int totalNum = 0;


    /**
     * Full screen width in pixels, read once in the constructor; each builder subtracts its
     * margins into a local.
     */
    private int maxWidth;
    /**
     * drawables and colors are parallel arrays: one random index from 0 to 4 picks a matching
     * background and text color, so both arrays must keep five entries.
     */
    private int[] drawables = {
            R.drawable.shape_tags1,
            R.drawable.shape_tags2,
            R.drawable.shape_tags3,
            R.drawable.shape_tags4,
            R.drawable.shape_tags5};
    private int[] colors = {
            R.color.textColor_tag1,
            R.color.textColor_tag2,
            R.color.textColor_tag3,
            R.color.textColor_tag4,
            R.color.textColor_tag5};

    private TextView tv_cancel, tv_sure, tv_title;
    private LinearLayout ll_tag_sel, ll_sure, ll_tag_noSel;

    private boolean isShowAll;

    /**
     * isShowAll is stored before the lists are set, because the tag builders read it to decide
     * whether tags get click listeners.
     */
    public ImpressionAllPopWindow(Activity context, boolean isShowAll) {
        this.isShowAll = isShowAll;
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_impression_all, null);
        setContentView(rootView);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        maxWidth = dm.widthPixels;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.popupwindow_anim_default);
        initViews(rootView);
        initListener();

        if (!isShowAll) {
            ll_sure.setVisibility(View.GONE);
            tv_title.setText("他给大家的印象：");
        }
    }


    /**
     * A null list throws at size(), and an empty one leaves the group without rows; the copy is
     * shuffled, so tag order changes on each call.
     */
    public void setListTags(ArrayList<NeighborTagBean> listTags) {
        if (listTags.size() > 0) {
            listTagsSel = new ArrayList<>();
            listTagsSel.addAll(listTags);
            Collections.shuffle(listTagsSel);
            initDatasSel();
        }
    }

    public void setListTagsNoSel(ArrayList<NeighborTagBean> list) {
        if (list != null && list.size() > 0) {
            listTagsNoSel = new ArrayList<>();
            listTagsNoSel.addAll(list);
            Collections.shuffle(listTagsNoSel);
            initDatasNoSel();
        }
    }

    /**
     * Lays the tags into horizontal rows greedily: a tag joins the current row unless the running
     * width would reach maxWidth, in which case it starts the next row. Each tag counts as its
     * text width plus 12 * baseWidth: 5 * baseWidth padding on both sides plus the 2 * baseWidth
     * right margin. With baseWidth 10px on a 1080px screen, maxWidth is 1020; tags whose text
     * measures 100px count 220 each, so four fit (880) and the fifth (1100) moves down.
     */
    private void initDatasSel() {
        int baseWidth = ScreenUtils.dip2px(context, 5);
        // Subtracts into a local, so initDatasSel and initDatasNoSel both get the full width.
        int maxWidth = this.maxWidth - 6 * baseWidth;

        ArrayList<NeighborTagBean> list = new ArrayList<>();
        list.addAll(listTagsSel);

        // Lets a tag wider than a whole row through. The first overflow ends the row and sets
        // forceAdd; on the fresh row the same tag overflows again, clears the flag and is added
        // alone. The next tag then overflows with forceAdd false and starts another row.
        boolean forceAdd = false;//强制添加

        int lineNum = 0;
        int num = 0;

        while (list.size() > 0) {
            // 一行的布局 宽高、尺寸px
            LinearLayout.LayoutParams lp_layout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 每行的tags之间的间距 距离上边多间距
            if (lineNum != 0) {
                // Rows after the first get a top margin of 2 * baseWidth.
                lp_layout.setMargins(0, baseWidth * 2, 0, 0);
            }
            lineNum++;// 行
            // 一行
            final LinearLayout newLayout = new LinearLayout(context);
            newLayout.setOrientation(LinearLayout.HORIZONTAL);
            newLayout.setLayoutParams(lp_layout);
            ll_tag_sel.addView(newLayout);

            //  tag的样式属性
            LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp_text.setMargins(0, 0, baseWidth * 2, 0);


            int currentWidth = 0;
            int i = 0;
            inside:
            while (list.size() > 0) {
                //单个 tag的属性
                final String text = list.get(i).getTagName();
                final TextView textView = new TextView(context);
                textView.setText(text);
                // The index is stored as the view's tag, so deselecting can restore this tag's own
                // colors.
                int radom = new Random().nextInt(5);
                textView.setTag(radom);
                textView.setBackgroundResource(drawables[radom]);
                textView.setTextColor(ContextCompat.getColor(context, colors[radom]));
                textView.setPadding(5 * baseWidth, 2 * baseWidth, 5 * baseWidth, 2 * baseWidth);
                textView.setLayoutParams(lp_text);

                // 总宽度
                int width = (int) (12 * baseWidth + textView.getPaint().measureText(text));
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
                // num counts the tags already placed, and each tag is taken from the head of list,
                // so num equals the tag's position in listTagsSel.
                final int finalNum = num;
                if (isShowAll) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles selection. Removing restores the random style saved in the
                            // tag; adding is refused with a toast once five tags are selected
                            // across both groups.
                            if (mSeleted.contains(finalNum)) {
                                mSeleted.remove(finalNum);
                                int r = (int) textView.getTag();
                                textView.setBackgroundResource(drawables[r]);
                                textView.setTextColor(ContextCompat.getColor(context, colors[r]));
                                totalNum--;
                            } else {
                                if (totalNum < 5) {
                                    mSeleted.add(finalNum);

                                    textView.setTextColor(ContextCompat.getColor(context, R.color.textColor_white));
                                    textView.setBackgroundResource(R.drawable.shape_tags6);
                                    totalNum++;
                                } else {
                                    CustomToast.getToast().setShortMsg("最多选择5项");
                                }
                            }
                        }
                    });
                }
                newLayout.addView(textView);
                num++;
                // The tag is removed only after it is placed, so a tag that ended a row stays at
                // the head for the next row; i is always 0 here, so tags are taken in list order.
                list.remove(i);
                i--;
                i++;
            }

        }
    }

    /**
     * Uses the same row layout as initDatasSel, with narrower padding and one fixed style. Each
     * tag counts as its text width plus 8 * baseWidth (3 + 3 padding, 2 margin). Selections go to
     * mSeletedOther but share totalNum and the five-tag cap with the colored tags.
     */
    private void initDatasNoSel() {
        int baseWidth = ScreenUtils.dip2px(context, 5);
        int maxWidth = this.maxWidth - 6 * baseWidth;

        ArrayList<NeighborTagBean> list = new ArrayList<>();
        list.addAll(listTagsNoSel);

        boolean forceAdd = false;//强制添加

        int lineNum = 0;
        int num = 0;

        while (list.size() > 0) {
            // 一行的布局 宽高、尺寸px
            LinearLayout.LayoutParams lp_layout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 每行的tags之间的间距 距离上边多间距
            if (lineNum != 0) {
                lp_layout.setMargins(0, baseWidth * 2, 0, 0);
            }
            lineNum++;// 行
            // 一行
            final LinearLayout newLayout = new LinearLayout(context);
            newLayout.setOrientation(LinearLayout.HORIZONTAL);
            newLayout.setLayoutParams(lp_layout);
            ll_tag_noSel.addView(newLayout);

            //  tag的样式属性
            LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp_text.setMargins(0, 0, baseWidth * 2, 0);


            int currentWidth = 0;
            int i = 0;
            inside:
            while (list.size() > 0) {
                //单个 tag的属性
                final String text = list.get(i).getTagName();
                final TextView textView = new TextView(context);
                textView.setText(text);
                textView.setBackgroundResource(R.drawable.shape_tags0);
                textView.setTextColor(ContextCompat.getColor(context, R.color.textColor_tag0));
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
                final int finalNum = num;
                if (isShowAll) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Besides the colors, the view's selected state is switched so it
                            // matches membership in mSeletedOther.
                            if (mSeletedOther.contains(finalNum)) {
                                mSeletedOther.remove(finalNum);
                                textView.setSelected(false);
                                textView.setTextColor(ContextCompat.getColor(context, R.color.textColor_tag0));
                                textView.setBackgroundResource(R.drawable.shape_tags0);
                                totalNum--;
                            } else {
                                if (totalNum < 5) {
                                    mSeletedOther.add(finalNum);
                                    textView.setSelected(true);
                                    textView.setTextColor(ContextCompat.getColor(context, R.color.textColor_white));
                                    textView.setBackgroundResource(R.drawable.shape_tags6);
                                    totalNum++;
                                } else {
                                    CustomToast.getToast().setShortMsg("最多选择5项");
                                }
                            }
                        }
                    });
                }


                newLayout.addView(textView);
                num++;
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
        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);


    }

    private void initViews(View rootView) {
        ll_tag_sel = (LinearLayout) rootView.findViewById(R.id.ll_tag_sel);
        ll_tag_noSel = (LinearLayout) rootView.findViewById(R.id.ll_tag_noSel);
        ll_sure = (LinearLayout) rootView.findViewById(R.id.ll_sure);
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) rootView.findViewById(R.id.tv_sure);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
    }

    public void show(View parent) {
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        BrightnessUtils.lightOff(context);
    }

    @Override
    public void onClick(View v) {
        // tv_sure has no break, so after onSure the case falls into default and dismisses. Only
        // the empty-selection return keeps the window open, and with no listener set, sure just
        // dismisses like cancel.
        switch (v.getId()) {
            case R.id.tv_sure:
                if (onSureListener != null) {
                    if (mSeleted.size() == 0 && mSeletedOther.size() == 0) {
                        CustomToast.getToast().setShortMsg("请选择印象");
                        return;
                    }
                    // Builds the ids of the colored selections in click order, then the plain
                    // ones, each followed by a comma. The check above means at least one id is
                    // present, so there is a trailing comma to trim: ids 3 and 7 give "3,7," and
                    // then "3,7".
                    String ids = "";
                    for (Integer id : mSeleted) {
                        ids += listTagsSel.get(id).getId() + ",";
                    }
                    for (Integer id : mSeletedOther) {
                        ids += listTagsNoSel.get(id).getId() + ",";
                    }
                    ids = ids.substring(0, ids.length() - 1);
                    onSureListener.onSure(ids);
                }
            default:
                this.dismiss();
                break;
        }
    }


    /**
     * Receives the selected tag ids as one comma-separated string.
     */
    public interface OnSureListener {
        void onSure(String ids);
    }

    private OnSureListener onSureListener;

    public void setOnSureListener(OnSureListener listener) {
        this.onSureListener = listener;
    }
}
