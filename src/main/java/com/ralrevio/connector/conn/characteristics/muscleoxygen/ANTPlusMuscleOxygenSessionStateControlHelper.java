/*
 * Holds the ANT+ muscle oxygen device as the session state control interface and announces the
 * SessionStateControlPoint capability when one is set; it has no listeners and handles no packets.
 */
package com.ralrevio.connector.conn.characteristics.muscleoxygen;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.SessionStateControlHelper;
import com.ralrevio.connector.conn.devices.ant.ANTDeviceMoxy;
import com.ralrevio.connector.packets.Packet;

public class ANTPlusMuscleOxygenSessionStateControlHelper extends SessionStateControlHelper {
	
	private static final Logger L = new Logger("ANTPlusMuscleOxygenSessionStateControlHelper");
	
	private static class MustLock {
		ANTDeviceMoxy antPlusMuscleOxygenDevice = null;
	}
	
	private final MustLock ML = new MustLock();
	
	/**
	 * The capability is registered outside the lock, after the device is stored, and on every
	 * call, including a call with null.
	 */
	public void setControlInterface(ANTDeviceMoxy antPlusMuscleOxygenDevice) {
		synchronized (ML) {
			this.ML.antPlusMuscleOxygenDevice = antPlusMuscleOxygenDevice;
		}
		registerCapability(Capability.CapabilityType.SessionStateControlPoint);
	}

	@Override
	protected void clearListeners() {
		// no listeners
	}

	@Override
	public void processPacket(Packet packet) {
		// no packets
	}

}
