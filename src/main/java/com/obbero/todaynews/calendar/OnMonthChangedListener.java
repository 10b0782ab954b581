package com.obbero.todaynews.calendar;

/**
 * Listener to hear when the {@link MaterialCalendarView} moves between months
 */
public interface OnMonthChangedListener {

   /**
    * date identifies the month now shown after the calendar moved.
    */
   void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
