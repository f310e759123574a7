/*
 * Binds one neighbourhood activity into a list row: its title, a start-to-end date range built
 * from the two date strings, a "type/status" line, and a picture from the first attached file. The
 * picture view's tag holds the last loaded URL, so rebinding the same item does not reload it.
 */
package com.lorlalia.xanc.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.ComyActivityInfoBean;
import com.lorlalia.xanc.beans.FilesBean;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description:小区首页-邻里 适配器
 */
public class CommunityNeighborAdapter extends BaseQuickAdapter<ComyActivityInfoBean.ComyActivityInfo> {
    /**
     * Shared image-loader instance used for every row's picture.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options ;

    public CommunityNeighborAdapter(int layoutResId, List<ComyActivityInfoBean.ComyActivityInfo> data) {
        super(layoutResId, data);
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ComyActivityInfoBean.ComyActivityInfo bean) {

        baseViewHolder.setOnClickListener(R.id.item_whole, new OnItemChildClickListener());

        baseViewHolder.setText(R.id.tv_community_neighbor_title, bean.getTitle());

        // A new formatter is made on each bind; both date strings must be in "yyyy-MM-dd HH:mm:ss"
        // form.
        Date beginDate = DateUtil.getDateFromStr(bean.getStartDate(),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        Date endDate = DateUtil.getDateFromStr(bean.getEndDate(),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(beginDate);
        StringBuffer sb = new StringBuffer();
        // The range is built as month 月 day 号 hour:minute for the start, then " — ", then the same
        // pieces for the end. Each number is appended as DateUtil returns it.
        sb.append(DateUtil.getMonthFromCalendar(calendar)).append("月").append(DateUtil.getDayFromCalendar(calendar)).append("号 ")
                .append(DateUtil.getHourFromCalendar(calendar)).append(":").append(DateUtil.getMinuteFromCalendar(calendar))
                .append(" — ");
        // The same Calendar is cleared and reused for the end date instead of creating a second
        // one.
        calendar.clear();
        calendar.setTime(endDate);
        sb.append(DateUtil.getMonthFromCalendar(calendar)).append("月").append(DateUtil.getDayFromCalendar(calendar)).append("号 ")
                .append(DateUtil.getHourFromCalendar(calendar)).append(":").append(DateUtil.getMinuteFromCalendar(calendar));
        baseViewHolder.setText(R.id.tv_community_neighbor_date, sb.toString());

        // The type label and the status label are joined with a slash.
        baseViewHolder.setText(R.id.tv_community_neighbor_intro, bean.getTypeValue() + "/" + bean.getStatusValue());

        //加载图片
        ImageView img = baseViewHolder.getView(R.id.iv_community_neighbor_pic);
        // Only the first attachment is shown, so every activity needs at least one file; an empty
        // list makes get(0) throw.
        String url = bean.getFiles().get(0).getAttachPath();
        // Skips the load when this view already shows the same URL, which avoids flicker when rows
        // are recycled or refreshed.
        if (!url.equals(img.getTag())){
            img.setTag(url);
            ImageOptionUtils.displayImageLevel(imageLoader, url, img, options, 100 );
        }

    }

}
