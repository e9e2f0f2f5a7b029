package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;

/**
 * The relationship between the signed-in user and another user after a follow, unfollow or
 * cancel request: whether the user follows them, and whether they follow the user.
 */
public class FollowUserResponse extends WebServiceResponse {
    private SocialNetworkStatus socialNetworkStatusTypeFollow;
    private SocialNetworkStatus socialNetworkStatusTypeFollowed;

    public SocialNetworkStatus getSocialNetworkStatusTypeFollow() {
        return socialNetworkStatusTypeFollow;
    }

    public SocialNetworkStatus getSocialNetworkStatusTypeFollowed() {
        return socialNetworkStatusTypeFollowed;
    }
}
