package com.obbero.todaynews.calendar.format;

import com.obbero.todaynews.calendar.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Format the title format into the default month + year view
 */
public class DateFormatTitleFormatter implements TitleFormatter {

    private final DateFormat dateFormat;

    /**
     * Create a formatter that will use a default format
     * 创建一个用默认格式的日期格式化工具
     */
    public DateFormatTitleFormatter() {
        // LLLL gives the standalone full month name; the locale is fixed when this formatter is
        // created.
        dateFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
    }

    /**
     * Create a formatter with your own date format
     * @param format 用自定义格式来创建一个日期格式化工具
     */
    public DateFormatTitleFormatter(DateFormat format) {
        dateFormat = format;
    }

    /**
     * @param day {@link CalendarDay} to format
     * @return 对一个日期格式化，返回CharSequence
     */
    @Override
    public CharSequence format(CalendarDay day) {
        // DateFormat instances keep mutable state, so calls should stay on one thread.
        return dateFormat.format(day.getDate());
    }
}
