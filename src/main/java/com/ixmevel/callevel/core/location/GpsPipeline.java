package com.ixmevel.callevel.core.location;

import android.location.Location;

import com.ixmevel.callevel.core.filter.AccelerationFilter;
import com.ixmevel.callevel.core.filter.MinimumDistanceFilter;
import com.ixmevel.callevel.core.model.BaseTripPoint;

import rx.Observable;
import rx.functions.Func1;

/**
 Maps raw locations to trip points and runs them through the GPS filters.
*/
public class GpsPipeline<T extends BaseTripPoint<T>> {
	private Observable<T> bugFilteredPoints;
	private Observable<T> filteredPoints;

	/**
	 * onBackpressureBuffer queues locations when consumers fall behind, since the subject pushes
	 * fixes without regard to demand and would otherwise fail with a backpressure error.
	 */
	public GpsPipeline(Observable<Location> locationProvider, Func1<Location, T> locationMapper) {
		// Hooks up the filters in the order they are required.
		bugFilteredPoints = locationProvider
			.onBackpressureBuffer()
			.map(locationMapper)
			.lift(new AccelerationFilter<>());
		// Built on bugFilteredPoints, so the distance filter only sees points the acceleration
		// filter already let through.
		filteredPoints = bugFilteredPoints
			.lift(new MinimumDistanceFilter<>());
	}

	/// Points that passed the acceleration filter.
	public Observable<T> getBugFilteredPoints() {
		return bugFilteredPoints;
	}
	/// Points that passed the acceleration filter and then the minimum distance filter.
	public Observable<T> getFilteredPoints() {
		return filteredPoints;
	}
}
