/*
 * Binds each favourited post to a list row: avatar, nickname, content, a dotted date, an optional
 * verified badge with position, and a strip of up to three pictures. The constructor works out one
 * picture-strip height from the screen width, and convert applies it every time BaseQuickAdapter
 * binds or rebinds a row. Images go through the shared ImageLoader. Each ImageView's tag remembers
 * the last URL requested, so a recycled row skips reloading the same picture. Taps on the row and
 * on the delete button are handed to the adapter's item-child click handling.
 */
package com.lorlalia.xanc.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.CollectSpaceBean;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

// 收藏动态
public class CollectSpaceAdapter extends BaseQuickAdapter<CollectSpaceBean.SpaceBean> {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int screenWidth;
    private int unitPx;
    private int imagesHeight;

    public CollectSpaceAdapter(int layoutResId, List<CollectSpaceBean.SpaceBean> data, int screenWidth, int unitPx) {
        super(layoutResId, data);
        this.screenWidth = screenWidth;
        this.unitPx = unitPx;
        // The strip height is a third of the width left after 38 units are taken off; for
        // screenWidth 1080 and unitPx 3 it is (1080 - 114) / 3 = 322 px.
        this.imagesHeight = (screenWidth - unitPx * 38) / 3; // 动态, 图片层的高度
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getAvatarImageOptions();
    }


    @Override
    protected void convert(BaseViewHolder helper, CollectSpaceBean.SpaceBean collectSpaceBean) {
        helper.setOnClickListener(R.id.whole, new OnItemChildClickListener());
        // 设置图片层大小
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.ll_collect_space_images).getLayoutParams();
        layoutParams.height = imagesHeight;
        helper.getView(R.id.ll_collect_space_images).setLayoutParams(layoutParams);

        helper.setOnClickListener(R.id.tv_collect_space_delete, new OnItemChildClickListener());

        // 头像
        ImageView imageView_head = helper.getView(R.id.iv_collect_space_head);
        String url_head = collectSpaceBean.getPhoto();
        // A matching tag means this view already shows or is loading this URL; equals is called on
        // the photo URL, so each bean here carries a non-null photo.
        if (!url_head.equals(imageView_head.getTag())) {
            imageView_head.setTag(url_head);
            imageLoader.displayImage(url_head, imageView_head, options);
        }
        // 名称
        helper.setText(R.id.tv_collect_space_name, collectSpaceBean.getNickName());
        // 内容
        helper.setText(R.id.tv_collect_space_content, collectSpaceBean.getContent());
        // 日期
        String date = collectSpaceBean.getCreatedDate().substring(0, collectSpaceBean.getCreatedDate().indexOf(" ")).replace("-", ".");
        // The date is the part of createdDate before its first space, with dashes turned into
        // dots, so a value shaped like yyyy-MM-dd HH:mm:ss shows as yyyy.MM.dd.
        helper.setText(R.id.tv_collect_space_date, date);

        // V
        if (collectSpaceBean.getAcctType().equals("2")) {
            // Only account type "2" shows the badge block and its position; any other value hides
            // the block with GONE so the row closes up.
            helper.getView(R.id.ll_collect_space_v).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_collect_space_positon, collectSpaceBean.getPosition());
        } else {
            helper.getView(R.id.ll_collect_space_v).setVisibility(View.GONE);
        }

        LinearLayout ll_pics = helper.getView(R.id.ll_collect_space_images);
        ImageView pic0 = helper.getView(R.id.iv_collect_space_pic0);
        ImageView pic1 = helper.getView(R.id.iv_collect_space_pic1);
        ImageView pic2 = helper.getView(R.id.iv_collect_space_pic2);

        // A null or empty file list hides the whole picture strip.
        if (collectSpaceBean.getFiles() == null || collectSpaceBean.getFiles().size() == 0) {
            ll_pics.setVisibility(View.GONE);
        } else {
            ll_pics.setVisibility(View.VISIBLE);
            String url0 = null;
            String url1 = null;
            String url2 = null;

            // The count is capped at three because the row has three slots; a post with five files
            // shows only the first three.
            int size = collectSpaceBean.getFiles().size() > 3 ? 3 : collectSpaceBean.getFiles().size();
            // The cases fall through: size 3 fills url2, then url1, then url0; size 2 starts at
            // url1; size 1 fills only url0. Slots that are not reached stay null.
            switch (size) {
                case 3:
                    url2 = collectSpaceBean.getFiles().get(2).getAttachPath();
                case 2:
                    url1 = collectSpaceBean.getFiles().get(1).getAttachPath();
                case 1:
                    url0 = collectSpaceBean.getFiles().get(0).getAttachPath();
                    break;
                default:
                    break;
            }

            // A null or empty URL makes the slot INVISIBLE, which keeps its space so the filled
            // pictures stay in their positions.
            if (TextUtils.isEmpty(url0)) {
                pic0.setVisibility(View.INVISIBLE);
            } else {
                pic0.setVisibility(View.VISIBLE);
                if (!url0.equals(pic0.getTag())) {
                    pic0.setTag(url0);
                    ImageOptionUtils.displayImage(imageLoader, url0, pic0, options);
                }
            }

            if (TextUtils.isEmpty(url1)) {
                pic1.setVisibility(View.INVISIBLE);
            } else {
                pic1.setVisibility(View.VISIBLE);
                if (!url1.equals(pic1.getTag())) {
                    pic1.setTag(url1);
                    ImageOptionUtils.displayImage(imageLoader, url1, pic1, options);
                }
            }

            if (TextUtils.isEmpty(url2)) {
                pic2.setVisibility(View.INVISIBLE);
            } else {
                pic2.setVisibility(View.VISIBLE);
                if (!url2.equals(pic2.getTag())) {
                    pic2.setTag(url2);
                    ImageOptionUtils.displayImage(imageLoader, url2, pic2, options);
                }
            }

            // With a single file, pic1 leaves the layout entirely while pic2 stays INVISIBLE, so
            // only the first picture and one reserved slot take space.
            if (collectSpaceBean.getFiles().size() == 1) {
                pic1.setVisibility(View.GONE);
            }


        }

    }
}
