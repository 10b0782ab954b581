package com.obbero.todaynews.calendar.format;

import com.obbero.todaynews.calendar.CalendarDay;

/**
 * Format the header title
 */
public interface TitleFormatter {

    /**
     * Return the string to display for the current month and year
     *
     * @param day the highlighted calendar day
     * @return 返回对日期的格式化后返回一个CharSequence对象
     */
    CharSequence format(CalendarDay day);
}
