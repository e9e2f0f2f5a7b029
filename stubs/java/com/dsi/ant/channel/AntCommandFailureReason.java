package com.dsi.ant.channel;

/**
 * Stand-in for the ANT radio library's command failure reasons (the library is not served).
 */
public enum AntCommandFailureReason {
    BACKGROUND_SCAN_IN_USE,
    CHANNEL_RELEASING,
    CHANNEL_RESPONSE,
    TRANSFER_IN_PROGRESS,
    CANCELLED,
    INVALID_REQUEST,
    IO_ERROR,
    TRANSFER_FAILED,
    UNKNOWN
}
