// Stand-in for the ViewPagerIndicator library (com.viewpagerindicator), which no registry serves:
// only the members that the app calls, written here.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A row of short lines, one per page; the current page's line has the selected color.
 */
public class LinePageIndicator extends BasePageIndicator {
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lineWidth = 12 * context.getResources().getDisplayMetrics().density;
        unselectedPaint.setColor(0xFFBBBBBB);
        selectedPaint.setColor(0xFF33B5E5);
    }

    public void setStrokeWidth(float strokeWidth) {
        unselectedPaint.setStrokeWidth(strokeWidth);
        selectedPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = getPageCount();
        if (count == 0) {
            return;
        }
        final float step = lineWidth * 1.5f;
        final float left = (getWidth() - step * count) / 2f;
        final float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            final float x = left + i * step;
            canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? selectedPaint : unselectedPaint);
        }
    }
}
