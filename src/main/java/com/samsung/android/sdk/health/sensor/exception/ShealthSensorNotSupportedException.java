package com.samsung.android.sdk.health.sensor.exception;

/** 
 * <p>This exception is thrown when the requested method is not supported.
 */
public class ShealthSensorNotSupportedException extends ShealthSensorException {
    /**
     * Change this only if the serialized form of the exception changes.
     */
    private static final long serialVersionUID = 1L;
    public ShealthSensorNotSupportedException() {
    }

    public ShealthSensorNotSupportedException(String message) {
        super(message);
    }
}
