/*
 * Binds one activity list entry to a recycled row: title, a start-to-end time range, address, a
 * participant count, like count and liked state, status, an optional type label and a cover image.
 * The loader and fade options in the fields are shared by every bind. Each view property is set in
 * both branches, so a recycled row keeps nothing from the entry it showed before.
 */
package com.lorlalia.xanc.adapters;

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
public class ActivityFragmentNewAdapter extends BaseQuickAdapter<ActivityListBean.DataList> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = ImageOptionUtils.getBaseImageOptionsFade();

    public ActivityFragmentNewAdapter(int layoutResId, List<ActivityListBean.DataList> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ActivityListBean.DataList activityBean) {
        // The whole row and the like counter both go through the adapter's child-click mechanism,
        // so the host can tell a row tap from a like tap by view id.
        baseViewHolder.setOnClickListener(R.id.item_whole, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.tv_activity_new_praisenum, new OnItemChildClickListener());

        baseViewHolder.setText(R.id.tv_activity_new_title, activityBean.getActivityTitle());
        // Both dates are parsed with the full date-time pattern, and the results feed straight
        // into the Calendar below.
        Date startDate = DateUtil.getDateFromStr(activityBean.getStartDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        Date endDate = DateUtil.getDateFromStr(activityBean.getEndDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        StringBuffer buffer = new StringBuffer();
        // The range reads as month月day日, the weekday, then hour:minute and a tilde, followed by
        // the same fields for the end date; the padding of each field is left to DateUtil.
        buffer.append(DateUtil.getMonthFromCalendar(calendar)).append("月").append(DateUtil.getDayFromCalendar(calendar)).append("日").
                append(DateUtil.getWeekFromCalendar(calendar, 0)).append(" ").append(DateUtil.getHourFromCalendar(calendar)).append(":")
                .append(DateUtil.getMinuteFromCalendar(calendar)).append("~");//使用StringBuffer拼接时间

        // The same Calendar is reused for the end date, so its fields are cleared before the end
        // time is set.
        calendar.clear();
        calendar.setTime(endDate);
        buffer.append(DateUtil.getMonthFromCalendar(calendar)).append("月").append(DateUtil.getDayFromCalendar(calendar)).append("日").
                append(DateUtil.getWeekFromCalendar(calendar, 0)).append(" ").append(DateUtil.getHourFromCalendar(calendar)).append(":")
                .append(DateUtil.getMinuteFromCalendar(calendar));

        baseViewHolder.setText(R.id.tv_activity_new_date, buffer.toString());
        baseViewHolder.setText(R.id.tv_activity_new_adress, activityBean.getActivityAddress());
        //人数
        if (!TextUtils.isEmpty(activityBean.getActivityBasicNum())) {
            baseViewHolder.setText(R.id.tv_activity_new_maxnum, activityBean.getReadCount());
        } else {
            baseViewHolder.setText(R.id.tv_activity_new_maxnum, "0");
        }
        baseViewHolder.setText(R.id.tv_activity_new_praisenum, activityBean.getLikeCount());
        TextView tv_praise = baseViewHolder.getView(R.id.tv_activity_new_praisenum);
        if (activityBean.isPraise()) {
            tv_praise.setSelected(true);
        } else {
            tv_praise.setSelected(false);
        }
        baseViewHolder.setText(R.id.tv_activity_new_status, activityBean.getActivityStatus());
        if (TextUtils.isEmpty(activityBean.getActivityTypeValue())) {
            baseViewHolder.getView(R.id.tv_activity_new_kind).setVisibility(View.INVISIBLE);
        } else {
            baseViewHolder.getView(R.id.tv_activity_new_kind).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_activity_new_kind, activityBean.getActivityTypeValue());
        }
        ImageView imageView = baseViewHolder.getView(R.id.iv_activity_new_pic);
        // The entry is expected to carry at least one file, and the first file's path is the
        // cover.
        String url = activityBean.getFiles().get(0).getAttachPath();

        // The URL is stored as the view's tag, so rebinding a row that already shows this cover
        // skips a reload; the loader gets 100 as its level argument.
        if (!url.equals(imageView.getTag())) {
            imageView.setTag(url);
            ImageOptionUtils.displayImageLevel(imageLoader,url,imageView,options,100);
        }
    }
}
