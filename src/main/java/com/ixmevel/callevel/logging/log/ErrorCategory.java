package com.ixmevel.callevel.logging.log;

/**
 * The Error categories for business errors that create a failure state in a client.
 */
public enum ErrorCategory {
    /**
     * Sync related errors.
     */
    SYNC,
    /**
     * none of the above.
     */
    OTHER,
    /**
     * Spotify related errors.
     */
    SPOTIFY,
    /**
     * Promotion and Special offer related errors.
     */
    PROMOTION,
    /**
     * GPS related errors.
     */
    GPS,
    /**
     * Feature Gate related errors.
     */
    FEATURE_GATE,
}
