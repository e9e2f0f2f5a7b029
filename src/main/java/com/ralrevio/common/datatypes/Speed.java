/*
 * Immutable speed stored in meters per second, created from km/h, m/min, m/s, a distance over a
 * time period, or a wheel's rotation speed and circumference. Alias factories and getters share
 * the same conversions, and compareTo orders by value. equals and hashCode use the raw bits of the
 * m/s value, and toString formats under a lock.
 */
package com.ralrevio.common.datatypes;

import java.text.DecimalFormat;

public class Speed implements Comparable<Speed> {
	
// Class Properties ========================================================================================================================

	public static final Speed ZERO = Speed.fromMetersPerSecond(0);
	
	private static final DecimalFormat sDecimalFormat = new DecimalFormat("#.00");
	
// Class Methods ===========================================================================================================================

	public static Speed fromAngularSpeed(AngularSpeed angularSpeed, Circle effectiveCircle) {
		// Takes the circumference from the circle's radius and unwraps the rotation speed to rpm
		// before calling the numeric overload.
		double circumferenceM = effectiveCircle.getCircumference().asMeters();
		return Speed.fromAngularSpeed(angularSpeed.asRevolutionsPerMinute(), circumferenceM);
	}
	
	/**
	 * @param rpm Double  Rotation speed of the wheel in RPM
	 * @param wheelCircumferenceMeters Double  
	 * @return Speed  
	 */
	public static Speed fromAngularSpeed(double rpm, double wheelCircumferenceMeters) {

		// Revolutions per minute times meters per revolution gives meters per minute; 90 rpm on a
		// 2.1 m wheel gives 189 m/min, which fromMetersPerMinute turns into 3.15 m/s.
		double ct = wheelCircumferenceMeters * rpm;
		
		return fromMetersPerMinute(ct);
	}

	
	public static Speed fromDistance(Distance distance, TimePeriod period) {
		
		double distM = distance.asM();
		double time  = period.asSeconds();
		
		// A period of zero seconds makes this division give Infinity, or NaN when the distance is
		// also zero.
		double vel = distM / time;
		
		return new Speed(vel);
		
	}
	
	public static Speed fromKilometersPerHour(double kph) {
		return new Speed( kph_to_mps(kph) );
	}
	
	
	public static Speed fromKph(double kph) {
		return new Speed( kph_to_mps(kph) );
	}
	
	public static Speed fromMetersPerMinute(double metersPerMin) {
		// Divides by 60; 300 m/min becomes 5 m/s.
		return new Speed(metersPerMin/60);
	}
	
	public static Speed fromMetersPerSecond(double metersPerSec) {
		return new Speed(metersPerSec);
	}
	
	public static Speed fromMps(double mps) {
	    return fromMetersPerSecond(mps);
	}
	
	public static double kph_to_mps( double kph ) {
		// 1 km/h is 1000/3600 = 1/3.6 m/s, so 36 km/h gives 10 m/s.
		return kph / 3.6;
	}
	
	public static double mps_to_kph( double mps ) {
		return mps * 3.6;
	}
	
// Properties ==============================================================================================================================
	
	private final double metersPerSecond;
		
// Constructors ============================================================================================================================
	
	private Speed(double metersPerSecond) {
		this.metersPerSecond = metersPerSecond;
	}

// Public Methods ==========================================================================================================================
    
	public double asKilometersPerHour() {
		return Speed.mps_to_kph(this.metersPerSecond);
	}

	public double asMetersPerSecond() {
		return this.metersPerSecond;
	}
	
	public double asMps() {
		return this.metersPerSecond;
	}
	
// Override Methods ========================================================================================================================
    
	@Override
	public int compareTo(Speed another) {
		// Double.compare places NaN above every value and -0.0 below 0.0, matching equals.
		return Double.compare(this.metersPerSecond, another.metersPerSecond);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		
		if (obj == null)
			return false;
		
		if (getClass() != obj.getClass())
			return false;
		
		Speed other = (Speed) obj;
		
		// Bitwise test, so NaN equals NaN.
		if (Double.doubleToLongBits(this.metersPerSecond) != Double.doubleToLongBits(other.metersPerSecond))
			return false;
		
		return true;
	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		
		int result = 1;
		long temp = Double.doubleToLongBits(this.metersPerSecond);
		
		result = prime * result + (int) (temp ^ (temp >>> 32));
		
		return result;
	}
	
	@Override
	public String toString() {
		
		// Locks the shared DecimalFormat, which is not thread-safe.
		synchronized(sDecimalFormat) { return sDecimalFormat.format(this.metersPerSecond) + " mps"; }
		
	}

}
