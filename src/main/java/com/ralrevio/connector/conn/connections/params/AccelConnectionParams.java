/*
 * Connection params for the phone's built-in accelerometer, with fixed sensor type, name, id and
 * product type; only the sample period varies, and Accelerometer is the one expected capability.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Arrays;
import java.util.Collection;

/**
 * Params describing the phone's accelerometer connection.
 */
public class AccelConnectionParams extends InternalConnectionParams {

    /**
     * One fixed-size list from Arrays.asList, shared by every instance.
     */
    private static final Collection<CapabilityType> CAPS = Arrays.asList(CapabilityType.Accelerometer);

    /**
     * The sample period goes to the base class unchecked.
     */
    public AccelConnectionParams(int samplePeriod) {
        super(SensorType.ACCEL, "ACCELEROMETER", samplePeriod);
    }

    @Override
    protected Collection<CapabilityType> getExpectedCapabilities() {
        return CAPS;
    }

    @Override
    public String getId() {
        return "INTERNAL_ACCELEROMETER";
    }

    @Override
    public ProductType getProductType() {
        return ProductType.INTERNAL_ACCELEROMETER;
    }

    @Override
    public String toString() {
        return "AccelConnectionParams [" + super.toString() + "]";
    }
}
