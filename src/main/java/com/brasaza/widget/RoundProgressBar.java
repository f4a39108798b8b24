/*
 * Custom view that draws a light-gray ring, a theme-coloured arc whose sweep is proportional to
 * progress out of 100, and the progress as centred "N%" text. Each setter stores its value and
 * calls invalidate, and onDraw recomputes the geometry from the current size. roundWidth and
 * textSize are in pixels.
 */
package com.brasaza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.brasaza.R;

/**
 * 圆环进度条：灰色底环上画出进度弧，中间显示百分比
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int roundWidth = 10;
    private int textSize = 30;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is shortened by half the stroke so the ring stays inside the view. For
        // 200×160 px with roundWidth 10, radius = 80 − 5 = 75, centred at (100, 80).
        float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Read on every draw, so the colour always follows the current resources.
        int color = ContextCompat.getColor(getContext(), R.color.colorTheme);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(color);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starting at −90° puts zero at 12 o'clock, and the arc runs clockwise. 360f makes the
        // sweep float, so progress 33 gives 118.8°, and 25 gives 90°. setProgress stores any int
        // as is.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting their average moves the baseline
        // to centre the text vertically on cy.
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }

    public int getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(int roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * A redraw is requested even when the value has not changed.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
