/*
 * Binds a community activity to a row: a cover picture from the first attached file, plus title,
 * start date, status and address, each hidden when its text is empty. The picture size comes from
 * the screen width passed to the constructor. The cover URL is stored as the ImageView's tag so a
 * recycled row does not reload the same picture. The whole row is registered with the adapter's
 * item-child click handling.
 */
package com.lorlalia.xanc.adapters;

import android.text.TextUtils;
import android.view.View;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommunityMineActivityAdapter extends BaseQuickAdapter<ComyActivityInfoBean.ComyActivityInfo> {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int screenWidth;

    public CommunityMineActivityAdapter(int layoutResId, List<ComyActivityInfoBean.ComyActivityInfo> data, int screenWidth) {
        super(layoutResId, data);
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade(); // 内图渐显
        this.screenWidth = screenWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, ComyActivityInfoBean.ComyActivityInfo comyActivityInfo) {
        helper.setOnClickListener(R.id.whole, new OnItemChildClickListener());
        // 动态设置图片的宽高
        ImageView iv_pic = helper.getView(R.id.iv_pic);
        // The picture is a fifth of the screen wide and a quarter tall; for 1080 px that is 216 by
        // 270 px.
        iv_pic.getLayoutParams().width = screenWidth / 5;
        iv_pic.getLayoutParams().height = screenWidth / 4;

        // This starts as a non-null value so that the equals call below works when the activity
        // has no files.
        String url = "";
        ArrayList<FilesBean> files = comyActivityInfo.getFiles();
        if (files != null && files.size() > 0) {
            url = files.get(0).getAttachPath();
        }

        if (!url.equals(iv_pic.getTag())) {
            iv_pic.setTag(url);
            ImageOptionUtils.displayImageLevel(imageLoader, url, iv_pic, options, 50);
        }

        // Each optional field is set VISIBLE as well as GONE, because a recycled row may still
        // carry a hidden state from a previous item.
        if (!TextUtils.isEmpty(comyActivityInfo.getTitle())) {
            helper.getView(R.id.tv_title).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_title, comyActivityInfo.getTitle());
        } else {
            helper.getView(R.id.tv_title).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(comyActivityInfo.getStartDate())) {
            helper.getView(R.id.tv_date).setVisibility(View.VISIBLE);
            // startDate must follow yyyy-MM-dd HH:mm:ss. The parsed Date feeds a Calendar, from
            // which DateUtil reads the year, month, day and weekday.
            Date startDate = DateUtil.getDateFromStr(comyActivityInfo.getStartDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            StringBuffer buffer = new StringBuffer();

            // The text reads year 年 month 月 day 日, then a space and the weekday text from
            // DateUtil.
            buffer.append(DateUtil.getYearFromCalendar(calendar))
                    .append("年")
                    .append(DateUtil.getMonthFromCalendar(calendar))
                    .append("月")
                    .append(DateUtil.getDayFromCalendar(calendar))
                    .append("日 ")
                    .append(DateUtil.getWeekFromCalendar(calendar, 0));
            helper.setText(R.id.tv_date, buffer.toString());
        } else {
            helper.getView(R.id.tv_date).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(comyActivityInfo.getStatusValue())) {
            helper.getView(R.id.tv_state).setVisibility(View.VISIBLE);
            // The status is shown inside square brackets.
            helper.setText(R.id.tv_state, "[" + comyActivityInfo.getStatusValue() + "]");
        } else {
            helper.getView(R.id.tv_state).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(comyActivityInfo.getCommAddress())) {
            helper.getView(R.id.tv_address).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_address, comyActivityInfo.getCommAddress());
        } else {
            helper.getView(R.id.tv_address).setVisibility(View.GONE);
        }
    }
}
