/*
 * Binds each SpaceListInfo post to a list row built from the given layout. The row shows the
 * avatar, nickname, an optional position tag, a follow button, plain-text content, the relative
 * posting time, read and like counts, and up to nine picture slots. BaseQuickAdapter calls convert
 * each time a row is bound with a recycled BaseViewHolder, so each branch sets both the shown and
 * the hidden state of its views rather than relying on layout defaults. The avatar and picture
 * slots keep their last loaded URL in the view tag to skip repeat image loads. At the end of each
 * bind, the clickable children are registered for item-child click handling.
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
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.SpaceListInfo;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class SpaceListAttentionAdapter extends BaseQuickAdapter<SpaceListInfo> {

    private int screenWidth;

    /**
     * One shared ImageLoader singleton serves every row; the fading options are used for post
     * pictures and the avatar options for the head image.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = ImageOptionUtils.getBaseImageOptionsFade();
    private DisplayImageOptions options_head = ImageOptionUtils.getAvatarImageOptions();

    /**
     * Parses each post's createdDate string with the pattern set in the constructor; one formatter
     * is created per adapter and reused on every bind.
     */
    private SimpleDateFormat sdf;

    public SpaceListAttentionAdapter(int layoutResId, List<SpaceListInfo> data, int screenWidth) {
        super(layoutResId, data);

        this.screenWidth = screenWidth;

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Views are looked up by id on each bind. Order matters only at the end: the second
     * iv_picture2 check must follow the per-slot loop so that it overrides the visibility that
     * loop set.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpaceListInfo spaceListInfo) {

        ImageView avatar = (ImageView) baseViewHolder.getView(R.id.avatar);
        TextView tv_name = (TextView) baseViewHolder.getView(R.id.tv_name);
        TextView tv_tag = (TextView) baseViewHolder.getView(R.id.tv_tag);
        TextView tv_attention = (TextView) baseViewHolder.getView(R.id.tv_attention);
        TextView tv_content = (TextView) baseViewHolder.getView(R.id.tv_content);
        TextView tv_lasttime = (TextView) baseViewHolder.getView(R.id.tv_lasttime);
        TextView tv_readnum = (TextView) baseViewHolder.getView(R.id.tv_readnum);
        TextView tv_praise = (TextView) baseViewHolder.getView(R.id.tv_praise);


        String photo = spaceListInfo.getPhoto();
        // The tag check stops the avatar from reloading when a recycled view is bound to the same
        // photo again.
        if (photo == null || !photo.equals(avatar.getTag())) {
            avatar.setTag(photo);
            imageLoader.displayImage(photo, avatar, options_head);
        }

        // Empty or null names clear the text, so a recycled row does not keep the previous
        // author's name; the position text below is handled the same way.
        if (!TextUtils.isEmpty(spaceListInfo.getNickName())) {
            tv_name.setText(spaceListInfo.getNickName());
        } else {
            tv_name.setText("");
        }
        if (!TextUtils.isEmpty(spaceListInfo.getPosition())) {
            tv_tag.setText(spaceListInfo.getPosition());
        } else {
            tv_tag.setText("");
        }
        // The position text is always written, but the tag is shown only when getBigShotVip is
        // exactly "1"; null, empty, "0" or any other value hides it with GONE.
        if (!TextUtils.isEmpty(spaceListInfo.getBigShotVip()) && spaceListInfo.getBigShotVip().equals("1")) {
            tv_tag.setVisibility(View.VISIBLE);
        } else {
            tv_tag.setVisibility(View.GONE);
        }

        // The follow button appears only for authors who are not yet followed.
        if (spaceListInfo.isFollow()) {
            tv_attention.setVisibility(View.GONE);
        } else {
            tv_attention.setVisibility(View.VISIBLE);
        }

        // Html.fromHtml strips the markup and toString drops styling spans; newline characters are
        // then removed so the content text carries no line breaks from the source HTML.
        if (!TextUtils.isEmpty(spaceListInfo.getContent())) {
            tv_content.setText(Html.fromHtml(spaceListInfo.getContent()).toString()
                    .replace("\n", "")
                    .replace("\n", ""));
        } else {
            tv_content.setText("");
        }
        // The shown text comes from DateUtil.showLastTime, given the current time and the creation
        // time parsed with sdf; both branches use the same call, the second with an empty date
        // string.
        if (!TextUtils.isEmpty(spaceListInfo.getCreatedDate())) {
            tv_lasttime.setText(DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(spaceListInfo.getCreatedDate(), sdf)));
        } else {
            tv_lasttime.setText(DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate("", sdf)));
        }
        // Concatenating with "" turns the count into a String before it reaches setText; the like
        // count below follows the same pattern.
        if (!TextUtils.isEmpty("" + spaceListInfo.getReadCount())) {
            tv_readnum.setText("" + spaceListInfo.getReadCount());
        } else {
            tv_readnum.setText("0");
        }
        if (!TextUtils.isEmpty("" + spaceListInfo.getLikeCount())) {
            tv_praise.setText("" + spaceListInfo.getLikeCount());
        } else {
            tv_praise.setText("0");
        }

        // The like icon is drawn to the left of the count: the active drawable when this post is
        // praised, the plain one otherwise.
        if (spaceListInfo.isPraise()) {
            tv_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.list_zan_active), null, null, null);
        } else {
            tv_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.listl_zan), null, null, null);
        }


        //设置图片
        baseViewHolder.getView(R.id.ll_pics).setVisibility(View.VISIBLE);
        // Together with the ll_pics reset just above, all three picture containers are first made
        // visible, because a recycled row may have hidden some; the branches below then hide the
        // unused ones.
        baseViewHolder.getView(R.id.ll_pics2).setVisibility(View.VISIBLE);
        baseViewHolder.getView(R.id.ll_pics3).setVisibility(View.VISIBLE);
        List<FileDetailInfo> pictureUrls = spaceListInfo.getFiles();
        int picNum = pictureUrls.size();
        // Example: 5 pictures skip the first two branches and hit the "<= 6" one, which leaves
        // ll_pics and ll_pics2 visible and ll_pics3 gone; 7 or more pictures leave all three
        // visible.
        if (picNum == 0) {
            baseViewHolder.getView(R.id.ll_pics).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.ll_pics2).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.ll_pics3).setVisibility(View.GONE);
        } else if (picNum <= 3) {
            baseViewHolder.getView(R.id.ll_pics2).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.ll_pics3).setVisibility(View.GONE);
        } else if (pictureUrls.size() <= 6) {
            baseViewHolder.getView(R.id.ll_pics3).setVisibility(View.GONE);
        }

        ImageView iv_picture8 = (ImageView) baseViewHolder.getView(R.id.iv_picture8);
        ImageView iv_picture7 = (ImageView) baseViewHolder.getView(R.id.iv_picture7);
        ImageView iv_picture6 = (ImageView) baseViewHolder.getView(R.id.iv_picture6);
        ImageView iv_picture5 = (ImageView) baseViewHolder.getView(R.id.iv_picture5);
        ImageView iv_picture4 = (ImageView) baseViewHolder.getView(R.id.iv_picture4);
        ImageView iv_picture3 = (ImageView) baseViewHolder.getView(R.id.iv_picture3);
        ImageView iv_picture2 = (ImageView) baseViewHolder.getView(R.id.iv_picture2);
        ImageView iv_picture1 = (ImageView) baseViewHolder.getView(R.id.iv_picture1);
        ImageView iv_picture0 = (ImageView) baseViewHolder.getView(R.id.iv_picture);

        // Paths start as null so that every slot past the picture count stays empty and is hidden
        // by the checks below.
        String path8 = null;
        String path7 = null;
        String path6 = null;
        String path5 = null;
        String path4 = null;
        String path3 = null;
        String path2 = null;
        String path1 = null;
        String path0 = null;
        // Fall through on purpose: every picture up to the count gets its path
        switch (picNum) {
            case 9:
                path8 = pictureUrls.get(8).getAttachPath();
            case 8:
                path7 = pictureUrls.get(7).getAttachPath();
            case 7:
                path6 = pictureUrls.get(6).getAttachPath();
            case 6:
                path5 = pictureUrls.get(5).getAttachPath();
            case 5:
                path4 = pictureUrls.get(4).getAttachPath();
            case 4:
                path3 = pictureUrls.get(3).getAttachPath();
            case 3:
                path2 = pictureUrls.get(2).getAttachPath();
            case 2:
                path1 = pictureUrls.get(1).getAttachPath();
            case 1:
                path0 = pictureUrls.get(0).getAttachPath();
                break;
            // A count of zero or of more than nine lands here and sets no path, so all nine slots
            // end up invisible; with more than nine, all three containers also stay visible.
            default:
                break;
        }

        // A slot with a path is shown, and its image is loaded only when the tag differs from the
        // path. The tag is kept while a slot is invisible, so rebinding the row to the same post
        // skips the reload. Empty slots use INVISIBLE, which keeps their space, rather than GONE.
        // Example: 5 pictures set path0 to path4, so slots 5 through 8 turn invisible.
        if (!TextUtils.isEmpty(path8)) {
            iv_picture8.setVisibility(View.VISIBLE);
            if (!path8.equals(iv_picture8.getTag())) {
                iv_picture8.setTag(path8);
                ImageOptionUtils.displayImage(imageLoader, path8, iv_picture8, options);
            }
        } else {
            iv_picture8.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(path7)) {
            iv_picture7.setVisibility(View.VISIBLE);
            if (!path7.equals(iv_picture7.getTag())) {
                iv_picture7.setTag(path7);
                ImageOptionUtils.displayImage(imageLoader, path7, iv_picture7, options);
            }
        } else {
            iv_picture7.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(path6)) {
            iv_picture6.setVisibility(View.VISIBLE);
            if (!path6.equals(iv_picture6.getTag())) {
                iv_picture6.setTag(path6);
                ImageOptionUtils.displayImage(imageLoader, path6, iv_picture6, options);
            }
        } else {
            iv_picture6.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(path5)) {
            iv_picture5.setVisibility(View.VISIBLE);
            if (!path5.equals(iv_picture5.getTag())) {
                iv_picture5.setTag(path5);
                ImageOptionUtils.displayImage(imageLoader, path5, iv_picture5, options);
            }
        } else {
            iv_picture5.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(path4)) {
            iv_picture4.setVisibility(View.VISIBLE);
            if (!path4.equals(iv_picture4.getTag())) {
                iv_picture4.setTag(path4);
                ImageOptionUtils.displayImage(imageLoader, path4, iv_picture4, options);
            }
        } else {
            iv_picture4.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(path3)) {
            iv_picture3.setVisibility(View.VISIBLE);
            if (!path3.equals(iv_picture3.getTag())) {
                iv_picture3.setTag(path3);
                ImageOptionUtils.displayImage(imageLoader, path3, iv_picture3, options);
            }
        } else {
            iv_picture3.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(path2)) {
            iv_picture2.setVisibility(View.VISIBLE);
            if (!path2.equals(iv_picture2.getTag())) {
                iv_picture2.setTag(path2);
                ImageOptionUtils.displayImage(imageLoader, path2, iv_picture2, options);
            }
        } else {
            iv_picture2.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(path1)) {
            iv_picture1.setVisibility(View.VISIBLE);
            if (!path1.equals(iv_picture1.getTag())) {
                iv_picture1.setTag(path1);
                ImageOptionUtils.displayImage(imageLoader, path1, iv_picture1, options);
            }
        } else {
            iv_picture1.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(path0)) {
            iv_picture0.setVisibility(View.VISIBLE);
            if (!path0.equals(iv_picture0.getTag())) {
                iv_picture0.setTag(path0);
                ImageOptionUtils.displayImage(imageLoader, path0, iv_picture0, options);
            }
        } else {
            iv_picture0.setVisibility(View.INVISIBLE);
        }

        // This overrides the loop above for the third slot: with exactly one picture it becomes
        // GONE, with two it stays INVISIBLE, and with three or more it is VISIBLE.
        if (picNum == 1) {
            baseViewHolder.getView(R.id.iv_picture2).setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(path2)) {
            iv_picture2.setVisibility(View.VISIBLE);
        } else {
            iv_picture2.setVisibility(View.INVISIBLE);
        }


        // Listeners are registered again on every bind for the row, the share button, the like
        // count, the avatar, the name and all nine picture slots; each view gets a new
        // OnItemChildClickListener from BaseQuickAdapter.
        baseViewHolder.setOnClickListener(R.id.ll_item, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.iv_share, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.tv_praise, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.avatar, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.tv_name, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.iv_picture, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.iv_picture1, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.iv_picture2, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.iv_picture3, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.iv_picture4, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.iv_picture5, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.iv_picture6, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.iv_picture7, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.iv_picture8, new OnItemChildClickListener());
    }
}
