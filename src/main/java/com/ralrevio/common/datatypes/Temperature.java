/*
 * Immutable temperature in degrees Celsius, made through one factory; it has no getter, and
 * toString prints the raw value.
 */
package com.ralrevio.common.datatypes;

public class Temperature {
	
	private final double degreesCelcius;

	private Temperature(double degreesCelcius) {
		this.degreesCelcius = degreesCelcius;
	}

	public static Temperature fromDegreesCelcius(double degreesCelcius) {
		return new Temperature(degreesCelcius);
	}

	@Override
	public String toString()
	{
		return "Temperature [degC=" + degreesCelcius + "]";
	}
}
