package com.ixmevel.callevel.core.filter;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.model.BaseTripPoint;

/**
 * A point that could only be reached from the last accepted point at more than MaxSpeed is passed
 * through filteredPoint: such a jump is a bad fix, not movement.
 */
public abstract class SpeedFilter<T extends BaseTripPoint> implements PointFilter<T>
{
	/** 50 m/s (180 km/h), above any activity the app tracks. */
	public static final double MaxSpeed = 50;

	private T previousPoint;

	@Override
	public T apply(T point)
	{
		T filteredPoint = point;

		if (previousPoint != null)
		{
			double dTime = (point.getTimeAtPoint() - previousPoint.getTimeAtPoint()) / 1000.0;
			// Points not after the last accepted one are left to the negative time filter.
			if (dTime > 0)
			{
				double distance = Distance.distHaversine(point.getLatitude(), point.getLongitude(),
						previousPoint.getLatitude(), previousPoint.getLongitude());
				if (distance / dTime > MaxSpeed)
				{
					return filteredPoint(point);
				}
			}
		}

		previousPoint = point;
		return filteredPoint;
	}
}
