/*
 * Builds a horizontal bar chart with one bar per elapsed minute of a trip, where each bar's value
 * is the distance covered since that minute's first sample divided by the time since it. setTrip
 * clears the layout, rebuilds the values from stored trip points and then pads the chart with
 * empty bars and side buffers to fill the enclosing HorizontalScrollView. After that, tripTicked
 * extends or updates the newest minute from the live trip totals. Values line up with bars from
 * the right, so when there are more bars than values the values sit on the last bars. Drawing the
 * layout invalidates each ChartBar, which reads its value, the maximum and the active bar back
 * from here.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;

public class ChartLayout extends LinearLayout {
    /**
     * Static, set from resources in init and read by every ChartBar when it places its rectangle.
     */
    private static int chartBarMargin;
    private static int chartBarTotalWidth;

    private Trip trip;
    private ArrayList<Double> values = new ArrayList<>();
    private ArrayList<ChartBar> bars = new ArrayList<>();

    /**
     * -1 means no minute has started yet, so the first sample, in minute 0, opens a bar.
     */
    private int currentBarIndex = -1; // index of a minute that displays on current bar
    private double currentBarStartDistance = 0.0; // distance meters when last minute started
    private double currentBarStartTime = 0.0; // time seconds when last minute started

    /**
     * The starting maximum of 8.0 sets the scale until a larger value arrives or remaxBars
     * replaces it with the true largest value, which can be 0.
     */
    private double maxValue = 8.0;
    private int maxIndex = 0;
    /**
     * Index into values of the highlighted bar; getActiveBarIndex turns it into a bar index.
     */
    private int activeBar = 0;

    /**
     * Trailing spacer added by prepChart; addBar removes and re-adds it so new bars stay in front
     * of it.
     */
    private View bufferView = null;

    public ChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void addBar() {
        int idx = bars.size();
        ChartBar item = new ChartBar(getContext(), this, idx);
        LayoutParams params = new LayoutParams(chartBarTotalWidth, LayoutParams.MATCH_PARENT);

        item.setLayoutParams(params);
        item.setBackgroundColor(Color.TRANSPARENT);

        bars.add(item);

        // Keep buffer view last
        if (this.bufferView != null) {
            removeView(this.bufferView);
        }

        addView(item);

        if (this.bufferView != null) {
            addView(this.bufferView);
        }

        // Scrolls the parent to its right end once the new bar has been laid out, keeping the
        // newest minute in view; the listener removes itself so it runs once. The parent must be a
        // HorizontalScrollView or the cast throws.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ((HorizontalScrollView) getParent()).fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    private void drawChartBars() {
        for (int i=0; i<bars.size(); i++) {
            bars.get(i).postInvalidate();
        }
    }

    public static int getChartBarMargin() {
        return chartBarMargin;
    }

    public static int getChartBarTotalWidth() {
        return chartBarTotalWidth;
    }

    private void init() {
        chartBarTotalWidth = getResources().getDimensionPixelSize(R.dimen.trip_chart_bar_width_with_margin);
        chartBarMargin = getResources().getDimensionPixelSize(R.dimen.trip_chart_bar_margin);
    }

    private void loadValuesFromTrip() {
        DatabaseManager db = DatabaseManager.openDatabase(getContext());

        ArrayList<TripPoint> trackingTripPoints = db.getTripPointsForTripIDByType(trip.getTripId(),
                trip.getUuid().toString(), BaseTripPoint.PointType.StartPoint,
                BaseTripPoint.PointType.PausePoint, BaseTripPoint.PointType.ResumePoint,
                BaseTripPoint.PointType.LapPoint, BaseTripPoint.PointType.TripPoint,
                BaseTripPoint.PointType.EndPoint, BaseTripPoint.PointType.ManualPoint);

        currentBarIndex = -1;

        for (int pointIdx=0; pointIdx < trackingTripPoints.size(); pointIdx++) {
            TripPoint point = trackingTripPoints.get(pointIdx);

            // Truncates to whole minutes: a point at 150 s falls in minute 2.
            int minuteNumberIndex = (int) (point.getTimeIntervalAtPoint() / 60.0);
            // The first point of each new minute becomes that bar's start, so that point itself
            // has an interval of zero and stores a value of 0.
            if (minuteNumberIndex > currentBarIndex) {
                // Current bar changes
                currentBarIndex = minuteNumberIndex;
                currentBarStartDistance = point.getDistanceAtPoint();
                currentBarStartTime = point.getTimeIntervalAtPoint();
            }

            // Verify minuteNumberIndex is positive
            if (minuteNumberIndex < 0) {
                LogUtil.e("ChartLayout", "Negative minuteNumberIndex. tripUuid=" + trip.getUuid() + ", pointIdx=" + pointIdx + ", pointTimeInterval=" + point.getTimeIntervalAtPoint());
                // Clamped so setValue gets a valid list index; the point's value then overwrites
                // minute 0.
                minuteNumberIndex = 0;
            }

            // Update current bar value
            double pointTimeInterval = point.getTimeIntervalAtPoint();
            double currentBarTimeInterval = pointTimeInterval - currentBarStartTime;
            double currentPace = 0.0;
            // Guards the division against a zero interval. Example: a minute starting at 120 s and
            // 300 m with a point at 150 s and 420 m gives 120 / 30 = 4.0.
            if (currentBarTimeInterval > 0.001) {
                double currentBarDistance = point.getDistanceAtPoint() - currentBarStartDistance;

                currentPace = currentBarDistance / currentBarTimeInterval;
            }

            setValue(currentPace, minuteNumberIndex);
        }

        // Later points can lower a minute's value after it set the maximum, so the maximum is
        // recomputed from scratch once all points are in.
        remaxBars();
    }

    private void prepChart() {
        HorizontalScrollView parent =  (HorizontalScrollView) this.getParent();
        // Number of whole bars that fit in the parent's width; before the parent is laid out its
        // width is 0, so nothing is added.
        int barCount = parent.getWidth() / chartBarTotalWidth;

        // When the trip data already made at least that many bars, no padding bars or buffers are
        // added.
        if (bars.size() >= barCount) {
            return;
        }

        for (int i=bars.size(); i<barCount; i++) {
            addBar();
        }

        // Example: a 1080 px parent with 100 px bars fits 10 bars and leaves 80 px, so each buffer
        // is 40 px and the bars sit centred.
        int barTotalSize = chartBarTotalWidth * barCount;
        int emptySize = parent.getWidth() - barTotalSize;
        int bufferSize = emptySize / 2;

        if (bufferSize > 0) {
            // Add starting buffer
            View buffer = new View(getContext());
            buffer.setBackgroundColor(Color.TRANSPARENT);
            LayoutParams lp = new LayoutParams(bufferSize, LayoutParams.MATCH_PARENT);
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            buffer.setLayoutParams(lp);
            addView(buffer, 0);

            // Add ending buffer
            this.bufferView = new View(getContext());
            this.bufferView.setBackgroundColor(Color.TRANSPARENT);
            // The trailing buffer reuses the leading buffer's LayoutParams, so both have the same
            // width.
            this.bufferView.setLayoutParams(lp);

            addView(this.bufferView);
        }
    }

    private void remaxBars() {
        // Starting from 0 means an empty or all-zero list leaves maxValue at 0 and maxIndex
        // unchanged.
        maxValue = 0.0;
        for (int i=0; i<values.size(); i++) {
            double currentValue = values.get(i);
            if (currentValue > maxValue) {
                maxValue = currentValue;
                maxIndex = i;
            }
        }
        // Redrawing the layout invalidates every bar through onDraw.
        postInvalidate();
    }

    private void reset() {
        currentBarIndex = -1;
        currentBarStartDistance = 0.0;
        currentBarStartTime = 0.0;

        activeBar = 0;
        maxValue = 8.0;
        maxIndex = 0;
        bufferView = null;

        values.clear();
        // Bars leave the list and the view tree together, so new bar indexes start again at 0.
        bars.clear();
        removeAllViews();
    }

    private void updateBarData() {
        // Live counterpart of loadValuesFromTrip, using the trip's running elapsed time and
        // distance instead of stored points.
        int minuteNumberIndex = (int) (trip.getElapsedTimeInSeconds() / 60);

        if (minuteNumberIndex > currentBarIndex) {
            currentBarIndex = minuteNumberIndex;
            currentBarStartDistance = trip.getDistance();
            currentBarStartTime = trip.getElapsedTimeInSeconds();
        }

        // Update bar value
        double currentBarTimeInterval = trip.getElapsedTimeInSeconds() - currentBarStartTime;
        // Unlike loading, the first tick of a new minute stores nothing; that minute's bar appears
        // on the next tick, once the interval is positive.
        if (currentBarTimeInterval > 0.001) {
            double currentBarDistance = trip.getDistance() - currentBarStartDistance;
            double currentPace = currentBarDistance / currentBarTimeInterval;

            setValue(currentPace, currentBarIndex);
        }
    }

    // Get current trip index of values. This is due to the min bar number is maintained.
    public int getActiveBarIndex() {
        int activeIndex = activeBar;
        int barCount = bars.size();

        // Example: 10 bars and 3 values with activeBar 2 give bar 9, the last one.
        if (barCount > values.size()) {
            activeIndex += barCount - values.size();
        }

        return activeIndex;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getValueByIndex(int barIndex) {
        int barCount = bars.size();

        if (barCount > values.size()) {
            // Same right alignment as getActiveBarIndex: with 10 bars and 3 values, bar 7 reads
            // value 0, and bars 0 to 6 map below 0 and read 0.
            barIndex -= (barCount - values.size());
        }

        if (barIndex >= values.size() || barIndex < 0) {
            return 0;
        }

        return values.get(barIndex);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // Bars are separate views, so each one is invalidated to redraw with the current values
        // and maximum.
        drawChartBars();
    }

    public void setTrip(Trip trip) {
        // Values must be loaded before prepChart, which only pads when the trip made fewer bars
        // than fit.
        reset();

        this.trip = trip;

        loadValuesFromTrip();
        prepChart();
    }

    public void setValue(double value, int index) {
        // An index past the end fills any gap with zeros, then appends the value. The active bar
        // follows it only if it was already on the last value.
        if (values.size() <= index) {
            // Move active bar to that bar if the bar are in caught up mode
            if (activeBar == (values.size() - 1)) {
                // With an empty list, size minus one is -1, so this does not fire for the first
                // value, but activeBar already starts at 0, the first index.
                activeBar = index;
            }

            while (values.size() < index) {
                values.add(0.0);
            }
            values.add(value);

            // A gap of several minutes adds one bar for each zero filled in.
            while (bars.size() < values.size()) {
                addBar();
            }
        } else {
            values.set(index, value);
        }

        if (value > maxValue) {
            maxValue = value;
            maxIndex = index;
        } else {
            // When the value holding the maximum drops, the maximum may now belong to another bar,
            // so it is recomputed from the whole list.
            if (maxIndex == index && value < maxValue) {
                remaxBars();
            }
        }
    }

    public void tripTicked() {
        // Does nothing until setTrip has given the chart a trip.
        if (trip != null) {
            updateBarData();
            postInvalidate();
        }
    }
}
