package com.obbero.todaynews.calendar.format;

import com.obbero.todaynews.calendar.CalendarUtils;

/**
 * Format the weekday label
 */
public interface WeekDayFormatter {
    /**
     * Shared default built once from CalendarUtils.getInstance() at interface initialization.
     */
    WeekDayFormatter DEFAULT = new CalendarWeekDayFormatter(CalendarUtils.getInstance());

    /**
     * Provide a string to label a weekday
     *
     * @param dayOfWeek day of week
     * @return day of the week title
     */
    CharSequence format(int dayOfWeek);
}
