/*
 * Describes an internal temperature sensor whose id is built from a numeric temperature sensor
 * type, and whose product and expected capabilities are fixed.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;

import java.util.Arrays;
import java.util.Collection;

/**
 * Connection parameters for an internal temperature sensor.
 */
public class TempConnectionParams extends InternalConnectionParams {

    /**
     * A fixed-size list shared by all instances and returned from every getExpectedCapabilities
     * call.
     */
    private static final Collection<Capability.CapabilityType> CAPS = 
            Arrays.asList(Capability.CapabilityType.TemperatureCapability);

    /**
     * Used only to form the id; for example, 2 gives "INTERNAL_TEMPERATURE_2". The instance id
     * goes to the base class instead.
     */
    private final int tempSensorType;
             
    public TempConnectionParams(int tempSensorType, int sensorInstanceId) {
        super(HardwareConnectorTypes.SensorType.TEMP, "TEMPERATURE SENSOR", sensorInstanceId);
        this.tempSensorType = tempSensorType;
    }
    
    @Override
    protected Collection<Capability.CapabilityType> getExpectedCapabilities() {
        return CAPS;
    }

    @Override
    public String getId() {
        return "INTERNAL_TEMPERATURE_" + tempSensorType;
    }
    
    @Override
    public ProductType getProductType() {
        return ProductType.INTERNAL_TEMPERATURE;
    }

    @Override
    public String toString() {
        return "TempConnectionParams [" + super.toString() + "]";
    }
}
