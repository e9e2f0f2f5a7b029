package com.dsi.ant.plugins.antplus.pcc.defines;

/**
 * Stand-in for the ANT+ plugin library's device types (the library is not served).
 */
public enum DeviceType {
    BIKE_CADENCE,
    BIKE_POWER,
    BIKE_SPD,
    BIKE_SPDCAD,
    HEARTRATE,
    STRIDE_SDM
}
