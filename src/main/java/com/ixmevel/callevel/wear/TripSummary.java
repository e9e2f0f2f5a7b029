/*
 * Wraps one Trip, given at construction and read through getTrip.
 */
package com.ixmevel.callevel.wear;

import com.ixmevel.callevel.trips.model.Trip;

public class TripSummary {
	private Trip trip;
	
	public TripSummary(Trip trip){
		this.trip = trip;
	}

	public Trip getTrip() {
		return trip;
	}
}
