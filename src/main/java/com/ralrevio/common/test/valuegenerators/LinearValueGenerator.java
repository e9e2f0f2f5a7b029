/*
 * Maps x to y by straight-line interpolation between (x0, y0) and (x1, y1), clamped to y0 or y1
 * outside that range.
 */
package com.ralrevio.common.test.valuegenerators;

public class LinearValueGenerator implements IValueGenerator {
	
	private double x0;
	private double y0;
	private double x1;
	private double y1;
	private double dydx;

	@Override
	public double get(double x) {
		if (x <= x0) {
			return y0;
		}

		if (x >= x1) {
			return y1;
		}
		
		return y0 + dydx * (x - x0);
	}

}
