package com.ixmevel.callevel.pro.data.database;

/**
 * RuntimeException for problems within the database package.
 */
public class DatabaseException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it. The same name also exists in the data package,
     * and the import decides which one is used.
     */
    public DatabaseException(String message, Throwable tr) {
        super(message, tr);
    }
}
