/*
 * Checked exception that the SDK's more specific sensor exceptions extend; each constructor passes
 * its message or cause straight to Exception.
 */
package com.samsung.android.sdk.health.sensor.exception;

public class ShealthSensorException extends Exception {
    private static final long serialVersionUID = 1L;
    public ShealthSensorException() {
    }

    public ShealthSensorException(String msg) {
        super(msg);
    }

    /**
     * With only a cause, the message becomes the cause's toString(), or null if the cause is null.
     */
    public ShealthSensorException(Throwable t) {
        super(t);
    }

    public ShealthSensorException(String msg, Throwable t) {
        super(msg, t);
    }
}
