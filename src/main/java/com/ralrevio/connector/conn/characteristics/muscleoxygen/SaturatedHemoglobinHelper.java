/*
 * Extracts saturated hemoglobin percent readings from muscle oxygen packets. processPacket pairs
 * the percent with its own reading state and the packet time. onNewData registers the
 * SaturatedHemoglobin capability, keeps the reading as the latest under mMustLock, and posts it to
 * the listeners through the callback handler.
 */
package com.ralrevio.connector.conn.characteristics.muscleoxygen;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.OpticalMeasurementState;
import com.ralrevio.connector.capabilities.SaturatedHemoglobin;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.muscleoxygen.MuscleOxygenPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class SaturatedHemoglobinHelper extends CharacteristicHelper implements SaturatedHemoglobin {

	private static final Logger L = new Logger("SaturatedHemoglobinHelper");

	private static class MustLock {
		SaturatedHemoglobin.Data SaturatedHemoglobinData;
	}
	
	private final MustLock mMustLock = new MustLock();
	private final CopyOnWriteArraySet<SaturatedHemoglobin.Listener> mListeners = new CopyOnWriteArraySet<SaturatedHemoglobin.Listener>();
	
	private static class SaturatedHemoglobinData extends CapabilityData implements SaturatedHemoglobin.Data {
		private final OpticalMeasurementState opticalMeasurementState;
		/**
		 * Taken as the packet getter returns it; nothing is scaled or range-checked here.
		 */
		private final double saturatedHemoglobinPercent;
		
		public SaturatedHemoglobinData(long timeMs, OpticalMeasurementState opticalMeasurementState, double saturatedHemoglobinPercent) {
			super(timeMs);
			this.opticalMeasurementState = opticalMeasurementState;
			this.saturatedHemoglobinPercent = saturatedHemoglobinPercent;
		}
		
		@Override
		public String toString() {
			// Prints the percent only, not the reading state.
			return "SaturatedHemoglobin.Data [" + saturatedHemoglobinPercent + "]";
		}
	}

	/**
	 * Protected and passes null up, so construction is left to subclasses or this package.
	 */
	protected SaturatedHemoglobinHelper() {
		super(null);
	}
	
	@Override
	protected void clearListeners() {
		mListeners.clear();
	}
	
	private void notifySaturatedHemoglobinData(final SaturatedHemoglobin.Data data) {
		L.v("notifySaturatedHemoglobinData", data);
		if (mListeners.isEmpty()) return;
		
		// Each listener is called on the handler's thread after this method returns, without the
		// lock.
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (SaturatedHemoglobin.Listener listener : mListeners) {
					listener.onSaturatedHemoglobinData(data);
				}
			}
		});
	}

	private void onNewData(SaturatedHemoglobin.Data data) {
		// Registration happens on every reading, before locking. The lock taken below is
		// re-entered, because processPacket already holds it.
		registerCapability(Capability.CapabilityType.SaturatedHemoglobin);
		
		synchronized (mMustLock) {
			mMustLock.SaturatedHemoglobinData = data;
			notifySaturatedHemoglobinData(data);			
		}		
	}

	@Override
	public void processPacket(Packet packet) {
		if (packet.isType(Packet.Type.MuscleOxygenPacket)) {
			synchronized (mMustLock) {
				MuscleOxygenPacket moxyPacket = (MuscleOxygenPacket)packet;
				
				// This uses the percent's own reading state, not the concentration's one that
				// HemoglobinConcentrationHelper reads from the same packet.
				OpticalMeasurementState opticalMeasurementState = moxyPacket.getSaturatedHemoglobinPercentReadingState();
				double saturatedHemoglobinPercent = moxyPacket.getSaturatedHemoglobinPercent();
				
				onNewData(new SaturatedHemoglobinData(packet.getTimeMs(), opticalMeasurementState, saturatedHemoglobinPercent));
			}
		}
	}
}
