/*
 * Holds the reply to starting a new trip: a live tracking link, an update interval, and the trip's
 * numeric id and UUID string, each mapped from its JSON key.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The general format of the response returned from the NewTrip api call.
 *
 */
public class NewTripResponse extends WebServiceResponse {
    @SerializedName("liveTrackingUrl")
    private String liveTrackingUrl;
    @SerializedName("updateInterval")
    private Integer updateInterval;
    @SerializedName("tripID")
    private Long tripID;
    @SerializedName("tripUuid")
    private String tripUuid;

    public String getLiveTrackingUrl() {
        return liveTrackingUrl;
    }
    public Long getTripID() {
        return tripID;
    }
    public String getTripUuid() {
        return tripUuid;
    }
    public Integer getUpdateInterval() {
        return updateInterval;
    }

    /**
     * Fills all four fields in one call for tests; the primitive interval and id are boxed, so
     * neither of those getters returns null afterwards.
     */
    public void setTestingProperties(String url, int interval, long id, String uuid) {
        this.liveTrackingUrl = url;
        this.updateInterval = interval;
        this.tripID = id;
        this.tripUuid = uuid;
    }
}
