package com.samsung.android.sdk.health.sensor.handler;

/**
 * Stand-in for the Samsung SDK (not served): the listener that a sensor profile handler is
 * initialized with. Nothing in the tree calls it.
 */
public interface ShealthSensorProfileHandlerListener {
}
