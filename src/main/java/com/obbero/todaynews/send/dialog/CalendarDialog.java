/*
 * A dialog anchored to the bottom of the screen that wraps a MaterialCalendarView and reports
 * chosen dates to the caller as java.util.Date values. initAllViewsAndEvents looks up the views,
 * sets up the calendar and registers this class as the listener for date selection and month
 * changes. The title shows the visible month, formatted with a pattern from string resources.
 * calendarView stays null until initAllViewsAndEvents runs, so the accessors that touch it must
 * not be called before then. selectMode is pushed to the widget only during that setup, so
 * setSelectMode must come first to change the widget's behaviour.
 */
package com.obbero.todaynews.send.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbero.todaynews.R;
import com.obbero.todaynews.calendar.CalendarDay;
import com.obbero.todaynews.calendar.MaterialCalendarView;
import com.obbero.todaynews.calendar.OnMonthChangedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日历dialog
 */

public class CalendarDialog extends BaseDialog implements com.obbero.todaynews.calendar.OnDateSelectedListener, OnMonthChangedListener, View.OnClickListener {


    /**
     * Kept for the string resource used by the formatter and for the decorator built during view
     * setup.
     */
    private Context mContext;
    private MaterialCalendarView calendarView;
    private ConfirmClick confirmClick;
    // 1 为单选模式
    private int selectMode = MaterialCalendarView.SELECTION_MODE_SINGLE;
    /**
     * Caller's listener; it may be null, and every use checks for that before calling it.
     */
    private OnDateSelectedListener onDateSelectedListener;
    private TextView tvTitle;
    /**
     * Built once in the constructor and reused for every title update.
     */
    private DateFormat FORMATTER;

    public CalendarDialog(Context context, OnDateSelectedListener onDateSelectedListener, ConfirmClick confirmClick) {
        super(context);
        mContext = context;
        this.onDateSelectedListener = onDateSelectedListener;
        this.confirmClick = confirmClick;
        // The pattern comes from resources and uses the device's default locale, so the title text
        // follows the app's language settings.
        FORMATTER = new SimpleDateFormat(mContext.getString(R.string.calendar_format), Locale.getDefault());
    }

    public MaterialCalendarView getCalendarView() {
        return calendarView;
    }

    /**
     * After views are initialised, this only changes how onDateSelected reports dates, not how the
     * calendar itself selects them.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void clearSelection() {
        // Throws NullPointerException if called before initAllViewsAndEvents has assigned
        // calendarView.
        calendarView.clearSelection();
    }

    public void setSelectedDate(Date date) {
        calendarView.setSelectedDate(date);
    }

    public interface ConfirmClick {
        void OnConfirmClilck();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date, boolean selected);
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWindowAnimation() {
        return R.style.dialogWindowAnim;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.layout_calendarview_dialog;
    }

    @Override
    protected void initAllViewsAndEvents() {
        tvTitle = findViewById(R.id.tv_title);
        // The title starts with today's date and is replaced whenever the visible month changes.
        tvTitle.setText(getTitleString(new Date()));
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        calendarView = findViewById(R.id.calendar);
        calendarView.setTopbarVisible(false);
        calendarView.setWeekDayLabels(R.array.week);
        calendarView.addDecorators(new CalendarDecorator(mContext));
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
        // Tile width and height are both 45dp, so each day cell is square.
        calendarView.setTileSizeDp(45);
        calendarView.setTileHeightDp(45);
        // Applies whatever mode setSelectMode stored before this point.
        calendarView.setSelectionMode(selectMode);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // In single mode the widget's current selection is reported instead of the event's date.
        // When that selection is null, nothing is forwarded.
        if (selectMode == MaterialCalendarView.SELECTION_MODE_SINGLE) {
            CalendarDay selectedDate = calendarView.getSelectedDate();
            if (selectedDate != null && onDateSelectedListener != null) {
                onDateSelectedListener.onDateSelected(selectedDate.getDate(), selected);
            }
        } else if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(date.getDate(), selected);
        }
    }

    private String getTitleString(Date date) {
        // A null date yields an empty title rather than an exception.
        return date == null ? "" : FORMATTER.format(date);
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Keeps the title in step with the month the calendar is showing.
        tvTitle.setText(getTitleString(date.getDate()));
    }

    @Override
    public void onClick(View v) {
        // Confirm only notifies confirmClick and leaves the dialog open; cancel closes it.
        switch (v.getId()) {
            case R.id.tvConfirm:
                if (null != confirmClick)
                    confirmClick.OnConfirmClilck();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }
}
