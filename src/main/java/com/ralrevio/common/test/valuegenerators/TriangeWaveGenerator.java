/*
 * Rises linearly from minY at x = 0 to the peak at midX, then falls with the same slope until
 * periodX. Java's % keeps the sign, so negative x lands in the rising branch below minY.
 */
package com.ralrevio.common.test.valuegenerators;

public class TriangeWaveGenerator implements IValueGenerator {
	
	private double midX;
	private double periodX;
	private double minY;
	private double maxY;
	private double deltaY;
	
	@Override
	public double get(double x) {
		// Scale this to the interval [0, periodX]
		x = x % periodX;
		
		if (x <= midX) {
			return minY + (deltaY * (x / midX));
		}
		
		return maxY - (deltaY * ((x - midX) / midX));
	}

}
