// Stand-in for ebanx's SwipeButton, which can't be had here: a track with a knob; dragging the
// knob to the right end (or performClick(), e.g. from a test or accessibility) activates it and
// calls onStateChange(true); the knob then springs back for the next swipe.
package com.ebanx.swipebtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwipeButton extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnStateChangeListener listener;
    private float knobX;      // left edge of the knob, from the left of the track
    private float grabOffset; // where in the knob the finger is
    private boolean dragging;

    public SwipeButton(Context context) {
        this(context, null);
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        knobPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        setClickable(true);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    private float knobSize() {
        return getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float travel = getWidth() - knobSize();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = event.getX() >= knobX && event.getX() <= knobX + knobSize();
                grabOffset = event.getX() - knobX;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    knobX = Math.max(0, Math.min(travel, event.getX() - grabOffset));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean reachedEnd = dragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && knobX >= travel * 0.9f;
                dragging = false;
                knobX = 0;
                invalidate();
                if (reachedEnd) {
                    activate();
                }
                return true;
            default:
                return dragging;
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        activate();
        return true;
    }

    /**
     * This always reports true, and the knob always springs back, whereas the library's button can
     * stay active and reports false when it is swiped back off.
     */
    private void activate() {
        if (listener != null) {
            listener.onStateChange(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, trackPaint);
        canvas.drawCircle(knobX + r, r, r, knobPaint);
    }
}
