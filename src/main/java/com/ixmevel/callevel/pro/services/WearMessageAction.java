/*
 * Enumerates ten message actions: trip control and updates, summaries, settings and logging.
 */
package com.ixmevel.callevel.pro.services;

public enum WearMessageAction {
    START_TRIP,
    PAUSE_TRIP,
    RESUME_TRIP,
    STOP_TRIP,
    TRIP_UPDATE,
    TRIP_SUMMARY,
    SETTINGS,
    LOG_EVENT,
    LOG_ERROR,
    OPEN_TRIP_SUMMARY
}
