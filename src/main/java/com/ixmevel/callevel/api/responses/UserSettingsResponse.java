/*
 * Holds a web service reply whose "userSettings" member Gson maps into a raw JsonObject.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class UserSettingsResponse extends WebServiceResponse {
    @SerializedName("userSettings")
    private JsonObject userSettings;

    public JsonObject getUserSettings() {
        // Null when the reply lacks that member.
        return userSettings;
    }
}
