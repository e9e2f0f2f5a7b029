/*
 * Collects the firmware revision name and the numeric hardware revision that a connected device
 * reports, and passes the firmware name on to listeners. Once both values and the product type are
 * known, it starts a single FirmwareChecker2 check. The firmware and hardware packets can arrive
 * in either order: each one stores its value under the ML lock and calls checkFirmware, which
 * returns early until every input is present. When the checker reports that an update is required,
 * the recommended version is stored and listeners are told through onFirmwareUpgradeRequired.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.FirmwareVersion;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.firmware.FirmwareChecker2;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.device.FirmwareRevisionPacket;
import com.ralrevio.connector.packets.device.HardwareRevisionPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class FirmwareVersionHelper extends CharacteristicHelper implements FirmwareVersion {
	
	/**
	 * Fields guarded by synchronizing on ML; null and -1 mark values not yet received from the
	 * device.
	 */
	private static class MustLock {
		String firmwareVersion = null;
		int hardwareVersion = -1;
		ProductType productType;
		FirmwareChecker2 firmwareChecker;
		String recommendedVersion;
	}
	
	private final MustLock ML = new MustLock();
	
	/**
	 * The copy-on-write set lets the notify loops iterate without locking while listeners are
	 * added or cleared from other threads.
	 */
	private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

	private Context mContext;
	
	@Override
	protected void onDeviceConnected() {
		// The capability is registered as soon as the device connects, before any revision packet
		// has arrived.
		registerCapability(Capability.CapabilityType.FirmwareVersion);
	}

	private void checkFirmware() {
		// Always reached from processPacket while ML is already held; Java monitors are reentrant,
		// so this nested lock does not block.
		synchronized (ML) {
			// The check runs only once, after firmware version, hardware version and product type are known
			if (ML.firmwareChecker != null) return;

			if (ML.firmwareVersion == null) {
				Log.v("FirmwareVersionHelper", "checkFirmware waiting on firmwareVersion");
				return;
			}
			
			if (ML.hardwareVersion == -1) {
				Log.v("FirmwareVersionHelper", "checkFirmware waiting on hardwareVersion");
				return;
			}

			if (ML.productType == null) {
				Log.w("FirmwareVersionHelper", "checkFirmware forgot to set productType");
				return;
			}
			
			Log.v("FirmwareVersionHelper", "checkFirmware", ML.productType, "fw=" + ML.firmwareVersion, "hw=" + ML.hardwareVersion);
			
			Log.v("FirmwareVersionHelper", ">> FirmwareChecker2 checkFirmwareUsingDeviceInfo in checkFirmware");
			// The callback may run later on another thread, so it takes ML again before storing
			// the recommended version and notifies listeners only after releasing it.
			ML.firmwareChecker = new FirmwareChecker2(mContext, ML.productType) {
				@Override
				protected void onFirmwareUpdateRequired(final String currentVersion, final String recommendedVersion) {
					Log.v("FirmwareVersionHelper", "<< FirmwareChecker2 onFirmwareUpdateRequired in checkFirmware", 
							currentVersion, recommendedVersion);

					synchronized (ML) {
						ML.recommendedVersion = recommendedVersion;
					}
					notifyFirmwareUpgradeRequired(currentVersion, recommendedVersion);
				}
			};
			ML.firmwareChecker.checkFirmwareUsingDeviceInfo(ML.firmwareVersion, ML.hardwareVersion);
		}
	}

	private void notifyFirmwareVersion(final String firmwareVersion) {
		Log.v("FirmwareVersionHelper", "notifyFirmwareVersion", firmwareVersion);
		// Listeners run synchronously on the caller's thread; when called from processPacket, that
		// is while ML is held.
		if (mListeners.isEmpty()) return;

		for (final Listener listener : mListeners) {
			listener.onFirmwareVersion(firmwareVersion);
		}
	}
	
	private void notifyFirmwareUpgradeRequired(final String firmwareVersion, final String recommendedVersion) {
		Log.v("FirmwareVersionHelper", "notifyFirmwareUpgradeRequired", firmwareVersion, recommendedVersion);
		if (mListeners.isEmpty()) return;

		for (final Listener listener : mListeners) {
			listener.onFirmwareUpgradeRequired(firmwareVersion, recommendedVersion);
		}
	}

	@Override
	protected void clearListeners() {
		mListeners.clear();
	}

	protected FirmwareVersionHelper() {
		super(null);
	}
	
	@Override
	public void processPacket(Packet packet) {
		switch (packet.getType()) {
		
		case FirmwareRevisionPacket: {
			synchronized (ML) {
				FirmwareRevisionPacket fimwareVersionPacket = (FirmwareRevisionPacket) packet;
				ML.firmwareVersion = fimwareVersionPacket.getFirmwareRevisionName();
				notifyFirmwareVersion(ML.firmwareVersion);
				checkFirmware();
			}
		} break;
		
		case HardwareRevisionPacket: {
			synchronized (ML) {
				HardwareRevisionPacket rp = (HardwareRevisionPacket) packet;
	
				String hardwareRevision = rp.getHardwareRevision();

				// parseInt accepts only a decimal integer string; anything else throws
				// NumberFormatException out of processPacket before checkFirmware runs, leaving
				// hardwareVersion at its previous value.
				ML.hardwareVersion = Integer.parseInt(hardwareRevision);
				checkFirmware();
			}
		} break;

		// Other packet types are ignored.
		default:
			break;
		}
	}

}
