/*
 * Fills one row of the activity list with a title, the start day and weekday, address, a
 * participant count, like count and liked state, and an optional type label and cover image. The
 * status is shown in red with one icon while the activity is in progress, and in gray with another
 * icon otherwise. The loader and fade options in the fields are shared by every bind. Each visual
 * property is set on both branches, so a recycled row drops the previous entry's state.
 */
package com.lorlalia.xanc.adapters;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.ActivityListBean;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 活动 适配器
 */
public class ActivityWonderAdapter extends BaseQuickAdapter<ActivityListBean.DataList> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = ImageOptionUtils.getBaseImageOptionsFade();

    public ActivityWonderAdapter(int layoutResId, List<ActivityListBean.DataList> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ActivityListBean.DataList activityWonderBean) {

        // Clicks on the whole row and on the like counter go through the adapter's child-click
        // mechanism, and the host tells them apart by view id.
        baseViewHolder.setOnClickListener(R.id.item_whole, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.tv_activity_wonder_praise, new OnItemChildClickListener());

        baseViewHolder.setText(R.id.tv_activity_wonder_name, activityWonderBean.getActivityTitle());
        // Only the start date is shown here, as month月day日 followed by a space and the weekday,
        // with no time and no end date.
        Date startDate = DateUtil.getDateFromStr(activityWonderBean.getStartDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        StringBuffer buffer = new StringBuffer();
        buffer.append(DateUtil.getMonthFromCalendar(calendar)).append("月").append(DateUtil.getDayFromCalendar(calendar)).append("日 ").append(DateUtil.getWeekFromCalendar(calendar, 0));

        baseViewHolder.setText(R.id.tv_activity_wonder_date, buffer.toString());
        baseViewHolder.setText(R.id.tv_activity_wonder_adress, activityWonderBean.getActivityAddress());
        //人数
        if (!TextUtils.isEmpty(activityWonderBean.getActivityBasicNum())) {
            baseViewHolder.setText(R.id.tv_activity_wonder_people, activityWonderBean.getReadCount());
        } else {
            baseViewHolder.setText(R.id.tv_activity_wonder_people, "0");
        }
        TextView tv_praise = baseViewHolder.getView(R.id.tv_activity_wonder_praise);
        baseViewHolder.setText(R.id.tv_activity_wonder_praise, activityWonderBean.getLikeCount());
        if (activityWonderBean.isPraise()) {
            tv_praise.setSelected(true);
        } else {
            tv_praise.setSelected(false);
        }

        baseViewHolder.setText(R.id.tv_activity_wonder_status, activityWonderBean.getActivityStatus());

        ImageView iv_state = baseViewHolder.getView(R.id.iv_activity_wonder_status);

        //进行中的活动状态显示为红色
        if (activityWonderBean.getActivityStatus().equals("进行中")) {
            // The color resource is resolved through the status view's own context.
            baseViewHolder.setTextColor(R.id.tv_activity_wonder_status, ContextCompat.getColor(baseViewHolder.getView(R.id.tv_activity_wonder_status).getContext(), R.color.textColor_red));
            iv_state.setImageResource(R.mipmap.list_icon_sate);
        } else {
            baseViewHolder.setTextColor(R.id.tv_activity_wonder_status, ContextCompat.getColor(baseViewHolder.getView(R.id.tv_activity_wonder_status).getContext(), R.color.textColor_gray_dark));
            iv_state.setImageResource(R.mipmap.list_icon_sate2);
        }

        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
        // the type is missing.
        if (TextUtils.isEmpty(activityWonderBean.getActivityTypeValue())) {
            baseViewHolder.getView(R.id.tv_activity_wonder_kind).setVisibility(View.INVISIBLE);
        } else {
            baseViewHolder.getView(R.id.tv_activity_wonder_kind).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_activity_wonder_kind, activityWonderBean.getActivityTypeValue());
        }

        ImageView imageView = baseViewHolder.getView(R.id.iv_activity_wonder_pic);

        String url = activityWonderBean.getFiles().get(0).getAttachPath();
        // Comparing against the URL tagged on the last bind skips reloading a cover that the
        // recycled view already shows.
        if (!url.equals(imageView.getTag())) {
            imageView.setTag(url);
            ImageOptionUtils.displayImage(imageLoader, url, imageView, options);
        }

    }
}
