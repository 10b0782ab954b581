package com.obbero.todaynews.calendar;

import android.graphics.drawable.Drawable;

/**
 * 日期视图的装饰控制器: what decorators set for a day; the calendar applies it to the day's cell.
 */
public class DayViewFacade {

    private Drawable selectionDrawable;

    DayViewFacade() {
    }

    /** Background of the day while it is selected. */
    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    /** A copy for one cell: one drawable can't sit in several views. */
    Drawable getSelectionDrawable() {
        if (selectionDrawable == null || selectionDrawable.getConstantState() == null) {
            return selectionDrawable;
        }
        return selectionDrawable.getConstantState().newDrawable().mutate();
    }
}
