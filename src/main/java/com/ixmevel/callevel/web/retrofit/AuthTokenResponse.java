/*
 * Carries one temporary auth token, which Gson reads from the JSON key tempAuthToken.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.annotations.SerializedName;

public class AuthTokenResponse extends WebServiceResponse {
    @SerializedName("tempAuthToken")
    private String tempAuthToken;

    public String getTempAuthToken() {
        return tempAuthToken;
    }
}
