/*
 * Draws each day cell of a month calendar as a centred day number with its lunar text beneath it,
 * a solid teal disc on the selected day and a stroked ring on days that have a scheme. Before
 * drawing, the preview hook sets the shared circle radius and the ring style, which both circle
 * painters then use. The text painter picks the paint and colour per cell and resets the text size
 * before each of its two strings.
 */
package com.github.elleria.zixuetang.common.utilcode.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class SimpleMonthView extends MonthView {
	private Context context;

	public SimpleMonthView(Context context) {
		super(context);
		this.context = context;
		// BlurMaskFilter only renders on a software layer, so hardware acceleration is turned off
		// for this view to get the glow around the selected disc.
		setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
		mSelectedPaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.SOLID));
	}
	private int mRadius;

	@Override
	protected void onPreviewHook() {
		// Dividing before multiplying truncates first: a 100 by 80 cell gives 80 / 5 = 16, then 16
		// * 2 = 32 pixels.
		mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
		mSchemePaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onLoopStart(int x, int y) {

	}

	@Override
	protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
		int cx = x + mItemWidth / 2;
		int cy = y + mItemHeight / 2;
		mSelectedPaint.setColor(Color.parseColor("#34d0cc"));
		canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
		// Returning false tells MonthView not to draw the scheme ring on top of the selected disc.
		return false;
	}

	@Override
	protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
		int cx = x + mItemWidth / 2;
		int cy = y + mItemHeight / 2;
		mSchemePaint.setStrokeWidth(dipToPx(context,2));
		canvas.drawCircle(cx, cy, mRadius, mSchemePaint);
	}

	@Override
	protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
		// Shifts the day number up by a sixth of the cell height, so it sits above the lunar line.
		// With a 60 pixel cell, the day baseline is mTextBaseLine + y - 10 and the lunar baseline
		// is mTextBaseLine + y + 6.
		int top = y - mItemHeight / 6;

		float baselineY = mTextBaseLine + top;
		int cx = x + mItemWidth / 2;

		// The colour is set on every call because the same paint is reused for all cells: teal for
		// today and grey for the rest.
		if (calendar.isCurrentDay()) {
			mCurDayTextPaint.setColor(Color.parseColor("#34d0cc"));
		} else {
			mCurDayTextPaint.setColor(Color.parseColor("#999999"));
		}

		if (isSelected) {

			// One paint draws both strings, so its size must be set before each one; otherwise the
			// lunar size from the previous cell would carry over.
			mSelectTextPaint.setTextSize(dipToPx(context,14));
			canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY , mSelectTextPaint);

			mSelectTextPaint.setTextSize(dipToPx(context,8));
			canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mSelectTextPaint);

		} else if (hasScheme) {

			mCurDayTextPaint.setTextSize(dipToPx(context,14));
			canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurDayTextPaint);

			mCurDayTextPaint.setTextSize(dipToPx(context,8));
			canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mCurDayTextPaint);

		} else {

			mCurDayTextPaint.setTextSize(dipToPx(context,14));
			canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurDayTextPaint);

			mCurDayTextPaint.setTextSize(dipToPx(context,8));
			canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mCurDayTextPaint);

		}

	}

	private static int dipToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 14dp at density 2.0 gives
		// 28.5, which becomes 28.
		return (int) (dipValue * scale + 0.5f);
	}

}
