/*
 * Builds a horizontal bar chart of a trip's speed, with one bar per 60-second bucket, inside a
 * HorizontalScrollView parent. setTrip reads the trip's points from the database into values, pads
 * with empty bars and buffer views to fill the visible width, then wires click handling.
 * tripTicked extends the same buckets from the live trip. Values sit on the rightmost bars: when
 * there are more bars than values, value i belongs to bar i plus the difference, and the
 * conversion methods apply that offset in both directions.
 */
package com.ixmevel.callevel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;

import java.util.ArrayList;

public class ChartLayout extends LinearLayout {
	private ArrayList<Double> values;
	private ArrayList<ChartBar> bars;
	/**
	 * Width of each time bucket; a point at 150 s falls in bar 2.
	 */
	private static final int SECONDS_PER_BAR = 60;

	public static final int BAR_MARGIN = 5;
	private static final int BAR_WIDTH = 30;
	/**
	 * Each slot is 40 pixels wide; prepChart divides the scroll view width by this to count bars.
	 */
	public static final int TOTAL_BAR_WIDTH = BAR_WIDTH + (2 * BAR_MARGIN);

	private Trip trip;
	/**
	 * The bucket currently accumulating; -1 means none has started, so the first point always
	 * opens one.
	 */
	private int currentBarIndex = -1;
	private double currentBarStartDistance = 0.0;
	private double currentBarStartTime = 0.0;
	/**
	 * Scale used until a trip loads; remaxBars then replaces it with the real maximum, which can
	 * be zero.
	 */
	private double maxValue = 8.0;
	private int maxIndex = 0;
	/**
	 * An index into values, not bars; getActiveBarIndex converts it.
	 */
	private int activeBar = 0;
	private View bufferView = null;
	private ChartLayoutListener chartLayoutListener;



	public ChartLayout(Context context) {
		super(context);
		values = new ArrayList<Double>();
		bars = new ArrayList<ChartBar>();
	}

