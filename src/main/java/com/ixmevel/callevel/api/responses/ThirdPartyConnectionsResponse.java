/*
 * Maps the "connections" JSON key to a raw JsonObject that callers must inspect themselves; it
 * stays null when the key is absent.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ThirdPartyConnectionsResponse extends WebServiceResponse {

    @SerializedName("connections")
    private JsonObject thirdPartyConnections;

    public JsonObject getThirdPartyConnections() {
        return thirdPartyConnections;
    }
}
