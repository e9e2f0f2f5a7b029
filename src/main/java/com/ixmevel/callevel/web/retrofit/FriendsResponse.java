/*
 * Groups four lists from one response: friends, received invites and pending sent invites as
 * CalleVelFriend objects, and pending email invites as plain strings. There are no setters, so the
 * lists come only from the four-argument constructor.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;

import java.util.List;

public class FriendsResponse extends WebServiceResponse {

    private List<CalleVelFriend> friends;
    private List<CalleVelFriend> receivedInvites;
    private List<CalleVelFriend> pendingInvitesSent;
    private List<String> pendingEmailInvitesSent;

    /**
     * Leaves all four lists null.
     */
    public FriendsResponse() {
        super();
    }

    /**
     * Does not call super() explicitly, but Java still runs the superclass no-argument constructor
     * first, just as the other constructor does.
     */
    public FriendsResponse(final List<CalleVelFriend> friends, final List<CalleVelFriend> receivedInvites, final List<CalleVelFriend> pendingInvitesSent, final List<String> pendingEmailInvitesSent) {
        this.friends = friends;
        this.receivedInvites = receivedInvites;
        this.pendingInvitesSent = pendingInvitesSent;
        this.pendingEmailInvitesSent = pendingEmailInvitesSent;
    }

    public List<CalleVelFriend> getFriends() {
        return friends;
    }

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
