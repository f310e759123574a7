/*
 * Binds a comment to a row: avatar, author name, content, dotted date and like count. It also
 * shows a delete button only on the viewer's own comments, and at most one quoted reply with the
 * replied-to name coloured. setAccid must be called with the viewer's account id before rows are
 * bound, because convert compares each comment's account id against it. Clicks on reply, delete
 * and praise are handed to the adapter's item-child click handling.
 */
package com.lorlalia.xanc.adapters;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.QueryCommentsBean;
import com.lorlalia.xanc.utils.ColorUtils;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<QueryCommentsBean.CommentsBean> {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private DisplayImageOptions options_head;

    /**
     * The viewer's account id. It stays 0 until setAccid is called, and until then delete appears
     * only on comments whose account id is 0.
     */
    private long Accid;

    public void setAccid(long accid) {
        Accid = accid;
    }

    public CommentAdapter(int layoutResId, List<QueryCommentsBean.CommentsBean> data) {
        super(layoutResId, data);
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();
        options_head = ImageOptionUtils.getAvatarImageOptions();
    }


    @Override
    protected void convert(BaseViewHolder helper, QueryCommentsBean.CommentsBean commentBean) {
        helper.setOnClickListener(R.id.tv_comment_replay, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.tv_comments_delete, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.tv_comments_praise, new OnItemChildClickListener());
        // 图片
        ImageView icon = helper.getView(R.id.iv_comments_icon);
        String url = commentBean.getPhoto();
        // A null-aware comparison: a null URL triggers a request only if the view still carries an
        // older tag, and a non-null URL is skipped when the tag already matches.
        if (url == null ? icon.getTag() != null : !url.equals(icon.getTag())) {
            icon.setTag(url);
            // A random solid colour fills the avatar until the loader delivers the picture.
            icon.setImageDrawable(new ColorDrawable(ColorUtils.getRandomRGBColor()));
            imageLoader.displayImage(url, icon, options_head);
        }
        helper.setText(R.id.tv_comments_name, commentBean.getAcctName());
        helper.setText(R.id.tv_comments_cotent, commentBean.getContent());
        // 日期
        String date = commentBean.getCreatedDate().substring(0, commentBean.getCreatedDate().indexOf(" ")).replace("-", ".");
        helper.setText(R.id.tv_comments_date, date);
        // 点赞数
        helper.setText(R.id.tv_comments_praise, "赞" + commentBean.getLikeCount());
        // 删除
        TextView tv_delete = helper.getView(R.id.tv_comments_delete);
        if (Accid != commentBean.getAcctId())
            tv_delete.setVisibility(View.GONE);
        else tv_delete.setVisibility(View.VISIBLE);

        // 子评论
        TextView tv_replay = helper.getView(R.id.tv_comments_replay);
        // dataList holds one reply object, not a list; when it is null the reply line is hidden.
        if (commentBean.getDataList() == null)
            tv_replay.setVisibility(View.GONE);
        else {
            tv_replay.setVisibility(View.VISIBLE);
            // 富文本
            String accname = commentBean.getDataList().getAcctName();
            String content = commentBean.getDataList().getContent();
            String targetStr = "回复" + accname + ": " + content;
            SpannableString spanString = new SpannableString(targetStr);
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(tv_replay.getContext(), R.color.textColor_blue));
            // "回复" is two characters, so the span runs from index 2 to 2 plus the name length; for
            // a four-character name it colours characters 2 to 5, and ": " and the content keep
            // the default colour.
            spanString.setSpan(span, 2, accname.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_replay.setText(spanString);
        }

    }

}
