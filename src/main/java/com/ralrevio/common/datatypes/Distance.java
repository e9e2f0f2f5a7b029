/*
 * Immutable length stored in meters, built from meters or millimeters through paired alias
 * factories and read back in meters. It orders by value through compareTo, and equals and hashCode
 * use the raw bits of the meter value, so the three agree. toString formats with a shared
 * DecimalFormat under a lock.
 */
package com.ralrevio.common.datatypes;

import java.text.DecimalFormat;

public class Distance implements Comparable<Distance> {
	
// Class Properties ========================================================================================================================
	
	public static final Distance ZERO = Distance.fromMeters(0);

	private static final DecimalFormat DF1 = new DecimalFormat("##.#");
	private static final DecimalFormat DF2 = new DecimalFormat("##.##");
	/**
	 * Format used by toString; it always shows two decimals, so 2.5 prints as 2.50.
	 */
	private static final DecimalFormat DF2a = new DecimalFormat("#.00");
	private static final DecimalFormat DF3 = new DecimalFormat("##.###");
	
// Class Methods ===========================================================================================================================

	public static Distance fromM(double distanceM) {
		return new Distance(distanceM);
	}	
	
	public static Distance fromMeters(double distanceMeters) {
		return new Distance(distanceMeters);
	}
	
	public static Distance fromMillimeters(double distanceMillimeters) {
		// Converts before storing; fromMm below does the same.
		return new Distance(mm_to_m(distanceMillimeters));
	}
	
	public static Distance fromMm(double distanceMillimeters) {
		return new Distance(mm_to_m(distanceMillimeters));
	}
	
	
	
	/** Convert from millimeters to meters */
	public static double mm_to_m(double distanceMillimeters) {
		// Divides by 1000; 2100 mm gives 2.1 m.
		return distanceMillimeters / 1000;
	}

	
// Properties ==============================================================================================================================

	private final double meters;
	
// Constructors ============================================================================================================================
	
	private Distance(double meters) {
		this.meters = meters;
	}
	
// Public Methods ==========================================================================================================================
	
	public double asM() {
		return asMeters();
	}

	public double asMeters() {
		return this.meters;
	}

// Override Methods ========================================================================================================================

	@Override
	public int compareTo(Distance another) {
		// Double.compare puts NaN above every other value and -0.0 below 0.0, which matches the
		// bitwise test in equals.
		return Double.compare(this.meters, another.meters);
	}

	@Override
	public boolean equals(Object obj) {
		
		if (this == obj)
			return true;
		
		if (obj == null)
			return false;
		
		if (getClass() != obj.getClass())
			return false;

		Distance other = (Distance) obj;
		
		// Bitwise test: NaN equals NaN, while 0.0 and -0.0 are unequal.
		if (Double.doubleToLongBits(this.meters) != Double.doubleToLongBits(other.meters))
			return false;
		
		return true;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		
		long temp = Double.doubleToLongBits(this.meters);
		// XOR of the high and low 32 bits of the value.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		
		return result;
	}
	
	@Override
	public String toString() {
		// Locks the shared format because DecimalFormat is not thread-safe.
		synchronized (DF2a) { return "" + DF2a.format(this.meters) + " meters"; }
	}

}
