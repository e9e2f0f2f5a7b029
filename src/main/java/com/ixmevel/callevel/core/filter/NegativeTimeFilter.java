package com.ixmevel.callevel.core.filter;

import com.ixmevel.callevel.core.model.BaseTripPoint;

/**
 * A point whose time is before the last accepted point's time is passed through filteredPoint:
 * time on a trip only moves forward.
 */
public abstract class NegativeTimeFilter<T extends BaseTripPoint> implements PointFilter<T>
{
	private long lastTime = Long.MIN_VALUE;

	@Override
	public T apply(T point)
	{
		if (point.getTimeAtPoint() < lastTime)
		{
			return filteredPoint(point);
		}
		lastTime = point.getTimeAtPoint();
		return point;
	}
}
