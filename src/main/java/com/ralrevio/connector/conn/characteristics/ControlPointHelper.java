package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEDevice;
import com.ralrevio.connector.conn.devices.btle.BTLEQueueResult;
import com.ralrevio.connector.packets.Packet;

/**
 * Base for helpers that write commands to, and read from, a control-point characteristic through
 * the observer's BTLEDevice.
 */
public abstract class ControlPointHelper extends CharacteristicHelper {
	
	private static final Logger log = new Logger("ControlPointHelper");
	
	public interface Observer extends CharacteristicHelper.Observer {
		
		public int getMaxPacketSize();
		
		public BTLEDevice getBtleDevice();
	}
	
	/**
	 * Type of characteristic used when no characteristic type is given.
	 */
	private final BTLECharacteristic.Type mDefaultCharType;
	
	/**
	 * The observer must be a ControlPointHelper.Observer, because getCpObserver casts back to that
	 * type.
	 */
	public ControlPointHelper(Observer observer, BTLECharacteristic.Type defaultCharType) {
		super(observer);
		mDefaultCharType = defaultCharType;
	}
	
	/**
	 * Helper function to request a characteristic read
	 */
	protected BTLEQueueResult executeReadCommand(BTLECharacteristic.Type charType) {
		// A disabled helper returns QUEUE_DISABLED without touching the device, so callers must
		// check the result.
		if (isEnabled()) {
			return getCpObserver().getBtleDevice().queueRead(charType);
		} else {
			log.i("executeReadCommand cannot send, helper is disabled");
			return BTLEQueueResult.QUEUE_DISABLED;
		}
	}
	
	/**
	 * Helper function to request a characteristic write
	 */
	protected BTLEQueueResult executeWriteCommand(byte data, Packet.Type packetType) {
		// A correlated value of 0 is the default for every overload that does not take one.
		return executeWriteCommand(data, packetType, 0);
	}
	
	/**
	 * Helper function to request a characteristic write
	 */
	protected BTLEQueueResult executeWriteCommand(byte data, Packet.Type packetType, int correlated) {
		return executeWriteCommand(mDefaultCharType, data, packetType, correlated);
	}
	
	/**
	 * Helper function to request a characteristic write
	 */
	protected BTLEQueueResult executeWriteCommand(BTLECharacteristic.Type charType, byte data, Packet.Type packetType) {
		return executeWriteCommand(charType, data, packetType, 0);
	}
	
	/**
	 * Helper function to request a characteristic write
	 */
	protected BTLEQueueResult executeWriteCommand(BTLECharacteristic.Type charType, byte data, Packet.Type packetType, int correlated) {
		// A single byte is sent as a one-element array, so all writes go through the byte[] path.
		return executeWriteCommand(charType, new byte[] { data }, packetType, correlated);
	}
	
	/**
	 * Helper function to request a characteristic write
	 */
	protected BTLEQueueResult executeWriteCommand(BTLECharacteristic.Type charType, byte[] data, Packet.Type packetType) {
		return executeWriteCommand(charType, data, packetType, 0);
	}
	
	/**
	 * Helper function to request a characteristic write
	 */
	protected BTLEQueueResult executeWriteCommand(BTLECharacteristic.Type charType, byte[] data, Packet.Type packetType, int correlated) {
		// This is the only write path that reaches the device, so the enabled check here covers
		// every overload.
		if (isEnabled()) {
			return getCpObserver().getBtleDevice().queueWrite(charType, data, packetType, correlated);
		} else {
			log.i("executeWriteCommand cannot send, helper is disabled");
			return BTLEQueueResult.QUEUE_DISABLED;
		}
	}
	
	/**
	 * Helper function to request a characteristic write on the default characteristic
	 */
	protected BTLEQueueResult executeWriteCommand(byte[] data, Packet.Type packetType) {
		return executeWriteCommand(mDefaultCharType, data, packetType);
	}
	
	/**
	 * Helper function to request a characteristic write on the default characteristic
	 */
	protected BTLEQueueResult executeWriteCommand(byte[] data, Packet.Type packetType, int correlated) {
		return executeWriteCommand(mDefaultCharType, data, packetType, correlated);
	}
	
	/**
	 * Exclusive mode is not gated by isEnabled and goes straight to the device.
	 */
	protected boolean releaseExclusiveMode(String reason) {
		return getCpObserver().getBtleDevice().releaseExclusiveMode(reason);
	}
	
	protected boolean requestExclusiveMode(String reason, BTLECharacteristic.Type... types) {
		return getCpObserver().getBtleDevice().requestExclusiveMode(reason, types);
	}
	
	/**
	 * 
	 * @return The observer as a control point {@link Observer}
	 */
	protected Observer getCpObserver() {
		// This cast relies on the constructor having been given a ControlPointHelper.Observer.
		return (Observer) getObserver();
	}
	
	/**
	 * 
	 * @return true if a packet of the given type is queued on the BTLEDevice
	 */
	protected boolean isPacketTypeQueued(Packet.Type packetType) {
		return getCpObserver().getBtleDevice().isPacketTypeQueued(packetType);
	}
	
	protected int getMaxPacketSize() {
		return getCpObserver().getMaxPacketSize();
	}
}
