// Stands in for CalendarView's MonthView (com.haibin.calendarview, not served by any registry here): lays out the
// shown month of its CalendarView in a grid of seven columns, Sunday first, and draws each day through the hooks a
// subclass fills in. A tap selects a day, a sideways fling turns the month, an upward or downward fling folds the
// enclosing CalendarLayout to the selected week or opens it again.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class MonthView extends View {
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline of a day number centred in its cell, from the cell's top. */
    protected float mTextBaseLine;
    CalendarView mDelegate;
    private final GestureDetector gestures;

    public MonthView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mItemHeight = (int) (56 * density);
        for (Paint paint : new Paint[]{mCurDayTextPaint, mSelectTextPaint}) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * density);
        }
        mCurDayTextPaint.setColor(0xFF333333);
        mSelectTextPaint.setColor(Color.WHITE);
        Paint.FontMetrics metrics = mCurDayTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = (firstRow() + (int) e.getY() / mItemHeight) * 7 + (int) e.getX() / Math.max(mItemWidth, 1);
                if (index < mDelegate.cells.size() && mDelegate.cells.get(index) != null) {
                    mDelegate.select(mDelegate.cells.get(index), true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    mDelegate.moveMonth(velocityX < 0 ? 1 : -1);
                } else {
                    mDelegate.fold(velocityY < 0);
                }
                return true;
            }
        });
    }

    /** Called before each drawing of the month, once the cell sizes are known. */
    protected void onPreviewHook() {
    }

    /** Called for each day before it is drawn; x, y is the top left of its cell. */
    protected void onLoopStart(int x, int y) {
    }

    /** Draws the selected day's background; returning true also draws its mark through onDrawScheme. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws a marked day's mark; mSchemePaint holds the mark's colour. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    private int firstRow() {
        return mDelegate.weekMode ? mDelegate.cells.indexOf(mDelegate.selected) / 7 : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = mDelegate.weekMode ? 1 : (mDelegate.cells.size() + 6) / 7;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        onPreviewHook();
        int firstRow = firstRow();
        for (int i = 0; i < mDelegate.cells.size(); i++) {
            Calendar calendar = mDelegate.cells.get(i);
            int row = i / 7 - firstRow;
            if (calendar == null || row < 0 || (mDelegate.weekMode && row > 0)) continue;
            int x = i % 7 * mItemWidth;
            int y = row * mItemHeight;
            onLoopStart(x, y);
            Calendar mark = mDelegate.schemes.get(calendar.toString());
            boolean hasScheme = mark != null;
            calendar.setScheme(hasScheme ? mark.getScheme() : null);
            calendar.setSchemeColor(hasScheme ? mark.getSchemeColor() : 0);
            if (hasScheme) mSchemePaint.setColor(mark.getSchemeColor());
            boolean isSelected = calendar == mDelegate.selected;
            if (isSelected) {
                if (onDrawSelected(canvas, calendar, x, y, hasScheme) && hasScheme) onDrawScheme(canvas, calendar, x, y);
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
