/*
 * Registers the Kickr capability when an FE-C general data packet reports trainer equipment, and
 * ignores every other packet type. It keeps a listener set that is cleared on request, and a group
 * of setting fields that is never instantiated in this class.
 */
package com.ralrevio.connector.conn.characteristics.fec;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Kickr;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.fec.FECGeneralDataPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class FECKickrHelper extends CharacteristicHelper implements Kickr {
	
	@SuppressWarnings("unused")
	private static final Logger L = new Logger("FECKickrHelper");

	private CopyOnWriteArraySet<Kickr.Listener> mListeners = new CopyOnWriteArraySet<>();
	
	@Override
	protected void clearListeners() {
		this.mListeners.clear();
	}

	@Override
	public void processPacket(Packet packet) {
		switch (packet.getType()) {
		case FECGeneralDataPacket:
			// This check runs on every general data packet whose equipment type is a trainer, so
			// the registration call repeats for each such packet.
			if (((FECGeneralDataPacket) packet).getFECEquipmentType().isTrainer())
				registerCapability(Capability.CapabilityType.Kickr);
			break;
		default:
			break;
		}
	}
	
	protected FECKickrHelper() {
		super(null);	
	}
	
	private static class MustLock {

		/**
		 * Every setting starts at Integer.MIN_VALUE; the float fields hold that int widened to
		 * float (-2147483648.0f).
		 */
		int 	stdLevel 			= Integer.MIN_VALUE;
		int 	ergPowerWatts 		= Integer.MIN_VALUE;
		float 	resResistance 		= Integer.MIN_VALUE;
		
		float 	simGrade 			= Integer.MIN_VALUE;
		float 	simRollCoef 		= Integer.MIN_VALUE;
		float 	simWeightKg 		= Integer.MIN_VALUE;
		float 	simWindCoef 		= Integer.MIN_VALUE;
		float 	simWindSpeedMps 	= Integer.MIN_VALUE;
	
		float 	wheelCircMm 		= Integer.MIN_VALUE;

	}
	
}
