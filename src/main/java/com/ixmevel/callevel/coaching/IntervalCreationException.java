/*
 * Checked exception with a detail message, raised when an interval cannot be built.
 */
package com.ixmevel.callevel.coaching;

public class IntervalCreationException extends Exception {
    public IntervalCreationException(String detailMessage) {
        super(detailMessage);
    }
}
