/*
 * Describes a Bluetooth LE sensor connection bound to one BluetoothDevice. Identity extends the
 * base network and sensor type comparison with the device, and getId prefixes the device address,
 * which also names the CapabilityStore preferences file for this sensor. The product type comes
 * from the name when it is recognised and otherwise from the sensor type, and the expected
 * capabilities are looked up by that product type. Advertising data is stored in a private holder
 * and written only while synchronized on it.
 */
package com.ralrevio.connector.conn.connections.params;

import android.bluetooth.BluetoothDevice;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.stacks.btle.BTLEAdvData;

import java.util.Collection;

@SuppressWarnings("unused")
public class BTLEConnectionParams extends ConnectionParams {
	private static final Logger logger = new Logger("BTLEConnectionParams");

	// ---------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------

	public BTLEConnectionParams(String name, BluetoothDevice bluetoothDevice, SensorType sensorType) {
		// The network type is always BTLE; the base constructor may replace sensorType with one
		// implied by the product type parsed from the name.
		super(NetworkType.BTLE, sensorType, name);

		mBluetoothDevice = bluetoothDevice;
	}

	// ---------------------------------------------------------------
	// equals
	// ---------------------------------------------------------------

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// The base equals rejects null and compares network and sensor type, so obj is non-null
		// from here on.
		if (!super.equals(obj)) return false;
		if (getClass() != obj.getClass()) return false;
		final BTLEConnectionParams other = (BTLEConnectionParams) obj;

		// Two params for the same device but a different sensor type are unequal; names are not
		// compared.
		if (!mBluetoothDevice.equals(other.mBluetoothDevice)) return false;
		return true;
	}

	// ---------------------------------------------------------------
	// getBluetoothDevice
	// ---------------------------------------------------------------

	public BluetoothDevice getBluetoothDevice() {
		return mBluetoothDevice;
	}

	// ---------------------------------------------------------------
	// OVERRIDE getExpectedCapabilities - by product type
	// ---------------------------------------------------------------

	@Override
	protected Collection<CapabilityType> getExpectedCapabilities() {
		// Keyed by getProductType, so a product type recognised from the name wins over one
		// implied by the sensor type.
		return BTLEProductCapabilityLookup.getCapabilities(getProductType());
	}

	// ---------------------------------------------------------------
	// OVERRIDE getId
	// ---------------------------------------------------------------

	@Override
	public String getId() {
		// The id depends only on the device address, so params for the same device share stored
		// capabilities even if their sensor types differ.
		return "BTLE-" + mBluetoothDevice.getAddress();
	}

	// ---------------------------------------------------------------
	// getProductType
	// ---------------------------------------------------------------

	@Override
	public ProductType getProductType() {
		{
			// Null when no name was given or ProductType.fromName did not recognise it.
			ProductType productType = getProductTypeFromName();

			if (productType != null) {
				return productType;
			}
		}

		return getProductTypeFromSensorType();
	}

	// ---------------------------------------------------------------
	// OVERRIDE hashCode
	// ---------------------------------------------------------------

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Mixes the device hash into the base hash of network and sensor type, matching the fields
		// equals compares.
		result = prime * result + mBluetoothDevice.hashCode();
		return result;
	}

	// ---------------------------------------------------------------
	// setAdvData
	// ---------------------------------------------------------------

	/**
	 * @param advData may be null.
	 */
	public void setAdvData(BTLEAdvData advData) {
		logger.v("setAdvData", advData);

		// Synchronizing on the holder makes the write visible to any reader that also locks it;
		// null clears the stored data.
		synchronized (lock) {
			lock.advData = advData;
		}
	}

	// ---------------------------------------------------------------
	// OVERRIDE toString
	// ---------------------------------------------------------------

	@Override
	public String toString() {
		String bluetoothDeviceAddress;

		// getAddress is guarded so toString never throws, and "ERR" is shown instead of an
		// address.
		try {
			bluetoothDeviceAddress = mBluetoothDevice.getAddress();
		} catch (Exception e) {
			e.printStackTrace();
			bluetoothDeviceAddress = "ERR";
		}

		return "BTLEConnectionParams [" + super.toString() + " " + bluetoothDeviceAddress + "]";
	}

	// ---------------------------------------------------------------
	// Data
	// ---------------------------------------------------------------

	private final BluetoothDevice mBluetoothDevice;

	/**
	 * Holder for mutable state; its fields are read and written only while synchronized on the
	 * instance.
	 */
	private static class MustLock {
		BTLEAdvData advData;
	}

	private final MustLock lock = new MustLock();
}
