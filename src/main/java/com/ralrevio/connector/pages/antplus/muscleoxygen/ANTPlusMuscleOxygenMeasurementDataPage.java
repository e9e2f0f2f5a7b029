/*
 * Decodes the ANT+ muscle oxygen measurement page. The constructor reads the page number, event
 * count, notification byte and capability byte in order from a Decoder. It then splits the four
 * data bytes into one 12-bit and two 10-bit fields. Each raw field is both scaled to units and
 * classified into a ReadingState, and both results are kept in final fields. The scaled number is
 * stored even when the state is not VALID, so only the state tells whether it means anything.
 */
package com.ralrevio.connector.pages.antplus.muscleoxygen;

import com.dsi.ant.message.MessageUtils;
import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.codecs.Decoder;

import java.util.HashSet;
import java.util.Set;

/**
 * <pre>
 *
 * Byte 0: Page Number 01
 * Byte 1: Event Count
 * Byte 2: Notifications bitfield
 * Byte 3: Capabilities bitfield
 * Bytes 4-7: Data
 * bits [0,11] - tHb
 * bits [12,21] - Previous SO2
 * bits [22,31] - Current SO2
 *
 * Capabilities bitfield definition:
 *
 * Bit 0: ANTFS
 * Bits 1-3: Measurement interval
 *
 *
 * Data Type Definitions
 * ---------------------
 * tHb - Total Hb (units - 0.01g/dl)
 * [0, 4000] - Valid Data
 * 4094: Ambient Light Too High
 * 4095: Invalid Data
 *
 * SO2 - Saturated Hb (units - 0.1% Saturation)
 * [0, 1000] - Valid Data
 * 1022 - Ambient Light Too High
 * 1023 - Invalid Data
 *
 * </pre>
 */
public class ANTPlusMuscleOxygenMeasurementDataPage extends ANTPlusMuscleOxygenDataPage {

	/**
	 * The top two codes of each field's bit width mark ambient light and invalid data, and they
	 * are checked before the valid range.
	 */
	private static final int INVALID_S02 = 1023;
	private static final int AMBIENT_S02 = 1022;
	private static final int INVALID_THB = 4095;
	private static final int AMBIENT_THB = 4094;

	private static final double SCALE_THB = 0.01;
	private static final double SCALE_SO2 = 0.1;

	private static Set<Notification> parseNotifications(int bits) {
		Set<Notification> notifications = new HashSet<Notification>();

		// Tests bits 0 to 8 one at a time. Bit 0 gives UTC_TIME_SET, bit 1 gives
		// UTC_TIME_REQUIRED, and any other set bit gives UNKNOWN, which the set holds only once.
		// For example, 0x0D gives {UTC_TIME_SET, UNKNOWN}.
		for (int ii = 0; ii <= 8; ii++) {
			int mask = 1 << ii;
			if ((mask & bits) > 0) {
				notifications.add(Notification.fromCode(ii));
			}
		}

		return notifications;
	}

	private static Set<Capability> parseCapabilities(int bitfield) {
		Set<Capability> capabilities = new HashSet<Capability>();

		int potentialCapability = (bitfield & 0x1);
		if (potentialCapability > 0) {
			capabilities.add(Capability.fromCode(potentialCapability));
		}

		// Bits 1–3 are masked but not shifted, so the result is matched directly against the codes
		// 0x2–0x8. For example, 0x05 gives ANTFS plus MEASUREMENT_INTERVAL_2HZ, while 0xA, 0xC and
		// 0xE give UNKNOWN. A zero interval field adds nothing.
		potentialCapability = (bitfield & 0xE);
		if (potentialCapability > 0) {
			capabilities.add(Capability.fromCode(potentialCapability));
		}

		return capabilities;
	}

	public ANTPlusMuscleOxygenMeasurementDataPage(byte[] payload) {
		super(payload);

		final Decoder decoder = new Decoder(payload);
		// Read only to move the decoder past byte 0; the reads that follow must stay in payload
		// order.
		decoder.uint8(); // page number
		mEventCount = decoder.uint8();
		mNotifications = parseNotifications(decoder.uint8());
		mCapabilities = parseCapabilities(decoder.uint8());

		final byte[] data = decoder.bytes(4);

		final int totalHemoglobinConcentrationRaw = (int) Decode.unsignedBits(data, 0, 12);
		final int previousSaturatedHemoglobinPercentRaw = (int) Decode.unsignedBits(data, 12, 10);
		final int currentSaturatedHemoglobinPercentRaw = (int) Decode.unsignedBits(data, 22, 10);

		mTotalHemoglobinConcentrationReadingState = toTotalHemoglobinReadingState(totalHemoglobinConcentrationRaw);
		// Scaling ignores the state: raw 1234 gives 12.34 g/dl, and the invalid marker 4095 still
		// gives 40.95.
		mTotalHemoglobinConcentration = (totalHemoglobinConcentrationRaw * SCALE_THB);

		mPreviousSaturatedHemoglobinPercentReadingState = toSaturatedHemoglobinReadingState(previousSaturatedHemoglobinPercentRaw);
		// Each SO2 unit is 0.1 %, so raw 655 gives 65.5.
		mPreviousSaturatedHemoglobinPercent = (previousSaturatedHemoglobinPercentRaw * SCALE_SO2);

		mCurrentSaturatedHemoglobinPercentReadingState = toSaturatedHemoglobinReadingState(currentSaturatedHemoglobinPercentRaw);
		mCurrentSaturatedHemoglobinPercent = (currentSaturatedHemoglobinPercentRaw * SCALE_SO2);
	}

