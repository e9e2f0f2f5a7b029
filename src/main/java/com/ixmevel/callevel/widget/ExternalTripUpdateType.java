package com.ixmevel.callevel.widget;

/**
 * What happened to a trip recorded outside the phone's live screen (e.g. on a watch), sent as the
 * "callevel.intent.extra.tripUpdateType" extra of the trip update broadcast.
 */
public enum ExternalTripUpdateType {
    TRIP_STARTED,
    POINT_ADDED,
    TRIP_STOPPED
}
