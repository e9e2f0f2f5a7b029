/*
 * Builds and drives BTLE devices: create picks a device class from the params' sensor type, and
 * connect and disconnect cast the device back to BTLEDevice and forward the call. Params of any
 * other kind give null.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.content.Context;

import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.devices.BaseDeviceFactory;

/**
 * Makes the BTLE device for a discovered sensor's type; the characteristics it finds on
 * connecting decide what it can do.
 */
public class BTLEDeviceFactory extends BaseDeviceFactory {

    @Override
    public BaseDevice create(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
        if (!(connectionParams instanceof BTLEConnectionParams)) {
            return null;
        }
        final BTLEConnectionParams params = (BTLEConnectionParams) connectionParams;
        // A null sensor type throws NullPointerException here, as switching on a null enum does.
        switch (params.getSensorType()) {
            case HEARTRATE:
                return new BTLEHeartrateDevice(context, params, observer);
            case BIKE_POWER:
                return new BTLEBikePowerDevice(context, params, observer);
            case BIKE_SPEED:
            // Speed, cadence and combined speed-cadence sensors share one device class; any type
            // without a case gets a plain BTLEDevice.
            case BIKE_CADENCE:
            case BIKE_SPEED_CADENCE:
                return new BTLEBikeSpeedCadenceDevice(context, params, observer);
            case DISPLAY:
                return new BTLEDisplayDevice(context, params, observer);
            default:
                return new BTLEDevice(context, params, observer);
        }
    }

    /**
     * The device must be a BTLEDevice, else the cast throws ClassCastException.
     */
    @Override
    public void connect(BaseDevice device) {
        ((BTLEDevice) device).connect();
    }

    @Override
    public void disconnect(BaseDevice device) {
        ((BTLEDevice) device).disconnect();
    }
}
