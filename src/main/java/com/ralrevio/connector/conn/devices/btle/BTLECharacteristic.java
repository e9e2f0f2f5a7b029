package com.ralrevio.connector.conn.devices.btle;

import android.util.SparseArray;

import java.util.UUID;

/**
 * BTLE characteristic.
 */
public class BTLECharacteristic {

	/**
	 * Each code is the characteristic's 16-bit identifier, read from bits 32-47 of its UUID (the
	 * same scheme as BTLEService.Type). A code of 0 is not looked up: those characteristics have no
	 * identifier in this code base, so fromUuid never returns them.
	 */
	public enum Type {
		// @formatter:off
		GENERAL_DEVICE_NAME (0x2A00),
		GENERAL_APPEARANCE (0x2A01),
		GENERAL_PERIPHERAL_PREF_CONN_PARAMS (0x2A04),
		BATTERY_LEVEL (0x2A19),
		BATTERY_POWER_STATE (0x2A1A),
		BATTERY_LEVEL_STATE (0x2A1B),
		DEVICE_MODEL_NUMBER (0x2A24),
		DEVICE_SERIAL_NUMBER (0x2A25),
		DEVICE_FIRMWARE_REV (0x2A26),
		DEVICE_HARDWARE_REV (0x2A27),
		DEVICE_SOFTWARE_REV (0x2A28),
		DEVICE_MANUFACTURER_NAME (0x2A29),
		HEARTRATE_MEASUREMENT (0x2A37),
		HEARTRATE_BODY_SENSOR_LOCATION (0x2A38),
		RUN_SPEED_CADENCE_MEASUREMENT (0x2A53),
		RUN_SPEED_CADENCE_FEATURE (0x2A54),
		CYC_SPEED_CADENCE_MEASUREMENT (0x2A5B),
		CYC_SPEED_CADENCE_FEATURE (0x2A5C),
		CYC_POWER_METER_MEASUREMENT (0x2A63),
		CYC_POWER_METER_CONTROL_POINT (0x2A66),
		NORDIC_DFU_CONTROL_POINT (0x1531),
		NORDIC_DFU_PACKET (0x1532),
		BOLT_CFG (0),
		BOLT_FILE (0),
		BOLT_FIT (0),
		BOLT_NOTIF (0),
		BOLT_SENSOR (0),
		BOLT_SHARE (0),
		BOLT_WIFI (0),
		BOLT_WORKOUT (0),
		CYC_POWER_METER_WAHOO_CONTROL_POINT (0),
		DATA_TRANSFER_CONTROL_POINT (0),
		DISPLAY_CONTROL_POINT (0),
		DISPLAY_WAHOO_ENVIRONMENTAL (0),
		FIRMWARE_CONTROL_POINT (0),
		FIRMWARE_DEBUG (0),
		GYMCONN_FE_CONTROL_CONTROL_POINT (0),
		GYMCONN_FE_MEASUREMENT (0),
		GYMCONN_FE_PROGRAM_NAME (0),
		GYMCONN_FE_SENSOR_MEASUREMENT_INPUT (0),
		GYMCONN_FE_STATE (0),
		GYMCONN_FE_STATE_NAME (0),
		GYMCONN_FE_TYPE (0),
		GYMCONN_FE_USER_DATA_CONTROL_POINT (0),
		MOTION_ANALYSIS_MEASUREMENT (0),
		TICKRX_CONTROL_POINT (0),
		TICKRX_MOTION_ANALYSIS_CUMULATIVE (0),
		WAHOO_ADVANCED_TRAINER_CONTROL_POINT (0),
		WAHOO_CONNECTION_CONTROL_POINT (0),
		WAHOO_DFU_CONTROL_POINT (0),
		WAHOO_DFU_PACKET (0),
		WAHOO_HEADWIND_CONTROL_POINT (0),
		;
		// @formatter:on

		private static final SparseArray<Type> CODE_LOOKUP = new SparseArray<Type>();

		static {
			for (final Type value : values()) {
				final int code = value.getCode();
				if (code != 0x0000) {
					CODE_LOOKUP.put(code, value);
				}
			}
		}

		/**
		 * Null when the UUID's 16-bit code names no known characteristic.
		 */
		public static Type fromUuid(UUID uuid) {
			if (uuid == null) return null;
			return CODE_LOOKUP.get((int) ((uuid.getMostSignificantBits() >>> 32) & 0xFFFF));
		}

		private final int code;

		private Type(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
