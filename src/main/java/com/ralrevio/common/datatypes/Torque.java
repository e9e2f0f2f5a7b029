package com.ralrevio.common.datatypes;

import java.text.DecimalFormat;

/**
 * Torque in newton-meters.
 * 
 * Understand that Newton-meters are the units used for torque when measuring a rotation. 
 * Joules measure work, always work and energy done over a rotation or distance. 
 * 
 * Measuring work done requires two components; torque and angle. 
 * To convert torque into joules; joules = (torque * 2 * PI * rotations)
 */
public class Torque {

    /**
     * "#.00" always prints two decimals and no leading zero below one: 0.25 gives ".25". The
     * instance is static and shared by every Torque.
     */
    private static final DecimalFormat sDecimalFormat = new DecimalFormat("#.00");

    // /////////////////////////////////////////////////////////////////////////
    // factory
    // /////////////////////////////////////////////////////////////////////////

    public static Torque fromNewtonMeters(double newtonMeters) {
        return new Torque(newtonMeters);
    }

    // /////////////////////////////////////////////////////////////////////////
    // units
    // /////////////////////////////////////////////////////////////////////////

    private final double newtonMeters;

    private Torque(double newtonMeters) {
        this.newtonMeters = newtonMeters;
    }

    // /////////////////////////////////////////////////////////////////////////
    // Object Overides
    // /////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Torque other = (Torque) obj;
        // Compares bit patterns rather than using ==, so NaN equals NaN, 0.0 differs from -0.0,
        // and the result agrees with hashCode.
        if (Double.doubleToLongBits(newtonMeters) != Double.doubleToLongBits(other.newtonMeters))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(newtonMeters);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // For example, 12.5 gives "12.50 Nm".
        return sDecimalFormat.format(newtonMeters) + " Nm";
    }

}
