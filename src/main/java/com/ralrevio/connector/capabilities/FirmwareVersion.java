/*
 * A capability that reports the firmware version and, when an upgrade is required, the recommended
 * version.
 */
package com.ralrevio.connector.capabilities;

public interface FirmwareVersion extends Capability {

	public interface Listener {

		void onFirmwareVersion(String firmwareVersion);

		void onFirmwareUpgradeRequired(String firmwareVersion, String recommendedVersion);

	}

}
