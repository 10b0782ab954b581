package com.obbero.todaynews.calendar;

import java.util.Calendar;

/**
 * 日历工具.
 */
public class CalendarUtils {

    /** A new calendar for now, weeks starting on Sunday (as the week-day labels do). */
    public static Calendar getInstance() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        return calendar;
    }
}
