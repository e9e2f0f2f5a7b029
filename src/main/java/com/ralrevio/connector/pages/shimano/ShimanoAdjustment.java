/*
 * Holds a current, minimum and maximum adjustment, each shifted by the same offset at
 * construction, and reports them only through toString.
 */
package com.ralrevio.connector.pages.shimano;

public class ShimanoAdjustment {
	
	private final boolean mHasAdjustment;
	
	private final int mCurrentAdjustment;
	
	private final int mMinimumAdjustment;
	
	private final int mMaximumAdjustment;

	public ShimanoAdjustment(int adjustmentCurrent, int adjustmentMin, int adjustmentMax, int offsetAmount) {
		mHasAdjustment = (0xff != adjustmentCurrent);
		// Apply the offset to these values
		mCurrentAdjustment = adjustmentCurrent + offsetAmount;
		mMinimumAdjustment = adjustmentMin + offsetAmount;
		mMaximumAdjustment = adjustmentMax + offsetAmount;
	}
	
	@Override
	public String toString() {
		return "ShimanoAdjustment [hasAdj=" + mHasAdjustment + 
				", curr=" + mCurrentAdjustment + 
				", min=" + mMinimumAdjustment + 
				", max=" + mMaximumAdjustment + "]";
	}
}
