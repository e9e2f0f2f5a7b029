/*
 * Extracts total hemoglobin concentration readings from muscle oxygen packets. processPacket reads
 * the concentration and its reading state and wraps them with the packet time in a
 * HemoglobinConcentrationData. onNewData then registers the HemoglobinConcentration capability,
 * stores the reading as the latest under mMustLock, and queues it for the listeners on the
 * callback handler.
 */
package com.ralrevio.connector.conn.characteristics.muscleoxygen;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.HemoglobinConcentration;
import com.ralrevio.connector.capabilities.OpticalMeasurementState;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.muscleoxygen.MuscleOxygenPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class HemoglobinConcentrationHelper extends CharacteristicHelper implements HemoglobinConcentration {

	private static final Logger L = new Logger("HemoglobinConcentrationHelper");

	private static class MustLock {
		HemoglobinConcentration.Data HemoglobinConcentrationData;
	}
	
	private final MustLock mMustLock = new MustLock();
	private final CopyOnWriteArraySet<HemoglobinConcentration.Listener> mListeners = new CopyOnWriteArraySet<HemoglobinConcentration.Listener>();
	
	private static class HemoglobinConcentrationData extends CapabilityData implements HemoglobinConcentration.Data {
		private final OpticalMeasurementState opticalMeasurementState;
		private final double totalHemoglobinConcentration;
		
		public HemoglobinConcentrationData(long timeMs, OpticalMeasurementState opticalMeasurementState, double totalHemoglobinConcentration) {
			super(timeMs);
			this.opticalMeasurementState = opticalMeasurementState;
			this.totalHemoglobinConcentration = totalHemoglobinConcentration;
		}
		
		/**
		 * Shows only the concentration; the reading state is left out.
		 */
		@Override
		public String toString() {
			return "HemoglobinConcentration.Data [" + totalHemoglobinConcentration + "]";
		}
	}

	/**
	 * Protected, so only subclasses or classes in this package can create it; the superclass gets
	 * null.
	 */
	protected HemoglobinConcentrationHelper() {
		super(null);
	}
	
	@Override
	protected void clearListeners() {
		mListeners.clear();
	}
	
	private void notifyHemoglobinConcentrationData(final HemoglobinConcentration.Data data) {
		L.v("notifyHemoglobinConcentrationData", data);
		if (mListeners.isEmpty()) return;
		
		// Listeners run later on the handler's thread, no longer holding mMustLock.
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (HemoglobinConcentration.Listener listener : mListeners) {
					listener.onHemoglobinConcentrationData(data);
				}
			}
		});
	}

	private void onNewData(HemoglobinConcentration.Data data) {
		// The capability is registered before the lock is taken. processPacket already holds
		// mMustLock when it calls this, so the inner synchronized re-enters the same monitor,
		// which Java locks allow.
		registerCapability(Capability.CapabilityType.HemoglobinConcentration);
		
		synchronized (mMustLock) {
			mMustLock.HemoglobinConcentrationData = data;
			notifyHemoglobinConcentrationData(data);			
		}		
	}

	@Override
	public void processPacket(Packet packet) {
		if (packet.isType(Packet.Type.MuscleOxygenPacket)) {
			synchronized (mMustLock) {
				// The cast relies on the isType check above; other packet types are ignored.
				MuscleOxygenPacket moxyPacket = (MuscleOxygenPacket)packet;
				
				OpticalMeasurementState opticalMeasurementState = moxyPacket.getTotalHemoglobinConcentrationReadingState();
				double totalHemoglobinConcentration = moxyPacket.getTotalHemoglobinConcentration();
				
				onNewData(new HemoglobinConcentrationData(packet.getTimeMs(), opticalMeasurementState, totalHemoglobinConcentration));
			}
		}
	}
}
