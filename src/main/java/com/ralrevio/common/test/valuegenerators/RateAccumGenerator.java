/*
 * Integrates a time-varying rate from rateGenerator into a running event total, one step per
 * next() call.
 */
package com.ralrevio.common.test.valuegenerators;

import com.ralrevio.common.datatypes.Rate;

public class RateAccumGenerator {

	private IValueGenerator rateGenerator;
	
	private double rateEps;
	
	private double lastTimeMs;
	
	private double totalEvents;
	
	private double deltaEvents;
	
	public double getRateEps() {
		return (rateEps != -Float.MAX_VALUE) ? rateEps : 0;
	}
	
	public double getTotalEvents() {
		return totalEvents;
	}
	
	public void next(double timeMs) {
		double newRateEps = rateGenerator.get(timeMs);
		
		// -Float.MAX_VALUE marks the previous rate as absent, so no new delta is computed for this
		// step.
		if (rateEps != -Float.MAX_VALUE) {
			deltaEvents = Rate.getEventsOverPeriod(newRateEps, rateEps, timeMs - lastTimeMs);
		}
		
		totalEvents += deltaEvents;
		
		rateEps = newRateEps;
		lastTimeMs = timeMs;
	}
}
