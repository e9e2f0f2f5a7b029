/*
 * Holds one list of users from a lookup response. The class never assigns emailUsers, so it stays
 * null unless it is set reflectively.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;

import java.util.List;

public class GetFriendsByEmailAndFbuuidResponse extends WebServiceResponse {
    private List<CalleVelFriend> emailUsers;

    public List<CalleVelFriend> getEmailUsers() {
        return emailUsers;
    }
}
