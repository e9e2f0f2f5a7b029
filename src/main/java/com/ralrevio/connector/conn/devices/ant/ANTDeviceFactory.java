/*
 * Builds the ANT device object for a connection and starts or stops it. `create` only handles ANT
 * sensor parameters and chooses the device class from the sensor type. `connect` and `disconnect`
 * cast their argument to `ANTDevice`, so they expect devices made here; any other `BaseDevice`
 * fails with a `ClassCastException`.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;

import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.devices.BaseDeviceFactory;

/**
 * Makes the ANT device of each ANT+ profile the connector knows.
 */
public class ANTDeviceFactory extends BaseDeviceFactory {

    @Override
    public BaseDevice create(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
        // Parameters for other transports get null rather than an exception, so callers must check
        // the result before using it.
        if (!(connectionParams instanceof ANTSensorConnectionParams)) {
            return null;
        }
        final ANTSensorConnectionParams params = (ANTSensorConnectionParams) connectionParams;
        // Each supported sensor type maps to exactly one device class, and the same params and
        // observer are passed through unchanged.
        switch (params.getAntSensorType()) {
            case HEARTRATE:
                return new ANTDeviceHeartrate(context, params, observer);
            case BIKE_POWER:
                return new ANTDevicePower(context, params, observer);
            case BIKE_SPEED:
                return new ANTDeviceSpeed(context, params, observer);
            case BIKE_CADENCE:
                return new ANTDeviceCadence(context, params, observer);
            case BIKE_SPEED_CADENCE:
                return new ANTDeviceSpeedCadence(context, params, observer);
            case STRIDE_SDM:
                return new ANTDeviceStride(context, params, observer);
            case FITNESS_EQUIPMENT:
                return new ANTDeviceFEC(context, params, observer);
            case MUSCLE_OXYGEN:
                return new ANTDeviceMoxy(context, params, observer);
            case SHIFTING:
                return new ANTDeviceShifting(context, params, observer);
            case TYRE_PRESSURE:
                return new ANTDeviceTyrePressure(context, params, observer);
            // A sensor type with no case here also yields null, so a new type produces no device
            // until a case is added.
            default:
                return null;
        }
    }

    @Override
    public void connect(BaseDevice device) {
        ((ANTDevice) device).connect();
    }

    @Override
    public void disconnect(BaseDevice device) {
        ((ANTDevice) device).disconnect();
    }
}
