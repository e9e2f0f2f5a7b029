/*
 * Turns barometric pressure into elevation data. Readings come either from a caller of
 * onPressureChanged or from DWE_Packet replies converted from N/m² to millibar. Each is
 * range-checked and converted to a standard elevation, plus a calibrated elevation when a
 * calibration pressure is stored. The result is then kept as the latest data and passed
 * synchronously to listeners, with capability registration and notification done under the same
 * lock as the store.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.ElevationHelper;
import com.ralrevio.common.datatypes.Pressure;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.PressureCapability;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dwe.DWE_Packet;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BaromHelper extends CharacteristicHelper implements PressureCapability {
	
	private static final Logger L = new Logger("BaromHelper");
	
	private static class MustLock {
		PressureCapability.Data data;
		/**
		 * Reference pressure for the calibrated elevation; while it is null, calibElev is null as
		 * well.
		 */
		Pressure calibPressure;
	}
	
	private final MustLock ML = new MustLock();
	
	final Set<Listener> mListeners = new CopyOnWriteArraySet<>();

	public BaromHelper(Observer observer) {
		super(observer);
	}
	
	private void notifyPressureData(PressureCapability.Data data) {
		L.v("notifyPressureData", data);
		for (Listener listener : mListeners) {
			listener.onPressureData(data);
		}
	}

	@Override // CharacteristicHelper
	protected void clearListeners() {
		mListeners.clear();
	}

	// /////////////////////////////////////////////////////////////////////////
	// PressureCapability Impl
	// /////////////////////////////////////////////////////////////////////////
	
	/**
	 * Call this when new BLE data is available.
	 * @param pressureMillibar the pressure in millibar.
	 */
	public void onPressureChanged(double pressureMillibar, long timeNs) {
		// Readings outside the 466 to 1128 millibar range are dropped without storing or notifying
		// anyone; for example, 1013.25 passes, while 300 is only logged.
		if (pressureMillibar > 1128.0 || pressureMillibar < 466.0) {
			L.e("onPressureChanged invalid pressureMillibar", pressureMillibar);
			return;
		}
		
		final Pressure pressure = Pressure.fromMillibar(pressureMillibar);
		
		synchronized (ML) {
			// Elevation from the pressure alone; the calibrated value below uses the stored
			// reference pressure instead.
			Distance stdElev  = ElevationHelper.calcElevationFromPressure(pressure);
			
			Pressure calibPressure = ML.calibPressure;
			Distance calibElev = calibPressure != null ? ElevationHelper.calcElevationFromPressure(pressure, calibPressure) : null;
			
			ML.data = new PressureCapabilityData(TimeInstant.nowMs(), pressure, stdElev, calibElev, timeNs);
			
			// The capability is registered before listeners are called, so it is already
			// registered when they receive the data.
			registerCapability(Capability.CapabilityType.PressureCapability);
			notifyPressureData(ML.data);
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// Packet Handling
	// /////////////////////////////////////////////////////////////////////////
	
	@Override // CharacteristicHelper
	public void processPacket(Packet pkt) {
		switch (pkt.getType()) {
			// /////////////////////////////////////////////////////////////////////////
			// DWE Packets
			// /////////////////////////////////////////////////////////////////////////

			case DWE_Packet: {
				DWE_Packet response = (DWE_Packet) pkt;

				// A null value means the packet carried no pressure, so nothing is stored or
				// notified.
				final Double pressureNpM2 = response.getPressure();
				if (pressureNpM2 != null) {
					// One millibar is 100 N/m², so 101325 N/m² becomes 1013.25 millibar; the
					// reading is timestamped with System.nanoTime() when it is received.
					onPressureChanged(Pressure.NpM2_to_millibar(pressureNpM2), System.nanoTime());
				}
			}
			break;

			default:
			break;
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// PressureCapabilityData Impl
	// /////////////////////////////////////////////////////////////////////////

	static class PressureCapabilityData extends CapabilityData implements PressureCapability.Data {

		private final Pressure pressure;
		private final Distance stdElev;
		private final Distance calibElev;
		/**
		 * Nanosecond timestamp supplied by the caller, which is System.nanoTime() for DWE packets,
		 * kept alongside the wall-clock millisecond time passed to CapabilityData.
		 */
		private final long timeNs;

		public PressureCapabilityData(long timeMs, Pressure pressure, Distance stdElev, Distance calibElev, long timeNs) {
			super(timeMs);
			this.pressure = pressure;
			this.stdElev = stdElev;
			this.calibElev = calibElev;
			this.timeNs = timeNs;
		}

		@Override // Object
		public String toString() {
			return "PressureCapabilityData " + "[pressure=" + pressure + ", stdElev=" + stdElev + ", calibElev=" + calibElev + "]";
		}
	}

}
