package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;

import java.util.List;

/**
 * One page of a user's follow profile: the users who follow them and the users they follow, with
 * the total count of each.
 */
public class UserFollowProfileResponse extends WebServiceResponse {
    private int followedCount;
    private int followerCount;
    private List<CalleVelFriend> followers;
    private List<CalleVelFriend> followed;

    public int getFollowedCount() {
        return followedCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public List<CalleVelFriend> getFollowers() {
        return followers;
    }

    public List<CalleVelFriend> getFollowed() {
        return followed;
    }
}
