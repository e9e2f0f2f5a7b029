package com.samsung.android.sdk.health.sensor.exception;

/** 
 * <p>This exception is thrown when Shealthservice is not bounded.
 */
public class ShealthSensorServiceNotBoundException extends ShealthSensorException {
    /**
     * Change this only if the serialized form of the exception changes.
     */
    private static final long serialVersionUID = 1L;
    public ShealthSensorServiceNotBoundException() {
    }

    public ShealthSensorServiceNotBoundException(String message) {
        super(message);
    }
}
