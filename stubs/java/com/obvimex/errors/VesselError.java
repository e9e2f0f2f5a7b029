package com.obvimex.errors;

/**
 * Stand-in for the A/B testing SDK's error (the SDK is not served): a failed call to its server.
 */
public class VesselError extends Exception {

    public VesselError(String message, Throwable cause) {
        super(message, cause);
    }
}
