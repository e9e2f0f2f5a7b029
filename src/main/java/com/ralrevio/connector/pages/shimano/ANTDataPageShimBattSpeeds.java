package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.GearSelection;

public class ANTDataPageShimBattSpeeds extends ANTDataPageShim {
	
	private final RemoteSwitchInput mRemoteSwitchInput;
	
	private final int mFrontGearCode;
	
	private final ShiftingFeatureStatus mFrontGearStatus;
	
	private final int mRearGearCode;
	
	private final ShiftingFeatureStatus mRearGearStatus;
	
	private final int mBatteryLevelPercent;
	
	private final SystemStatus mSystemStatus;
	
	/**
	 * Each field reads one byte of the page at offsets 1 to 5. Byte 0 is not read here.
	 */
	public ANTDataPageShimBattSpeeds(byte[] rawData) {
		mRemoteSwitchInput = new RemoteSwitchInput((int)MessageUtils.numberFromBytes(rawData, 1, 1));
		
		// The same raw byte is kept as the 1-based gear code and also drives the feature status.
		// So 0 and 0xff never count as gears.
		mFrontGearCode = (int)MessageUtils.numberFromBytes(rawData, 2, 1);
		mFrontGearStatus = ShiftingFeatureStatus.fromRawValue(mFrontGearCode);
		
		mRearGearCode = (int)MessageUtils.numberFromBytes(rawData, 3, 1);
		mRearGearStatus = ShiftingFeatureStatus.fromRawValue(mRearGearCode);
		
		// Out-of-range readings become 0, so callers cannot tell an empty battery from a bad
		// reading.
		mBatteryLevelPercent = readBatteryLevel(rawData);
		
		mSystemStatus = SystemStatus.fromRawValue((int)MessageUtils.numberFromBytes(rawData, 5, 1));
	}
	
	@Override
	public ANTDataPageShimType getANTDataPageShimType() {
		return ANTDataPageShimType.BATTERY_LEVEL_AND_NUMBER_OF_SPEEDS;
	}
	
	/**
	 * @return The battery level percentage.
	 */
	public int getBatteryLevelPercent() {
		return mBatteryLevelPercent;
	}
	
	/**
	 * Get the current, zero based, selected gear index of the given type.
	 * <p>
	 * The logic involved in translating the returned gear index to the appropriate sprocket depends on the type of
	 * system installed in the bike. For example (double chain ring with 11 speed cassette) the gear indexes would be:
	 * <li>0: First small chainring + first cog</li>
	 * <li>1: First small chainring + second cog</li>
	 * <li>N: First small chainring + Nth cog</li>
	 * <li>M: Second big chainring + first cog (@M=11)</li>
	 * <li>K: Second big chainring + second cog</li>
	 * <li>R: Second big chainring + Rth cog (@R=21)</li>
	 * <p>
	 * And so for these types of systems, you will need access to the following values in order to translate the gear
	 * index to the appropriate position:
	 * <li>The number of chain rings + their tooth values</li>
	 * <li>The number of cogs + their tooth values</li>
	 *
	 * @return The zero based gear index, or -1 if the shifting status is not valid.
	 */
	public int getGearIndex(GearSelection.GearType gearType) {
		switch (gearType) {
		case FRONT:
			if (mFrontGearStatus == ShiftingFeatureStatus.VALID) {
				return mFrontGearCode - 1;
			}
			return -1;
			
		case REAR:
			if (mRearGearStatus == ShiftingFeatureStatus.VALID) {
				return mRearGearCode - 1;
			}
			return -1;
			
		default:
			// Reached only for a GearType constant not handled above. It logs and reports the gear
			// as not valid.
			Logger.assert_(gearType);
			return -1;
		}
	}
	
	private static int readBatteryLevel(byte[] rawData) {
		int batteryLevel = (int)MessageUtils.numberFromBytes(rawData, 4, 1);

        // Bounds check it
        if (batteryLevel < 0 || batteryLevel > 100) {
        	batteryLevel = 0;
        }
        
        return batteryLevel;
	}
	
	@Override
	public String toString() {
		return "ANTDataPageShimBattSpeeds [sys=" + mSystemStatus + " frontShift=" + mFrontGearStatus + " rearShift=" + 
				mRearGearStatus + " frontSpd=" + mFrontGearCode + " rearSpd=" + mRearGearCode + " switchIn=" + 
				mRemoteSwitchInput + " batt=" + mBatteryLevelPercent + "]";
	}

	/**
	 * Raw byte 5 of the page. Unknown values fall back to INVALID, the same as 0xff.
	 */
	public static enum SystemStatus {
		NORMAL(0x00), ADJUSTING(0x01), RESETTING(0x02), INVALID(0xff);
		
		private static final SystemStatus[] VALUES = SystemStatus.values();
		
		private final int mRawValue;
		
		private SystemStatus(int rawValue) {
			mRawValue = rawValue;
		}
		
		/**
		 * This overloads equals with an int argument and does not override Object.equals. Enum
		 * identity is untouched.
		 */
		private boolean equals(int rawValue) {
			return rawValue == mRawValue;
		}
		
		public static SystemStatus fromRawValue(int rawValue) {
			SystemStatus gearStatus = INVALID;
			
			for (SystemStatus candidate : VALUES) {
				if (candidate.equals(rawValue)) {
					gearStatus = candidate;
					break;
				}
			}
			
			return gearStatus;
		}
	}
}
