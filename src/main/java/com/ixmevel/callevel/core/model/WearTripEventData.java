/*
 * Gson-mapped record of one trip event: the trip UUID, an integer event type, a millisecond time
 * value and an auto flag, all set once through the constructor and exposed read-only. The nested
 * RKTripDataPoint enum lists four event kinds: start, pause, resume and stop.
 */
package com.ixmevel.callevel.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class WearTripEventData {

    @SerializedName("tripUUID")
    private UUID tripUUID;

    @SerializedName("eventType")
    private int eventType;

    @SerializedName("absoluteTimeIntervalInMs")
    private long absoluteTimeIntervalInMs;

    @SerializedName("isAuto")
    private boolean isAuto;

    public enum RKTripDataPoint {
        RKTripDataPointStart,
        RKTripDataPointPause,
        RKTripDataPointResume,
        RKTripDataPointStop,
    }

    /**
     * The time argument comes before the type here, unlike the field order, so callers must pass
     * them in the order declared.
     */
    public WearTripEventData(UUID tripUUID, long absoluteTimeIntervalInMs, int eventType, boolean isAuto) {
        this.tripUUID = tripUUID;
        this.absoluteTimeIntervalInMs = absoluteTimeIntervalInMs;
        this.eventType = eventType;
        this.isAuto = isAuto;
    }

    public long getAbsoluteTimeIntervalInMs() {return absoluteTimeIntervalInMs;}

    public int getEventType() {return eventType;}

    public UUID getTripUUID() {return tripUUID;}

    public boolean isAuto() {return isAuto;}
}
