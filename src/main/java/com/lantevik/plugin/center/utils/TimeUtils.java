package com.lantevik.plugin.center.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    // 单例
    private static volatile TimeUtils timeUtils = null;

    public static TimeUtils getInstance() {
        if (null == timeUtils) {
            synchronized (TimeUtils.class) {
                if (null == timeUtils) {
                    timeUtils = new TimeUtils();
                }
            }
        }
        return timeUtils;
    }

    public static final int OneDay = 86400000;
    public static final int OneHour = 86400000/24;
    // HH:mm:ss
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "HH:mm:ss", Locale.CHINA);

    public static synchronized String formatTime(long time) {
        return timeFormat.format(time);
    }

    /**
     * 取得两个时间相差天数
     *
     * @param now        现在时间, 可以<, =, >的时间
     * @param tillTime   未来
     * @return 相隔的天数
     */
    public int daysBetween(long  now, long tillTime) {
        String diffDays = String.valueOf((tillTime - now) / OneDay);
        return Integer.parseInt(diffDays);
    }

    public int daysBetween(String now, String tillTime) {
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        myFormatter.setTimeZone(TimeZone.getTimeZone("UTC")); // 日期按UTC解析, 夏令时不少算一天
        Calendar calendar = Calendar.getInstance(); // 得到日历
        long time1 = 0; // 解析失败时保持为0
        long time2 = 0; // 解析失败时保持为0
        try {
            calendar.setTime(myFormatter.parse(now));// 当前天设为时间
            time1 = calendar.getTimeInMillis(); // 拿到毫秒，进行判断
            calendar.setTime(myFormatter.parse(tillTime));// 需要对比的天设为时间
            time2 = calendar.getTimeInMillis();// 拿到毫秒，进行判断
        } catch (Exception e) {
            e.printStackTrace();
        }
        return daysBetween(time1, time2); // 返回结果
    }

    /**
     * 取得两个时间相差小时数
     *
     * @param now
     * @param tillTime
     * @return
     */
    public int hoursBetween(long now, long tillTime) {
        String diffDays = String.valueOf((tillTime - now) / OneHour);
        return Integer.parseInt(diffDays);
    }

    /**
     * 获取两个毫秒时长，相差天数是否小于7
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public boolean daysBetween7(long startTime, long endTime) {
        if (daysBetween(startTime, endTime) >= 7) {
            return false;
        }
        return true;
    }

    /**
     * 获取首次安装的时间，格林威治时间
     *
     * @return millis
     */
    public long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String stampToTime(long times) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(times);
        String res = simpleDateFormat.format(date);
        return res;
    }

    public int getDay(Context context) {
        long firstInstallTime = TimeUtils.getInstance().getFirstInstallTime(context);
        int day = TimeUtils.getInstance().daysBetween(firstInstallTime, System.currentTimeMillis());
        return day;
    }

    public void main(String[] args) {
        String times = stampToTime(1541127019);
        System.out.println(times);
    }
}
