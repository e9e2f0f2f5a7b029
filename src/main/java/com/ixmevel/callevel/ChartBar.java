/*
 * Draws one column of the ChartLayout speed chart, scaled so that the chart's maximum value fills
 * the view height. A minimum height keeps zero and padding bars visible, and the active bar uses a
 * lighter colour.
 */
package com.ixmevel.callevel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ixmevel.callevel.pro.R;

public class ChartBar extends View {

	private Paint paint;
	private Rect canvasBounds;
	private RectF barBounds;
	private ChartLayout chart;
	private static final int MIN_HEIGHT = 10;
	private int barIndex = 0;
	
	
	public ChartBar(Context context, AttributeSet attrs, int defStyle, ChartLayout chart, int index) {
		super(context, attrs, defStyle);
		init(chart, index);
		
	}

	public ChartBar(Context context, AttributeSet attrs, ChartLayout chart, int index) {
		super(context, attrs);
		init(chart, index);
		
	}

	public ChartBar(Context context, ChartLayout chart, int index) {
		super(context);
		init(chart, index);
		
	}
	
	private void init(ChartLayout chart, int index)
	{
		this.paint = new Paint();
		this.canvasBounds = new Rect();
		this.barBounds = new RectF();
		this.barIndex = index;
		this.chart = chart;
		paint.setAntiAlias (true);
		paint.setDither (true);
	}
	
	public int getBarIndex()
	{
		return this.barIndex;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try
		{
		    canvas.getClipBounds (canvasBounds);

			int h = canvasBounds.height();
		    
			// An int height over a double maximum divides in floating point: a height of 200 with
			// a maximum of 4 gives 50 pixels per unit, so a value of 2 draws 100 pixels tall.
			double p = h / chart.getMaxValue();
		    
		    double d = chart.getValueByIndex(barIndex);
		    int distance = 0;		    
		    if (d > 0)
		    {
		    	distance = (int)Math.round(p*d);
		    }
		    
		    // Zero values and padding bars still draw a 10-pixel stub.
		    if (distance < MIN_HEIGHT) distance = MIN_HEIGHT;
		    int c = this.getResources().getColor(R.color.blue_primary);
		    if (chart.getActiveBarIndex() == barIndex)
		    {
		    	c = this.getResources().getColor(R.color.trip_light_blue);
		    }
		    paint.setColor(c);
		    
		    int top = h - distance;
		    
		    
		    // The bar spans x 5 to 35 inside its 40-pixel slot and runs from top down to the full
		    // height, so it sits on the bottom edge.
		    barBounds.set(5, top, ChartLayout.TOTAL_BAR_WIDTH - ChartLayout.BAR_MARGIN, h);
		    
			canvas.drawRect(barBounds, paint);
		}
		catch (Exception ex)
		{
			Log.e("onDraw", ex.getMessage());
		}
	}
	
	
}
