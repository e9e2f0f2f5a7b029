package com.ixmevel.callevel.core.filter;

import com.ixmevel.callevel.core.model.BaseTripPoint;

/**
 * At the start of a trip the first fixes are often far off. Until a point has passed every filter,
 * and for at most timeWindowMs after the first point, points less accurate than maxAccuracy meters
 * are passed through filteredPoint. After that every point passes.
 */
public abstract class InitialAccuracyFilter<T extends BaseTripPoint> implements PointFilter<T>
{
	private final double maxAccuracy;
	private final long timeWindowMs;

	private long firstPointTime = -1;
	private boolean pointAccepted = false;

	protected InitialAccuracyFilter(double maxAccuracy, long timeWindowMs)
	{
		this.maxAccuracy = maxAccuracy;
		this.timeWindowMs = timeWindowMs;
	}

	@Override
	public T apply(T point)
	{
		if (firstPointTime < 0)
		{
			firstPointTime = point.getTimeAtPoint();
		}

		boolean initialPhase = !pointAccepted && point.getTimeAtPoint() - firstPointTime < timeWindowMs;
		if (initialPhase && point.getAccuracy() > maxAccuracy)
		{
			return filteredPoint(point);
		}
		return point;
	}

	@Override
	public void reportFullyFilteredPoint(T point)
	{
		pointAccepted = true;
	}
}
