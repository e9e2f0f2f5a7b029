package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;

/** 
 * Shifting Adjustment Page
 * 
 * This page can be used to report shifting adjustments for front and back derailleurs features. 
 * The raw adjustment values are offset by -127 steps.
 * 
 * Byte 1: Remote Switch Input
 * Bytes 2-3: Front and rear current adjustment (0xff means no feature)
 * Bytes 4-5: Front and rear maximum adjustment
 * Bytes 6-7: Front and rear minimum adjustment
 */
public class ANTDataPageShimGearShiftAdjustment extends ANTDataPageShim {
	
	private final RemoteSwitchInput mRemoteSwitchInput;
	
	private final ShimanoAdjustment mFrontAdjustment;
	
	private final ShimanoAdjustment mRearAdjustment;
	
	/**
	 * Fields are read in byte order, but the constructor below takes min before max.
	 */
	public ANTDataPageShimGearShiftAdjustment(byte[] rawData) {
		mRemoteSwitchInput = new RemoteSwitchInput((int)MessageUtils.numberFromBytes(rawData, 1, 1));
		
		int frontCurrentAdjustment = (int)MessageUtils.numberFromBytes(rawData, 2, 1);
		int rearCurrentAdjustment = (int)MessageUtils.numberFromBytes(rawData, 3, 1);
		int frontMax = (int)MessageUtils.numberFromBytes(rawData, 4, 1);
		int rearMax = (int)MessageUtils.numberFromBytes(rawData, 5, 1);
		int frontMin = (int)MessageUtils.numberFromBytes(rawData, 6, 1);
		int rearMin = (int)MessageUtils.numberFromBytes(rawData, 7, 1);

		// With no feature, the adjustment is left null. The has*Adjustment methods and toString
		// rely on that null.
		if (0xff == frontCurrentAdjustment) {
			// No feature
			mFrontAdjustment = null;
		} else {
			// The -127 offset centres the raw range on zero. Raw 127 gives 0, raw 130 gives +3 and
			// raw 0 gives -127.
			mFrontAdjustment = new ShimanoAdjustment(frontCurrentAdjustment, frontMin, frontMax, -127);
		}
		
		if (0xff == rearCurrentAdjustment) {
			// No feature
			mRearAdjustment = null;
		} else {
			mRearAdjustment = new ShimanoAdjustment(rearCurrentAdjustment, rearMin, rearMax, -127);
		}
	}
	
	@Override
	public ANTDataPageShimType getANTDataPageShimType() {
		return ANTDataPageShimType.GEAR_SHIFTING_ADJUSTMENT;
	}
	
	/**
	 * Check whether or not this message has valid front shift adjustment data.
	 * 
	 * @return True if the front shifting feature exists and has valid adjustment data, false if not.
	 */
	public boolean hasFrontAdjustment() {
		return mFrontAdjustment != null;
	}
	
	/**
	 * Check whether or not this message has valid rear shift adjustment data.
	 * 
	 * @return True if the rear shifting feature exists and has valid adjustment data, false if not.
	 */
	public boolean hasRearAdjustment() {
		return mRearAdjustment != null;
	}
	
	@Override
	public String toString() {
		StringBuilder toString = new StringBuilder();
		
		toString.append("Gear Shifting Adjustment Page:");
		toString.append(" Remote Switch Input=");
		toString.append(mRemoteSwitchInput);
		
		if (hasFrontAdjustment()) {
			toString.append(" Front Adjustment=");
			toString.append(mFrontAdjustment);
		}
		
		if (hasRearAdjustment()) {
			toString.append(" Rear Adjustment=");
			toString.append(mRearAdjustment);
		}
		
		return toString.toString();
	}
}
