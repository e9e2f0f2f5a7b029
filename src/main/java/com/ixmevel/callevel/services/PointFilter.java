package com.ixmevel.callevel.services;

import com.ixmevel.callevel.trips.model.TripPoint;

/** Filter which returns the point, a flagged copy of it, or null if the point is dropped. */

public interface PointFilter
{
	// = = = = = Public Methods = = = = =

	TripPoint apply(TripPoint point);
}
