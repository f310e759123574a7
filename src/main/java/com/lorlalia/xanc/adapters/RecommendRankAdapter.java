/*
 * Shows a promotion ranking in which each row's rank is its layout position plus one, next to the
 * nickname, invite count and avatar. The row whose acctId equals the value passed to setAcctId is
 * highlighted in red. That value is read only inside convert, so rows already bound change color
 * only when they are bound again.
 */
package com.lorlalia.xanc.adapters;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.PromotionRankBean;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendRankAdapter extends BaseQuickAdapter<PromotionRankBean.PromotionRankItemBean> {
    private DisplayImageOptions options_head;
    private ImageLoader imageLoader;
    /**
     * Stays 0 until setAcctId is called, so an item whose acctId is 0 is highlighted before then.
     */
    private long acctId;

    public RecommendRankAdapter(int layoutResId, List<PromotionRankBean.PromotionRankItemBean> data) {
        super(layoutResId, data);
        this.imageLoader = ImageLoader.getInstance();
        options_head = ImageOptionUtils.getAvatarImageOptions();
    }

    public void setAcctId(long acctId) {
        this.acctId = acctId;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PromotionRankBean.PromotionRankItemBean o) {
        TextView tv_nickname = baseViewHolder.getView(R.id.tv_nickname);
        TextView tv_rank = baseViewHolder.getView(R.id.tv_rank);
        TextView tv_count = baseViewHolder.getView(R.id.tv_count);
        if (!TextUtils.isEmpty(o.nickName)) {
            tv_nickname.setText(o.nickName);
        } else {
            tv_nickname.setText("");
        }
        // Evaluation runs left to right, so position + 1 is added as ints before the concatenation
        // with "". Position 4 shows "5", not "41".
        tv_rank.setText(baseViewHolder.getLayoutPosition() + 1 + "");
        tv_count.setText(o.inviteCount + "");
        // The default colors are restored on every bind, so a reused view that once showed the
        // highlighted account does not stay red.
        tv_nickname.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_black));
        tv_rank.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_gray_dark));
        tv_count.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_gray_dark));
        if (acctId == o.acctId) {
            tv_nickname.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_red));
            // Rank and count turn red only at positions 0 to 100, which is ranks 1 to 101.
            // Position 100 (rank 101) is colored, while position 101 (rank 102) colors only the
            // nickname.
            if (baseViewHolder.getLayoutPosition() <= 100) {
                tv_rank.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_red));
                tv_count.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_red));
            }
        }
        ImageView iv_photo = baseViewHolder.getView(R.id.iv_photo);
        // The photo URL is cached in the tag so the same avatar is not reloaded.
        if (!TextUtils.isEmpty(o.photo)) {
            if (!o.photo.equals(iv_photo.getTag())) {
                iv_photo.setTag(o.photo);
                imageLoader.displayImage(o.photo, iv_photo, options_head);
            }
        } else {
            // With no photo, the tag is reset to "" and the default image is set. A later real URL
            // then differs from the tag and loads.
            iv_photo.setTag("");
            iv_photo.setImageResource(R.mipmap.img_default_account);
        }

    }
}
