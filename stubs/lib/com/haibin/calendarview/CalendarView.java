// Stands in for CalendarView (com.haibin.calendarview, not served by any registry here): one month at a time, drawn
// by the MonthView subclass that the layout names in app:month_view, with today selected at first, the marks given
// to setSchemeDate, and a year view of twelve months. Selections, year changes and the year view opening or closing
// go to the listeners set.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {
    public interface OnCalendarSelectListener {
        /** Never called here: this calendar has no date range to leave. */
        void onCalendarOutOfRange(Calendar calendar);

        /** isClick is true for a day tapped, false for a day selected by turning the month or by scrollToCurrent. */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }

    /** The shown month's days, after a null for each weekday before the first. */
    final List<Calendar> cells = new ArrayList<>();
    Map<String, Calendar> schemes = new HashMap<>();
    Calendar selected;
    boolean weekMode;
    private int year;
    private int month;
    private final MonthView monthView;
    private final YearView yearView;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private OnYearViewChangeListener yearViewChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String monthViewClass = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) monthViewClass = attrs.getAttributeValue(i);
        }
        try {
            monthView = (MonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | NullPointerException e) {
            throw new IllegalArgumentException("app:month_view must name a MonthView class: " + monthViewClass, e);
        }
        monthView.mDelegate = this;
        yearView = new YearView(context, this);
        yearView.setVisibility(GONE);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(yearView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showMonth(getCurYear(), getCurMonth());
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        yearViewChangeListener = listener;
    }

    /** The marks to draw, each under its day's Calendar.toString(); replaces the marks set before. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates;
        monthView.invalidate();
    }

    /** Shows this month and selects today. */
    public void scrollToCurrent() {
        showMonth(getCurYear(), getCurMonth());
    }

    /** Shows the twelve months of year in place of the month; a tap on one shows it, a sideways fling turns the year. */
    public void showYearSelectLayout(int year) {
        yearView.year = year;
        yearView.setVisibility(VISIBLE);
        monthView.setVisibility(GONE);
        if (yearViewChangeListener != null) yearViewChangeListener.onYearViewChange(false);
    }

    void closeYearSelectLayout(int year, int month) {
        yearView.setVisibility(GONE);
        monthView.setVisibility(VISIBLE);
        if (yearViewChangeListener != null) yearViewChangeListener.onYearViewChange(true);
        showMonth(year, month);
    }

    void yearChanged(int year) {
        if (yearChangeListener != null) yearChangeListener.onYearChange(year);
    }

    int getShownYear() {
        return year;
    }

    int getShownMonth() {
        return month;
    }

    /** Turns delta months forward, or back when negative. */
    void moveMonth(int delta) {
        int index = year * 12 + month - 1 + delta;
        showMonth(index / 12, index % 12 + 1);
    }

    void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        monthView.requestLayout();
        monthView.invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(calendar, isClick);
    }

    /** Shows the month and selects its first day, or today in this month. */
    private void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        cells.clear();
        java.util.Calendar first = new GregorianCalendar(year, month - 1, 1);
        for (int i = java.util.Calendar.SUNDAY; i < first.get(java.util.Calendar.DAY_OF_WEEK); i++) cells.add(null);
        for (int day = 1; day <= first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); day++) {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            cells.add(calendar);
            if (day == 1 || calendar.isCurrentDay()) selected = calendar;
        }
        select(selected, false);
    }

    /** Folds the CalendarLayout around this view to the selected week (shrink) or opens it to the whole month. */
    void fold(boolean shrink) {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof CalendarLayout) {
                if (shrink) ((CalendarLayout) parent).shrink();
                else ((CalendarLayout) parent).expand();
                return;
            }
        }
    }

    void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        monthView.requestLayout();
        monthView.invalidate();
    }
}
