/*
 * Holds an area in square meters that only toString reads back.
 */
package com.ralrevio.common.datatypes;

public class Area
{
	private double meters2;

	@Override
	public String toString()
	{
		return "Area [meters2=" + meters2 + "]";
	}
}
