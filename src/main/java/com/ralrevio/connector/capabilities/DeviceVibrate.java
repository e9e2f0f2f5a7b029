/*
 * Vibration capability with an empty listener and an empty command class.
 */
package com.ralrevio.connector.capabilities;

public interface DeviceVibrate extends Capability {
	
	public interface Listener {
		
	}

	public static class VibrateCommand {
		
	}
	
}
