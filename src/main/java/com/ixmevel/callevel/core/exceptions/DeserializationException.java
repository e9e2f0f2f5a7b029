package com.ixmevel.callevel.core.exceptions;

/**
 * A server response could not be read into the app's objects. Checked, like
 * {@link SerializationException}: callers catch or declare it.
 */
public class DeserializationException extends Exception {
    public DeserializationException(String message) {
        super(message);
    }

    public DeserializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
