/*
 * Unchecked wrapper carrying a message and cause for failed database upgrade steps.
 */
package com.ixmevel.callevel.logging.exceptions;

public class DatabaseUpgradeException extends RuntimeException {
    public DatabaseUpgradeException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
