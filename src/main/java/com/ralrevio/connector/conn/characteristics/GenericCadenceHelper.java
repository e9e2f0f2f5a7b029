/*
 * Derives a cumulative movement count and workout duration from fitness-equipment measurement
 * packets and publishes them with the instantaneous cadence. Each packet's running movement total
 * and elapsed workout time are compared with the previous packet's values under the ML lock.
 * Forward steps are added to the accumulators, while the first sample and any drop are treated as
 * a restart and only reset the baseline. The resulting snapshot is stored and posted to
 * mCallbackHandler, so listeners receive it on that handler's thread rather than on the packet
 * thread.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.GenericCadence;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class GenericCadenceHelper extends CharacteristicHelper implements GenericCadence {
	private static final Logger L = new Logger("GenericCadenceHelper");
	
	/**
	 * Baseline and accumulator state; -1 in lastMovements or lastTimeMs means no sample has been
	 * seen yet.
	 */
	private static class MustLock {
		GenericCadence.Data data;
		double lastMovements    = -1;
		double accumMovements   = 0;
		long lastTimeMs       = -1;
		long accumTimeMs    = 0;
	}
	
	private final MustLock ML = new MustLock();
	
	private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();
	
	private static class CadenceCapabilityData implements GenericCadence.Data {
        final long timeMs;
		final Rate cadence;
		final int movements;
		final TimePeriod period;
		
		private CadenceCapabilityData(long timeMs, Rate cadence, int movements, TimePeriod period) {
            this.timeMs = timeMs;
			this.cadence   = cadence;
			this.movements = movements;
			this.period    = period;
		}

		@Override
		public String toString() {
			return "CadenceGenericData [" +
					timeMs + " " + 
					cadence + " " +
					movements + " " +
					period.asMs() +
					"]";
		}
	}
	
	public GenericCadenceHelper(Observer observer) {
		super(observer);
	}

	private void notifyCadenceData(final GenericCadence.Data cadenceData) {
		
		L.v("notifyCadenceData", cadenceData);

		// Avoids posting a Runnable when nobody is listening; the snapshot is still stored by the
		// caller.
		if (mListeners.isEmpty()) return;

		// The snapshot's fields are final, so the Runnable can read it after ML has been released.
		mCallbackHandler.post(new Runnable() {
			
			@Override
			public void run() {
				for (final Listener listener : mListeners) {
					listener.onCadenceData(cadenceData);
				}
			}
		});
	}

	@Override
	protected void clearListeners() {
		mListeners.clear();
	}
	
	@Override
	public void processPacket(Packet packet) {
		switch (packet.getType()) {
		case GCMeasurementPacket: process_GCMeasurementPacket((GCMeasurementPacket) packet);
			break;
		default:
			break;
		}
	}
	
	private void process_GCMeasurementPacket(GCMeasurementPacket packet) {
		
		// Generic Cadence
		Rate cadence = (Rate) packet.getValue(FEMeasurement.FEMeasurementDataType.CADENCE);
		Integer movements = (Integer) packet.getValue(FEMeasurement.FEMeasurementDataType.MOVEMENTS);
		TimePeriod elapsedWorkoutTime = (TimePeriod) packet.getValue(FEMeasurement.FEMeasurementDataType.ELAPSED_WORKOUT_TIME);
		
		// A packet lacking any of the three values is dropped without touching the baselines, so
		// the next complete packet is measured against the last complete one.
		if (cadence == null || movements == null || elapsedWorkoutTime == null) {
			L.e("process_GCMeasurementPacket insufficient data", cadence, movements, elapsedWorkoutTime);
			return;
		}
		
		synchronized (ML) {
			// Example: movement totals 10, 15, 3, 7 give accumulated 0, 5, 5, 9; the first value
			// sets the baseline, and 3 is a restart that only moves the baseline.
			if (ML.lastMovements < 0 || movements < ML.lastMovements) {
				// Don't integrate initial difference and restarts
			} else {
				double deltaMovement = movements - ML.lastMovements;
				ML.accumMovements += deltaMovement;
			}
			ML.lastMovements = movements;
			
			long timeMs = elapsedWorkoutTime.asMs();
			// The same rule applies to time: elapsed 0, 2000, 500, 1500 ms give accumulated 0,
			// 2000, 2000, 3000 ms.
			if (ML.lastTimeMs < 0 || timeMs < ML.lastTimeMs) {
				// Don't integrate initial difference and restarts
			} else {
				long timeDeltaMs = timeMs - ML.lastTimeMs;
				ML.accumTimeMs += timeDeltaMs;
			}
			ML.lastTimeMs = timeMs;
			
			registerCapability(Capability.CapabilityType.GenericCadence);
			
			// The double accumulator is truncated to int for the snapshot; the capability is
			// registered on every complete packet.
			ML.data = new CadenceCapabilityData(packet.getTimeMs(), cadence, (int) ML.accumMovements, TimePeriod.fromMs(ML.accumTimeMs));
			
			notifyCadenceData(ML.data);
		}
	}
}
