/*
 * Checked exception raised when an interval cannot be built, carrying a message, an underlying
 * cause, or both.
 */
package com.ixmevel.callevel.trips.training.model;

public class IntervalCreationException extends Exception {
    public IntervalCreationException(String message) {
        super(message);
    }

    public IntervalCreationException(String message, Throwable cause) {
        super(message, cause);
    }

    public IntervalCreationException(Throwable cause) {
        super(cause);
    }
}
