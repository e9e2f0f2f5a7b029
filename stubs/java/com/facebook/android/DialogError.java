package com.facebook.android;

/**
 * Stand-in for the oldest Facebook Android SDK (com.facebook.android, not served). There is no Facebook app or server here: a dialog that could not load its page.
 */
public class DialogError extends Throwable {
    private final int errorCode;
    private final String failingUrl;

    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
        this.errorCode = errorCode;
        this.failingUrl = failingUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailingUrl() {
        return failingUrl;
    }
}
