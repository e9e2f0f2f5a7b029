/*
 * Returns a sine wave of period periodX that swings between minY and minY + deltaY, centred on
 * their midpoint.
 */
package com.ralrevio.common.test.valuegenerators;

public class SineWaveGenerator implements IValueGenerator {
	
	private double periodX;
	private double minY;
	private double deltaY;
	
	@Override
	public double get(double x) {
		final double angle = x / periodX * 2 * Math.PI; 
		
		return minY + deltaY / 2 + Math.sin(angle) * (deltaY / 2);
	}

}
