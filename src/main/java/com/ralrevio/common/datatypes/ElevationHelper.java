package com.ralrevio.common.datatypes;

/**
 * Utility functions related to elevation
 * 
 */
public class ElevationHelper {
	
	/** Altitude (m) = 45100 * (1 - (P/P0)^0.19026420658596457)
	 * 
	 * P0        = reference pressure (defaults to DEFAULT_STD_PRESSURE)
	 * P         = measured pressure
	 * altitude  = Distance
	 * 
	 */
	public final static Pressure DEFAULT_STD_PRESSURE = Pressure.fromNewtonPerMeterSquared(101325);
	
	/**
	 * Pressure equal to p0 gives 0 m. Lower pressure gives a positive elevation and higher
	 * pressure a negative one.
	 */
	public static Distance calcElevationFromPressure(Pressure p, Pressure p0) {
		
		double numer = p.asNewtonPerMeterSquared();
		double denom = p0.asNewtonPerMeterSquared();
		
		double ratio    = numer/denom;
		double exponent = 0.19026420658596457;
		
		double powered = Math.pow(ratio, exponent);
		double afdds   = 1.0-powered;
		double m       = 45100.0;
				
		return Distance.fromMeters(m*afdds);

	}
	
	/**
	 * Uses 101325 N/m2 as the reference pressure.
	 */
	public static Distance calcElevationFromPressure(Pressure p) {
		return calcElevationFromPressure(p, DEFAULT_STD_PRESSURE);
	}
	
}
