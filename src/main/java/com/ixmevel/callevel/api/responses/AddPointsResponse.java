package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.annotations.SerializedName;

public class AddPointsResponse extends WebServiceResponse {

    /**
     * Number of points added.
     */
    @SerializedName("numPoints")
    private Integer numPointsAdded;

    /**
     * Trip id of the trip with the points added.
     */
    @SerializedName("tripID")
    private Long tripID;

    public Integer getNumPointsAdded() {
        return numPointsAdded;
    }

    public Long getTripID() {
        return tripID;
    }
}
