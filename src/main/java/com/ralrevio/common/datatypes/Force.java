/*
 * Immutable force stored in newtons, created through a single factory. It exposes no getter;
 * equals and hashCode compare the raw bits of the newton value, and toString prints it with two
 * decimals and an N suffix.
 */
package com.ralrevio.common.datatypes;

import java.text.DecimalFormat;

public class Force {
	
// Class Properties ========================================================================================================================

	private static final DecimalFormat sDecimalFormat = new DecimalFormat("#.00");
	
// Class Methods ===========================================================================================================================

	public static Force fromNewtons(double newtons) {
		return new Force(newtons);
	}
	
// Properties ==============================================================================================================================
	
	private final double newtons;
	
// Constructors ============================================================================================================================
	
	private Force(double newtons) {
		this.newtons = newtons;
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
		
		final Force other = (Force) obj;
		// Bit patterns decide equality, so NaN equals NaN and 0.0 differs from -0.0.
		if (Double.doubleToLongBits(this.newtons) != Double.doubleToLongBits(other.newtons))
			return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp = Double.doubleToLongBits(this.newtons);
		// Combines both 32-bit halves of the value so equal forces hash alike.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}
	
	@Override
	public String toString() {
		
		return sDecimalFormat.format(this.newtons) + " N";
		
	}

}
