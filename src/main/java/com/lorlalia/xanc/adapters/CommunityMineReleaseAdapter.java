/*
 * Binds each HomeDatasItemBean into one list row: the text, optionally led by an orange "[type]"
 * tag, a relative publish time, like and read counts, and a picture grid of up to three rows of
 * three slots. The grid shows at most three pictures unless setIsShowAll(true) was called before
 * binding. Each slot skips reloading when its view's tag already holds the same path. Click
 * listeners on the row and on all nine picture slots send taps through the base adapter's
 * item-child click handling, so the hosting screen decides what each tap does.
 */
package com.lorlalia.xanc.adapters;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.HomeDatasItemBean;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:小区首页-头条 适配器
 */
public class CommunityMineReleaseAdapter extends BaseQuickAdapter<HomeDatasItemBean> {
    private int screenWidth;
    /**
     * Parses publishDate in "yyyy-MM-dd HH:mm:ss" form; it is built once and reused for every row.
     */
    private SimpleDateFormat sdf;
    /**
     * One set of display options shared by every picture load in the grid.
     */
    private DisplayImageOptions options_BG;
    private ImageLoader imageLoader;

    /** 9图是否显示全部 */
    private boolean isShowAll;
    /**
     * The flag is read only inside convert, so rows already on screen keep their old picture count
     * until they are bound again.
     */
    public void setIsShowAll(boolean isShowAll){
        this.isShowAll = isShowAll;
    }

    public CommunityMineReleaseAdapter(int layoutResId, List<HomeDatasItemBean> data, int screenWidth) {
        super(layoutResId, data);
        this.screenWidth = screenWidth;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        options_BG = ImageOptionUtils.getBaseImageOptionsFade();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final HomeDatasItemBean bean) {

        // Tapping anywhere on the row is reported as a child click on R.id.whole.
        baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());

