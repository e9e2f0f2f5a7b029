package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;

import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

/**
 * ANTDeviceCustom are ANT devices associated with Pccs defined in this library.
 * <p>
 * ANT+ Device Profiles associated with Pccs in the ANT+ plugins SDK use ANTDevice
 * 
 */
public abstract class ANTDeviceCustom extends ANTDevice {

    protected ANTDeviceCustom(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
    }
}
