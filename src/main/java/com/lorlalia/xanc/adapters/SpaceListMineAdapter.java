/*
 * Binds a two-layout list for a user's space: items of type 3 render a profile header with cover,
 * avatar and counts, and items of type 2 render a post with up to three pictures. The constructor
 * registers both layouts with the multi-item base adapter, and convert branches on the holder's
 * view type to fill the matching views. The isSelf flag, set from outside, decides whether the
 * edit button, cover upload prompt and delete button appear, so it must be set before binding or
 * followed by a rebind. Image views keep the URL they last loaded in their tag, so recycled
 * holders reload only when the URL changes.
 */
package com.lorlalia.xanc.adapters;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.SpaceListInfo;
import com.lorlalia.xanc.beans.SpaceUserInfo;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SpaceListMineAdapter extends BaseMultiItemQuickAdapter<SpaceListInfo> {
    private ImageLoader imageLoader;
    /**
     * options is used for post pictures and options_BG for the header cover; both come from the
     * same fade-in factory, while options_head comes from the avatar factory.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions options_BG;
    private DisplayImageOptions options_head;
    /**
     * Width used to size the cover and picture views; LayoutParams read the derived sizes as
     * pixels.
     */
    private int screenWidth;
    /**
     * Parses post created dates, which must follow this pattern for the elapsed-time text to be
     * computed.
     */
    private SimpleDateFormat sdf;

    /**
     * Read only during binding; changing it through setIsSelf does not refresh rows already on
     * screen.
     */
    private boolean isSelf;

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public SpaceListMineAdapter(ArrayList<SpaceListInfo> datas, int screenWidth) {
        super(datas);
        // Type 3 maps to the header layout and type 2 to the post layout, and convert branches on
        // these same numbers.
        addItemType(3, R.layout.view_space_item_self_title);
        addItemType(2, R.layout.view_space_item_self_main);
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();
        options_head = ImageOptionUtils.getAvatarImageOptions();
        options_BG = ImageOptionUtils.getBaseImageOptionsFade();
        this.screenWidth = screenWidth;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpaceListInfo spaceListInfo) {

        if (baseViewHolder.getItemViewType() == 3) {
            SpaceUserInfo info = spaceListInfo.getUserInfo();

            ImageView iv_logo = baseViewHolder.getView(R.id.iv_logo);
            ImageView avatar = baseViewHolder.getView(R.id.avatar);
            TextView tv_name = baseViewHolder.getView(R.id.tv_name);
            TextView tv_tag = baseViewHolder.getView(R.id.tv_tag);
            TextView tv_content = baseViewHolder.getView(R.id.tv_content);
            TextView attentionNum = baseViewHolder.getView(R.id.attentionNum);
            TextView fansNum = baseViewHolder.getView(R.id.fansNum);
            TextView tv_edit = baseViewHolder.getView(R.id.tv_edit);
            TextView tv_update_logo = baseViewHolder.getView(R.id.tv_update_logo);

            ViewGroup.LayoutParams layoutParams = iv_logo.getLayoutParams();
            // The cover is made half the screen width tall, e.g. a width of 1080 gives 540, a 2:1
            // banner.
            layoutParams.height = screenWidth / 2;
            iv_logo.setLayoutParams(layoutParams);

            String zpqUrl = info.getZpq();
            // The upload prompt appears only when the owner views their own space and has no
            // cover; a visitor never sees it.
            if (TextUtils.isEmpty(zpqUrl) && isSelf) {
                tv_update_logo.setVisibility(View.VISIBLE);
            } else {
                tv_update_logo.setVisibility(View.GONE);
            }

            // Reloads when the URL differs from the one cached in the tag, or when isUpdataZpq
            // forces it; the flag is cleared at once, so a forced reload happens on one bind only,
            // which lets a new cover at the same URL show up.
            if (!zpqUrl.equals(iv_logo.getTag()) || info.isUpdataZpq()) {
                info.setIsUpdataZpq(false);
                iv_logo.setTag(zpqUrl);
                ImageOptionUtils.displayImage(imageLoader, zpqUrl, iv_logo, options_BG);
            }

            String headUrl = info.getPhoto();
            // Same tag cache for the avatar, loaded directly through the image loader rather than
            // the helper.
            if (!headUrl.equals(avatar.getTag())) {
                avatar.setTag(headUrl);
                imageLoader.displayImage(headUrl, avatar, options_head);
            }

            if (!TextUtils.isEmpty(info.getNickName())) {
                tv_name.setText(info.getNickName());
            } else {
                tv_name.setText("");
            }

            if (!TextUtils.isEmpty(info.getPosition())) {
                tv_tag.setText(info.getPosition());
            } else {
                tv_tag.setText("");
                tv_tag.setVisibility(View.GONE);
            }

            // Tag visibility is decided here alone: it shows only for account type "2", overriding
            // the GONE set above for an empty position.
            if (!TextUtils.isEmpty(info.getAcctType()) && info.getAcctType().equals("2")) {
                tv_tag.setVisibility(View.VISIBLE);
            } else {
                tv_tag.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(info.getDescription())) {
                // Html.fromHtml drops the markup, then newlines and tabs are removed so the
                // description reads as one run of text.
                tv_content.setText(Html.fromHtml(info.getDescription()).toString().replace("\n", "").replace("\t", ""));
            } else {
                tv_content.setText("");
            }

            if (isSelf) {
                tv_edit.setVisibility(View.VISIBLE);
            } else {
                tv_edit.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(info.getFollowCount() + "")) {
                attentionNum.setText("关注:" + info.getFollowCount());
            } else {
                attentionNum.setText("关注:0");
            }

            if (!TextUtils.isEmpty(info.getLikeCount() + "")) {
                fansNum.setText("粉丝:" + info.getLikeCount());
            } else {
                fansNum.setText("粉丝:0");
            }

            // Both taps go through the base adapter's child-click handling, so the host tells edit
            // and cover taps apart by view id.
            baseViewHolder.setOnClickListener(R.id.tv_edit, new OnItemChildClickListener());
            baseViewHolder.setOnClickListener(R.id.iv_logo, new OnItemChildClickListener());

        } else if (baseViewHolder.getItemViewType() == 2) {
            TextView tv_content = baseViewHolder.getView(R.id.tv_content);
            ImageView iv_picture = baseViewHolder.getView(R.id.iv_picture);
            ImageView iv_picture1 = baseViewHolder.getView(R.id.iv_picture1);
            ImageView iv_picture2 = baseViewHolder.getView(R.id.iv_picture2);
            TextView tv_lasttime = baseViewHolder.getView(R.id.tv_lasttime);
            TextView tv_delete = baseViewHolder.getView(R.id.tv_delete);
            TextView tv_praise = baseViewHolder.getView(R.id.tv_praise);
            TextView tv_readnum = baseViewHolder.getView(R.id.tv_readnum);

            if (!TextUtils.isEmpty(spaceListInfo.getContent())) {
                tv_content.setText(spaceListInfo.getContent());
            } else {
                tv_content.setText("");
            }

            if (isSelf) {
                tv_delete.setVisibility(View.VISIBLE);
            } else {
                tv_delete.setVisibility(View.GONE);
            }

            // Three thumbnails share a row, each a third of the screen minus 50, e.g. 1080 gives
            // 310; widths are reset on every bind because a recycled holder may carry the wider
            // single-picture width.
            int itemWidth = screenWidth / 3 - 50;
            ViewGroup.LayoutParams layoutParams_multiple0 = iv_picture.getLayoutParams();
            layoutParams_multiple0.width = itemWidth;
            iv_picture.setLayoutParams(layoutParams_multiple0);

            ViewGroup.LayoutParams layoutParams_multiple1 = iv_picture1.getLayoutParams();
            layoutParams_multiple1.width = itemWidth;
            iv_picture1.setLayoutParams(layoutParams_multiple1);

            ViewGroup.LayoutParams layoutParams_multiple2 = iv_picture2.getLayoutParams();
            layoutParams_multiple2.width = itemWidth;
            iv_picture2.setLayoutParams(layoutParams_multiple2);

            // INVISIBLE keeps each slot's space, so a post with two pictures still leaves room for
            // the third; slots become visible only for pictures present.
            iv_picture.setVisibility(View.INVISIBLE);
            iv_picture1.setVisibility(View.INVISIBLE);
            iv_picture2.setVisibility(View.INVISIBLE);
            List<FileDetailInfo> pictureUrls = spaceListInfo.getFiles();
            // A post with no files collapses all three slots with GONE instead.
            if (pictureUrls != null && pictureUrls.size() > 0) {
                if (pictureUrls.size() == 1) {
                    // A lone picture gets a wider first slot, half the screen minus 30, e.g. 1080
                    // gives 510.
                    int itemWidth0 = screenWidth / 2 - 30;

                    ViewGroup.LayoutParams lp0 = iv_picture.getLayoutParams();
                    lp0.width = itemWidth0;
                    iv_picture.setLayoutParams(lp0);
                }
                // Only indices 0 to 2 are bound, each with the same tag cache as the cover; files
                // past the third are not shown.
                for (int i = 0; i < pictureUrls.size(); i++) {
                    if (i == 0) {
                        iv_picture.setVisibility(View.VISIBLE);
                        String url = pictureUrls.get(i).getAttachPath();
                        if (!url.equals(iv_picture.getTag())) {
                            iv_picture.setTag(url);
                            ImageOptionUtils.displayImage(imageLoader, url, iv_picture, options);
                        }
                    } else if (i == 1) {
                        iv_picture1.setVisibility(View.VISIBLE);
                        String url = pictureUrls.get(i).getAttachPath();
                        if (!url.equals(iv_picture1.getTag())) {
                            iv_picture1.setTag(url);
                            ImageOptionUtils.displayImage(imageLoader, url, iv_picture1, options);
                        }
                    } else if (i == 2) {
                        iv_picture2.setVisibility(View.VISIBLE);
                        String url = pictureUrls.get(i).getAttachPath();
                        if (!url.equals(iv_picture2.getTag())) {
                            iv_picture2.setTag(url);
                            ImageOptionUtils.displayImage(imageLoader, url, iv_picture2, options);
                        }
                    }

                }
            } else {
                iv_picture.setVisibility(View.GONE);
                iv_picture1.setVisibility(View.GONE);
                iv_picture2.setVisibility(View.GONE);
            }


            // The praise icon is set in both branches on each bind, so a recycled row never keeps
            // another post's state.
            if (spaceListInfo.isPraise()) {
                tv_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.list_zan_active), null, null, null);
            } else {
                tv_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.listl_zan), null, null, null);
            }

            // When the date is empty the time text is cleared.
            if (!TextUtils.isEmpty(spaceListInfo.getCreatedDate())) {
                // The created date is parsed with sdf into milliseconds and passed with the
                // current time to DateUtil to produce the elapsed-time text.
                tv_lasttime.setText(DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(spaceListInfo.getCreatedDate(), sdf)));
            } else {
                tv_lasttime.setText("");
            }
            // Counts are turned into strings by concatenation, since an int passed to setText
            // would be read as a resource id.
            tv_readnum.setText(spaceListInfo.getReadCount() + "");

            tv_praise.setText(spaceListInfo.getLikeCount() + "");

            // Row, share, praise, delete and the three pictures all report through child-click
            // handling, so the host must branch on the view id.
            baseViewHolder.setOnClickListener(R.id.ll_item, new OnItemChildClickListener());
            baseViewHolder.setOnClickListener(R.id.iv_share, new OnItemChildClickListener());
            baseViewHolder.setOnClickListener(R.id.tv_praise, new OnItemChildClickListener());
            baseViewHolder.setOnClickListener(R.id.tv_delete, new OnItemChildClickListener());

            baseViewHolder.setOnClickListener(R.id.iv_picture, new OnItemChildClickListener());
            baseViewHolder.setOnClickListener(R.id.iv_picture1, new OnItemChildClickListener());
            baseViewHolder.setOnClickListener(R.id.iv_picture2, new OnItemChildClickListener());
        }
    }
}
