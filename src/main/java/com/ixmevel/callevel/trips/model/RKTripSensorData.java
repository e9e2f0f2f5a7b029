/*
 * Shared base for trip sensor samples, holding the owning trip's UUID and the sample's absolute
 * time in milliseconds (JSON key t). Subclasses pass both through the package-private constructor,
 * or assign the fields directly after the no-argument one.
 */
package com.ixmevel.callevel.trips.model;

import com.google.gson.annotations.SerializedName;
import java.util.UUID;

public class RKTripSensorData {
    @SerializedName("t")
    protected long absoluteTimeIntervalMs;
    protected UUID tripUuid;

    public RKTripSensorData() {
    }

    RKTripSensorData(UUID uuid, long absoluteTimeIntervalMs) {
        this.tripUuid = uuid;
        this.absoluteTimeIntervalMs = absoluteTimeIntervalMs;
    }

    public long getAbsoluteTimeIntervalMs() {
        return absoluteTimeIntervalMs;
    }

    public UUID getTripUuid() {
        return tripUuid;
    }

    public void setTripUuid(UUID tripUuid) {
        this.tripUuid = tripUuid;
    }
}
