package com.ralrevio.connector.conn.devices.ant;

/**
 * ANTDeviceCustom are ANT devices associated with Pccs defined in this library.
 * <p>
 * ANT+ Device Profiles associated with Pccs in the ANT+ plugins SDK use ANTDevice
 * 
 */
public abstract class ANTDeviceCustom extends ANTDevice {

}
