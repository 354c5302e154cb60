/*
 * Touch events build an ordered list of selected cells; onDraw renders it as circles and
 * connecting lines. On lift, finish turns the list into the pattern string and passes it to the
 * count, create or unlock listener, chosen by size and mode. onSizeChanged sets the geometry as a
 * centred square grid, and every cell position is derived from it. A result that is not accepted
 * stays in the error colour and is cleared 500 ms later through clearRunnable, unless a new touch
 * clears it first.
 */
package com.bradavan.lock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pattern pad. Cells are numbered 1 to 9 row by row; a pattern is the joined numbers
 * of the cells in the order they were touched, e.g. "1235". Mode 22 creates a pattern, mode 33
 * verifies one. A pattern of fewer than 4 cells is reported to the count listener only.
 */
public class UnlockView extends View {
    public static final int MODE_CREATE = 22;
    public static final int MODE_VERIFY = 33;
    /**
     * A pattern shorter than this, such as the three cells "123", never reaches the create or
     * unlock listener.
     */
    private static final int MIN_POINTS = 4;
    private static final int COLOR_NORMAL = Color.parseColor("#9b9b9b");
    private static final int COLOR_SELECTED = Color.parseColor("#41EF9F");
    private static final int COLOR_ERROR = Color.parseColor("#FF4E4E");

    public interface CreateGestureCountListener {
        void onGestureCountCreated(int count);
    }

    public interface CreateGestureListener {
        void onGestureCreated(String pattern);
    }

    public interface OnUnlockListener {
        boolean isUnlockSuccess(String pattern);

        void onSuccess();

        void onFailure();
    }

    /**
     * Verify is the default, so a pad that never gets setMode checks patterns through
     * OnUnlockListener.
     */
    private int mode = MODE_VERIFY;
    private CreateGestureCountListener countListener;
    private CreateGestureListener gestureListener;
    private OnUnlockListener unlockListener;

    /**
     * Cells in touch order, each at most once; this order is both the pattern and the path of the
     * drawn lines.
     */
    private final List<Integer> selected = new ArrayList<>();
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cellSize;
    private float radius;
    private float offsetX;
    private float offsetY;
    private float touchX;
    private float touchY;
    private boolean touching;
    private boolean error;

    /**
     * Kept as a single instance so that ACTION_DOWN can cancel a pending delayed clear with
     * removeCallbacks.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clear();
        }
    };

    public UnlockView(Context context) {
        super(context);
        init();
    }

    public UnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Drops any half-drawn or error pattern so that it is not read under the new mode.
        clear();
    }

    public void setCreateGestureCountListener(CreateGestureCountListener listener) {
        countListener = listener;
    }

    public void setGestureListener(CreateGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        unlockListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is the largest square inside the padding. For example, a 600x900 view with no
        // padding gives size 600, cells of 200, a circle radius of 60 and offsetY 150, which
        // centres the grid vertically.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom());
        cellSize = size / 3;
        // Each circle's diameter is 60% of a cell, leaving gaps between circles.
        radius = cellSize * 0.3f;
        offsetX = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        offsetY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
    }

    private float centerX(int cell) {
        // The column is (cell-1)%3 and the row is (cell-1)/3. Cell 6 is column 2, row 1, so its
        // centre is the offset plus 2.5 cells across and 1.5 cells down.
        return offsetX + ((cell - 1) % 3 + 0.5f) * cellSize;
    }

    private float centerY(int cell) {
        return offsetY + ((cell - 1) / 3 + 0.5f) * cellSize;
    }

    /**
     * Returns the cell (1 to 9) whose circle contains the point, or 0.
     */
    private int cellAt(float x, float y) {
        for (int cell = 1; cell <= 9; cell++) {
            float dx = x - centerX(cell);
            float dy = y - centerY(cell);
            // Comparing squared distances avoids a square root. Only touches inside a circle
            // count, so the gaps between circles select nothing.
            if (dx * dx + dy * dy <= radius * radius) {
                return cell;
            }
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All selected circles and lines share one colour, which is red while error is set.
        int active = error ? COLOR_ERROR : COLOR_SELECTED;
        linePaint.setColor(active);
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        // A trailing line runs from the last cell to the finger while it is still down.
        if (touching && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        for (int cell = 1; cell <= 9; cell++) {
            boolean on = selected.contains(cell);
            circlePaint.setColor(on ? active : COLOR_NORMAL);
            circlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX(cell), centerY(cell), radius, circlePaint);
            if (on) {
                circlePaint.setStyle(Paint.Style.FILL);
                // A filled dot a third of the circle's radius marks a selected cell.
                canvas.drawCircle(centerX(cell), centerY(cell), radius / 3, circlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture cancels the delayed clear of the previous error display and starts
                // from an empty pattern.
                removeCallbacks(clearRunnable);
                clear();
                touching = true;
                select();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a cell under a sampled touch point is added, and a cell already in the list
                // is skipped.
                select();
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                finish();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel discards the gesture without calling any listener.
                clear();
                break;
        }
        // Redrawing on every event makes the trailing line follow the finger.
        invalidate();
        return true;
    }

    private void select() {
        int cell = cellAt(touchX, touchY);
        if (cell != 0 && !selected.contains(cell)) {
            selected.add(cell);
        }
    }

    private void finish() {
        // A lift with no cell touched calls no listener and leaves the pad as it is.
        if (selected.isEmpty()) {
            return;
        }
        StringBuilder pattern = new StringBuilder();
        for (int cell : selected) {
            pattern.append(cell);
        }
        // Create mode with enough cells counts as accepted. So does verify mode with no unlock
        // listener, and any mode value other than 22 or 33.
        boolean ok = true;
        if (selected.size() < MIN_POINTS) {
            ok = false;
            if (countListener != null) {
                countListener.onGestureCountCreated(selected.size());
            }
        } else if (mode == MODE_CREATE) {
            if (gestureListener != null) {
                gestureListener.onGestureCreated(pattern.toString());
            }
        } else if (mode == MODE_VERIFY && unlockListener != null) {
            if (unlockListener.isUnlockSuccess(pattern.toString())) {
                unlockListener.onSuccess();
            } else {
                ok = false;
                unlockListener.onFailure();
            }
        }
        if (ok) {
            clear();
        } else {
            // A wrong pattern stays on screen in the error colour for a moment.
            error = true;
            postDelayed(clearRunnable, 500);
        }
    }

    private void clear() {
        selected.clear();
        touching = false;
        error = false;
        invalidate();
    }
}
