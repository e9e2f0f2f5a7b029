/*
 * Draws a white stroked arc whose sweep is the angle set through setAngle, and each set triggers a
 * redraw.
 */
package com.ixmevel.callevel.pro.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a ring filled clockwise from the top up to its angle, 0 to 360 degrees; the
 * press-and-hold listener animates the angle.
 */
public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int angle;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 8 density-independent pixels, so on a density of 2.0 it is 16 px wide.
        paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
        paint.setColor(context.getColor(com.ixmevel.callevel.pro.R.color.white));
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so shrinking the bounds by half the width keeps it
        // inside the view; a 16 px stroke gives an 8 px inset.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90, angle, false, paint);
    }
}
