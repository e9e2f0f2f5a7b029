/*
 * Web service response for starting a trip, carrying the trip's ID, UUID, live tracking URL and
 * update interval, which Gson reads from the matching JSON keys.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.annotations.SerializedName;

public class NewTripResponse extends WebServiceResponse {

    /**
     * Boxed types let each of these fields stay null when its key is missing from the response.
     */
    @SerializedName("tripID")
    private Long tripID;

    @SerializedName("tripUuid")
    private String tripUuid;

    @SerializedName("liveTrackingUrl")
    private String liveTrackingUrl;

    @SerializedName("updateInterval")
    private Integer updateInterval;

    public String getLiveTrackingUrl() {
        return liveTrackingUrl;
    }

    public Long getTripID() {
        return tripID;
    }

    public String getTripUuid() { return tripUuid; }

    public Integer getUpdateInterval() {
        return updateInterval;
    }

}
