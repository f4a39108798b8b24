// Stands in for CalendarView's Calendar (com.haibin.calendarview, not served by any registry here): one day of the
// month grid, with the mark (scheme) the app may set on it and its Chinese lunar date.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

public class Calendar {
    private static final String DIGITS = "一二三四五六七八九十";
    private static final String MONTHS = "正二三四五六七八九十冬腊";

    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;
    private String lunar;

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; lunar = null; }

    /** 1 to 12. */
    public int getMonth() { return month; }

    public void setMonth(int month) { this.month = month; lunar = null; }

    public int getDay() { return day; }

    public void setDay(int day) { this.day = day; lunar = null; }

    public int getSchemeColor() { return schemeColor; }

    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }

    public String getScheme() { return scheme; }

    public void setScheme(String scheme) { this.scheme = scheme; }

    public boolean isCurrentDay() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        return year == today.get(java.util.Calendar.YEAR) && month == today.get(java.util.Calendar.MONTH) + 1
                && day == today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The lunar day (初一 to 三十), or on the first of a lunar month that month's name (正月 to 腊月, 闰 when leap). */
    public String getLunar() {
        if (lunar == null) {
            ChineseCalendar chinese = new ChineseCalendar();
            chinese.setTimeInMillis(new java.util.GregorianCalendar(year, month - 1, day).getTimeInMillis());
            int d = chinese.get(ChineseCalendar.DAY_OF_MONTH);
            if (d == 1) {
                lunar = (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS.charAt(chinese.get(ChineseCalendar.MONTH)) + "月";
            } else if (d <= 10) {
                lunar = "初" + DIGITS.charAt(d - 1);
            } else if (d < 20) {
                lunar = "十" + DIGITS.charAt(d - 11);
            } else if (d == 20 || d == 30) {
                lunar = DIGITS.charAt(d / 10 - 1) + "十";
            } else {
                lunar = "廿" + DIGITS.charAt(d - 21);
            }
        }
        return lunar;
    }

    /** yyyyMMdd, the key under which setSchemeDate finds a day's mark. */
    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%04d%02d%02d", year, month, day);
    }
}
