// Part of the CalendarView stand-in (com.haibin.calendarview): the twelve months of one year, a tap shows a month,
// a sideways fling turns the year.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class YearView extends View {
    int year;
    private final CalendarView calendarView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private final GestureDetector gestures;

    YearView(Context context, CalendarView calendarView) {
        super(context);
        this.calendarView = calendarView;
        float density = context.getResources().getDisplayMetrics().density;
        rowHeight = (int) (56 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int month = Math.min((int) e.getY() / rowHeight, 3) * 3 + Math.min((int) (e.getX() * 3 / getWidth()), 2) + 1;
                YearView.this.calendarView.closeYearSelectLayout(year, month);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                year += velocityX < 0 ? 1 : -1;
                invalidate();
                YearView.this.calendarView.yearChanged(year);
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 4 * rowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float cellWidth = getWidth() / 3f;
        // Each month is drawn only as its name in a three-by-four grid, with no small grid of its
        // days as CalendarView's own year view shows.
        for (int i = 0; i < 12; i++) {
            boolean shown = year == calendarView.getShownYear() && i + 1 == calendarView.getShownMonth();
            paint.setColor(shown ? 0xFF333333 : 0xFF999999);
            paint.setFakeBoldText(shown);
            float baseline = i / 3 * rowHeight + rowHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText((i + 1) + "月", (i % 3 + 0.5f) * cellWidth, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
