/*
 * Groups the connector's connection-state, connection-error and hardware-state enums. Both state
 * enums carry an integer code that fromCode maps back to a constant. The error enum has no codes
 * and is identified only by name.
 */
package com.ralrevio.connector;

import android.util.SparseArray;

public class HardwareConnectorEnums {

	// /////////////////////////////////////////////////////////////////////////////////////
	// SensorConnectionState
	// /////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Current state of the sensor's connection.
	 */
	public static enum SensorConnectionState {

		DISCONNECTED(0), CONNECTING(1), CONNECTED(2), DISCONNECTING(3);

		// ///////////////////////////////////////////////////////////////////////

		public static final SensorConnectionState[] VALUES = values();

		private static SparseArray<SensorConnectionState> CODE_LOOKUP = new SparseArray<SensorConnectionState>();

		static {
			// The lookup is built when the class loads. A duplicate code stops loading with an
			// AssertionError, so each code maps to exactly one constant.
			for (SensorConnectionState sct : VALUES) {

				if (CODE_LOOKUP.indexOfKey(sct.code) >= 0) {
					throw new AssertionError("Non unique code");
				}

				CODE_LOOKUP.put(sct.code, sct);
			}
		}

		/**
		 * SparseArray.get returns null for a code with no constant, e.g. 7.
		 */
		public static SensorConnectionState fromCode(int code) {
			return CODE_LOOKUP.get(code);
		}

		// ///////////////////////////////////////////////////////////////////////

		private final int code;

		SensorConnectionState(int code) {
			this.code = code;
		}

		public boolean isConnected() {
			return this == CONNECTED;
		}

		public boolean isDisconnected() {
			return this == DISCONNECTED;
		}

		public boolean isDisconnecting() {
			return this == DISCONNECTING;
		}

	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// SensorConnectionError
	// /////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Possible reason why this connection has errored
	 */
	public static enum SensorConnectionError {

		BTLE_CONFIGURE_CHARACTERISTICS_ERROR, 
		BTLE_READ_CHARACTERISTICS_ERROR, 
		BTLE_WRITE_DESCRIPTOR_ERROR, 
		BTLE_DISCOVER_SERVICES_FAILURE, 
		BTLE_CONNECT_GATT_TIMEOUT, 
		BTLE_DISCOVER_SERVICES_TIMEOUT, 
		BTLE_CONNECTION_LOST,
		BTLE_CONNECT_GATT_FAILURE, 
		BTLE_CONNECT_GATT_EXCEPTION, 
		BTLE_UNEXPECTED_DISCONNECT,
		BTLE_CONNECT_GATT_ENCRYPTED_NO_MITM, 
		BTLE_CONNECT_GATT_UNKNOWN_ERROR, 
		BTLE_DISABLED,
		BTLE_DESCRIPTOR_SET_VALUE_ERROR, 
		BTLE_SET_CHARACTERISTIC_NOTIFICATION_ERROR, 
		BTLE_CHARACTERISTIC_SET_VALUE_ERROR, 
		BTLE_INTERUPTED, 
		BTLE_UNEXPECTED_DFU_DEVICE,
		BTLE_WRITE_CHARACTERISTICS_ERROR, 
		BTLE_REQUEST_MTU_TIMEOUT

	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// HardwareConnectorState
	// /////////////////////////////////////////////////////////////////////////////////////

	/**
	 * States corresponding to the various hardware connections.
	 */
	public static enum HardwareConnectorState {

		HARDWARE_READY(0), HARDWARE_NOT_SUPPORTED(1), HARDWARE_NOT_ENABLED(2);

		// ///////////////////////////////////////////////////////////////////////

		public static final HardwareConnectorState[] VALUES = values();

		public static HardwareConnectorState fromCode(int code) {
			// Scans the three constants in order instead of using a lookup table. Any other code,
			// e.g. 5, returns null.
			for (HardwareConnectorState tansitionType : VALUES) {
				if (tansitionType.code == code) {
					return tansitionType;
				}
			}
			return null;
		}

		// ///////////////////////////////////////////////////////////////////////

		private final byte code;

		HardwareConnectorState(int code) {
			// Codes are narrowed to a byte. The codes 0 to 2 fit, but a code above 127 would wrap,
			// e.g. 200 becomes -56, and fromCode(200) would then find nothing.
			this.code = (byte) code;
		}

		public boolean ready() {
			return this == HARDWARE_READY;
		}
	}
}
