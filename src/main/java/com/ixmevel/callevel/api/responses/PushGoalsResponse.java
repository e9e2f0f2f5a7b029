package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.JsonArray;

/**
 * Object representation of the response from the goals push API
 */
public class PushGoalsResponse extends WebServiceResponse {
    /**
     * There is no setter, so this stays null unless it is set reflectively, for example by Gson.
     */
    private JsonArray addedOrModifiedGoals;

    public PushGoalsResponse() {
    }

    public JsonArray getAddedOrModifiedGoals() {
        return addedOrModifiedGoals;
    }
}
