/*
 * init gives both paints a 4 dp stroke. onDraw draws the grey rim and a 60-degree arc, moves the
 * arc's start angle on and schedules the next frame, so the view animates itself without a timer
 * or animator. setRimColor and setCircleRadius only change state and redraw.
 */
package com.bradavan.lock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rim circle with an arc spinning along it while the view is shown. The circle radius is in
 * pixels and is reduced to fit the view.
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int circleRadius = 80;
    private float angle;

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float width = 4 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.parseColor("#41EF9F"));
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    public void setCircleRadius(int radius) {
        circleRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is capped so the stroke stays inside the view; in a 100x100 view with a 4 px
        // stroke the limit is 50 - 2 = 48, so the default 80 becomes 48.
        float r = Math.min(circleRadius, Math.min(cx, cy) - rimPaint.getStrokeWidth() / 2);
        // A view too small for the stroke gives a zero or negative radius. Returning here also
        // skips the next postInvalidateDelayed, so the spin stops until something else invalidates
        // the view.
        if (r <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, r, rimPaint);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, angle, 60, false, barPaint);
        // 5 degrees per frame at about 16 ms per frame makes one turn in 72 frames, roughly 1.15
        // s.
        angle = (angle + 5) % 360;
        // Each draw schedules the next one, so the spinning continues for as long as the view
        // keeps being drawn.
        postInvalidateDelayed(16);
    }
}
