package com.ralrevio.connector.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class to calculate the mean value for arrays of recent values
 */
public class ValueList {

	private final List<Double> mValues = new ArrayList<Double>();

	private final int mMaxSize;

	public ValueList(int aMaxSize) {
		mMaxSize = aMaxSize;
	}

	public ValueList() {
		mMaxSize = Integer.MAX_VALUE;
	}

	public void add(double value) {
		// Oldest values sit at the front, so they are dropped first until at most mMaxSize values
		// remain after this add.
		while (mValues.size() + 1 > mMaxSize)
			mValues.remove(0);
		mValues.add(value);
	}

	/**
	 * Calculate the mean value of an array, discarding the largest values and the lowest values.
	 *
	 * @return the mean, or null if fewer than aMinSize values are held
	 */
	public Double getMean(int aMinSize, int aTrimLowest, int aTrimLargest) {
		final List<Double> vs = sortSmallestToLargest(aMinSize, aTrimLowest, aTrimLargest);

		if (vs != null) {
			double sum = 0.0;
			for (double v : vs) {
				sum += v;
			}
			// vs is not empty here because the argument check leaves at least one value.
			return sum / vs.size();
		} else {
			return null;
		}
	}

	public List<Double> sortSmallestToLargest() {
		// Sorts a copy, so mValues keeps its arrival order for dropping the oldest values.
		List<Double> list = new ArrayList<Double>(mValues);
		Collections.sort(list);
		return list;
	}

	public List<Double> sortSmallestToLargest(int aMinSize, int aTrimLowest, int aTrimLargest) {
		// Trimming must leave at least one value once aMinSize values are held. For example,
		// minSize 5 with trims 1 and 1 leaves at least 3 values.
		if ((aTrimLowest + aTrimLargest) >= aMinSize)
			throw new IllegalArgumentException("sortSmallestToLargest nonsense arguments (trimLowest + trimLargest) is bigger than minSize");

		if (mValues.size() < aMinSize)
			return null;

		final List<Double> list = sortSmallestToLargest();

		for (int i = 0; i < aTrimLowest; i++)
			list.remove(0); // remove the N smallest

		for (int i = 0; i < aTrimLargest; i++)
			list.remove(list.size() - 1); // remove the N largest

		return list;
	}

}
