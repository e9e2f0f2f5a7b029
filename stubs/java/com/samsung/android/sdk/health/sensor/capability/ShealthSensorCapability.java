package com.samsung.android.sdk.health.sensor.capability;

/**
 * Stand-in for the Samsung SDK (not served): What a health sensor profile or protocol can do.
 */
public class ShealthSensorCapability {

}
