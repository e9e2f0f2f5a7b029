package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.SparseArray;

import com.ralrevio.connector.conn.connections.params.ProductType;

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

		/**
		 * Control points answer through indications; the Nordic DFU control point notifies.
		 */
		public boolean requiresIndicate() {
			return name().endsWith("CONTROL_POINT") && this != NORDIC_DFU_CONTROL_POINT;
		}

		/**
		 * Measurements and the other characteristics that push data notify; no product changes
		 * that.
		 */
		public boolean requiresNotification(ProductType productType) {
			if (requiresIndicate()) {
				return false;
			}
			switch (this) {
				case BATTERY_LEVEL:
				case BATTERY_LEVEL_STATE:
				case BATTERY_POWER_STATE:
				case DISPLAY_WAHOO_ENVIRONMENTAL:
				case FIRMWARE_DEBUG:
				case NORDIC_DFU_CONTROL_POINT:
				case TICKRX_MOTION_ANALYSIS_CUMULATIVE:
				case GYMCONN_FE_STATE:
				case GYMCONN_FE_STATE_NAME:
				case GYMCONN_FE_PROGRAM_NAME:
					return true;
				default:
					return name().contains("MEASUREMENT") || name().startsWith("BOLT_");
			}
		}
	}

	/**
	 * Wraps a platform characteristic whose UUID names a known type; null for any other.
	 */
	public static BTLECharacteristic create(BluetoothGattCharacteristic rawCharacteristic) {
		final Type type = Type.fromUuid(rawCharacteristic.getUuid());
		return type == null ? null : new BTLECharacteristic(type, rawCharacteristic);
	}

	private final Type mType;

	private final BluetoothGattCharacteristic mRawCharacteristic;

	private BTLECharacteristic(Type type, BluetoothGattCharacteristic rawCharacteristic) {
		mType = type;
		mRawCharacteristic = rawCharacteristic;
	}

	public Type getType() {
		return mType;
	}

	public UUID getUuid() {
		return mRawCharacteristic.getUuid();
	}

	public BluetoothGattCharacteristic getRawCharacteristic() {
		return mRawCharacteristic;
	}

	public boolean supportsRead() {
		return (mRawCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0;
	}

	/** A control point's indication, whole: the op code byte, then what follows it. */
	public byte[] getCommandResponseBytes() {
		return mRawCharacteristic.getValue();
	}

	/** The first byte of a control point's indication. */
	public byte getOpCode() {
		return mRawCharacteristic.getValue()[0];
	}

	/** The descriptor of this type, or null when the characteristic has none. */
	public BTLEDescriptor getDescriptor(BTLEDescriptor.Type type) {
		final BluetoothGattDescriptor raw = mRawCharacteristic.getDescriptor(type.getUuid());
		return raw == null ? null : new BTLEDescriptor(raw);
	}

	@Override
	public String toString() {
		return "BTLECharacteristic [" + mType + "]";
	}
}
