package com.obbero.todaynews.calendar;

import android.graphics.drawable.Drawable;

/**
 * 日期视图的装饰控制器: what decorators set for a day; the calendar applies it to the day's cell.
 */
public class DayViewFacade {

    private Drawable backgroundDrawable;
    private Drawable selectionDrawable;
    private Integer textColor;

    DayViewFacade() {
    }

    /** Background of the day while it is not selected. */
    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    /** Background of the day while it is selected. */
    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    /** Text colour of the day while it is not selected. */
    public void setTextColor(int color) {
        textColor = color;
    }

    Drawable getBackgroundDrawable() {
        return copy(backgroundDrawable);
    }

    Drawable getSelectionDrawable() {
        return copy(selectionDrawable);
    }

    Integer getTextColor() {
        return textColor;
    }

    /** Each cell gets its own copy: one drawable can't sit in several views. */
    private static Drawable copy(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable().mutate();
    }
}
