/*
 * Draws one rounded bar of the trip chart, reading its value, the chart maximum and the
 * highlighted bar from the owning ChartLayout on every draw. Its height is the value scaled to the
 * clip height against that maximum and is never below a minimum read from resources. The bar rests
 * on the bottom edge and is inset on both sides by ChartLayout's static margin.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;

public class ChartBar extends View {
    /**
     * Static, so all bars share one value; each new bar reads it again in init.
     */
    private static int minimumBarHeight;
    /**
     * Position of this bar in the layout; ChartLayout maps it to a value index, shifting it when
     * there are more bars than values.
     */
    private int barIndex = 0;

    private ChartLayout chart;
    private Paint paint = new Paint();
    private Rect canvasBounds = new Rect();
    private RectF barBounds = new RectF();

    public ChartBar(Context context, ChartLayout chart, int barIdx) {
        super(context);
        init(chart, barIdx);
    }

    private void init(ChartLayout chart, int barIdx) {
        this.barIndex = barIdx;
        this.chart = chart;

        paint.setAntiAlias(true);
        paint.setDither(true);

        minimumBarHeight = getResources().getDimensionPixelSize(R.dimen.trip_chart_bar_min_height);
    }


    public int getBarIndex() {
        return barIndex;
    }

    @Override
    protected void onDraw(Canvas c) {
        try {
            c.getClipBounds(canvasBounds);

            // Bounds and scale
            int barHeight = canvasBounds.height();
            // Pixels per value unit: a 200 px clip and a maximum of 8.0 give 25, so a value of 4.0
            // draws 100 px tall.
            double barMaxToHeightScale = barHeight / chart.getMaxValue();

            // Bar height (protect against too short bars)
            double maxValue = chart.getValueByIndex(barIndex);
            int value;
            // Zero and negative values fall through to the minimum height, so every bar stays
            // visible.
            if (maxValue > 0.0) {
                value = (int) Math.round((barMaxToHeightScale * maxValue));
            } else {
                value = 0;
            }

            if (value < minimumBarHeight) {
                value = minimumBarHeight;
            }

            // Bar color
            TypedValue colorVal = new TypedValue();
            if (chart.getActiveBarIndex() == barIndex) {
                // Highlight the active bar
                getContext().getTheme().resolveAttribute(R.attr.tripChartCurrentBarColor, colorVal, false);
            } else {
                getContext().getTheme().resolveAttribute(R.attr.tripChartBarColor, colorVal, false);
            }
            int barColor = getResources().getColor(colorVal.data);

            // Set color to paint
            paint.setColor(barColor);

            // Bar bounds
            barBounds.set(ChartLayout.getChartBarMargin(),
                    barHeight - value,
                    ChartLayout.getChartBarTotalWidth() - ChartLayout.getChartBarMargin(),
                    barHeight);

            // Corner radius is used for both x and y radius
            int corner = (int) getResources().getDimension(R.dimen.live_trip_chart_corner_radius);
            c.drawRoundRect(barBounds, corner, corner, paint);
        } catch (Exception ex) {
            LogUtil.e("onDraw", ex.getMessage());
        }
    }

}
