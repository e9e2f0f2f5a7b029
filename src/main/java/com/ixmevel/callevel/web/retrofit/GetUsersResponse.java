/*
 * Holds a final list of CalleVelFriend users and the result code, both set in the single
 * constructor. There is no no-argument constructor.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;

import java.util.List;

public class GetUsersResponse extends WebServiceResponse {

    private final List<CalleVelFriend> users;

    public GetUsersResponse(final List<CalleVelFriend> users, final int resultCode) {
        this.users = users;
        setResultCode(resultCode);
    }

    public List<CalleVelFriend> getUsers() {
        return users;
    }
}
