package com.ixmevel.callevel.core.network;

/**
 * Thrown when a request cannot be authenticated: no token, or no email and password.
 */
public class InvalidCredentialsException extends Exception {
    public InvalidCredentialsException(String message) {
        super(message);
    }
}
