/*
 * Handles firmware-revision packets for a device. It stores the latest packet under a lock,
 * registers the FirmwareRevision capability, and posts the raw revision string to each registered
 * listener on the callback handler. Packets of any other type are ignored. When the device
 * disconnects, the stored packet is cleared, and clearListeners empties the listener set.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.FirmwareRevision;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.device.FirmwareRevisionPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class DFR_Helper extends CharacteristicHelper implements FirmwareRevision {
	
	private static final Logger logger = new Logger(DFR_Helper.class); 
	
	/**
	 * A copy-on-write set lets the posted callback iterate safely while listeners are added or
	 * removed.
	 */
	private final CopyOnWriteArraySet<FirmwareRevision.Listener> listeners = new CopyOnWriteArraySet<FirmwareRevision.Listener>(); 
	private final PacketHolder holder = new PacketHolder();
	
	public DFR_Helper(Observer observer) {
		super(observer);
	}

	@Override
	public void processPacket(Packet packet) {
		// Locking holder keeps packet storage and the disconnect reset from interleaving.
		synchronized (holder) {
			switch (packet.getType()) {
			case FirmwareRevisionPacket:
				logger.i("processPacket", packet);
				holder.packet = (FirmwareRevisionPacket) packet;
				registerCapability(Capability.CapabilityType.FirmwareRevision);
				
				notifyFirmwareRevision(holder.packet.getFirmwareRevisionRawString());
				break;
			default:
				break;
			}
		}
	}
	
	private void notifyFirmwareRevision(final String revision) {
		logger.d("notifyFirmwareRevision", revision);
		if (!listeners.isEmpty()) {
			// Listeners are called later, on mCallbackHandler's thread and outside the holder
			// lock. Nothing is posted when no listener is registered at that moment.
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (FirmwareRevision.Listener listener : listeners) {
						listener.onFirmwareRevision(revision);
					}
				}
			});
		}
	}

	@Override
	protected void clearListeners() {
		listeners.clear();
	}

	@Override
	protected void onDeviceNotConnected() {
		logger.i("onDeviceNotConnected");
		synchronized (holder) {
			holder.packet = null;
		}
	}
	
	private static class PacketHolder {
		FirmwareRevisionPacket packet;
	}
}
