/*
 * Holds the four lists returned by a getFriends request: accepted friends, invites received,
 * invites sent to existing users, and email invites sent, which are kept as plain strings. The
 * getters return the stored lists themselves, not copies.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;

import java.util.List;

/**
 * Contains the result of a getFriends request
 *
 */
public class FriendsResponse extends WebServiceResponse {
    private List<CalleVelFriend> friends;
    private List<CalleVelFriend> receivedInvites;
    private List<CalleVelFriend> pendingInvitesSent;
    private List<String> pendingEmailInvitesSent;

    /**
     * Leaves all four lists null. The other constructor stores the given lists as they are.
     */
    public FriendsResponse() {
    }

    public FriendsResponse(List<CalleVelFriend> friends, List<CalleVelFriend> receivedInvites, List<CalleVelFriend> pendingInvitesSent, List<String> pendingEmailInvitesSent) {
        this.friends = friends;
        this.receivedInvites = receivedInvites;
        this.pendingInvitesSent = pendingInvitesSent;
        this.pendingEmailInvitesSent = pendingEmailInvitesSent;
    }

    public List<CalleVelFriend> getFriends() { return friends; }

    public List<String> getPendingEmailInvitesSent() {
        return pendingEmailInvitesSent;
    }

    public List<CalleVelFriend> getPendingInvitesSent() {
        return pendingInvitesSent;
    }

    public List<CalleVelFriend> getReceivedInvites() {
        return receivedInvites;
    }

}
