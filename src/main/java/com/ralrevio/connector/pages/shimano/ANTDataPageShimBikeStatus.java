package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;

public class ANTDataPageShimBikeStatus extends ANTDataPageShim {
	
	private final ShiftingFeatureStatus mFrontShiftingStatus;
	
	private final int mMaxFrontSpeeds;
	
	private final ShiftingFeatureStatus mRearShiftingStatus;
	
	private final int mMaxRearSpeeds;
	
	/**
	 * Byte 1 is not read, so this page carries no RemoteSwitchInput.
	 */
	public ANTDataPageShimBikeStatus(byte[] rawData) {
		// The count byte also serves as the status. 0 gives UNAVAILABLE and 0xff gives NO_FEATURE,
		// so a usable count lies in 1..254.
		mMaxFrontSpeeds = (int)MessageUtils.numberFromBytes(rawData, 2, 1);
		mFrontShiftingStatus = ShiftingFeatureStatus.fromRawValue(mMaxFrontSpeeds);
		
		mMaxRearSpeeds = (int)MessageUtils.numberFromBytes(rawData, 3, 1);
		mRearShiftingStatus = ShiftingFeatureStatus.fromRawValue(mMaxRearSpeeds);
	}
	
	@Override
	public ANTDataPageShimType getANTDataPageShimType() {
		return ANTDataPageShimType.BIKE_STATUS;
	}
	
	/**
	 * Get the feature status of Shimano Digital Shifting (Di2) capabilities available on the front derailleur.
	 */
	public ShiftingFeatureStatus getFrontShiftingStatus() {
		return mFrontShiftingStatus;
	}
	
	/**
	 * Get the maximum number of front speeds, or number of chain rings.
	 * <p>
	 * This is the raw value, so it is only meaningful if {@link #getFrontShiftingStatus()} is equal to
	 * {@link ShiftingFeatureStatus#VALID}.
	 * 
	 * @return The maximum number of front speeds, or number of chain rings.
	 */
	public int getMaxFrontSpeeds() {
		return mMaxFrontSpeeds;
	}
	
	/**
	 * Get the maximum number of rear speeds, or number of cogs.
	 * <p>
	 * This is the raw value, so it is only meaningful if {@link #getRearShiftingStatus()} is equal to
	 * {@link ShiftingFeatureStatus#VALID}.
	 * 
	 * @return The maximum number of rear speeds, or number of cogs.
	 */
	public int getMaxRearSpeeds() {
		return mMaxRearSpeeds;
	}
	
	/**
	 * Get the feature status of Shimano Digital Shifting (Di2) capabilities available on the rear derailleur.
	 */
	public ShiftingFeatureStatus getRearShiftingStatus() {
		return mRearShiftingStatus;
	}
	
	@Override
	public String toString() {
		return "ANTDataPageShimBikeStatus [frontShift=" + mFrontShiftingStatus + " rearShift=" + mRearShiftingStatus + 
				" maxFrontSpd=" + mMaxFrontSpeeds + " maxRearSpd=" + mMaxRearSpeeds + "]";
	}
}
