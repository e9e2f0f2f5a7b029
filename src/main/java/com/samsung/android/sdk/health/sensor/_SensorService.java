package com.samsung.android.sdk.health.sensor;

import android.os.IInterface;
import android.os.RemoteException;

import com.samsung.android.sdk.health.sensor._private._ShealthSensorDevice;

/**
 * The health service's sensor binder; ShealthSensorDevice asks it to start sending a device's data.
 */
public interface _SensorService extends IInterface {
    int startReceivingData(_ShealthSensorDevice device, _SensorServiceDataListener listener) throws RemoteException;
}