	public ChartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		values = new ArrayList<Double>();
		bars = new ArrayList<ChartBar>();
	}

	public void setChartBarClickListener(ChartLayoutListener cl) {
		chartLayoutListener = cl;
	}

	/**
	 * The click listener must be set before this call; otherwise no bar gets a click handler and
	 * no initial bar is reported.
	 */
	public void setTrip(Trip t) {
		trip = t;
		loadValuesFromTrip();
		prepChart();

		if(chartLayoutListener != null){
			addChartBarClickListeners();
			int barIndex = getActiveBarIndex();
			chartLayoutListener.OnChartBarClick((activeBar+1), getValueByIndex(barIndex));
		}
	}

	public double getMaxValue() {
		return maxValue;
	}

	/**
	 * Adds the padding offset: with 8 bars and 3 values, value index 2 is bar 7.
	 */
	public int getActiveBarIndex()
	{
		int index = activeBar;
		int barCnt = bars.size();
		if (barCnt > values.size())
		{
			int offset = barCnt - values.size();
			index += offset;
		}		
		return index;
	}

	/**
	 * Takes a bar index. Padding bars map below zero and read as 0.0, as do indexes past the end.
	 */
	public double getValueByIndex (int index)
	{
		double v = 0.0;
		int barCnt = bars.size();
		if (barCnt > values.size())
		{
			int offset = barCnt - values.size();
			index -= offset;
		}
		if (index < values.size() && index >= 0)
		{
			v = values.get(index);
		}
		return v;
	}

	/**
	 * Live update that recomputes the current bucket from the trip's running totals, then requests
	 * a redraw that invalidates each bar.
	 */
	public void tripTicked() {
		updateBarData();
		this.postInvalidate();
	}

	/**
	 * Bucket starts only move forward, so the points are taken in the order the database returns
	 * them.
	 */
	private void loadValuesFromTrip() {
		//get the TripPoints for this trip
		DatabaseManager databaseManager = DatabaseManager.openDatabase(getContext());
		ArrayList<TripPoint> points = databaseManager.getTripPointsForTripIDByType(trip.getTripId(), 
				TripPoint.PointType.StartPoint, 
				TripPoint.PointType.PausePoint, 
				TripPoint.PointType.ResumePoint, 
				TripPoint.PointType.LapPoint, 
				TripPoint.PointType.TripPoint, 
				TripPoint.PointType.EndPoint,
				TripPoint.PointType.ManualPoint);

		currentBarIndex = -1;
		TripPoint tp;
		int index;

		for(int loop = 0; loop < points.size(); loop++) {
			tp = points.get(loop);


			//calculate the current speed and add it to the correct bar in the chart.  also update the current bar
			//start distance and timestamp and the current bar if we need to.

			index = (int) (tp.getTimeIntervalAtPoint() / SECONDS_PER_BAR);
			// Crossing into a new bucket records its starting distance and time. Each later point
			// gives the average since then, and setValue overwrites, so the bucket ends with the
			// speed from its first point to its last. Example: a start at 60 s and 100 m, then a
			// point at 90 s and 190 m, gives 90 / 30 = 3.
			if (index > currentBarIndex) {
				currentBarIndex = index;
				currentBarStartDistance = tp.getDistanceAtPoint();
				currentBarStartTime = tp.getTimeIntervalAtPoint();
			}

			double speed = 0;

			// The first point of a bucket has no elapsed time, so it records 0 until the next
			// point arrives.
			if ((tp.getTimeIntervalAtPoint() - currentBarStartTime) > 0.001) {
				speed = (tp.getDistanceAtPoint() - currentBarStartDistance) / (tp.getTimeIntervalAtPoint() - currentBarStartTime);
			}

			setValue(speed, index);
		}
		remaxBars();


	}

	/**
	 * Full rescan starting from zero; if every value is zero, maxIndex keeps its previous value.
	 */
	private void remaxBars() {
		this.maxValue = 0;
		double val = 0.0;
		for (int i = 0; i < values.size(); i++) {
			val = values.get(i);
			if (val > this.maxValue) {
				this.maxValue = val;
				this.maxIndex = i;
			}
		}
		this.postInvalidate();
	}

	private void updateBarData() {
		// Same bucketing as loadValuesFromTrip, but fed by the trip's running elapsed time and
		// distance.
		int index = (int) (trip.getElapsedTimeInSeconds() / SECONDS_PER_BAR);
		if (index > currentBarIndex) {
			currentBarIndex = index;
			currentBarStartDistance = this.trip.getDistance();
			currentBarStartTime = this.trip.getElapsedTimeInSeconds();
		}

		if ((trip.getElapsedTimeInSeconds() - currentBarStartTime) > 0.001) {
			double d = (trip.getDistance() - currentBarStartDistance) / (trip.getElapsedTimeInSeconds() - currentBarStartTime);
			setValue(d, currentBarIndex);
		}
	}

	public void setValue(double value, int index) {
		// Set the value at the index if the index exists, otherwise pad with zeros up to
		// the index and add the new value there.
		if (values.size() <= index) { 
			// Keeps the selection on the newest bucket: the active index follows to the new value
			// only when the last value was active.
			if (this.activeBar == values.size()-1)
			{
				this.activeBar = index;
			}
			while (values.size() < index) {
				values.add(0.0);
			}
			values.add(value);
			// Bars are added only when there are more values than bars; when padding bars exist,
			// the new value takes over one of them through the offset instead.
			while (bars.size() < values.size())
			{
				addBar();
			}
		} else {
			values.set (index, value);
		}

		// If we have a new maximum, redraw.
		if (value > maxValue) {
			maxValue = value;
			maxIndex = index;
		} else if ((maxIndex == index) && (value < maxValue)) {
			remaxBars();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawChartBars();
	}

	private void drawChartBars()
	{

		ChartBar b;
		for (int i = 0; i < bars.size(); i++)
		{
			b = bars.get(i);
			b.postInvalidate();
		}
	}

	private void addBar()
	{				

		int index = bars.size();
		ChartBar bar = new ChartBar(this.getContext(), this, index);
		// A height of -1 is MATCH_PARENT, so each bar fills the chart's height.
		ViewGroup.LayoutParams params = new LayoutParams(BAR_MARGIN * 2 + BAR_WIDTH, -1);
		bar.setLayoutParams(params);
		bar.setBackgroundColor(Color.TRANSPARENT);
		bars.add(bar);
		// The trailing buffer is removed and re-added so that it stays after the new bar.
		if (bufferView != null)
		{
			this.removeView(bufferView);
		}		
		this.addView (bar);
		if (bufferView != null)
		{
			this.addView(bufferView);
		}

		// One-shot listener that, after the next layout pass, scrolls the parent to its right end
		// so the newest bar is visible; the parent must be a HorizontalScrollView or the cast
		// fails.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@SuppressLint("NewApi")
			public void onGlobalLayout() {
				// removeOnGlobalLayoutListener exists only from Jelly Bean on; older versions use
				// the earlier method name.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				else {
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				((HorizontalScrollView) ChartLayout.this.getParent()).fullScroll(View.FOCUS_RIGHT);

			}
		});
	}

	private void prepChart()
	{
		HorizontalScrollView sview = (HorizontalScrollView)this.getParent();
		// Needs the scroll view already measured, since a width of 0 adds no padding. Example: a
		// width of 330 gives 8 bars totalling 320 pixels and a 5-pixel buffer on each side.
		int barCount = sview.getWidth() / (ChartLayout.TOTAL_BAR_WIDTH);		
		if (bars.size() < barCount)
		{			
			//Pad the chart if we have too few items.
			for (int i = bars.size(); i < barCount; i++)
			{
				addBar();
			}
			
			int offset = barCount * ChartLayout.TOTAL_BAR_WIDTH;
			int total = (sview.getWidth() - offset) / 2;
			
			if (total > 0)
			{
				//First buffer view, add at position 0
				View buffer = new View (getContext());
				buffer.setBackgroundColor (Color.TRANSPARENT);
				ViewGroup.LayoutParams bufferParams = new LinearLayout.LayoutParams (total, LayoutParams.FILL_PARENT);
				((LinearLayout.LayoutParams)bufferParams).leftMargin = 0;
				((LinearLayout.LayoutParams)bufferParams).rightMargin = 0;
				buffer.setLayoutParams (bufferParams);
				this.addView(buffer, 0);
	
				//Second buffer view, add at last position
				bufferView = new View (getContext());
				bufferView.setBackgroundColor (Color.TRANSPARENT);
				bufferParams = new LinearLayout.LayoutParams (total, LayoutParams.FILL_PARENT);
				((LinearLayout.LayoutParams)bufferParams).leftMargin = 0;
				((LinearLayout.LayoutParams)bufferParams).rightMargin = 0;
				bufferView.setLayoutParams (bufferParams);
				this.addView(bufferView);
			}
		}
	}

	private void addChartBarClickListeners() {
		int numBars = bars.size();
		int numValues = values.size();

		if(numBars > numValues) { //Padding bars without values come first; only the trailing bars carry values.
			ChartBar b;
			for(int i = 1; i <= numValues; i++) {
				b = bars.get(numBars-i);
				b.setOnClickListener(new ChartBarListener());
			}

		} else { //Every bar carries a value, so all of them get the click listener.
			ChartBar b;
			for(int i = 0; i < numBars; i++) {
				b = bars.get(i);
				b.setOnClickListener(new ChartBarListener());
			}
		}
	}

	private class ChartBarListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if(chartLayoutListener != null){
				ChartBar clickedBar = (ChartBar)v;
				int barIndex = clickedBar.getBarIndex();

				if(bars.size() > values.size()){ //Skip the leading padding bars to get the value index.
					int difference = bars.size() - values.size();
					activeBar = barIndex - difference;
				} else {
					activeBar = barIndex;
				}

				chartLayoutListener.OnChartBarClick(activeBar+1, getValueByIndex(barIndex)); //index starts at 0, bar numbers at 1.
				// Redraws so the active-bar colour moves to the clicked bar.
				drawChartBars();
			}
		}
	}

	public interface ChartLayoutListener{
		public void OnChartBarClick(int barNumber, double speedValue);
	}








}
