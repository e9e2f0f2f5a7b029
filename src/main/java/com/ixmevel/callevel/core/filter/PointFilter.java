package com.ixmevel.callevel.core.filter;

import com.ixmevel.callevel.core.model.BaseTripPoint;

/**
 * A filter applied to incoming trip points.
 */

public interface PointFilter<T extends BaseTripPoint>
{
	/**
	 * Takes a trip point and, depending on the filter, returns the same point, a filtered version of it, or null.
	 * @param point the point to be filtered
	 * @return the original point, a filtered point, or null, depending on the specific filter being implemented
	 */
	public T apply(T point);
	
	/**
	 * Builds the value a filter returns in place of a rejected point.
	 */
	public T filteredPoint(T point);

	/**
	 * Told of each point that passed every filter of the chain. Filters that keep no state about
	 * accepted points ignore it.
	 */
	default void reportFullyFilteredPoint(T point) {
	}
}
