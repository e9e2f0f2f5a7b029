package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;

import java.util.EnumSet;
import java.util.Set;

/**
 * The ANT slave status page (0x80): bytes 1-4 hold 32 valid-data flags, little endian; a cleared
 * flag marks its {@link BikeDataType} as stale, so the bike sends that data again. Bytes 5-7 are
 * reserved (0xFF).
 */
public class ANTDataPageShimAntSlaveStatus extends ANTDataPageShim {

	public enum BikeDataType {
		BATTERY_INDICATOR(0x0001),
		SYSTEM_STATUS(0x0002),
		NUMBER_OF_UNITS_CONNECTED_TO_A_SWITCH(0x0004),
		FRONT_SPEEDS_CURRENT(0x0010),
		REAR_SPEEDS_CURRENT(0x0020),
		FRONT_SPEEDS_MAX(0x0040),
		REAR_SPEEDS_MAX(0x0080),
		FRONT_ADJUSTMENT_CURRENT(0x0100),
		REAR_ADJUSTMENT_CURRENT(0x0200),
		FRONT_ADJUSTMENT_MAX(0x0400),
		REAR_ADJUSTMENT_MAX(0x0800),
		FRONT_ADJUSTMENT_MIN(0x1000),
		REAR_ADJUSTMENT_MIN(0x2000),
		SUSPENSION_POSITION(0x8000),
		SWITCH_COMMAND_NUMBER(0x10000);

		private final int mFlag;

		BikeDataType(int flag) {
			mFlag = flag;
		}

		public int getFlag() {
			return mFlag;
		}
	}

	private final Set<BikeDataType> mStaleBikeDataTypes = EnumSet.noneOf(BikeDataType.class);

	public ANTDataPageShimAntSlaveStatus(byte[] rawData) {
		final long validDataFlags = MessageUtils.numberFromBytes(rawData, 1, 4);
		for (BikeDataType bikeDataType : BikeDataType.values()) {
			if ((validDataFlags & bikeDataType.getFlag()) == 0) {
				mStaleBikeDataTypes.add(bikeDataType);
			}
		}
	}

	/** The page that asks for the given data types again: their flags cleared, all others set. */
	public static byte[] encodePayload(Set<BikeDataType> staleBikeDataTypes) {
		long validDataFlags = 0xFFFFFFFFL;
		for (BikeDataType bikeDataType : staleBikeDataTypes) {
			validDataFlags &= ~(long) bikeDataType.getFlag();
		}
		final byte[] payload = new byte[8];
		payload[0] = (byte) ANTDataPageShimType.ANT_SLAVE_STATUS.getPageNumber();
		for (int i = 0; i < 4; i++) {
			payload[1 + i] = (byte) (validDataFlags >> (8 * i));
		}
		payload[5] = (byte) 0xFF;
		payload[6] = (byte) 0xFF;
		payload[7] = (byte) 0xFF;
		return payload;
	}

	@Override
	public ANTDataPageShimType getANTDataPageShimType() {
		return ANTDataPageShimType.ANT_SLAVE_STATUS;
	}

	@Override
	public String toString() {
		return "ANTDataPageShimAntSlaveStatus [stale=" + mStaleBikeDataTypes + "]";
	}
}
