/*
 * Carries a map from String keys to AndroidFriend objects, set once through the constructor. The
 * no-argument constructor leaves the map null, and no setter exists to fill it later.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.AndroidFriend;

import java.util.Map;

public class EmailFriendsResponse extends WebServiceResponse {

    private Map<String, AndroidFriend> emailUsers;

    public EmailFriendsResponse() {
        super();
    }

    public EmailFriendsResponse(final Map<String, AndroidFriend> emailUsers) {
        super();
        this.emailUsers = emailUsers;
    }

    public Map<String, AndroidFriend> getEmailUsers() {
        return emailUsers;
    }
}
