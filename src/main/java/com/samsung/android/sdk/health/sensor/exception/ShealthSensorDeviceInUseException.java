package com.samsung.android.sdk.health.sensor.exception;

/** 
 * <p>This class is thrown when device is already being used in other connections.
 */
public class ShealthSensorDeviceInUseException extends ShealthSensorException {
    /**
     * Change this only if the serialized form of the exception changes.
     */
    private static final long serialVersionUID = 1L;
    public ShealthSensorDeviceInUseException() {
    }

    public ShealthSensorDeviceInUseException(String message) {
        super(message);
    }
}
