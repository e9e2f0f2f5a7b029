/*
 * Drops or replaces GPS points that lie closer than RKConstants.MinPointDistance meters to the
 * last point it accepted, and the first point always passes. The constructor flag decides whether
 * a close point becomes the subclass's filteredPoint result or null.
 */
package com.ixmevel.callevel.core.filter;

import com.ixmevel.callevel.core.RKConstants;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.model.BaseTripPoint;

public abstract class MinimumDistanceFilter<T extends BaseTripPoint> implements PointFilter<T>
{
	private static final String TAG = "MinimumDistanceFilter";

	private final boolean saveMinimumDistanceFilteredPoints;

	/**
	 * Only accepted points update this, so several small steps that are each under 9 m are all
	 * measured from the same anchor and pass once their total distance from it reaches 9 m.
	 */
	private T previousPoint;
	
	protected MinimumDistanceFilter(boolean saveMinimumDistanceFilteredPoints)
	{
		this.saveMinimumDistanceFilteredPoints = saveMinimumDistanceFilteredPoints;
	}
	
	@Override
	public T apply(T point)
	{
		T filteredPoint;
		
		if(previousPoint == null || Distance.distHaversine(point.getLatitude(), point.getLongitude(), previousPoint.getLatitude(), previousPoint.getLongitude()) >= RKConstants.MinPointDistance)
		{
			filteredPoint = point;
			previousPoint = point;
		}
		else
		{
			// When saving is off, null tells the caller to discard the point.
			if(saveMinimumDistanceFilteredPoints)
			{
				filteredPoint = filteredPoint(point);
			}
			else
			{
				filteredPoint = null;
			}
		}
		
		return filteredPoint;
	}
}
