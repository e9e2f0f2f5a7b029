/*
 * Unchecked exception for failed purchase restores that records a RestorePurchaseExceptionType,
 * read back through getExceptionType, and can optionally wrap the failure's cause.
 */
package com.ixmevel.callevel.billing;


import com.ixmevel.callevel.billing.manager.RestorePurchaseExceptionType;
/**
 * Exception for errors which can occur when trying to restore previous purchases.
 */
public class RestorePurchaseException extends RuntimeException {
    private final RestorePurchaseExceptionType exceptionType;

    /**
     * Sets no message or cause, so getMessage and getCause both return null.
     */
    public RestorePurchaseException(final RestorePurchaseExceptionType exceptionType) {
        this.exceptionType = exceptionType;
    }

    /**
     * Passing the cause to RuntimeException also makes the message the cause's toString when the
     * cause is non-null.
     */
    public RestorePurchaseException(final Throwable throwable, final RestorePurchaseExceptionType exceptionType) {
        super(throwable);
        this.exceptionType = exceptionType;
    }

    public final RestorePurchaseExceptionType getExceptionType() {
        return this.exceptionType;
    }
}
