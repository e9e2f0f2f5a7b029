package com.ixmevel.callevel.wear;

/**
 * An enumeration of possible message action types. These should be kept in sync between the companion app and the wear app...
 */

public enum WearMessageAction {
    /**
     * Constant names are sent as message paths; renaming one changes the wire format.
     */
    START_TRIP,
    START_TRIP_ACK,
    PAUSE_TRIP,
    RESUME_TRIP,
    STOP_TRIP,
    TRIP_UPDATE,
    TRIP_SUMMARY,
    SETTINGS,
    LOG_EVENT,
    LOG_ERROR,
    OPEN_TRIP_SUMMARY,
    REQUEST_ACCESS_CODE
}
