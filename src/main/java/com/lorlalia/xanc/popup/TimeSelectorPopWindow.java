/*
 * Date and time picker in a bottom popup, built from five WheelViews. The mode hides the day, hour
 * or minute wheels. The required order is: constructor, then optionally setMinYear and setMaxYear,
 * then initDatas, then show. initDatas builds the wheel adapters and attaches the listeners. Each
 * show resets the wheels to the current time. When the year or month wheel stops scrolling, the
 * day wheel is rebuilt for that month's length. On confirm, wheel indices are turned back into
 * values, using minYear as the offset for years, and delivered in a TimesBean to TimeListener.
 */
package com.lorlalia.xanc.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.TimesBean;
import com.lorlalia.xanc.utils.BrightnessUtils;
import com.lorlalia.xanc.wheelview.OnWheelScrollListener;
import com.lorlalia.xanc.wheelview.WheelView;
import com.lorlalia.xanc.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class TimeSelectorPopWindow extends PopupWindow implements View.OnClickListener,OnWheelScrollListener {
    /**
     * Mode values checked by initDatas and onClick. With any other value no wheel is hidden and
     * onClick fills no field of the TimesBean.
     */
    public static final int MODE_1 = 0;
    public static final int MODE_2 = 1;
    public static final int MODE_3 = 2;




    private Activity context;
    private WheelView wheel_year;
    private WheelView wheel_month;
    private WheelView wheel_day;
    private WheelView wheel_hour;
    private WheelView wheel_min;
    private int curYear;
    private int curMonth;
    private int curDate;
    private int curHour;
    private int curMin;
    private TextView tv_sure;

    private int mode = MODE_1;
    private int minYear = 1970;
    private int maxYear = 0;//0表示最大年份为当前年份


    /**
     * Call this before initDatas, which builds the year adapter from it. setCurTime and onClick
     * also use it as the year of item 0.
     */
    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    /**
     * Read only in initDatas, so it must be set before that call.
     */
    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    /**
     * mode 显示模式：MODE_1 年月日时分，MODE_2 年月，MODE_3 年月日
     *
     * @param context
     * @param mode
     */
    public TimeSelectorPopWindow(Activity context, int mode) {
        this.mode = mode;
        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_time_selector, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.popupwindow_anim_default);

        initViews(rootView);

    }

    /**
     * Must run before show(): it creates every adapter and attaches every listener that setCurTime
     * and onClick depend on.
     */
    public void initDatas() {
         /*根据模式隐藏时间选择器的布局*/
        switch (mode) {
            case MODE_2:
                wheel_day.setVisibility(View.GONE);
                wheel_hour.setVisibility(View.GONE);
                wheel_min.setVisibility(View.GONE);
                break;
            case MODE_3:
                wheel_hour.setVisibility(View.GONE);
                wheel_min.setVisibility(View.GONE);
                break;
        }
        /*获取当前时间*/
        Calendar c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get months 1 to 12.
        curMonth = c.get(Calendar.MONTH) + 1;
        curDate = c.get(Calendar.DAY_OF_MONTH);
        curHour = c.get(Calendar.HOUR_OF_DAY);
        curMin = c.get(Calendar.MINUTE);

        /*初始化年*/
        int mYear = maxYear==0?curYear:maxYear;
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, minYear, mYear);
        numericWheelAdapter1.setLabel(context.getString(R.string.pop_timeSelector_year));
        wheel_year.setViewAdapter(numericWheelAdapter1);


        /*初始化月*/
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(context, 1, 12, "%02d");
        numericWheelAdapter2.setLabel(context.getString(R.string.pop_timeSelector_month));
        wheel_month.setViewAdapter(numericWheelAdapter2);
        // Month, day, hour and minute wrap around. The year wheel does not.
        wheel_month.setCyclic(true);

        /*初始化日*/
        initDay(curYear, curMonth);
        wheel_day.setCyclic(true);

        /*初始化时*/
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(context, 0, 23, "%02d");
        numericWheelAdapter3.setLabel(context.getString(R.string.pop_timeSelector_hour));
        wheel_hour.setViewAdapter(numericWheelAdapter3);
        wheel_hour.setCyclic(true);

        /*初始化分*/
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(context, 0, 59, "%02d");
        numericWheelAdapter4.setLabel(context.getString(R.string.pop_timeSelector_min));
        wheel_min.setViewAdapter(numericWheelAdapter4);
        wheel_min.setCyclic(true);

        // Seven rows visible on every wheel.
        wheel_year.setVisibleItems(7);
        wheel_month.setVisibleItems(7);
        wheel_day.setVisibleItems(7);
        wheel_hour.setVisibleItems(7);
        wheel_min.setVisibleItems(7);

        // Listeners are attached here, not in the constructor, so the wheels and the confirm
        // button do nothing until initDatas has run.
        initListener();

    }



    /**
     * Builds a fresh day adapter with one item for each day of that month, for example 29 items
     * labelled 01 to 29 for month 2 in a year divisible by 4. It then resets the selection to item
     * 0, which is day 01.
     */
    private void initDay(int curYear, int curMonth) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, getDay(curYear, curMonth), "%02d");
        numericWheelAdapter.setLabel(context.getString(R.string.pop_timeSelector_day));
        wheel_day.setViewAdapter(numericWheelAdapter);
        wheel_day.setCurrentItem(0);
    }


    private void initListener() {
        tv_sure.setOnClickListener(this);
        // Only the year and month wheels are watched, because only they change how many days the
        // day wheel needs.
        wheel_year.addScrollingListener(this);
        wheel_month.addScrollingListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the brightness lowered in show().
                BrightnessUtils.lightOn(context);
            }
        });
    }

    private void initViews(View rootView) {
        wheel_year = (WheelView) rootView.findViewById(R.id.pop_wheel_year);
        wheel_month = (WheelView) rootView.findViewById(R.id.pop_wheel_month);
        wheel_day = (WheelView) rootView.findViewById(R.id.pop_wheel_day);
        wheel_hour = (WheelView) rootView.findViewById(R.id.pop_wheel_hour);
        wheel_min = (WheelView) rootView.findViewById(R.id.pop_wheel_min);
        tv_sure = (TextView) rootView.findViewById(R.id.pop_tv_sure);
    }


    public void show(View parent) {
        // Setting the time first means each opening starts at the current moment, and any earlier
        // selection is discarded.
        setCurTime();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        BrightnessUtils.lightOff(context);
    }

    public void setCurTime() {

        /*获取当前时间*/
        Calendar c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        curMonth = c.get(Calendar.MONTH) + 1;
        curDate = c.get(Calendar.DAY_OF_MONTH);
        curHour = c.get(Calendar.HOUR_OF_DAY);
        curMin = c.get(Calendar.MINUTE);


        // The year index is the year minus minYear, and the month index is the month minus 1.
        wheel_year.setCurrentItem(curYear-minYear);
        wheel_month.setCurrentItem(curMonth-1);
        // The day adapter must be rebuilt for the current month before the day is selected,
        // because initDay resets the selection to item 0.
        initDay(curYear, curMonth);
        wheel_day.setCurrentItem(curDate-1);
        // The hour and minute adapters start at 0, so the index equals the value.
        wheel_hour.setCurrentItem(curHour);
        wheel_min.setCurrentItem(curMin);

    }

    /**
     * 获取特定年份特定月份的天数
     *
     * @param year
     * @param month
     * @return
     */
    private int getDay(int year, int month) {
        // Any year with year % 4 == 0 counts as a leap year here, which gives February 29 days;
        // otherwise it gets 28.
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        int date = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                date = 31;
                break;
            case 2:
                date = flag ? 29 : 28;
                break;
            // Covers months 4, 6, 9 and 11, and also any month value outside 1 to 12.
            default:
                date = 30;
                break;
        }
        return date;
    }

    @Override
    public void onClick(View v) {
        // The popup closes first, so brightness is restored before the listener receives the time.
        // The wheels keep their positions after dismissal, so they can still be read.
        dismiss();
        switch (v.getId()) {
            case R.id.pop_tv_sure:
                if (timeListener != null) {
                    TimesBean timesBean = new TimesBean();
                    // Turns indices back into values: year is index plus minYear, month and day
                    // are index plus 1, and hour and minute are the index itself. Fields for
                    // wheels hidden by the mode are left unset.
                    switch (mode) {
                        case MODE_1:
                            timesBean.setYears(wheel_year.getCurrentItem() + minYear);
                            timesBean.setMonths(wheel_month.getCurrentItem() + 1);
                            timesBean.setDays(wheel_day.getCurrentItem() + 1);
                            timesBean.setHours(wheel_hour.getCurrentItem());
                            timesBean.setMinutes(wheel_min.getCurrentItem());
                            break;
                        case MODE_2:
                            timesBean.setYears(wheel_year.getCurrentItem() + minYear);
                            timesBean.setMonths(wheel_month.getCurrentItem() + 1);
                            break;
                        case MODE_3:
                            timesBean.setYears(wheel_year.getCurrentItem() + minYear);
                            timesBean.setMonths(wheel_month.getCurrentItem() + 1);
                            timesBean.setDays(wheel_day.getCurrentItem() + 1);
                            break;
                    }

                    timeListener.setTime(timesBean);
                }
                break;
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Recomputes the day count for the newly chosen year and month. Because initDay resets the
        // day wheel, the selected day jumps back to 01 after every year or month scroll.
        int n_year = wheel_year.getCurrentItem() + minYear; // 年
        int n_month = wheel_month.getCurrentItem() + 1; // 月
        initDay(n_year, n_month);
    }

    /**
     * Receives the confirmed selection once per tap on the confirm button.
     */
    public interface TimeListener {
        void setTime(TimesBean timesBean);
    }

    private TimeListener timeListener;

    /**
     * If no listener is set, confirm only closes the popup.
     */
    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }


}
