/*
 * Draws a spinner that redraws itself about every 16 ms. Each onDraw paints the arc at the current
 * angle, advances the angle by 6 degrees and schedules the next frame, so one turn takes 60
 * frames, about a second. start and stop only flip running and invalidate; when running is false,
 * onDraw returns before scheduling, which ends the loop.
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
 * A 90 degree arc that turns around the view's centre between start() and stop().
 */
public class CircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;
    private float angle;

    public CircleLoadingView(Context context) {
        super(context);
        init();
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 3 dp in pixels, e.g. 9 px at density 3.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#41EF9F"));
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        float half = paint.getStrokeWidth() / 2;
        // Inset by half the stroke width so the stroke's outer edge stays inside the view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, angle, 90, false, paint);
        // The modulo keeps the angle in 0..354, wrapping 360 back to 0.
        angle = (angle + 6) % 360;
        postInvalidateDelayed(16);
    }
}
