package com.ralrevio.connector.capabilities;

/**
 * Torque from a power meter; the source says where the meter measures it.
 */
public interface BikeTorque extends Capability {

	public enum TorqueSource {
		CRANK,
		WHEEL,
	}

}
