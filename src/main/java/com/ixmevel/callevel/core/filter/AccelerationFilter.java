/*
 * Flags GPS points whose implied change in speed is too sharp, using a sliding window of the last
 * three points seen. Each apply call queues its point, and once three are held it drops the oldest
 * and compares the average acceleration over the two intervals with RKConstants.AccelerationLimit.
 * Subclasses supply filteredPoint, which produces the replacement.
 */
package com.ixmevel.callevel.core.filter;

import com.ixmevel.callevel.core.RKConstants;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.model.BaseTripPoint;

import java.util.LinkedList;
import java.util.Queue;

public abstract class AccelerationFilter<T extends BaseTripPoint> implements PointFilter<T>
{
	private static final String TAG = "AccelerationFilter";
	
	/**
	 * Every point goes in, rejected ones included, and between calls the queue holds at most two.
	 */
	private final Queue<T> previousPoints = new LinkedList<T>();
	
	@Override
	public T apply(T point) {
		
		T filteredPoint = point;
		
		previousPoints.add(point);
		if(previousPoints.size() == 3)
		{
			T previousPreviousPoint = previousPoints.remove();
			T previousPoint = previousPoints.peek();
			
			double dTime2 = getDeltaTime(point, previousPoint);
			double dTime1 = getDeltaTime(previousPoint, previousPreviousPoint);
			
			if(dTime2 > 0)
			{
				double dSpeed2 = Distance.distHaversine(point.getLatitude(), point.getLongitude(), 
														previousPoint.getLatitude(), previousPoint.getLongitude())
																/ dTime2;
			
				double dSpeed1 = Distance.distHaversine(previousPoint.getLatitude(), previousPoint.getLongitude(),
														previousPreviousPoint.getLatitude(), previousPreviousPoint.getLongitude())
																/ dTime1;
				
				// For example, 20 m in 1 s after 5 m in 1 s gives (20 - 5) / (1 + 1) = 7.5 m/s/s,
				// which is below the limit.
				double acceleration = (dSpeed2 - dSpeed1) / (dTime2 + dTime1); //Avg Acceleration
			
				if( acceleration >= RKConstants.AccelerationLimit) {
					filteredPoint = filteredPoint(point);
				}
				
			}
		}
		return filteredPoint;
	}
	
	private double getDeltaTime(T point, T previousPoint) 
	{
		// Point times are divided by 1000 as milliseconds, so a point at 3500 after one at 2000
		// gives 1.5 s.
		return (point.getTimeAtPoint() / 1000.0) - (previousPoint.getTimeAtPoint() / 1000.0);
	}
	
}
