package com.ixmevel.callevel.core.exceptions;

/**
 * Data could not be serialized for storage or for a request. Checked: callers catch or declare it.
 */
public class SerializationException extends Exception {
    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
