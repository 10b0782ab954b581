/*
 * Gives days in the calendar view a filled oval in the app's main colour as their selection
 * background. One drawable is built per decorator and handed to every day it decorates.
 */
package com.obbero.todaynews.send.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.obbero.todaynews.R;
import com.obbero.todaynews.calendar.CalendarDay;
import com.obbero.todaynews.calendar.DayViewDecorator;
import com.obbero.todaynews.calendar.DayViewFacade;

/**
 * 日历选中样式: every selected day shows on a circle in the app's main colour.
 */
public class CalendarDecorator implements DayViewDecorator {

    private final GradientDrawable selection;

    public CalendarDecorator(Context context) {
        selection = new GradientDrawable();
        selection.setShape(GradientDrawable.OVAL);
        selection.setColor(ContextCompat.getColor(context, R.color.main_color));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Accepting every day means the oval applies across the whole calendar, never to a subset
        // of days.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selection);
    }
}
