/*
 * Contract for one step that takes a trip point and returns a point.
 */
package com.ixmevel.callevel.pro.filters;

import com.ixmevel.callevel.pro.beans.TripPoint;

public interface PointFilter {

	TripPoint apply(TripPoint point);

}
