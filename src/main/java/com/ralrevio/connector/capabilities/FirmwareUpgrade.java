package com.ralrevio.connector.capabilities;

public interface FirmwareUpgrade extends Capability {

	/**
	 * Download and flash progress arrive through separate callbacks, each with its own percentDone
	 * and completion flag; failures come through onFirmwareUpgradeFailed.
	 */
	public interface Listener {

		/**
		 * Method called upon the Firmware Downloader progressing from 0% to 100%.
		 */
		void onFirmwareDownloadProgressChanged(int percentDone, boolean isComplete);
		
		/**
		 * Method called upon the Device flashing.
		 */
		void onFirmwareFlashProgressChanged(int percentDone, boolean isComplete);
		
		/**
		 * Method called if the Firmware Upgrade procedure fails.
		 */
		void onFirmwareUpgradeFailed(FirmwareUpgradeResult firmwareUpgradeResult);

	}
	
	//--------------------------------------------------------------------------------------------
	
	
	public enum FirmwareUpgradeResult {
		/**
		 * Device is already busy updating firmware.
		 */
		BUSY("BUSY"),
		/**
		 * There was an error connecting to the device for firmware upgrade
		 */
		DEVICE_CONNECTION_ERROR("DEVICE_CONNECTION_ERROR"),
		/**
		 * There was an error validating the firmware data on the device.
		 */
		DEVICE_CRC_ERROR("DEVICE_CRC_ERROR"),
		/**
		 * There was an error in performing the firmware upgrade on the device.
		 */
		DEVICE_ERROR("DEVICE_ERROR"),
		/**
		 * Device could not be put into DFU mode.
		 */
		DEVICE_NO_DFU_MODE("DEVICE_NO_DFU_MODE"),
		/**
		 * There was a timeout communicating with the device.
		 */
		DEVICE_TIMEOUT("DEVICE_TIMEOUT"),
		/**
		 * There was an error downloading the firmware to bytes
		 */
		DOWNLOAD_CONNECTION_ERROR("DOWNLOAD_CONNECTION_ERROR"),
		/**
		 * Could not fetch new firmware to upgrade due to server error
		 */
		DOWNLOAD_SERVER_ERROR("DOWNLOAD_SERVER_ERROR"),
		/**
		 * New firmware is encrypted but encryption isn't supported.
		 */
		ENCRYPTED_NOT_SUPPORTED("ENCRYPTED_NOT_SUPPORTED"),
		/**
		 * There was no new firmware available to upgrade.
		 */
		FIRMWARE_MISSING_ERROR("FIRMWARE_MISSING_ERROR"),
		/**
		 * There was an error parsing the firmware file to bytes
		 */
		FIRMWARE_PARSE_ERROR("FIRMWARE_PARSE_ERROR"),
		/**
		 * Firmware Upgrade Not Supported by the SENSOR.
		 */
		FIRMWARE_UPGRADE_NOT_SUPPORTED("FIRMWARE_UPGRADE_NOT_SUPPORTED"),
		/**
		 * Device responded with invalid A/B target location
		 */
		INVALID_TARGET_LOCATION_AB("INVALID_TARGET_LOCATION_AB"),
		/**
		 * Upgrade request not sent, due to configuration failure.
		 */
		NOT_READY("NOT_READY"),
		/**
		 * Firmware upgrade was successful
		 */
		SUCCESS("SUCCESS"),
		/**
		 * Firmware upgrade can not be applied to this device.  This is a catastrophic error
		 */
		UNRECOGNIZED_DEVICE("UNRECOGNIZED_DEVICE"),
		/**
		 * A second upgrade attempt was made while one is in progress.
		 */
		UPGRADE_ALREADY_IN_PROGRESS("UPGRADE_ALREADY_IN_PROGRESS"),
		/**
		 * User Cancelled Firmware update
		 */
		USER_CANCELLED("USER_CANCELLED"),
		/**
		 * There was an error accessing the firmware file.
		 */
		FILE_ERROR("FILE_ERROR"),
		/**
		 * Device cannot be upgraded until battery is charged.
		 */
		INSUFFICIENT_BATTERY("INSUFFICIENT_BATTERY");

		private final String key;

		private FirmwareUpgradeResult(String key) {
			this.key = key;
		}
		
		/**
		 * True only for SUCCESS; every other constant, including USER_CANCELLED and NOT_READY,
		 * counts as failure.
		 */
		public boolean success() {
			return this == SUCCESS;
		}

	}

}
