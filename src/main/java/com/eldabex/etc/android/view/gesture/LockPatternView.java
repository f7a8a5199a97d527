package com.eldabex.etc.android.view.gesture;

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
 * The gesture lock's pad: nine points in a 3×3 grid that the finger joins into a pattern. The
 * listener hears when a pattern starts, grows and is finished (the finger lifted).
 */
public class LockPatternView extends View {

    /** A point of the grid, row and column from 0 to 2. */
    public static class PatternCell {
        final int row;
        final int column;

        PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /** How the drawn pattern shows: as being drawn, or refused. */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    private final List<PatternCell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener listener;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    /** The points in the order drawn, each as its number row * 3 + column: "0125" is an L shape. */
    public static String patternToString(List<PatternCell> pattern) {
        StringBuilder key = new StringBuilder();
        for (PatternCell cell : pattern) {
            key.append(cell.row * 3 + cell.column);
        }
        return key.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                displayMode = DisplayMode.Correct;
                if (addHit(event.getX(), event.getY()) && listener != null) {
                    listener.onPatternStart();
                    listener.onPatternCellAdded(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (addHit(event.getX(), event.getY()) && listener != null) {
                    listener.onPatternCellAdded(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** Adds the point under (x, y), if the finger is near one not yet in the pattern. */
    private boolean addHit(float x, float y) {
        float cell = getWidth() / 3f;
        int row = (int) (y / cell);
        int column = (int) (x / cell);
        if (row < 0 || row > 2 || column < 0 || column > 2
                || Math.hypot(x - (column + 0.5f) * cell, y - (row + 0.5f) * cell) > cell / 3) {
            return false;
        }
        for (PatternCell drawn : pattern) {
            if (drawn.row == row && drawn.column == column) {
                return false;
            }
        }
        pattern.add(new PatternCell(row, column));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 3f;
        int drawn = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x1c, 0x98, 0xdc);
        paint.setStrokeWidth(cell / 12);
        paint.setColor(drawn);
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell from = pattern.get(i - 1);
            PatternCell to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cell, (from.row + 0.5f) * cell,
                    (to.column + 0.5f) * cell, (to.row + 0.5f) * cell, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean inPattern = false;
                for (PatternCell c : pattern) {
                    inPattern |= c.row == row && c.column == column;
                }
                paint.setColor(inPattern ? drawn : Color.LTGRAY);
                canvas.drawCircle((column + 0.5f) * cell, (row + 0.5f) * cell, cell / 6, paint);
            }
        }
    }
}
