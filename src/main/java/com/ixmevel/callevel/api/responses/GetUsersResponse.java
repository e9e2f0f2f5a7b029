/*
 * Carries a user list and a result code. @JsonAdapter makes Gson build it through
 * GetUsersDeserializer instead of filling fields by reflection.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.serialization.GetUsersDeserializer;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

@JsonAdapter(GetUsersDeserializer.class)
public class GetUsersResponse extends WebServiceResponse {
    private final List<CalleVelFriend> users;

    /**
     * The result code is stored through the inherited setter, not in a field of this class.
     */
    public GetUsersResponse(final List<CalleVelFriend> users, final int resultCode) {
        this.users = users;
        setResultCode(resultCode);
    }

    public List<CalleVelFriend> getUsers() {
        return users;
    }
}
