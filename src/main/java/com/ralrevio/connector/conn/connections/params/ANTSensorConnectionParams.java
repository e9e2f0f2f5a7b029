/*
 * Holds what is needed to reach one discovered ANT sensor: device number, transmission type,
 * profile and id. The constructor picks the network type from the profile's ANT network, and
 * expected capabilities come from the product type through BTLEProductCapabilityLookup.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.stacks.ant.ANTNetworkType;

import java.util.Collection;

/**
 * An ANT sensor found by discovery: its device number and transmission type, the profile it
 * sends, and the id the discovery keyed it by.
 */
public class ANTSensorConnectionParams extends ConnectionParams {

    private final int mDeviceNumber;
    private final int mTransType;
    /**
     * Same value as given to the base class; returned by getId.
     */
    private final String mDeviceId;
    private final ANTSensorType mAntSensorType;

    public ANTSensorConnectionParams(int deviceNumber, int transType, String deviceId, ANTSensorType antSensorType,
            SensorType sensorType) {
        // antSensorType must not be null, as its network is read first. SHIMANO maps to
        // ANT_SHIMANO and any other network to ANT; every ANTSensorType is ANT_PLUS, so HEARTRATE,
        // for one, lands on ANT.
        super(antSensorType.getAntNetworkType() == ANTNetworkType.SHIMANO ? NetworkType.ANT_SHIMANO : NetworkType.ANT,
                sensorType, deviceId);
        mDeviceNumber = deviceNumber;
        mTransType = transType;
        mDeviceId = deviceId;
        mAntSensorType = antSensorType;
    }

    public ANTSensorType getAntSensorType() {
        return mAntSensorType;
    }

    public int getDeviceNumber() {
        return mDeviceNumber;
    }

    @Override
    protected Collection<CapabilityType> getExpectedCapabilities() {
        return BTLEProductCapabilityLookup.getCapabilities(getProductType());
    }

    @Override
    public String getId() {
        return mDeviceId;
    }

    @Override
    public ProductType getProductType() {
        return getProductTypeFromSensorType();
    }

    @Override
    public String toString() {
        return "ANTSensorConnectionParams [" + mDeviceId + " trans=" + mTransType + " " + mAntSensorType + "]";
    }
}
