/*
 * Names BLE services by their 16-bit UUID codes and holds one service type.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.util.SparseArray;

/**
 * BTLE service.
 */
public class BTLEService {

	/**
	 * BATTERY 0x180F and HEARTRATE 0x180D, for example, are the standard Bluetooth assigned 16-bit
	 * service numbers.
	 */
	public enum Type {
		// @formatter:off
		GENERAL (0x1800),
		GENERIC (0x1801),
		DEVICE (0x180A),
		BATTERY (0x180F),
		HEARTRATE (0x180D),
		LINK_LOSS (0x1803),
		TX_POWER (0x1804),
		THERMOMETER (0x1809),
        BLOOD_PRESSURE(0x1810),
        BLOOD_GLUCOSE(0x1808),
		CYC_SPEED_CADENCE (0x1816),
		CYC_POWER_METER (0x1818),
		RUN_SPEED_CADENCE (0x1814),
		FIRMWARE (0xEE01),
		DISPLAY (0xEE02),
		DATA_TRANSFER (0xEE03),
		ADV_FITNESS_MACHINE (0xEE0B),
		SCALE (0x1901),
        IMMEDIATE_ALERT (0x1802),
		NORDIC_DFU (0x1530),
        WAHOO_DFU (0xEE0A),
        BOLT  (0xEE06),
        GYMCONNECT  (0xEE07),
		;
		// @formatter:on

		private static final SparseArray<Type> CODE_LOOKUP = new SparseArray<Type>();

		static {
			// Builds a map from each code to its constant; a code of 0x0000 would be left out, and
			// no listed constant has it.
			for (final Type value : values()) {
				final int code = value.getCode();
				if (code != 0x0000) {
					CODE_LOOKUP.put(code, value);
				}
			}
		}

		private final int code;

		private Type(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	};

	private Type mType;

    /**
     * Returns the constant's name, for example "BATTERY".
     */
    @Override
    public String toString() {
        return mType.toString();
    }
}
