/*
 * Immutable circle stored by its radius in meters, created only from a circumference, given as a
 * Distance or as plain meters. getCircumference turns the radius back into a Distance, and
 * equality and hashing use the raw bits of the radius.
 */
package com.ralrevio.common.datatypes;

import java.text.DecimalFormat;

public class Circle {
	
// Class Properties ========================================================================================================================
	
	private static final DecimalFormat DF2 = new DecimalFormat("#.00");
	
// Class Methods ===========================================================================================================================
	
	public static Circle fromCircumference(Distance circumference) {
		// Unwraps to meters and defers to fromCircumferenceM; a null Distance throws
		// NullPointerException.
		return fromCircumferenceM(circumference.asM());
	}
	
	public static Circle fromCircumferenceM(double circumferenceM) {
		// r = C / 2π; a 2.1 m circumference gives a radius of about 0.3342 m.
		final double radius = circumferenceM / (2 * Math.PI);
		return new Circle(radius);
	}

// Properties ==============================================================================================================================
	
	private final double radiusMeters;
	
// Constructors ============================================================================================================================
	
	private Circle(double radiusMeters) {
		this.radiusMeters = radiusMeters;
	}

// Override Methods ========================================================================================================================
	
	@Override
	public boolean equals(Object obj) {
		
		if (this == obj)
			return true;
		
		if (obj == null)
			return false;
		
		if (getClass() != obj.getClass())
			return false;
		
		final Circle other = (Circle) obj;
		if (Double.doubleToLongBits(this.radiusMeters) != Double.doubleToLongBits(other.radiusMeters))
			return false;
		
		return true;
	}

	public Distance getCircumference() {
		// Recomputes 2πr, so a circle built from circumference C returns C back up to
		// floating-point rounding.
		return Distance.fromMeters(2 * Math.PI * radiusMeters);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp = Double.doubleToLongBits(this.radiusMeters);
		
		result = prime * result + (int) (temp ^ (temp >>> 32));
		
		return result;
	}
	
	@Override
	public String toString() {
		// Prints the radius, not the circumference, with two decimals under the shared format's
		// lock.
		synchronized (DF2) { return DF2.format(this.radiusMeters) + " meters (radius)"; }
	}

}
