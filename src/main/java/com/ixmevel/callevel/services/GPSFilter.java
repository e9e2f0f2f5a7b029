package com.ixmevel.callevel.services;

import com.ixmevel.callevel.trips.model.TripPoint;

/**
 * A gps filter
 *
 */
interface GPSFilter {

	/**
	 * Applies a filter to a TripPoint and returns a new TripPoint representing the filtered position
	 */
	public abstract TripPoint apply(TripPoint point);

}
