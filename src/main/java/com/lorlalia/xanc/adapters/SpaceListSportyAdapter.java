/*
 * Binds a list of user entries, each showing avatar, name, position, plain-text description,
 * follow and fan counts and a follow button. The layout comes from the caller and must contain
 * every view id looked up in convert. The follow button's style follows the entry's follow state,
 * and the button is hidden for the entry whose id matches the account id set through setAcctId.
 */
package com.lorlalia.xanc.adapters;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.SpaceSportyInfo;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class SpaceListSportyAdapter extends BaseQuickAdapter<SpaceSportyInfo> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = ImageOptionUtils.getBaseImageOptionsFade();
    private DisplayImageOptions options_head = ImageOptionUtils.getAvatarImageOptions();
    private int screenWidth;
    private SimpleDateFormat sdf;
    /**
     * Stays 0 until setAcctId is called, so before that only an entry with id 0 hides the follow
     * button.
     */
    private long AcctId;

    public void setAcctId(long acctId) {
        AcctId = acctId;
    }

    public SpaceListSportyAdapter(int layoutResId, List<SpaceSportyInfo> datas, int screenWidth) {
        super(layoutResId, datas);
        this.screenWidth = screenWidth;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpaceSportyInfo spaceSportyInfo) {
        ImageView avatar = baseViewHolder.getView(R.id.avatar);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        TextView tv_tag = baseViewHolder.getView(R.id.tv_tag);
        TextView tv_content = baseViewHolder.getView(R.id.tv_content);
        TextView attentionNum = baseViewHolder.getView(R.id.attentionNum);
        TextView fansNum = baseViewHolder.getView(R.id.fansNum);
        TextView tv_attention = baseViewHolder.getView(R.id.tv_attention);

        String headUrl = spaceSportyInfo.getPhoto();
        // A null photo URL always goes to the image loader, since it is never compared with the
        // tag; a non-null URL reloads only when it differs from the cached tag.
        if (headUrl == null || !headUrl.equals(avatar.getTag())) {
            avatar.setTag(headUrl);
            imageLoader.displayImage(headUrl, avatar, options_head);
        }

        if (!TextUtils.isEmpty(spaceSportyInfo.getNickName())) {
            tv_name.setText(spaceSportyInfo.getNickName());
        } else {
            tv_name.setText("");
        }

        if (!TextUtils.isEmpty(spaceSportyInfo.getPosition())) {
            tv_tag.setText(spaceSportyInfo.getPosition());
        } else {
            tv_tag.setText("");
        }

        if (!TextUtils.isEmpty(spaceSportyInfo.getDescription())) {
            // Markup is stripped and newlines and tabs removed so the description shows as one run
            // of text.
            tv_content.setText(Html.fromHtml(spaceSportyInfo.getDescription()).toString().replace("\n", "").replace("\t", ""));
        } else {
            tv_content.setText("");
        }

        if (!TextUtils.isEmpty(spaceSportyInfo.getFollowCount() + "")) {
            attentionNum.setText("关注:" + spaceSportyInfo.getFollowCount());
        } else {
            attentionNum.setText("关注:0");
        }

        if (!TextUtils.isEmpty(spaceSportyInfo.getLikeCount() + "")) {
            fansNum.setText("粉丝:" + spaceSportyInfo.getLikeCount());
        } else {
            fansNum.setText("粉丝:0");
        }

        // Each branch sets background, colour and text together, so a recycled row never mixes
        // followed and unfollowed styles.
        if (spaceSportyInfo.isFollow()) {
            tv_attention.setBackgroundResource(R.drawable.bg_textview_gray_2px_allcorner);
            tv_attention.setTextColor(mContext.getResources().getColor(R.color.textColor_gray2));
            tv_attention.setText(mContext.getString(R.string.label_space_unattention2));
        } else {
            tv_attention.setBackgroundResource(R.drawable.bg_textview_red_2px_allcorner);
            tv_attention.setTextColor(mContext.getResources().getColor(R.color.textColor_red));
            tv_attention.setText(mContext.getString(R.string.label_space_attention));
        }

        if (spaceSportyInfo.getId() == AcctId) {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the
            // same for the matching entry.
            tv_attention.setVisibility(View.INVISIBLE);
        } else {
            tv_attention.setVisibility(View.VISIBLE);
        }

        // Row and follow-button taps go through the base adapter's child-click handling, keyed by
        // view id.
        baseViewHolder.setOnClickListener(R.id.ll_item, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.tv_attention, new OnItemChildClickListener());
    }
}