	private static ReadingState toTotalHemoglobinReadingState(int totalHemoglobinConcentrationRaw) {
		// 4094 means ambient light and 0 to 4000 is valid; anything else, such as 4001–4093 or
		// 4095, is INVALID.
		if (totalHemoglobinConcentrationRaw == AMBIENT_THB) {
			return ReadingState.AMBIENT_LIGHT_TOO_HIGH;
		} else if ((totalHemoglobinConcentrationRaw != INVALID_THB) && (MessageUtils.inRange
				(totalHemoglobinConcentrationRaw, 0, 4000))) {
			return ReadingState.VALID;
		}

		return ReadingState.INVALID;
	}

	private static ReadingState toSaturatedHemoglobinReadingState(int saturatedHemoglobinPercentRaw) {
		// The same rule applies on the 10-bit scale: 1022 means ambient light, 0 to 1000 is valid,
		// and 1001–1021 or 1023 is invalid.
		if (saturatedHemoglobinPercentRaw == AMBIENT_S02) {
			return ReadingState.AMBIENT_LIGHT_TOO_HIGH;
		} else if ((saturatedHemoglobinPercentRaw != INVALID_S02) && (MessageUtils.inRange
				(saturatedHemoglobinPercentRaw, 0, 1000))) {
			return ReadingState.VALID;
		}

		return ReadingState.INVALID;
	}

	public double getCurrentSaturatedHemoglobinPercent() {
		return mCurrentSaturatedHemoglobinPercent;
	}

	public ReadingState getCurrentSaturatedHemoglobinPercentReadingState() {
		return mCurrentSaturatedHemoglobinPercentReadingState;
	}

	public Set<Notification> getNotifications() {
		// Returns the page's own HashSet rather than a copy, so a caller that changes it also
		// changes this page's notifications.
		return mNotifications;
	}

	@Override
	public Type getPageType() {
		return Type.MUSCLE_OXYGEN_DATA;
	}

	public double getTotalHemoglobinConcentration() {
		return mTotalHemoglobinConcentration;
	}

	public ReadingState getTotalHemoglobinConcentrationReadingState() {
		return mTotalHemoglobinConcentrationReadingState;
	}

	@Override
	public String toString() {
		return "ANTPlusMuscleOxygenMuscleOxygenDataPage{" +
				"mEventCount=" + mEventCount +
				", mNotifications=" + mNotifications +
				", mCapabilities=" + mCapabilities +
				", mTotalHemoglobinConcentrationReadingState=" + mTotalHemoglobinConcentrationReadingState +
				", mTotalHemoglobinConcentration=" + mTotalHemoglobinConcentration +
				", mPreviousSaturatedHemoglobinPercentReadingState=" + mPreviousSaturatedHemoglobinPercentReadingState +
				", mPreviousSaturatedHemoglobinPercent=" + mPreviousSaturatedHemoglobinPercent +
				", mCurrentSaturatedHemoglobinPercentReadingState=" + mCurrentSaturatedHemoglobinPercentReadingState +
				", mCurrentSaturatedHemoglobinPercent=" + mCurrentSaturatedHemoglobinPercent +
				'}';
	}

	// FIELDS
	private final int mEventCount;

	private final Set<Notification> mNotifications;
	private final Set<Capability> mCapabilities;

	private final ReadingState mTotalHemoglobinConcentrationReadingState;
	private final double mTotalHemoglobinConcentration;

	private final ReadingState mPreviousSaturatedHemoglobinPercentReadingState;
	private final double mPreviousSaturatedHemoglobinPercent;

	private final ReadingState mCurrentSaturatedHemoglobinPercentReadingState;
	private final double mCurrentSaturatedHemoglobinPercent;

	public enum ReadingState {
		VALID, AMBIENT_LIGHT_TOO_HIGH, INVALID
	}

	public enum Notification {

		UTC_TIME_SET(0), UTC_TIME_REQUIRED(1), UNKNOWN(0xFFFF),;

		private final int code;

		Notification(int code) {
			this.code = code;
		}

		private static final Notification[] allNotifications = values();

		/**
		 * Matches the bit index passed by parseNotifications; an index without its own constant
		 * gives UNKNOWN.
		 */
		public static Notification fromCode(int code) {
			for (Notification item : allNotifications) {
				if (item.code == code) {
					return item;
				}
			}

			return UNKNOWN;
		}

	}

	public enum Capability {
		ANTFS(0x01), MEASUREMENT_INTERVAL_4HZ(0x2), MEASUREMENT_INTERVAL_2HZ(0x4), MEASUREMENT_INTERVAL_1HZ(0x6),
		MEASUREMENT_INTERVAL_HALF_HZ(0x8), UNKNOWN(0xFFFF),;

		private final int code;

		Capability(int code) {
			this.code = code;
		}

		private static final Capability[] allCapabilities = values();

		public static Capability fromCode(int code) {

			for (Capability item : allCapabilities) {
				if (item.code == code) {
					return item;
				}
			}

			return UNKNOWN;
		}

	}
}
