/*
 * Carries friend suggestions on top of the WebServiceResponse fields as two maps keyed by Long:
 * email-based AndroidFriend entries and FacebookFriend entries.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.AndroidFriend;
import com.ixmevel.callevel.friends.data.model.FacebookFriend;

import java.util.Map;

public class FriendSuggestionsResponse extends WebServiceResponse{
    private Map<Long, AndroidFriend> emailUsers;
    private Map<Long, FacebookFriend> facebookUsers;

    /**
     * Leaves both maps null; the getters return the stored maps themselves.
     */
    public FriendSuggestionsResponse() { }

    public FriendSuggestionsResponse(Map<Long, FacebookFriend> fbUsers, Map<Long, AndroidFriend> emailUsers){
        this.emailUsers = emailUsers;
        this.facebookUsers = fbUsers;
    }

    public Map<Long, AndroidFriend> getEmailUsers() {
        return emailUsers;
    }

    public Map<Long, FacebookFriend> getFacebookUsers() {
        return facebookUsers;
    }

}
