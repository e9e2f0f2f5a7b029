/*
 * Tracks a rolling device tap counter carried by two kinds of packet and turns its increments into
 * an accumulated tap count per tap type. processPacket pulls out the counter, and
 * processPacketData updates a per-type accumulator under the lock, stores the newest data and
 * posts it to listeners on the callback handler. Both packet kinds map to the double-tap type, so
 * they share one counter.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.DeviceTap;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.mam.MAM_Packet;
import com.ralrevio.connector.packets.txmac.TXMAC_Packet;
import com.ralrevio.connector.util.CodedValueAccumulator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class DT_Helper extends CharacteristicHelper implements DeviceTap {
	
	private static final Logger log = new Logger("DT_Helper");
	
	/**
	 * Both maps are keyed by tap type and are touched only inside synchronized (mustLock); datas
	 * holds the newest data for each type.
	 */
	private static class MustLock {
		final Map<TapType, DeviceTap.Data> datas = new HashMap<TapType, DeviceTap.Data>();
		
		final Map<TapType, CodedValueAccumulator> tapCounters = new HashMap<TapType, CodedValueAccumulator>();
	}
	
	private static class DeviceTapData extends CapabilityData implements DeviceTap.Data {
		
		private final long accumulatedTaps;
		
		private final TapType tapType;
		
		public DeviceTapData(long time, TapType tap, long accumulation) {
			super(time);
			this.tapType = tap;
			this.accumulatedTaps = accumulation;
		}
		
		@Override
		public String toString() {
			return "DeviceTapData [tapType=" + tapType + ", accumulatedTaps=" + accumulatedTaps + "]";
		}
	}
	
	private final MustLock mustLock = new MustLock();
	
	/**
	 * Package-private so the tap reset runnable in this package can iterate the same listeners.
	 */
	final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();
	
	public DT_Helper(CharacteristicHelper.Observer observer) {
		super(observer);
	}
	
	@Override
	protected void clearListeners() {
		mListeners.clear();
	}
	
	private void notifyDeviceTapData(final DeviceTap.Data data) {
		log.v("notifyDeviceTapData", data);
		
		// No runnable is posted when nobody listens; the set is iterated only when the handler
		// runs the posted runnable.
		if (mListeners.isEmpty())
			return; // No listeners
		
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Listener listener : mListeners) {
					listener.onDeviceTapData(data);
				}
			}
		});
	}
	
	@Override
	public void processPacket(Packet packet) {
		switch (packet.getType()) {
		case TXMAC_Packet:
			TXMAC_Packet txPacket = (TXMAC_Packet) packet;
			// Packets without a tap counter are ignored.
			if (txPacket.hasTapCount()) {
				processPacketData(TapType.DOUBLE, txPacket.getTapCount(), txPacket.getTimeMs());
			}
			break;
		case MAM_Packet:
			MAM_Packet mamPacket = (MAM_Packet) packet;
			if (mamPacket.hasTapDetectEventCounter()) {
				processPacketData(TapType.DOUBLE, mamPacket.getTapDetectEventCounter(), mamPacket.getTimeMs());
			}
			break;
		
		default:
			break;
		}
	}
	
	private void processPacketData(TapType tapType, long counter, long timeMs) {
		synchronized (mustLock) {
			
			CodedValueAccumulator tapCounter = mustLock.tapCounters.get(tapType);
			
			// The first counter value for a type only creates the accumulator as a baseline and
			// registers the capability; no data is sent for that value.
			if (tapCounter == null) {
				// 8-bit rolling tap counter
				tapCounter = new CodedValueAccumulator(counter, timeMs, 255L);
				mustLock.tapCounters.put(tapType, tapCounter);
				registerCapability(Capability.CapabilityType.DeviceTap);
			} else {
				// Data is built and sent only when registerValue returns true, using the
				// accumulator's accumulated count rather than the raw counter.
				if (tapCounter.registerValue(counter, timeMs)) {
					DeviceTapData data = new DeviceTapData(timeMs, tapType, tapCounter.getAccumulatedValue());
					mustLock.datas.put(tapType, data);
					notifyDeviceTapData(data);
				}
			}
		}
	}
}
