/*
 * Checked exception built from a message and a level chosen from its nested warn or error enum.
 */
package com.ixmevel.callevel.core.exceptions;

public class RKRXException extends Exception {

    public enum RKRXExceptionEnum {
        RKRXExceptionWarn,
        RKRXExceptionError
    }

    public RKRXException(String message, RKRXExceptionEnum exceptionLevel) {
        super(message);
    }
}
