/*
 * Binds each TrackListBean to a row of the given layout: name and description text, a created date
 * rewritten as year.month.day, and an image whose height scales with screen width. The date
 * pattern, image loader and image options are set up once in the constructor and reused by every
 * convert call. The image view's tag keeps the last URL loaded into it, so a recycled row showing
 * the same URL skips reloading.
 */
package com.lorlalia.xanc.adapters;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.TrackBean;
import com.lorlalia.xanc.utils.ColorUtils;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TrackAdapter extends BaseQuickAdapter<TrackBean.TrackListBean> {
    private int screenWidth;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Pattern used to parse each bean's createdDate string before its parts are split out.
     */
    private SimpleDateFormat sdf;

    public TrackAdapter(int layoutResId, List<TrackBean.TrackListBean> data, int screenWidth) {
        super(layoutResId, data);
        this.screenWidth = screenWidth;
        this.imageLoader = ImageLoader.getInstance();
        this.options = ImageOptionUtils.getBaseImageOptionsFade();
        this.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TrackBean.TrackListBean trackBean) {
        // 设置事件
        baseViewHolder.setOnClickListener(R.id.whole, new BaseQuickAdapter.OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.tv_track_delete, new BaseQuickAdapter.OnItemChildClickListener());

        // 设置文字
        baseViewHolder.setText(R.id.tv_track_name, trackBean.getSpecialName());
        baseViewHolder.setText(R.id.tv_track_desc, trackBean.getSpecialDesc());

        Calendar mCalendar = DateUtil.getCalendarFromStr(trackBean.getCreatedDate(), sdf);
        // Joins year, month and day with dots; the exact form of each part, such as padding or
        // month numbering, comes from DateUtil.
        String date = DateUtil.getYearFromCalendar(mCalendar) + "." + DateUtil.getMonthFromCalendar(mCalendar) + "." + DateUtil.getDayFromCalendar(mCalendar);
        baseViewHolder.setText(R.id.tv_track_date, date);

        ImageView pic = baseViewHolder.getView(R.id.iv_track_pic);
        ViewGroup.LayoutParams layoutParams = pic.getLayoutParams();
        // Height is screen width divided by 5.769; a 1080-pixel-wide screen gives 187.2, truncated
        // to 187 pixels.
        layoutParams.height = (int) (screenWidth / 5.769F);
        pic.setLayoutParams(layoutParams);

        // 设置图片
        String url = trackBean.getSpecialImage();
        // Comparing with the stored tag skips reloading when a row is rebound with the same image;
        // url must be non-null, since equals is called on it.
        if (!url.equals(pic.getTag())) {
            pic.setTag(url);
            // A random solid color fills the view until the loader delivers the image.
            pic.setImageDrawable(new ColorDrawable(ColorUtils.getRandomRGBColor()));
            imageLoader.displayImage(url, pic, options);
        }
    }
}
