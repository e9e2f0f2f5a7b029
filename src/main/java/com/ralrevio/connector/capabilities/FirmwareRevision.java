package com.ralrevio.connector.capabilities;

public interface FirmwareRevision {
	
	/**
	 * Implemented by clients that want the revision string once it is read.
	 */
	public static interface Listener {
		
		/**
		 * Called when the 'generic' string for the firmware revision is
		 * retrieved.
		 */
		public void onFirmwareRevision(String revision);
		
	}
}
