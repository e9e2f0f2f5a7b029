/*
 * Holds the reply to a new-trip request, filled by Gson from the JSON keys named in each
 * SerializedName and read through getters.
 */
package com.ixmevel.callevel.trips.api.response;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.annotations.SerializedName;

public class NewTripResponse extends WebServiceResponse {
    /**
     * Fields are boxed types, so each getter returns null when its key was absent from the reply.
     */
    @SerializedName("tripID")
    private Long tripID;
    @SerializedName("updateInterval")
    private Integer updateInterval;
    @SerializedName("liveTrackingUrl")
    private String liveTrackingUrl;
    @SerializedName("tripUuid")
    private String tripUuid;

    public Long getTripID() {
        return tripID;
    }

    public Integer getUpdateInterval() {
        return updateInterval;
    }

    public String getLiveTrackingUrl() {
        return liveTrackingUrl;
    }

    public String getTripUuid() {
        return tripUuid;
    }

    /**
     * Overwrites all four fields at once; the primitive interval and ID are boxed on assignment,
     * so those two are never null afterwards.
     */
    public void setTestingProperties(String liveTrackingUrl, int updateInterval, long tripID, String tripUuid) {
        this.liveTrackingUrl = liveTrackingUrl;
        this.updateInterval = updateInterval;
        this.tripID = tripID;
        this.tripUuid = tripUuid;
    }
}
