package com.obbero.todaynews.calendar;

/**
 * Abstracts the logic of find indexes within a set of {@link CalendarDay}.
 */
interface DateRangeIndex {
    /**
     * Valid positions for getItem are expected to run from 0 to getCount() minus one.
     */
    CalendarDay getItem(int index);
    int getCount();
    int indexOf(CalendarDay day);
}
