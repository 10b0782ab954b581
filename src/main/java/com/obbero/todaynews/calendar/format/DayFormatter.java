package com.obbero.todaynews.calendar.format;

import android.support.annotation.NonNull;

import com.obbero.todaynews.calendar.CalendarDay;

/**
 * Format dates into labels
 */
public interface DayFormatter {
    /**
     * One shared instance, created when the interface initializes and reused by every caller.
     */
    DayFormatter DEFAULT = new DateFormatDayFormatter();


    /**
     * Convert a day into a label that should be displayed
     * 在界面活动中的，日历上实现将每一个日子格式化，文本id转化为字符串
     * @param day day
     * @return a label to be displayed
     */
    @NonNull
    String format(@NonNull CalendarDay day);
}