        //设置头条内容
        if (!TextUtils.isEmpty(bean.context)){
            //如果type有值，增加橙色字体
            if (!TextUtils.isEmpty(bean.typeCodeValue)){
                // Example: typeCodeValue "News" and context "Hello" give "[News] Hello"; the span
                // runs from 0 to 4 + 2 = 6, colouring "[News]" with both brackets but not the
                // space after it.
                String text = "[" + bean.typeCodeValue + "] " + bean.context;
                SpannableString spanString = new SpannableString(text);
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.textColor_orange));
                spanString.setSpan(span, 0, bean.typeCodeValue.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                baseViewHolder.setText(R.id.tv_text, spanString);
            }else {
                baseViewHolder.setText(R.id.tv_text, bean.context);
            }
        }else {
            // The text is cleared explicitly because a recycled row would otherwise still show the
            // previous item's text.
            baseViewHolder.setText(R.id.tv_text, "");
        }

        //发布时间
        if (!TextUtils.isEmpty(bean.publishDate)){
            // The publish string is turned into milliseconds with sdf, and DateUtil.showLastTime
            // formats it against the current time; its result is shown as it is.
            baseViewHolder.setText(R.id.tv_date, DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(bean.publishDate, sdf)));
        }else {
            baseViewHolder.setText(R.id.tv_date, "");
        }

        //点赞次数，阅读次数
        baseViewHolder.setText(R.id.tv_likecount, bean.likeCount + "");
        // Appending "" turns the numeric counts into strings before they are set as text.
        baseViewHolder.setText(R.id.tv_readcount, bean.readCount + "");

        //设置照片显示
        //九宫格
        LinearLayout ll_pic1 = baseViewHolder.getView(R.id.ll_pics);
        LinearLayout ll_pic2 = baseViewHolder.getView(R.id.ll_pics2);
        LinearLayout ll_pic3 = baseViewHolder.getView(R.id.ll_pics3);

        ArrayList<FileDetailInfo> pictureUrls = bean.files;
        // Taken from the full file list and possibly capped below, so size can be smaller than
        // pictureUrls.size().
        int size = pictureUrls.size();

        // 未显示全部时最多显示三张
        if (size > 3 && !isShowAll){
            // Example: 7 files with isShowAll false gives size 3, so only the first row's three
            // slots receive paths.
            size = 3;
        }

        //如果没有则都不显示
        if (size == 0){
            // With no pictures, all three rows are removed from layout so the row collapses to
            // text only.
            ll_pic1.setVisibility(View.GONE);
            ll_pic2.setVisibility(View.GONE);
            ll_pic3.setVisibility(View.GONE);
        }


        if (size > 0){
            //先显示全部行
            ll_pic1.setVisibility(View.VISIBLE);
            // All rows are made visible first so that a recycled row that had hidden rows is reset
            // before the checks below hide the extra ones.
            ll_pic2.setVisibility(View.VISIBLE);
            ll_pic3.setVisibility(View.VISIBLE);
            //如果图片总数不足6则不显示多余行
            if (size <= 3){
                ll_pic2.setVisibility(View.GONE);
                ll_pic3.setVisibility(View.GONE);

            } else if (pictureUrls.size() <= 6){
                // A size above 3 can only remain when isShowAll is true, so pictureUrls.size()
                // equals size here; for example, 5 pictures leave rows one and two shown and row
                // three gone.
                ll_pic3.setVisibility(View.GONE);
            }
            //设置图片
            ImageView iv_picture8 = baseViewHolder.getView(R.id.iv_picture8);
            ImageView iv_picture7 = baseViewHolder.getView(R.id.iv_picture7);
            ImageView iv_picture6 = baseViewHolder.getView(R.id.iv_picture6);
            ImageView iv_picture5 = baseViewHolder.getView(R.id.iv_picture5);
            ImageView iv_picture4 = baseViewHolder.getView(R.id.iv_picture4);

            ImageView iv_picture3 = baseViewHolder.getView(R.id.iv_picture3);
            ImageView iv_picture2 = baseViewHolder.getView(R.id.iv_picture2);
            ImageView iv_picture1 = baseViewHolder.getView(R.id.iv_picture1);

            // Slot 0 uses the id iv_picture; slots 1 to 8 use iv_picture1 to iv_picture8.
            ImageView iv_picture0 = baseViewHolder.getView(R.id.iv_picture);

            String path8 = null;
            String path7 = null;
            String path6 = null;

            String path5 = null;
            String path4 = null;
            String path3 = null;

            String path2 = null;
            String path1 = null;
            String path0 = null;

            //路径显示不同
            switch (size) {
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
                default:
                    break;
            }


            // Each slot follows the same pattern: a non-empty path makes it visible and loads the
            // image. An empty path makes it INVISIBLE rather than GONE, so it keeps its space and
            // the other slots in the row stay in place.
            if (!TextUtils.isEmpty(path8)){
                iv_picture8.setVisibility(View.VISIBLE);
                //设置了就不加载了
                if (!path8.equals(iv_picture8.getTag())){
                    // The tag records the path last requested for this view, and the equals check
                    // above compares against it so a rebind with the same path does not start
                    // another load.
                    iv_picture8.setTag(path8);
                    ImageOptionUtils.displayImageLevel(imageLoader, path8, iv_picture8, options_BG, 50 );
                }
            }else {
                iv_picture8.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(path7)){
                iv_picture7.setVisibility(View.VISIBLE);
                //设置了就不加载了
                if (!path7.equals(iv_picture7.getTag())){
                    iv_picture7.setTag(path7);
                    ImageOptionUtils.displayImageLevel(imageLoader, path7, iv_picture7, options_BG, 50 );
                }
            }else {
                iv_picture7.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(path6)){
                iv_picture6.setVisibility(View.VISIBLE);
                //设置了就不加载了
                if (!path6.equals(iv_picture6.getTag())){
                    iv_picture6.setTag(path6);
                    ImageOptionUtils.displayImageLevel(imageLoader, path6, iv_picture6, options_BG, 50 );
                }
            }else {
                iv_picture6.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(path5)){
                iv_picture5.setVisibility(View.VISIBLE);
                //设置了就不加载了
                if (!path5.equals(iv_picture5.getTag())){
                    iv_picture5.setTag(path5);
                    ImageOptionUtils.displayImageLevel(imageLoader, path5, iv_picture5, options_BG, 50 );
                }
            }else {
                iv_picture5.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(path4)){
                iv_picture4.setVisibility(View.VISIBLE);
                //设置了就不加载了
                if (!path4.equals(iv_picture4.getTag())){
                    iv_picture4.setTag(path4);
                    ImageOptionUtils.displayImageLevel(imageLoader, path4, iv_picture4, options_BG, 50 );
                }
            }else {
                iv_picture4.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(path3)){
                iv_picture3.setVisibility(View.VISIBLE);
                //设置了就不加载了
                if (!path3.equals(iv_picture3.getTag())){
                    iv_picture3.setTag(path3);
                    ImageOptionUtils.displayImageLevel(imageLoader, path3, iv_picture3, options_BG, 50 );
                }
            }else {
                iv_picture3.setVisibility(View.INVISIBLE);
            }

            // Slot 2 is left out here and handled last, because the single-picture case treats it
            // differently.
            if (!TextUtils.isEmpty(path1)){
                iv_picture1.setVisibility(View.VISIBLE);
                //设置了就不加载了
                if (!path1.equals(iv_picture1.getTag())){
                    iv_picture1.setTag(path1);
                    ImageOptionUtils.displayImageLevel(imageLoader, path1, iv_picture1, options_BG, 50 );
                }
            }else {
                iv_picture1.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(path0)){
                iv_picture0.setVisibility(View.VISIBLE);
                //设置了就不加载了
                if (!path0.equals(iv_picture0.getTag())){
                    iv_picture0.setTag(path0);
                    ImageOptionUtils.displayImageLevel(imageLoader, path0, iv_picture0, options_BG, 50 );
                }
            }else {
                iv_picture0.setVisibility(View.INVISIBLE);
            }


            // With exactly one picture, slot 2 is set to GONE while slot 1 stays INVISIBLE, so
            // only the first two slots still take up space in the first row.
            if (size == 1){
                baseViewHolder.getView(R.id.iv_picture2).setVisibility(View.GONE);

            }else if (!TextUtils.isEmpty(path2)){
                iv_picture2.setVisibility(View.VISIBLE);
                //设置了就不加载了
                if (!path2.equals(iv_picture2.getTag())){
                    iv_picture2.setTag(path2);
                    ImageOptionUtils.displayImageLevel(imageLoader, path2, iv_picture2, options_BG, 50 );
                }
            }else {
                iv_picture2.setVisibility(View.INVISIBLE);
            }

        }





        // Listeners are attached to all nine slots on every bind, including slots that are hidden,
        // each with a new listener object.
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
