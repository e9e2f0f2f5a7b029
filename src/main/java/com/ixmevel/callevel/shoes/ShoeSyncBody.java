/*
 * Sync payload read by Gson: the annotation keys map JSON fields to shoe records, shoe-to-trip
 * links and ids listed as missing. A list whose key is absent from the JSON stays null.
 */
package com.ixmevel.callevel.shoes;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShoeSyncBody extends WebServiceResponse {
    /**
     * Has no getter, so it is read only by toString.
     */
    @SerializedName("dataJsonStartUpdateDate")
    private long lastSyncTime;

    @SerializedName("shoeClientUpdates")
    private List<Shoe> shoeList;

    @SerializedName("shoeTripDataClientUpdates")
    private List<ShoeTrip> shoeTripList;

    @SerializedName("missingShoeIds")
    private List<String> missingShoeIds;

    public List<String> getMissingShoeIds() {
        return missingShoeIds;
    }

    public List<Shoe> getShoeList() {
        return shoeList;
    }

    public List<ShoeTrip> getShoeTripList() {
        return shoeTripList;
    }

    @Override
    public String toString() {
        return "ShoeSyncBody{" +
                "lastSyncTime=" + lastSyncTime +
                ", shoeList=" + shoeList +
                ", shoeTripList=" + shoeTripList +
                ", missingShoeIds=" + missingShoeIds +
                '}';
    }
}
