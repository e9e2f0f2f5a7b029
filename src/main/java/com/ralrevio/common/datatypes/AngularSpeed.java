/*
 * Immutable rotation speed held in revolutions per minute, built by two equivalent factories and
 * read back as rpm or radians per second. The static rpm_to_radPerSec helper does the unit
 * conversion for asRadPerSec. Equality and hashing use the raw bits of the rpm value, and toString
 * formats through a shared DecimalFormat under a lock.
 */
package com.ralrevio.common.datatypes;

import java.text.DecimalFormat;

public class AngularSpeed {
    
// Class Properties ========================================================================================================================

	public static final AngularSpeed ZERO = AngularSpeed.fromRevolutionsPerMinute(0);
	
	private static final DecimalFormat DF2 = new DecimalFormat("#.00");
	
// Class Methods ===========================================================================================================================
	
	public static AngularSpeed fromRevolutionsPerMinute(double rpm) {
		return new AngularSpeed(rpm);
	}
	
	public static AngularSpeed fromRpm(double rpm) {
		return new AngularSpeed(rpm);
	}
    
    
	
    public static double rpm_to_radPerSec(double rpm) {
        // One revolution is 2π radians and a minute is 60 seconds, so rpm × 2π / 60 reduces to rpm
        // × π / 30; 60 rpm gives about 6.283 rad/s.
        return (rpm*Math.PI)/30;
    }
    
// Properties ==============================================================================================================================
    
	private final double mRpm;

// Constructors ============================================================================================================================

	private AngularSpeed(double rpm) {
		this.mRpm = rpm;
	}

	
// Public Methods ==========================================================================================================================
    

	public double asRadPerSec() {
		return AngularSpeed.rpm_to_radPerSec(this.mRpm);
	}
    
	
	public double asRevolutionsPerMinute() {
		return this.mRpm;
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
		
		final AngularSpeed other = (AngularSpeed) obj;
		// Compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0.
		if (Double.doubleToLongBits(this.mRpm) != Double.doubleToLongBits(other.mRpm))
			return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp = Double.doubleToLongBits(this.mRpm);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public String toString() {
		synchronized (DF2) { return "" + DF2.format(this.mRpm) + " rpm"; } 
	}
	
	/**
	 * @return Is this angular speed positive?
	 */
	public boolean isPositive() {
		// Strictly greater than zero: 0 rpm, negative values and NaN all return false.
		return this.mRpm > 0;
	}

}
