/*
 * Turns a horizontal SeekBar on its side. Measuring and sizing swap width and height, and onDraw
 * rotates the canvas. onTouchEvent maps the touch height to progress itself and calls the stored
 * listener when tracking starts and stops.
 */
package lib.vsb;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/***
 * SeekBar drawn and touched vertically, bottom is 0
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    // public so that a caller can redraw the bar after setProgress
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent gets the swapped size, so its horizontal layout fits the rotated bar.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After the -90 degree turn the drawing lies outside the view; shifting by the height
        // brings it back, with the start of the bar at the bottom.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && listener != null)
            listener.onStartTrackingTouch(this);
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Progress counts up from the bottom: with max 100 and height 400, y 100 gives 100 -
            // 25 = 75. Touches outside the view go past the range and are clamped by setProgress.
            setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
            // Calling onSizeChanged again makes the thumb follow the new progress.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null)
            listener.onStopTrackingTouch(this);
        return true;
    }
}
