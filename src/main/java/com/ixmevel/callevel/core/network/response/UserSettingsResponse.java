/*
 * Response holding the raw userSettings JSON object from the key of the same name, or null when it
 * is absent.
 */
package com.ixmevel.callevel.core.network.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class UserSettingsResponse extends WebServiceResponse {
    @SerializedName("userSettings")
    private JsonObject userSettings;

    public JsonObject getUserSettings() {
        return userSettings;
    }
}
