// Stands in for CalendarView's CalendarLayout (com.haibin.calendarview, not served by any registry here): a vertical
// layout whose CalendarView shows the whole month when expanded and the selected week alone when folded.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean expand = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expand;
    }

    public void expand() {
        expand = true;
        setWeekMode(this, false);
    }

    void shrink() {
        expand = false;
        setWeekMode(this, true);
    }

    private static void setWeekMode(ViewGroup group, boolean weekMode) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) ((CalendarView) child).setWeekMode(weekMode);
            else if (child instanceof ViewGroup) setWeekMode((ViewGroup) child, weekMode);
        }
    }
}
