/*
 * A checked exception that carries only a message, with no cause and no extra fields.
 */
package com.ixmevel.callevel.trips.training;

public class IntervalCreationException extends Exception {
    public IntervalCreationException(String message) {
        super(message);
    }
}
