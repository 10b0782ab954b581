package com.obbero.todaynews.calendar;

import android.support.annotation.NonNull;

/**
 * Listener for the selection of one date in a calendar view
 */
public interface OnDateSelectedListener {
    /**
     * selected is false when the date was deselected rather than chosen.
     */
    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
