/*
 * Carries a map from Long keys to FacebookFriend objects, given at construction. The no-argument
 * constructor leaves it null, and getFacebookUsers returns the stored map itself.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.FacebookFriend;

import java.util.Map;

public class FacebookFriendsResponse extends WebServiceResponse {

    private Map<Long, FacebookFriend> facebookUsers;

    public FacebookFriendsResponse() {
        super();
    }

    public FacebookFriendsResponse(final Map<Long, FacebookFriend> facebookUsers) {
        super();
        this.facebookUsers = facebookUsers;
    }

    public Map<Long, FacebookFriend> getFacebookUsers() {
        return facebookUsers;
    }
}
