/*
 * Static date helpers that parse strings with a caller-supplied SimpleDateFormat, read zero-padded
 * fields and Chinese weekday names from a Calendar, format the current time, and turn two
 * millisecond timestamps into a relative label. The parsers fall back to the current time or to
 * zero instead of throwing ParseException.
 */
package com.lorlalia.xanc.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Patterns for SimpleDateFormat; the second gives a compact stamp without spaces or colons.
     */
    public static final String DATE_MODE_1 = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_MODE_2 = "yyyyMMdd_HHmmss";

    /**
     * 把时间字符串转换为Date，解析失败时返回当前时间
     */
    public static Date getDateFromStr(String dateStr, SimpleDateFormat sdf) {
        Date currentTime;
        try {
            currentTime = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            // A failure is printed and replaced by now, so callers cannot tell a bad string from
            // the present moment.
            currentTime = new Date();
        }
        return currentTime;
    }

    /**
     * 把时间字符串转换为Calendar，解析失败时使用当前时间
     */
    public static Calendar getCalendarFromStr(String dateStr, SimpleDateFormat sdf) {
        Date currentTime;
        try {
            currentTime = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            currentTime = new Date();
        }
        // Calendar.getInstance uses the default time zone and locale before being set to the
        // parsed instant.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        return calendar;
    }

    /**
     * mode: 0->缩写,1->全称
     */
    public static String getWeekFromCalendar(Calendar calendar, int mode) {
        String weekDays[] = new String[7];
        if (mode == 0) {
            weekDays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        } else if (mode == 1) {
            weekDays = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Wednesday's 4 gives index 3,
        // which is "周三" in mode 0. A mode other than 0 or 1 leaves the seven-slot array empty and
        // returns null.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * 获取yyyy
     */
    public static String getYearFromCalendar(Calendar calendar) {
        return calendar.get(Calendar.YEAR) + "";
    }

    public static String getYear2FromCalendar(Calendar calendar) {
        String tempStr = calendar.get(Calendar.YEAR) + "";
        // Keeps the last two characters of the year, so a year ending in 07 gives "07".
        return tempStr.substring(tempStr.length() - 2, tempStr.length());
    }

    /**
     * 获取MM
     */
    public static String getMonthFromCalendar(Calendar calendar) {
        // MONTH is zero-based, so a raw 8 becomes 9 and then "09".
        int tempI = calendar.get(Calendar.MONTH) + 1;
        String tempStr = tempI + "";
        if (tempI < 10) {
            tempStr = "0" + tempI;
        }
        return tempStr;
    }

    /**
     * 获取dd
     */
    public static String getDayFromCalendar(Calendar calendar) {
        int tempI = calendar.get(Calendar.DAY_OF_MONTH);
        String tempStr = tempI + "";
        if (tempI < 10) {
            tempStr = "0" + tempI;
        }
        return tempStr;
    }

    /**
     * 获取HH
     */
    public static String getHourFromCalendar(Calendar calendar) {
        int tempI = calendar.get(Calendar.HOUR_OF_DAY);
        String tempStr = tempI + "";
        if (tempI < 10) {
            tempStr = "0" + tempI;
        }
        return tempStr;
    }

    /**
     * 获取mm
     */
    public static String getMinuteFromCalendar(Calendar calendar) {
        int tempI = calendar.get(Calendar.MINUTE);
        String tempStr = tempI + "";
        if (tempI < 10) {
            tempStr = "0" + tempI;
        }
        return tempStr;
    }

    /**
     * 获取ss
     */
    public static String getSecondFromCalendar(Calendar calendar) {
        int tempI = calendar.get(Calendar.SECOND);
        String tempStr = tempI + "";
        if (tempI < 10) {
            tempStr = "0" + tempI;
        }
        return tempStr;
    }

    /**
     * 根据时间戳计算并显示：有多久之前
     */
    public static String showLastTime(long now, long chatTime) {
        String lastTime = null;

        // Both stamps are truncated to whole seconds first; for example, a 150 s gap gives "2分钟前"
        // and a 5000 s gap gives "1小时前".
        long temp = now / 1000 - chatTime / 1000;
        if (temp < 60 && temp >= 0) {
            lastTime = "刚刚";
        } else if (temp >= 60 && temp < 60 * 60) {
            lastTime = temp / 60 + "分钟前";
        } else if (temp >= 60 * 60 && temp < 60 * 60 * 12) {
            lastTime = temp / 60 / 60 + "小时前";
        } else if (temp >= 60 * 60 * 12) {
            // Gaps of 12 hours or more show chatTime's own date in the default time zone. A
            // chatTime later than now matches no branch and returns null.
            SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd");
            Date date = new Date(chatTime);
            lastTime = df.format(date);
        }

        return lastTime;
    }

    /**
     * 通过 sdf 格式的字符串转换成毫秒数，为空时返回当前时间，解析失败返回0
     */
    public static long getTimeMillis1FromDate(String dateStr, SimpleDateFormat sdf) {
        long times;
        // Empty or null input means now, while an unparsable string means 0, so the two cases give
        // different results.
        if (TextUtils.isEmpty(dateStr)) {
            times = System.currentTimeMillis();
        } else {
            try {
                Date date = sdf.parse(dateStr);
                times = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                times = 0;
            }
        }
        return times;
    }
    /**
     * 返回当前日期
     */
    public static String getCurrentDate() {
        Date d = new Date();
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    /**
     * 返回当前时间
     */
    public static String getCurrentDate(String simple) {
        Date d = new Date();
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        SimpleDateFormat sf = new SimpleDateFormat(simple);
        return sf.format(d);
    }
}
