/*
 * Immutable power stored in watts, created from watts and read back in watts. A static helper
 * computes watts from torque and angular speed as a plain double. equals and hashCode use the raw
 * bits of the watt value, and toString prints two decimals through a shared DecimalFormat.
 */
package com.ralrevio.common.datatypes;

import java.text.DecimalFormat;

public class Power {
	
// Class Properties ========================================================================================================================

	private static final DecimalFormat sDecimalFormat = new DecimalFormat("#.00");
	
// Class Methods ===========================================================================================================================

	public static double fromTorque(double torque_nm, double rad_per_sec) {
		// P = τω, with torque in newton-meters and speed in radians per second, as
		// AngularSpeed.asRadPerSec returns; 10 N·m at 20 rad/s gives 200 W. Returns a double, not
		// a Power.
		return torque_nm * rad_per_sec;
	}
    
	public static Power fromWatts(double watts) {
		return new Power(watts);
	}
	
	
// Properties ==============================================================================================================================
	
	private final double watts;
	
// Constructors ============================================================================================================================
	
	private Power(double watts) {
		this.watts = watts;
	}
	
	
// Public Methods ==========================================================================================================================
    
	public double asWatts() {
		return this.watts;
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
		
		Power other = (Power) obj;
		// Bitwise comparison: NaN equals NaN, and 0.0 differs from -0.0.
		if (Double.doubleToLongBits(this.watts) != Double.doubleToLongBits(other.watts))
			return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		
		int result = 1;
		long temp  = Double.doubleToLongBits(this.watts);
		
		// XOR of the high and low halves of the value bits.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		
		return result;
	}
	
	@Override
	public String toString() {
		
		return sDecimalFormat.format(this.watts) + " watts";
		
	}
	
	
}
