/*
 * Describes simulated sensors on the SIM network type, each identified by a product type and an id
 * string, and provides ready-made instances for common sensor kinds. Expected capabilities come
 * from the same product-based lookup used for BTLE params. Equality adds the id and the product to
 * the base class comparison.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;

import java.util.Collection;

/**
 * Connection parameters for simulated sensors.
 */
public class SIMConnectionParams extends ConnectionParams {

    // BIKE_SPEED_CADENCE
    public static final ConnectionParams RPM = new SIMConnectionParams(HardwareConnectorTypes.SensorType.BIKE_SPEED_CADENCE, ProductType.WAHOO_RPM, "RPM-1");

    // BIKE_POWER
    public static final ConnectionParams PWR = new SIMConnectionParams(HardwareConnectorTypes.SensorType.BIKE_POWER, ProductType.GENERIC_BIKE_POWER, "PWR-1");

    // BIKE_SPEED_CADENCE
    public static final ConnectionParams BLUESC = new SIMConnectionParams(HardwareConnectorTypes.SensorType.BIKE_SPEED_CADENCE, ProductType.WAHOO_BLUESC, "BLUE-SC-1");
  
    // PWR_SPD_CAD
    public static final ConnectionParams PWR_SPD_CAD = new SIMConnectionParams(HardwareConnectorTypes.SensorType.BIKE_POWER, ProductType.GENERIC_BIKE_POWER, "PWR-SPD-CAD-1");
    
    // DI2
    public static final ConnectionParams DI2 = new SIMConnectionParams(HardwareConnectorTypes.SensorType.GEAR_SELECTION, ProductType.SHIMANO_DI2, "Di2");

    // FOOTPOD 
    public static final ConnectionParams FOOTPOD = new SIMConnectionParams(HardwareConnectorTypes.SensorType.FOOTPOD, ProductType.GENERIC_FOOTPOD, "FOOTPOD-1");

    // HEARTRATE
    public static final ConnectionParams HRM = new SIMConnectionParams(HardwareConnectorTypes.SensorType.HEARTRATE, ProductType.GENERIC_HEARTRATE, "HRM-1");

    // DISPLAY
    public static final ConnectionParams RFLKT = new SIMConnectionParams(HardwareConnectorTypes.SensorType.DISPLAY, ProductType.WAHOO_RFLKT_PLUS, "RFLKT-PLUS-1");

    // STATIC
    
    @SuppressWarnings("unused")
    private static final Logger logger = new Logger("SIMConnectionParams");

    // MEMBERS
    
    private final ProductType mProductType;
    
    /**
     * Kept alongside the id passed to the base constructor. equals and hashCode dereference it, so
     * it must not be null.
     */
    private final String mID;
    
    // CSTR
    
    public SIMConnectionParams(HardwareConnectorTypes.SensorType sensorType, ProductType productType, String id) {
        super(HardwareConnectorTypes.NetworkType.SIM, sensorType, id);
        mProductType = productType;
        mID = id;
        // Simulated devices report a fixed signal strength of -55 through setRssi.
        setRssi(-55);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // After the base comparison, the exact-class test ensures the cast below cannot fail and
        // rejects subclass instances.
        if (!super.equals(obj))
            return false;

        if (getClass() != obj.getClass())
            return false;

        SIMConnectionParams other = (SIMConnectionParams) obj;
        if (!mID.equals(other.mID))
            return false;

        if (mProductType != other.mProductType)
            return false;

        return true;
    }

    @Override
    protected Collection<Capability.CapabilityType> getExpectedCapabilities() {
        // Capabilities depend only on the product type, so PWR and PWR_SPD_CAD, both
        // GENERIC_BIKE_POWER, expect the same set.
        return BTLEProductCapabilityLookup.getCapabilities(mProductType);
    }
   
    @Override   
    public String getId() {
        return mID;
    }
    
    @Override
    public ProductType getProductType() {
        return mProductType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Folds the id and the product into the base hash with the usual 31 multiplier. These are
        // the same fields equals compares, so equal params hash alike.
        int result = super.hashCode();
        result = prime * result + mID.hashCode();
        result = prime * result + mProductType.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SIMConnectionParams [" + mProductType + " id=" + mID + "]";
    }
}
