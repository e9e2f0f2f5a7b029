/*
 * Holds a user login response, whose fields Gson fills from the JSON keys named in the
 * annotations. It carries the access token, numeric user id, email, channel and name as plain
 * values. User settings, account type and eligible promotions are kept as raw Gson trees for
 * callers to read. Getters return the stored values directly, so a key missing from the JSON comes
 * back as null.
 */
package com.ixmevel.callevel.core.network.response;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class UserLoginResponse extends WebServiceResponse {

    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("userId")
    private Long userId;
    @SerializedName("userSettings")
    private JsonObject userSettings;
    @SerializedName("email")
    private String email;
    @SerializedName("channel")
    private String channel;
    /**
     * The JSON key is snake_case unlike the others, so the annotation must keep this exact
     * spelling to be matched.
     */
    @SerializedName("account_type")
    private JsonArray accountType;
    @SerializedName("name")
    private String name;
    @SerializedName("eligiblePromotions")
    private JsonArray eligiblePromotions;

    public UserLoginResponse() { }

    public String getAccessToken() {
        return accessToken;
    }

    public Long getUserId() {
        return userId;
    }

    public JsonObject getUserSettings() {
        return userSettings;
    }

    public String getEmail() {
        return email;
    }

    public String getChannel() {
        return channel;
    }

    public JsonArray getAccountType() { return accountType; }

    public String getName() {
        return name;
    }

    public JsonArray getEligiblePromotions() {
        return eligiblePromotions;
    }
}
