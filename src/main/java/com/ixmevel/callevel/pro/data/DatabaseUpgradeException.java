package com.ixmevel.callevel.pro.data;

/**
 * Exception for when we fail to upgrade the database layer
 */
public class DatabaseUpgradeException extends RuntimeException {

    /**
     * Unchecked, so an upgrade failure needs no throws clause. The underlying cause is kept for
     * diagnosis.
     */
    public DatabaseUpgradeException(String message, Throwable tr) {
        super(message, tr);
    }
}
