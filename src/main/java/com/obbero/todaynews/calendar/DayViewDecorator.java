package com.obbero.todaynews.calendar;

/**
 * Decorate specific days.
 *
 * Will be called by the views as required and can used to customise styling and appearance of day views.
 *
 * When designing decorators, code defensively against failure.
 */
public interface DayViewDecorator {

    /**
     * Implement this method to control which dates are decorated by your implementation
     *
     * @param day the current day to be drawn
     * @return true if {@link #decorate} should be called
     */
    boolean shouldDecorate(CalendarDay day);

    /**
     * Called for which each calendar day that should decorated.
     * Will immediately change the appearance of the {@link DayViewFacade} and redraw it.
     *
     * @param view 此处的view不是具体的某日（day）视图，而是一个视图控制器
     */
    void decorate(DayViewFacade view);

}
