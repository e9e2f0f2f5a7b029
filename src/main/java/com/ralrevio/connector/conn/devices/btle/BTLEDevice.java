/*
 * Represents one Bluetooth LE sensor link as a BaseDevice. It builds a BTLEDeviceGattParent and a
 * BTLEGattSM, then hands connect, disconnect, reads, writes, notification changes and state
 * queries to that state machine. Callbacks run the other way: from the state machine into the gatt
 * parent, which calls into this device and its characteristic helpers. One
 * CharacteristicHelperObserver instance is shared by the helpers, so they can query this device
 * and raise firmware and capability events to the device observer. An exclusive-mode owner id,
 * guarded by MustLock, lets one client narrow notifications to its own characteristics until it
 * releases them.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.Conn_Helper;
import com.ralrevio.connector.conn.characteristics.FCP_HelperManager;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic.Type;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.log.GoogleAnalytics;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class BTLEDevice extends BaseDevice {

	/**
	 * Every helper the gatt parent creates gets this one instance. Queries are answered by the
	 * outer device, and events go to its BaseDevice observer with this device as the source.
	 */
	class CharacteristicHelperObserver implements 
		CharacteristicHelper.Observer, 
		FCP_HelperManager.Observer, 
		Conn_Helper.Observer {

		@Override
		public BTLEDevice getBtleDevice() {
			return BTLEDevice.this;
		}
		
		@Override
		public Capability getCurrentCapability(Capability.CapabilityType type) {
			return BTLEDevice.this.getCurrentCapability(type);
		}

		@Override
		public int getMaxPacketSize() {
			return BTLEDevice.this.getMaxPacketSize();
		}

		@Override
		public ProductType getProductType() {
			return BTLEDevice.this.getProductType();
		}

		@Override
		public boolean isConnected() {
			return BTLEDevice.this.isConnected();
		}

		@Override
		public void onFirmwareUpgradeRequired(String oldVer, String upgradeingToVer) {
			getObserver().onFirmwareUpdateRequired(BTLEDevice.this, oldVer, upgradeingToVer);
		}

		@Override
		public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) {
			getObserver().onNewCapabilityDetected(BTLEDevice.this, capabilityType);
		}
	}
	
	/**
	 * Both the monitor and the holder for the exclusive-mode owner; a null id means no client
	 * holds exclusive mode.
	 */
	private class MustLock {
		String exclusiveModeClientId = null;
	}
	
	Logger log;
	
	CharacteristicHelperObserver mCharacteristicHelperObserver = new CharacteristicHelperObserver();
	
	private BTLEConnectionParams mBTLEConnectionParams;
	
	private MustLock mustLock = new MustLock();
	
	BTLEGattSM mBTLEGattSM;
	
	BTLEDevice(Context context, BTLEConnectionParams btleConnectionParams) {
		this(context, btleConnectionParams, null);
	}

	/**
	 * The gatt parent gets its device reference before the state machine is built, so any callback
	 * it later receives from BTLEGattSM can reach this device.
	 */
	BTLEDevice(Context context, BTLEConnectionParams btleConnectionParams, BaseDevice.Observer observer) {
		super(context, btleConnectionParams, observer);
		
		log = new Logger("BTLEDevice");
		
		this.mBTLEConnectionParams = btleConnectionParams;
		
		BTLEDeviceGattParent gattParent = new BTLEDeviceGattParent();
		gattParent.device = this;
		
		this.mBTLEGattSM = new BTLEGattSM(gattParent, btleConnectionParams);
	}
	
	/**
	 * Starts connecting to the sensor.
	 */
	public void connect() {
		log.i("connect");
		mBTLEGattSM.connect();
	}

	/**
	 * Ends the link to the sensor.
	 */
	public void disconnect() {
		log.i("disconnect");
		mBTLEGattSM.disconnect();
	}

	/**
	 * Returns whatever count the state machine reports for the cleared commands of that packet
	 * type.
	 */
	public int clearCmdsWithPacketType(Packet.Type packetType) {
		log.i("clearCmdsWithPacketType", packetType);
		return mBTLEGattSM.clearCmdsWithPacketType(packetType);
	}

	BTLEConnectionParams getBtleConnectionParams() {
		return mBTLEConnectionParams;
	}

	@Override
	public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
		return mBTLEGattSM.getSensorConnectionState();
	}
	
	/**
	 * Callers in the gatt parent treat a null result as meaning there is no firmware helper.
	 */
	public FCP_HelperManager getFirmwareControlPointHelper() {
		return (FCP_HelperManager) getCharacteristicHelper(FCP_HelperManager.class);
	}
	
	public int getMaxPacketSize() {
		return mBTLEGattSM.getMaxPacketSize();
	}
	
	public void interrupt(String tag) {
		log.i("interrupt", tag);
		mBTLEGattSM.interrupt(tag);
	}
	
	public boolean isConnected() {
		return mBTLEGattSM.isConnected();
	}
	
	public boolean isPacketTypeQueued(Packet.Type packetType) {
		return mBTLEGattSM.isPacketTypeQueued(packetType);
	}
	
	public BTLEQueueResult queueRead(Type ctype) {
		return mBTLEGattSM.queueRead(ctype);
	}
	
	/**
	 * Enabling through this method always asks for NOTIF; indications are requested with INDIC in
	 * onCharacteristicsDiscovered, not here.
	 */
	public BTLEQueueResult queueSetNotif(Type ctype,
			boolean enableNotifications) {
		return mBTLEGattSM.queueSetNotif(ctype,
				enableNotifications ? BTLECommandSetNotifType.NOTIF : BTLECommandSetNotifType.DISABLE);
	}
	
	public BTLEQueueResult queueWrite(Type ctype, byte[] data,
			Packet.Type packetType, int tag) {
		return mBTLEGattSM.queueWrite(ctype, data, packetType, tag);
	}

	/**
	 * Succeeds only for the current owner. With no owner, or with owner "A" and a request from
	 * "B", it records an analytics error and returns false. After clearing the owner it restores
	 * the product type's default notification set.
	 */
	public boolean releaseExclusiveMode(String exclusiveModeClientId) {
		synchronized (mustLock) {
			if (mustLock.exclusiveModeClientId == null || !mustLock.exclusiveModeClientId.equals(exclusiveModeClientId)) {
				GoogleAnalytics.error(getContext(), "BTLEGatt", "releaseExclusiveMode", "Invalid client: existing", mustLock.exclusiveModeClientId, ", requesting", exclusiveModeClientId);
				return false;
			}
			log.i("releaseExclusiveMode", exclusiveModeClientId);
			mustLock.exclusiveModeClientId = null;
		}
		
		ProductType productType = getBtleConnectionParams().getProductType();
		
		// The lock is no longer held while these commands are queued. Only characteristics the
		// state machine reports are touched, and every disable is queued before any enable.
		Set<Type> ctypes = mBTLEGattSM.getAll();
		
		// disable those that need not be listened to
		for (Type ctype : ctypes) {
			if (!ctype.requiresNotification(productType)) {
				// A failed queue is only logged, and the method still returns true.
				BTLEQueueResult queueResult = queueSetNotif(ctype, false);
				boolean result = queueResult.success();
				log.ve(result, "releaseExclusiveMode queueSetNotif", ctype, "DISABLE", result ? "OK" : "FAILED");
			}
		}
		
    	//  enable those that must be listened to
		for (Type ctype : ctypes) {
			if (ctype.requiresNotification(productType)) {
				BTLEQueueResult queueResult = queueSetNotif(ctype, true);
				boolean result = queueResult.success();
				log.ve(result, "releaseExclusiveMode queueSetNotif", ctype, "ENABLE", result ? "OK" : "FAILED");
			}
		}
		
		return true;
	}
	
	/**
	 * Re-entrant for the same id, which returns true without queuing anything, and refused for any
	 * other id while one is held. On entry, every known characteristic not named in ctypes has
	 * notifications disabled, then each named one is enabled. With no ctypes, all are disabled;
	 * named types the state machine does not report are ignored.
	 */
	public boolean requestExclusiveMode(String exclusiveModeClientId, Type... ctypes) {
		synchronized (mustLock) {
			if (mustLock.exclusiveModeClientId != null) {
				if (mustLock.exclusiveModeClientId.equals(exclusiveModeClientId)) {
					log.w("requestExclusiveMode", exclusiveModeClientId, "already exclusive");
					return true;
				} else {
					log.e("requestExclusiveMode cannot enter", exclusiveModeClientId, "busy with", mustLock.exclusiveModeClientId);
					return false;
				}
			}
			log.i("requestExclusiveMode", exclusiveModeClientId);
			mustLock.exclusiveModeClientId = exclusiveModeClientId;
		}
		
		List<Type> consumerChars = Arrays.asList(ctypes);
		
		Set<Type> allTypes = mBTLEGattSM.getAll();
		
		// disable those that need not be listened to
		for (Type ctype : allTypes) {
			if (!consumerChars.contains(ctype)) {
				BTLEQueueResult btleQueueResult = queueSetNotif(ctype, false);
				boolean result = btleQueueResult.success();
				log.ve(result, "requestExclusiveMode queueSetNotif", ctype, "DISABLE", result ? "OK" : "FAILED");
			}
		}
		
    	//  enable those that must be listened to
		for (Type ctype : allTypes) {
			if (consumerChars.contains(ctype)) {
				BTLEQueueResult BTLEQueueResult = queueSetNotif(ctype, true);
				boolean result = BTLEQueueResult.success();
				log.ve(result, "requestExclusiveMode queueSetNotif", ctype, "ENABLE", result ? "OK" : "FAILED");
			}
		}
		
		return true;
	}
	
	public void setCharChangeImminent(String tag) {
		log.i("setCharChangeImminent", tag);
		mBTLEGattSM.setCharChangeImminent(tag);
	}

	/**
	 * Supplies this device's logger to BaseDevice.
	 */
	@Override
	protected Logger L() {
		return log;
	}
		
	@Override
	public String toString() {
		return "BTLEDevice [name=" + getName() + ", addr=" + getConnectionParams().getId() + "]";
	}
	
}
