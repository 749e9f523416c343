/*
 * Formats and parses dates with SimpleDateFormat patterns, and shifts the current time or a given
 * Date by months or days through Calendar. Every method builds its own formatter and Calendar, so
 * no formatter state is shared between calls. Errors are printed rather than thrown: the parse
 * helpers return null, and the shift methods that take a Date return an empty string. getChatTime
 * labels a timestamp relative to today, using getHourAndMin for recent days and getTime otherwise.
 */
package com.vellavex.app;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataTransferUtil {

    /**
     * @param param 数据样式
     * @param time  将要转换的字符串
     * @return 数据  :
     */
    public static Date datetransfer(String param, String time) {

        try {
            // An invalid pattern makes applyPattern throw IllegalArgumentException, and a null
            // string fails in parse. The catch covers both and returns null.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            simpleDateFormat.applyPattern(param);
            return simpleDateFormat.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getDate() {
        Date date = new Date();
        // Uses the default time zone and locale, as every formatter in this class does.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    public static String getTime(long when) {
        // The two-digit year yields output such as "24-03-05 14:07" for a March 5 timestamp.
        SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm");
        Date curDate = new Date(when);
        return formatter.format(curDate);
    }

    public static String getHourAndMin(long when) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(when);
        return format.format(curDate);
    }

    public static String getChatTime(long timesamp) {
        String result = "";
        // 按日历日比较，跨月、跨年也能得到正确的天数差
        Calendar today = Calendar.getInstance();
        Calendar otherDay = Calendar.getInstance();
        otherDay.setTimeInMillis(timesamp);
        // flag records how many calendar days back the timestamp lies: 0, 1 or 2. It stays -1 for
        // anything older, and for future timestamps.
        int flag = -1;
        // Each pass compares year and day-of-year with today, then steps today back one day,
        // stopping once a match is found. For example, a timestamp at 23:50 on Dec 31, checked on
        // Jan 1, fails on pass 0 and matches on pass 1, giving "昨天 23:50".
        for (int i = 0; i <= 2 && flag < 0; i++) {
            if (today.get(Calendar.YEAR) == otherDay.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == otherDay.get(Calendar.DAY_OF_YEAR)) {
                flag = i;
            }
            today.add(Calendar.DAY_OF_MONTH, -1);
        }
        switch (flag) {
            case 0:
                result = "今天 " + getHourAndMin(timesamp);
                break;
            case 1:
                result = "昨天 " + getHourAndMin(timesamp);
                break;
            case 2:
                result = "前天 " + getHourAndMin(timesamp);
                break;

            // Timestamps more than two days old, or in the future, get the full "yy-MM-dd HH:mm"
            // form.
            default:
                result = getTime(timesamp);
                break;
        }

        return result;

    }


    /**
     * @param mark：标记
     * @return 时间转换为string
     */
    public static String getDate(String mark) {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mark);
        return simpleDateFormat.format(date);
    }

    /***获取下一个月
     * @return 下个月日期
     */
    public static String getNextMonth(int index, String mark) {
        // The result starts as the unshifted current time formatted with mark, and an invalid mark
        // already throws here, outside the try.
        String dateTime = getDate(mark);
        try {
            SimpleDateFormat sd = new SimpleDateFormat(mark);
            Calendar calendar = Calendar.getInstance();
            // Adding months clamps the day to the target month's length. For example, Jan 31 plus
            // 1 gives Feb 28 or 29. A negative index moves backwards.
            calendar.add(Calendar.MONTH, index);
            dateTime = sd.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /***获取下一个月
     * @param index  月份
     * @param mark   格式：yyyy-MM-dd
     * @param date   时间
     * @return       下一月
     */
    public static String getNextMonth(int index, String mark, Date date) {
        String dateTime = "";
        try {
            SimpleDateFormat sd = new SimpleDateFormat(mark);
            Calendar calendar = Calendar.getInstance();
            // A null date throws here, and the method returns "".
            calendar.setTime(date);
            calendar.add(Calendar.MONTH, index);
            dateTime = sd.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }


    /***获取下一天
     */
    public static String getNextDay(int index, String mark) {
        String dateTime = getDate(mark);
        try {
            SimpleDateFormat sd = new SimpleDateFormat(mark);
            Calendar calendar = Calendar.getInstance();
            // Adding days rolls over month and year ends. For example, Dec 31 plus 1 gives Jan 1
            // of the next year.
            calendar.add(Calendar.DAY_OF_MONTH, index);

            dateTime = sd.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    public static String getNextDay(int index, String mark, Date date) {
        String dateTime = "";
        try {
            SimpleDateFormat sd = new SimpleDateFormat(mark);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, index);

            dateTime = sd.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * str转换成时间
     *
     * @param mark 格式
     */
    public static Date string2Date(String mark, String dataTime) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(mark);
            // Only ParseException is caught. An invalid pattern or a null string propagates to the
            // caller, unlike datetransfer.
            date = sdf.parse(dataTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


}
