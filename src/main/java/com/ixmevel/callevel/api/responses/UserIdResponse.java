/*
 * Reads the "userId" JSON key into a boxed Long, which stays null when the key is missing.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.annotations.SerializedName;

public class UserIdResponse extends WebServiceResponse {
    @SerializedName("userId")
    private Long userId;

    public Long getUserId() {
        return userId;
    }
}
