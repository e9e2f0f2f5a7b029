/*
 * Marks trip points that imply too sharp a speed-up. A queue keeps recent points across calls, so
 * points must arrive in time order. Each call works out speeds over the two latest intervals and
 * divides their difference by the whole time span. When the result reaches the limit, the newest
 * point is swapped for an F_AC-typed copy.
 */
package com.ixmevel.callevel.pro.filters;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.pro.RKConstants;
import com.ixmevel.callevel.pro.beans.TripPoint;

import java.util.LinkedList;
import java.util.Queue;

public final class AccelerationFilter implements PointFilter {

	private static final String TAG = AccelerationFilter.class.getSimpleName();
	private final Queue<TripPoint> previousPoints = new LinkedList<TripPoint>();

	@Override
	public TripPoint apply(TripPoint point) {
		previousPoints.add(point);
		// The oldest point is removed here, so the queue holds two points between calls; the first
		// two calls return points unchanged.
		if (previousPoints.size() == 3) {
			final TripPoint previousPreviousPoint = previousPoints.remove();
			final TripPoint previousPoint = previousPoints.peek();
			final double dTime2 = getDeltaTime(point, previousPoint);
			final double dTime1 = getDeltaTime(previousPoint, previousPreviousPoint);
			// For example, 4 m/s over 1 s followed by 34 m/s over 2 s gives (34 - 4) / 3 = 10,
			// which reaches the limit.
			if (dTime2 > 0) {
				final double dDist2 = Distance.distHaversine(point.getLatitude(), point.getLongitude(), previousPoint.getLatitude(), previousPoint.getLongitude());
				final double v2 = dDist2 / dTime2;
				final double dDist1 = Distance.distHaversine(previousPoint.getLatitude(), previousPoint.getLongitude(), previousPreviousPoint.getLatitude(), previousPreviousPoint.getLongitude());
				final double v1 = dDist1 / dTime1;
				final double acceleration = (v2 - v1) / (dTime2 + dTime1);
				if (acceleration >= RKConstants.AccelerationLimit){
					point = new TripPoint(point, TripPoint.PointType.F_AC);
				}

			}
		}

		return point;
	}

	private static double getDeltaTime(TripPoint point, TripPoint previousPoint) {
		// Each elapsed time is converted to seconds before subtracting, so the gap is in seconds.
		return point.getElaspedTimeInMillis() / 1000.0 - previousPoint.getElaspedTimeInMillis() / 1000.0;
	}

}
