/*
 * Immutable event rate stored as events per second, created from per-minute or per-hour counts and
 * read back per minute. A static helper integrates a linearly changing rate over a period to count
 * events. equals and hashCode use the raw bits of the per-second value, and toString prints both
 * per-second and per-minute figures under one lock.
 */
package com.ralrevio.common.datatypes;

import java.text.DecimalFormat;

public class Rate {
	
// Class Properties ========================================================================================================================

	public static final Rate ZERO = Rate.fromEventsPerMinute(0);
	
	private static final DecimalFormat sDecimalFormat = new DecimalFormat("#.00");
	
	public static Rate fromEventsPerMinute(double eventsPerMinute) {
		// Stores per second: 90 events per minute becomes 1.5.
		return new Rate( eventsPerMinute / 60 );
	}
	
	public static Rate fromEventsPerHour(double eventsPerHour) {
		// 7200 events per hour becomes 2 per second.
		return new Rate( eventsPerHour / 3600 );
	}
	
	/**
     * @param newerRate events per second at the end of the period
     * @param olderRate events per second at the start of the period
     * @param periodMs length of the period in milliseconds
     * @return the number of events over the period, assuming a linear change of rate
     */
    public static double getEventsOverPeriod(double newerRate,
                                             double olderRate,
                                             double periodMs) {
        
            double timeDeltaSeconds = periodMs / 1000.0;
    	
            // Trapezoid area: t × older plus half of t × (newer − older), which equals t × (older
            // + newer) / 2. With older 1/s and newer 3/s over 2000 ms, this gives 2 + 2 = 4
            // events.
            return (timeDeltaSeconds * olderRate)
                             + ( timeDeltaSeconds * (newerRate - olderRate) / 2.0 );
        }

	
// Properties ==============================================================================================================================
	
	private final double eventsPerSecond;
	
// Constructors ============================================================================================================================
	
	private Rate(double eventsPerSecond) {
		this.eventsPerSecond = eventsPerSecond;
	}

	
// Public Methods ==========================================================================================================================
    
	public double asEventsPerMinute() {
		// Multiplies back by 60, so fromEventsPerMinute(90) reads 90 again up to rounding.
		return this.eventsPerSecond * 60;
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
		
		Rate other = (Rate) obj;
		if (Double.doubleToLongBits(this.eventsPerSecond) != Double.doubleToLongBits(other.eventsPerSecond))
			return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		
		final int prime = 31;
		int result = 1;
		
		long temp = Double.doubleToLongBits(this.eventsPerSecond);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		
		return result;
	}
	
	@Override
	public String toString() {
		
		synchronized(sDecimalFormat) {
			
			// Both format calls sit inside one lock on the shared DecimalFormat, which is not
			// thread-safe.
			return sDecimalFormat.format(this.eventsPerSecond) + "/sec, "
					+ sDecimalFormat.format(this.asEventsPerMinute()) + "/min";
			
		}
	}

}
