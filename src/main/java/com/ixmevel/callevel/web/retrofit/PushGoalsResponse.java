package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.JsonArray;

/**
 * The general format of the response returned from the PushGoals api call.
 *
 */
public class PushGoalsResponse extends WebServiceResponse {

    /**
     * Raw JSON arrays. Both may be null when the key is absent from the response.
     */
    private JsonArray addedOrModifiedGoals;
    private JsonArray deletedGoals;

    /**
     * This method returns the added or modified goals as a JsonArray.
     * @return JsonArray
     */
    public JsonArray getAddedOrModifiedGoals() {
        return addedOrModifiedGoals;
    }

    /**
     * This method returns the deleted goals as a JsonArray.
     * @return JsonArray
     */
    public JsonArray getDeletedGoals() {
        return deletedGoals;
    }

}
