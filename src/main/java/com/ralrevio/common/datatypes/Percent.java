/*
 * Holds a fraction value that only toString reads, printing it unformatted.
 */
package com.ralrevio.common.datatypes;

public class Percent {
	
	private double fraction;

	@Override
	public String toString()
	{
		return "Percent [fraction=" + fraction + "]";
	}
}
