/*
 * Temperature device that always reports CONNECTED and takes readings through mHelper, which a
 * sensor listener feeds. As the helper's observer, it passes new capabilities on to its own
 * observer, adding itself as the source.
 */
package com.ralrevio.connector.conn.devices.internal;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.TempHelper;
import com.ralrevio.connector.conn.devices.BaseDevice;

public class TempDevice extends BaseDevice implements CharacteristicHelper.Observer {

	private static final Logger logger = new Logger("TempDevice");

	//*********************************************************************************************
	// OVERRIDE PUBLIC METHODS
	//*********************************************************************************************

	@Override
	protected Logger L() {
		return logger;
	}

	@Override
  public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
		// There is no link to track, so the state is fixed at CONNECTED.
		return HardwareConnectorEnums.SensorConnectionState.CONNECTED;
	}

	@Override
	public boolean isConnected() {
		// Derived from the fixed state, so it always gives CONNECTED's answer.
		return getConnectionState().isConnected();
	}
	
	//*********************************************************************************************
	// HELPER OBSERVER
	//*********************************************************************************************
	
	TempHelper mHelper;
	
	@Override
  public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) {
		getObserver().onNewCapabilityDetected(this, capabilityType);
  }
}
