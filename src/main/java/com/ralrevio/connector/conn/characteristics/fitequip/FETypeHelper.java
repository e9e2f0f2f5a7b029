/*
 * Turns gym-connection type packets into fitness equipment type readings. processPacket keeps only
 * GCTypePacket packets. process_GCTypePacket wraps the packet's time and model code in an
 * FETypeData, stores it as the latest reading under the ML lock, queues it for the listeners on
 * the callback handler, and registers the FEType capability. Listeners sit in a copy-on-write set,
 * so the queued loop can run while listeners are added or removed.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.fitequip.FEType;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCTypePacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class FETypeHelper extends ControlPointHelper implements FEType {
	
	private static final Logger L = new Logger("FETypeHelper");
	
	private static final BTLECharacteristic.Type CHAR_TYPE = BTLECharacteristic.Type.GYMCONN_FE_TYPE;
	
	/**
	 * Guards the latest reading; in this class only process_GCTypePacket writes it, and always
	 * inside synchronized (ML).
	 */
	private final MustLock ML = new MustLock();
	
	private static class MustLock {
		FEType.Data dataFEType;
	}
	
	private final CopyOnWriteArraySet<FEType.Listener> mListeners = new CopyOnWriteArraySet<FEType.Listener>();

	private static class FETypeData extends CapabilityData implements FEType.Data {

		private final FEType.FETypeModelCode feModelCode;
		
		public FETypeData(long timeMs, FEType.FETypeModelCode feModelCode) {
			super(timeMs);
			this.feModelCode = feModelCode;
		}

		@Override 
		public String toString() {
			return "FETypeData [feModelCode=" + feModelCode + "]";
		}
	}
	
	public FETypeHelper(ControlPointHelper.Observer observer) {
		super(observer, CHAR_TYPE);
	}
	
	@Override
	protected void clearListeners() {
		mListeners.clear();
	}

	private void notifyFETypeData(final FEType.Data data) {
		L.v("notifyFETypeData", data);
		// With no listeners nothing is queued, but the caller has already stored the reading and
		// still registers the capability.
		if (mListeners.isEmpty()) return;
		
		// Delivery runs later on the handler's thread, outside ML, over whatever listeners are in
		// the set when the task runs.
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (FEType.Listener listener : mListeners) {
					listener.onFETypeData(data);
				}
			}
		});
	}

	@Override
	public void processPacket(Packet packet) {
		if (packet.isType(Packet.Type.GCTypePacket)) {
			process_GCTypePacket((GCTypePacket) packet);
		}
	}
	
	private void process_GCTypePacket(GCTypePacket packet) {
		synchronized (ML) {
			final long timeMs = packet.getTimeMs();
			
			ML.dataFEType = new FETypeData(timeMs, packet.getFEType());
			notifyFETypeData(ML.dataFEType);
			// Runs for every type packet, not only the first, and while ML is still held.
			registerCapability(Capability.CapabilityType.FEType);
		}
	}

}
