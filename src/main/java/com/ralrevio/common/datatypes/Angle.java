/*
 * Immutable angle held in degrees, built from degrees or a slope percent and read back in radians.
 * Static helpers convert between degrees, radians, slope percent and FIT semicircles without
 * creating objects. equals and hashCode both work on the raw bits of the degree value, and
 * toString formats through one shared DecimalFormat under a lock.
 */
package com.ralrevio.common.datatypes;

import java.text.DecimalFormat;

public class Angle {
	
// Class Properties ========================================================================================================================
	
	public static final Angle ZERO = Angle.fromDegrees(0);
	
    /**
     * Semicircles per degree: 2^31 semicircles span 180 degrees.
     */
    private static final double DEGREES_TO_FIT_SEMICIRCLES = Math.pow( 2.0 , 31) / 180.0;
	private static final DecimalFormat DF2 = new DecimalFormat("#.00");
	
// Class Methods ===========================================================================================================================
	
	public static double convertDegreesToRadians(double angleDegrees) {
		// Multiplies by 2π/360; for example 180 degrees gives π.
		return (2 * Math.PI * angleDegrees) / 360;
	}
	
	/**
	 * @param percent Double  
	 * @return Double  Ex: 5.0 means 5% which is about 2.8624 degrees. It is used for converting the percentage number that usually appears on a "slope" 
	 */
	public static double convertPercentToDegrees(double percent) {
		
		// Treats percent as rise over run, so 100 percent gives atan(1) = π/4 radians, which
		// converts to 45 degrees.
		double radians = Math.atan(percent / 100);
		return convertRadiansToDegrees(radians);
	}
	
	public static double convertRadiansToDegrees(double angleRadians) {
		return (360 * angleRadians) / (2 * Math.PI);
	}
	
	public static Angle fromDegrees(double degrees) {
		return new Angle(degrees);
	}
	
	public static Angle fromPercent(double percent) {
		return new Angle(convertPercentToDegrees(percent));
	}

    
    
    /* Utility for converting FIT semicircles to decimal degrees
     */
    public static double semi_to_deg(double semi){
            // Divides by semicircles per degree: 2^30 semicircles gives 2^30 × 180 / 2^31 = 90
            // degrees.
            return semi/Angle.DEGREES_TO_FIT_SEMICIRCLES;
    }
// Properties ==============================================================================================================================
	
	private final double degrees;
	
// Constructors ============================================================================================================================
	
	private Angle(double degrees) {
		this.degrees = degrees;
	}
    
    
// Public Methods ==========================================================================================================================
	
	/**
	 * @return double in radians
	 */
	public double asRadians()
	{
		return Angle.convertDegreesToRadians(this.degrees);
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

		Angle other = (Angle) obj;
		
		// Bitwise comparison makes NaN equal to NaN but 0.0 unequal to -0.0, matching hashCode.
		if (Double.doubleToLongBits(this.degrees) != Double.doubleToLongBits(other.degrees))
			return false;
		
		return true;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		
		long temp = Double.doubleToLongBits(this.degrees);
		// Folds the 64 value bits into an int by XORing the high and low halves.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}
	
	@Override
	public String toString() {
		// DecimalFormat is not thread-safe, so the shared instance is locked; the pattern prints
		// 2.5 as 2.50 and 0 as .00.
		synchronized (DF2) { return DF2.format(this.degrees) + " deg"; }
	}

}
