package com.facebook.android;

/**
 * Stand-in for the oldest Facebook Android SDK (com.facebook.android, not served). There is no Facebook app or server here: an error that the Facebook server reported.
 */
public class FacebookError extends RuntimeException {
    private int errorCode;
    private String errorType;

    public FacebookError(String message) {
        super(message);
    }

    public FacebookError(String message, String errorType, int errorCode) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorType() {
        return errorType;
    }
}
