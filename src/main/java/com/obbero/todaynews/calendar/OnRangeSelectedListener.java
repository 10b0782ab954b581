package com.obbero.todaynews.calendar;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Listener for the selection of a range of dates
 */
public interface OnRangeSelectedListener {
    /**
     * Receives every day of the selected range as a non-null list.
     */
    void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates);
}
