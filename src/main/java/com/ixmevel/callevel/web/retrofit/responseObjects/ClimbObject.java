/*
 * Gson response holder pairing a trip UUID with its total climb; the climb is a boxed Double, so
 * it is null when the field is absent.
 */
package com.ixmevel.callevel.web.retrofit.responseObjects;

import com.google.gson.annotations.SerializedName;

public class ClimbObject
{
    @SerializedName("tripUuid")
    private String tripUuid;

    @SerializedName("totalClimb")
    private Double totalClimb;

    public String getTripUuid() {
        return tripUuid;
    }

    public Double getTotalClimb() {
        return totalClimb;
    }
}
