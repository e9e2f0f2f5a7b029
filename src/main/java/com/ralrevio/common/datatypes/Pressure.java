/*
 * Immutable pressure stored in newtons per square meter, created from that unit or from millibar
 * and read back in N/m². Static helpers convert between the two units, and toString formats
 * through a shared DecimalFormat under a lock.
 */
package com.ralrevio.common.datatypes;

import java.text.DecimalFormat;

public class Pressure
{

	// Class Properties =======================================================
	
	private static final DecimalFormat DF2 = new DecimalFormat("#.00");

	// Class Methods ==========================================================

	/** Convert newtonsPerMeterSquared to millibar */
	public static double NpM2_to_millibar(double newtonPerMeterSquared) {
		// One millibar is 100 N/m², so 101325 N/m² gives 1013.25 mbar.
		return newtonPerMeterSquared / 100 ;
	}

	/** Create a Pressure from millibar */
	public static Pressure fromMillibar(double millibar) {
		
		// Converts first so every instance holds N/m²; 1013.25 mbar becomes 101325.
		final double newtonPerMeterSquared = millibar_to_NpM2(millibar); 
		
		return new Pressure(newtonPerMeterSquared);
		
	}

	public static Pressure fromNewtonPerMeterSquared(double newtonPerMeterSquared)
	{
		return new Pressure(newtonPerMeterSquared);
	}

	/** Convert millibar to newtonsPerMeterSquared */
	public static double millibar_to_NpM2(double millibar) {
		return millibar * 100;
	}

	// Properties =============================================================
	
	private final double newtonPerMeterSquared;

	// Constructors ===========================================================
	
	private Pressure(double newtonPerMeterSquared)
	{
		this.newtonPerMeterSquared = newtonPerMeterSquared;
	}

	// Public Methods ==========================================================

	public double asNewtonPerMeterSquared()
	{
		return this.newtonPerMeterSquared;
	}

	// Override Methods ========================================================

	@Override
	public String toString() {
		
		synchronized(DF2) {
			// Locked because DecimalFormat is not thread-safe and the instance is shared.
			return DF2.format(this.newtonPerMeterSquared) + " N/m2";
		}
		
	}

}
