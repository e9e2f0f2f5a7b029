/*
 * Immutable amount of energy stored in joules, created from joules or kilojoules and read back in
 * joules. equals and hashCode both use the raw bits of the joule value, and toString prints it
 * with two decimals through a shared DecimalFormat.
 */
package com.ralrevio.common.datatypes;

import java.text.DecimalFormat;

public class Energy {
	
// Class Properties ========================================================================================================================

	private static final DecimalFormat DF2 = new DecimalFormat("#.00");
	
// Class Methods ===========================================================================================================================

    public static Energy fromJoules(double joules) {
        return new Energy(joules);
    }
    
    public static Energy fromKilojoules(double kilojoules) {
        // Scales by 1000 so all instances hold joules; 2.5 kJ becomes 2500 J.
        return new Energy(1000.0 * kilojoules);
    }

// Properties ==============================================================================================================================
	
	private final double joules;
	
// Constructors ============================================================================================================================

	private Energy(double joules) {
		this.joules = joules;
	}
	
// Public Methods ==========================================================================================================================
	
	public double asJoules()
	{
		return this.joules;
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
		
		Energy other = (Energy) obj;
		
		// Bitwise comparison treats NaN as equal to NaN and 0.0 as unequal to -0.0.
		if (Double.doubleToLongBits(this.joules) != Double.doubleToLongBits(other.joules))
			return false;
		
		return true;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp = Double.doubleToLongBits(this.joules);
		// Folds the 64-bit pattern into an int by XOR of its halves.
		result = prime * result + (int) (temp ^ (temp >>> 32));

		return result;
	}
	
	@Override
	public String toString() {
		return DF2.format(this.joules) + " joules";		
	}

}
