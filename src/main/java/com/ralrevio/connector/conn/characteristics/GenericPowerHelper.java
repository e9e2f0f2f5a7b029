/*
 * Builds power snapshots from fitness-equipment measurement packets, combining the instantaneous
 * watts from each packet with work and workout duration accumulated across packets. Running energy
 * totals and elapsed time are compared with the previous packet's values under the ML lock.
 * Forward steps are summed, while the first sample or any decrease only resets the baseline, so
 * equipment restarts never subtract from the totals. The capability is registered and listeners
 * are called after the lock is released, synchronously on the thread that delivered the packet.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Energy;
import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.GenericPower;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class GenericPowerHelper extends CharacteristicHelper implements GenericPower {
	private static final Logger L = new Logger("GenericPowerHelper");
	
	/**
	 * Guarded by ML; a negative lastWorkJoules or lastTimeMs means no baseline has been set yet.
	 */
	private static class MustLock {
		GenericPower.Data data;
		double lastWorkJoules   = -1;
		double accumWorkJoules  = 0;
		long lastTimeMs       = -1;
		long accumTimeMs    = 0;
	}
	
	private final MustLock ML = new MustLock();
	
	private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

	/**
	 * Immutable snapshot; periodMs is the accumulated workout time, not the gap since the previous
	 * packet.
	 */
	public static class GenericPowerData extends CapabilityData implements GenericPower.Data {
		final double powerWatts;
		final double workJoules;
		final long periodMs;
		
		public GenericPowerData(long timeMs, double powerWatts, double workJoules, long periodMs) {
			super(timeMs);
			this.powerWatts = powerWatts;
			this.workJoules = workJoules;
			this.periodMs = periodMs;
		}

		@Override
		public String toString() {
			return "PowerGenericData [" +
					getTimeMs() + " " + 
					powerWatts + "W " +
					workJoules + "J " +
					periodMs  +
					"]";
		}
	}

	public GenericPowerHelper(Observer observer) {
		super(observer);
	}

	private void notifyPowerData(final GenericPower.Data powerData) {
		
		L.v("notifyPowerData", powerData);

		// With no listeners the loop simply does nothing; listeners run on the caller's thread.
		for (final Listener listener : mListeners) {
			listener.onPowerData(powerData);
		}
	}
	
	@Override
	protected void clearListeners() {
		mListeners.clear();
	}
	
	@Override
	public void processPacket(Packet packet) {
		switch (packet.getType()) {
		case GCMeasurementPacket: processGCMeasurementPacket((GCMeasurementPacket) packet);
			break;
		default:
			break;
		}
	}
	
	private void processGCMeasurementPacket(GCMeasurementPacket packet) {
		
		Power power = (Power) packet.getValue(FEMeasurement.FEMeasurementDataType.POWER);
		Energy energy = (Energy) packet.getValue(FEMeasurement.FEMeasurementDataType.ENERGY);
		TimePeriod elapsedWorkoutTime = (TimePeriod) packet.getValue(FEMeasurement.FEMeasurementDataType.ELAPSED_WORKOUT_TIME);
		
		// Incomplete packets are dropped before any baseline changes, and nothing is registered or
		// notified.
		if (power == null || energy == null || elapsedWorkoutTime == null) {
			L.e("processGCMeasurementPacket insufficient data", power, energy, elapsedWorkoutTime);
			return;
		}
		
		// Assigned inside the lock and used after it, so registration and listener calls happen
		// without holding ML.
		final GenericPowerData data;
		synchronized (ML) {
			
			double workJoules = energy.asJoules();
			// Example: energy totals 100, 250, 40, 90 J give accumulated 0, 150, 150, 200 J; 40 is
			// a restart that only replaces the baseline.
			if (ML.lastWorkJoules < 0 || workJoules < ML.lastWorkJoules) {
				// Don't integrate initial difference and restarts
			} else {
				double workDeltaJoules = workJoules - ML.lastWorkJoules;
				ML.accumWorkJoules += workDeltaJoules;
			}
			ML.lastWorkJoules = workJoules;
			
			long timeMs = elapsedWorkoutTime.asMs();
			// Elapsed time follows the same rule, and an unchanged value adds zero.
			if (ML.lastTimeMs < 0 || timeMs < ML.lastTimeMs) {
				// Don't integrate initial difference and restarts
			} else {
				long timeDeltaMs = timeMs - ML.lastTimeMs;
				ML.accumTimeMs += timeDeltaMs;
			}
			ML.lastTimeMs = timeMs;
			
			data = new GenericPowerData(packet.getTimeMs(), power.asWatts(), ML.accumWorkJoules, ML.accumTimeMs);
			
			ML.data = data;
		}
		
		registerCapability(Capability.CapabilityType.GenericPower);
		notifyPowerData(data);
	}
}
