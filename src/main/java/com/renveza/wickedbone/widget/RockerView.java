package com.renveza.wickedbone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Joystick: a base circle with a knob that follows the finger inside it. A press reports
 * onRockerDown, then every touch position (the press and each move) reports onAngleChanged, and
 * the release reports onRockerUp and puts the knob back in the centre.
 * <p>
 * The angle is in degrees, 0 to 360, on screen axes: 0 points right and it grows clockwise, so 90
 * is down and 270 is up. The power is the distance from the centre over the base radius, at most 1.
 */
public class RockerView extends View {

    public interface OnAngleChangeListener {
        void onAngleChanged(double angle, float power);

        void onRockerDown();

        void onRockerUp();
    }

    private OnAngleChangeListener listener;
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float knobX, knobY;
    private boolean touching;

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(Color.LTGRAY);
        knobPaint.setColor(Color.DKGRAY);
    }

    public void setOnAngleChangeListener(OnAngleChangeListener listener) {
        this.listener = listener;
    }

    private float getRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = getRadius();
        canvas.drawCircle(centerX, centerY, radius, basePaint);
        if (touching) {
            canvas.drawCircle(knobX, knobY, radius / 3, knobPaint);
        } else {
            canvas.drawCircle(centerX, centerY, radius / 3, knobPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (listener != null) {
                    listener.onRockerDown();
                }
                moveKnob(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveKnob(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                if (listener != null) {
                    listener.onRockerUp();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveKnob(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        float radius = getRadius();
        // The knob stays on the base circle when the finger goes past its edge.
        if (distance > radius) {
            knobX = getWidth() / 2f + (float) (dx * radius / distance);
            knobY = getHeight() / 2f + (float) (dy * radius / distance);
        } else {
            knobX = x;
            knobY = y;
        }
        invalidate();
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        float power = radius > 0 ? (float) Math.min(distance / radius, 1) : 0;
        if (listener != null) {
            listener.onAngleChanged(angle, power);
        }
    }
}
