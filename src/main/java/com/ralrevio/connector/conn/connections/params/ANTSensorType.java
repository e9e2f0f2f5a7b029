package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.stacks.ant.ANTNetworkType;

/**
 * The ANT device profiles the connector knows: the network they live on, the device type code in
 * their channel id (the ANT+ profile numbers), and the sensor type they stand for. Every ANT+
 * profile sends the common battery and manufacturer/product pages.
 */
public enum ANTSensorType {
    HEARTRATE("ANT_HR", ANTNetworkType.ANT_PLUS, 120, SensorType.HEARTRATE),
    BIKE_POWER("ANT_PWR", ANTNetworkType.ANT_PLUS, 11, SensorType.BIKE_POWER),
    BIKE_SPEED("ANT_SPD", ANTNetworkType.ANT_PLUS, 123, SensorType.BIKE_SPEED),
    BIKE_CADENCE("ANT_CAD", ANTNetworkType.ANT_PLUS, 122, SensorType.BIKE_CADENCE),
    BIKE_SPEED_CADENCE("ANT_SPDCAD", ANTNetworkType.ANT_PLUS, 121, SensorType.BIKE_SPEED_CADENCE),
    STRIDE_SDM("ANT_SDM", ANTNetworkType.ANT_PLUS, 124, SensorType.FOOTPOD),
    FITNESS_EQUIPMENT("ANT_FE", ANTNetworkType.ANT_PLUS, 17, SensorType.FITNESS_EQUIP),
    MUSCLE_OXYGEN("ANT_MO2", ANTNetworkType.ANT_PLUS, 31, SensorType.MUSCLE_OXYGEN),
    SHIFTING("ANT_SHIFT", ANTNetworkType.ANT_PLUS, 34, SensorType.GEAR_SELECTION),
    TYRE_PRESSURE("ANT_TPMS", ANTNetworkType.ANT_PLUS, 48, SensorType.TYRE_PRESSURE);

    private final String key;
    private final ANTNetworkType antNetworkType;
    private final int deviceTypeCode;
    private final SensorType sensorType;

    ANTSensorType(String key, ANTNetworkType antNetworkType, int deviceTypeCode, SensorType sensorType) {
        this.key = key;
        this.antNetworkType = antNetworkType;
        this.deviceTypeCode = deviceTypeCode;
        this.sensorType = sensorType;
    }

    public String getKey() {
        return key;
    }

    public ANTNetworkType getAntNetworkType() {
        return antNetworkType;
    }

    public int getDeviceTypeCode() {
        return deviceTypeCode;
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    /** Battery and device info come from the common pages of every ANT+ profile. */
    public boolean isPossibleCapability(CapabilityType capabilityType) {
        switch (capabilityType) {
            case Battery:
            case DeviceInfo:
                return antNetworkType == ANTNetworkType.ANT_PLUS;
            default:
                return false;
        }
    }
}
