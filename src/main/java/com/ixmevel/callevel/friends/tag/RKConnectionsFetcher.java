package com.ixmevel.callevel.friends.tag;

import com.ixmevel.callevel.friends.data.model.CalleVelFriend;

import io.reactivex.Single;

import java.util.List;

/**
 * Get RK friends the user is following
 */
public interface RKConnectionsFetcher {
    /**
     * Gets the connections from rk that we can use to map phone or server connections to friends
     */
    Single<List<CalleVelFriend>> getFollowConnections();
}
