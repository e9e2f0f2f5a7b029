/*
 * Describes the device's built-in barometer. The id and product type are fixed, the expected
 * capabilities are pressure only, and the sample period is passed through to
 * InternalConnectionParams.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Arrays;
import java.util.Collection;

/**
 * Params describing a barometer connection
 */
public class BaromConnectionParams extends InternalConnectionParams {
    /**
     * A shared fixed-size list; getCapabilities copies it into a new set, so callers never modify
     * it.
     */
    private static final Collection<CapabilityType> CAPS = Arrays.asList(CapabilityType.PressureCapability);

    public BaromConnectionParams(int samplePeriod) {
        super(SensorType.BAROM, "BAROMETER", samplePeriod);
    }

    @Override
    protected Collection<CapabilityType> getExpectedCapabilities() {
        return CAPS;
    }

    @Override
    public String getId() {
        return "INTERNAL_BAROMETER";
    }

    @Override
    public ProductType getProductType() {
        return ProductType.INTERNAL_BAROMETER;
    }

    @Override
    public String toString() {
        return "BaromConnectionParams [" + super.toString() + "]";
    }
}
