package com.samsung.android.sdk.health.sensor.exception;

/** 
 * <p>This exception is thrown when the device is in a wrong status for the requested operation.
 */
public class ShealthSensorDeviceWrongStatusException extends ShealthSensorException {
    /**
     * Change this only if the serialized form of the exception changes.
     */
    private static final long serialVersionUID = 1L;
    public ShealthSensorDeviceWrongStatusException() {
    }

    public ShealthSensorDeviceWrongStatusException(String message) {
        super(message);
    }
}
