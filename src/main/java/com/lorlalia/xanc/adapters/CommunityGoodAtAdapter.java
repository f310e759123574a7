/*
 * Binds a neighbour to a row: avatar, nickname, description, a follow button and a single line of
 * tag chips. convert rebuilds the tag line on every bind, taking the tags in order and measuring
 * each chip. It stops before the first chip that would reach the available width, so chips never
 * wrap. setAcctId tells the adapter who the viewer is, so the follow button is hidden on the
 * viewer's own row. Taps on the row, the follow button and the tag line go to the adapter's
 * item-child click handling.
 */
package com.lorlalia.xanc.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FindNeighborsBean;
import com.lorlalia.xanc.beans.NeighborTagBean;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// 擅长
public class CommunityGoodAtAdapter extends BaseQuickAdapter<FindNeighborsBean.FindNeighborsItem> {

    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options_head;
    private long acctId;
    private int screenWidth;
    /**
     * The width available for the tag line: the screen width minus 114 dp.
     */
    private  final int tagWidth; // 标签的最大宽度
    /**
     * One dp in pixels; chip padding, margin and the width estimate are all multiples of it.
     */
    private  final int baseWidth; // 基础宽度权重
    /**
     * drawables and colors are parallel arrays: the same random index picks a background and its
     * matching text colour.
     */
    private  int[] drawables ;   // 背景数组
    private  int[] colors;      // 文字颜色数组

    public void setAcctId(long acctId) { this.acctId = acctId; }

    public CommunityGoodAtAdapter(int layoutResId, List<FindNeighborsBean.FindNeighborsItem> data, int screenWidth, Context context) {
        super(layoutResId, data);
        this.screenWidth = screenWidth;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        options_head = ImageOptionUtils.getAvatarImageOptions();
        this.tagWidth = screenWidth - ScreenUtils.dip2px(context, 114); // 标签的最大宽度
        this.baseWidth = ScreenUtils.dip2px(context, 1); // 基础宽度权重
        drawables = new int[]{R.drawable.shape_tags1, R.drawable.shape_tags2, R.drawable.shape_tags3, R.drawable.shape_tags4, R.drawable.shape_tags5};
        colors = new int[]{R.color.textColor_tag1, R.color.textColor_tag2, R.color.textColor_tag3, R.color.textColor_tag4, R.color.textColor_tag5};
    }

    @Override
    protected void convert(BaseViewHolder helper, FindNeighborsBean.FindNeighborsItem item) {
        helper.setOnClickListener(R.id.whole, new OnItemChildClickListener());

        ImageView avatar = helper.getView(R.id.iv_img);
        String headUrl = item.getPhoto();
        // An empty URL clears the tag as well as showing the default avatar, so a later item with
        // a real URL on this recycled view still gets loaded.
        if (!TextUtils.isEmpty(headUrl)) {
            if (!headUrl.equals(avatar.getTag())) {
                avatar.setTag(headUrl);
                ImageOptionUtils.displayImageLevel(imageLoader, headUrl, avatar, options_head, 100);
            }
        } else {
            avatar.setTag(null);
            avatar.setImageResource(R.mipmap.img_default_account);
        }

        helper.setText(R.id.tv_name, item.getNickName()).setText(R.id.tv_intro, item.getDescription());


        TextView tv_follow = helper.getView(R.id.tv_follow);
        // On the viewer's own row the follow button is INVISIBLE, keeping its space, and gets no
        // click listener.
        if (acctId == item.getId()) tv_follow.setVisibility(View.INVISIBLE);
        else {
            tv_follow.setVisibility(View.VISIBLE);
            if (!item.isFollow()) {
                tv_follow.setText(R.string.label_space_attention);
                tv_follow.setTextColor(ContextCompat.getColor(context, R.color.textColor_red));
                tv_follow.setBackgroundResource(R.drawable.bg_textview_red_2px_allcorner);
            } else {
                tv_follow.setText(R.string.label_space_unattention2);
                tv_follow.setTextColor(ContextCompat.getColor(context, R.color.textColor_gray));
                tv_follow.setBackgroundResource(R.drawable.bg_textview_gray_2px_allcorner);
            }
            helper.setOnClickListener(R.id.tv_follow, new OnItemChildClickListener());
        }

        // 标签
        LinearLayout ll_tags = helper.getView(R.id.ll_tags);
        // Recycled rows still hold the previous item's chips, so the line is emptied first.
        ll_tags.removeAllViews();
        ArrayList<NeighborTagBean> list = new ArrayList<>();
        // With no tags, a single placeholder tag is used so the line is never empty.
        if (item.getTags() != null && item.getTags().size() != 0)
            list.addAll(item.getTags());
        else {
            // 无标签时放置默认标签
            NeighborTagBean tagBean = new NeighborTagBean();
            tagBean.setTagName("友邻印象");
            list.add(tagBean);
        }

        int currentWidth = 0;  // 标签宽度初始化
        // One LayoutParams object is shared by every chip, giving each the same 3 dp right margin.
        LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp_text.setMargins(0, 0, baseWidth * 3, 0);
        int textWidth;
        int i = 0;
        // i is decremented and then incremented on every pass, so it stays 0 and the loop always
        // reads the head of list and removes it after adding. The loop ends when list is empty or
        // at the break.
        while (list.size() > 0) {
            String text = list.get(i).getTagName();
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(ContextCompat.getColor(context, R.color.textColor_gray_dark));
            textView.setTextSize(11);
            // Any tag whose name equals the placeholder text gets the fixed placeholder style
            // instead of a random one, even if it came from the server.
            if (!text.equals("友邻印象")) {
                int radom = new Random().nextInt(5);
                textView.setBackgroundResource(drawables[radom]);
                textView.setTextColor(ContextCompat.getColor(mContext, colors[radom]));
            } else {
                textView.setBackgroundResource(R.drawable.shape_tags7);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_tag7));
            }

            textView.setPadding(baseWidth * 7, 0, baseWidth * 7, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(lp_text);
            // The chip costs 17 dp (a 3 dp margin plus 7 dp padding on each side) plus the
            // measured text. At density 3 on a 1080 px screen, tagWidth is 1080 - 342 = 738 px. A
            // chip whose text measures 60 px costs 51 + 60 = 111 px, so six such chips (666) fit
            // and the seventh (777) hits the break.
            textWidth = (int) (baseWidth * (3 + 2 + 12) + textView.getPaint().measureText(text));
            currentWidth += textWidth;
            // The chip that reaches the limit is dropped, along with every tag after it.
            if (currentWidth >= tagWidth) break;
            ll_tags.addView(textView);
            list.remove(i--);
            ++i;
        }
        helper.setOnClickListener(R.id.ll_tags, new OnItemChildClickListener());

    }
}
