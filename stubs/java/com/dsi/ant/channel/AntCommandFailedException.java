package com.dsi.ant.channel;

/**
 * Stand-in for the ANT radio library's command failure (the library is not served).
 */
public class AntCommandFailedException extends Exception {

    private final AntCommandFailureReason mFailureReason;

    public AntCommandFailedException(AntCommandFailureReason failureReason) {
        super(String.valueOf(failureReason));
        mFailureReason = failureReason;
    }

    public AntCommandFailureReason getFailureReason() {
        return mFailureReason;
    }
}
