package com.ralrevio.connector.firmware;

/**
 * Which of a device's two firmware banks is running, as the firmware revision's ".a" or ".b"
 * suffix tells.
 */
public enum FirmwareLocation {
    A_SIDE,
    B_SIDE,
    UNKNOWN,
}
