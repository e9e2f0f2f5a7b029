package com.ralrevio.connector.pages.shimano;

import com.ralrevio.common.log.Logger;

/**
 * A Shimano (Di2) ANT data page of the older page set: byte 0 is the page number, which picks the
 * page class. The page numbers are those of {@link ShimanoDataPage.Type}.
 */
public abstract class ANTDataPageShim {

	private static final Logger L = new Logger("ANTDataPageShim");

	public enum ANTDataPageShimType {
		BATTERY_LEVEL_AND_NUMBER_OF_SPEEDS(0x00),
		GEAR_SHIFTING_ADJUSTMENT(0x02),
		SUSPENSION_STATUS(0x03),
		SWITCH_STATUS(0x04),
		BIKE_STATUS(0x11),
		ANT_SLAVE_STATUS(0x80);

		private final int mPageNumber;

		ANTDataPageShimType(int pageNumber) {
			mPageNumber = pageNumber;
		}

		public int getPageNumber() {
			return mPageNumber;
		}

		/** Null for a page number that no type has. */
		public static ANTDataPageShimType fromPageNumber(int pageNumber) {
			for (ANTDataPageShimType type : values()) {
				if (type.mPageNumber == pageNumber) {
					return type;
				}
			}
			return null;
		}
	}

	/**
	 * The page that the payload's page number names, or null (logged) for an empty payload or an
	 * unknown page number.
	 */
	public static ANTDataPageShim create(byte[] rawData) {
		if (rawData == null || rawData.length == 0) {
			L.e("create no data");
			return null;
		}
		final int pageNumber = rawData[0] & 0xFF;
		final ANTDataPageShimType type = ANTDataPageShimType.fromPageNumber(pageNumber);
		if (type == null) {
			L.w("create unknown pageNumber", pageNumber);
			return null;
		}
		switch (type) {
			case BATTERY_LEVEL_AND_NUMBER_OF_SPEEDS:
				return new ANTDataPageShimBattSpeeds(rawData);
			case GEAR_SHIFTING_ADJUSTMENT:
				return new ANTDataPageShimGearShiftAdjustment(rawData);
			case SUSPENSION_STATUS:
				return new ANTDataPageShimSuspensionStatus(rawData);
			case SWITCH_STATUS:
				return new ANTDataPageShimSwitchStatus(rawData);
			case BIKE_STATUS:
				return new ANTDataPageShimBikeStatus(rawData);
			case ANT_SLAVE_STATUS:
				return new ANTDataPageShimAntSlaveStatus(rawData);
		}
		throw new AssertionError(type.name());
	}

	public abstract ANTDataPageShimType getANTDataPageShimType();
}
