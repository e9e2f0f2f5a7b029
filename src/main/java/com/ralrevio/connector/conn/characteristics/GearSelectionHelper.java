/*
 * Turns each gear-selection packet into an immutable snapshot of front and rear gear status,
 * stamped with the packet time. It keeps the latest snapshot and hands it straight to listeners.
 * processPacket builds the snapshot, and onNewData registers the capability, then stores and
 * notifies under the ML lock, so listeners run synchronously on the thread that delivered the
 * packet.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.GearSelection;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.shifting.GearSelectionPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class GearSelectionHelper extends CharacteristicHelper implements GearSelection {
	private static final Logger L = new Logger("GearSelectionHelper");

	private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

	private static class MustLock {
		/**
		 * Latest snapshot; written only in onNewData while ML is held.
		 */
		GearSelection.Data data;
	}
	
	private final MustLock ML = new MustLock();

	private static class GearSelectionData extends CapabilityData implements GearSelection.Data {
		private final GearStatus mGearStatusFront;
		private final GearStatus mGearStatusRear;
		
		public GearSelectionData(long timestamp, GearStatus frontStatus, GearStatus rearStatus) {
			super(timestamp);
			mGearStatusFront = frontStatus;
			mGearStatusRear  = rearStatus;
		}

		@Override
		public String toString() {
			return "GearSelectionData [front=" + mGearStatusFront + ", rear=" + mGearStatusRear + "]";
		}
	}

	private void notifyGearSelectionData(final GearSelection.Data gearSelectionData) {
		if (L.isv()) L.v("notifyGearSelectionData", gearSelectionData);
		for (final Listener listener : mListeners) {
			listener.onGearSelectionData(gearSelectionData);
		}
	}
	
	private void onNewData(GearSelection.Data gearSelectionData) {
		// Called for every gear packet, outside the lock and before the data is stored.
		registerCapability(Capability.CapabilityType.GearSelection);
		synchronized (ML) {
			ML.data = gearSelectionData;
			// Notifying inside the lock means that, across threads, listeners see snapshots in the
			// same order they were stored.
			notifyGearSelectionData(gearSelectionData);
		}
	}

	@Override
	protected void clearListeners() {
		mListeners.clear();
	}

	@Override
	public void processPacket(Packet packet) {
		// Any other packet type is ignored.
		if (packet.isType(Packet.Type.GearSelectionPacket)) {
			GearSelectionPacket gSP = (GearSelectionPacket) packet;
			GearStatus frontStatus = gSP.getStatus(GearType.FRONT);
			GearStatus rearStatus  = gSP.getStatus(GearType.REAR);
			onNewData(new GearSelectionData(packet.getTimeMs(), frontStatus, rearStatus));
		}
	}

	protected GearSelectionHelper() {
		super(null);
	}

}
