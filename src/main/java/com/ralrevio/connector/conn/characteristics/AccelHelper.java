/*
 * Receives accelerometer readings pushed in through onAccelerometerChanged rather than from
 * packets, since processPacket does nothing. Each reading is wrapped with the current wall-clock
 * millisecond time in an immutable data object and kept as the latest value under the ML lock. It
 * is then handed synchronously to every registered listener, and the accelerometer capability is
 * registered.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Accelerometer;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AccelHelper extends CharacteristicHelper implements Accelerometer {
	
	private static final Logger L = new Logger("AccelHelper");

	protected AccelHelper() {
		super(null);
	}
	
	private static class MustLock {
		Accelerometer.Data data;
	}
	
	private final MustLock ML = new MustLock();
	
	/**
	 * Copy-on-write set, so listeners can be added or removed while a notification loop is
	 * iterating, and a listener added twice is called only once.
	 */
	Set<Listener> mListeners = new CopyOnWriteArraySet<>();

	private void notifyAccelerometerData(Accelerometer.Data data) {
		for (Listener listener : mListeners) {
			listener.onAccelerometerData(data);
		}
	}

	@Override
	protected void clearListeners() {
		mListeners.clear();
	}

	public void onAccelerometerChanged(float[] accel, float[] accel_nogravity, long timeNs) {
		synchronized (ML) {
			// The lock covers storing, notifying and registering together, so concurrent readings
			// reach listeners in the same order in which they are stored.
			ML.data = new AccelerometerData(TimeInstant.nowMs(), accel, accel_nogravity, timeNs);
			notifyAccelerometerData(ML.data);
			registerCapability(Capability.CapabilityType.Accelerometer);
		}
	}

	private static class AccelerometerData extends CapabilityData implements Accelerometer.Data {

		private final float[] accel;
		private final float[] accel_nogravity;
		private final long timeNs;
		
		public AccelerometerData(long timeMs, float[] accel, float[] accel_nogravity, long timeNs) {
			super(timeMs);
			this.accel = accel;
			this.accel_nogravity = accel_nogravity;
			this.timeNs = timeNs;
		}

		@Override // Object
		public String toString() {
			return "AccelerometerData [" + Arrays.toString(accel) + 
								", timeNs=" + timeNs + "]";
		}
	}

	@Override
	public void processPacket(Packet pkt) {
		// NA
	}
}
