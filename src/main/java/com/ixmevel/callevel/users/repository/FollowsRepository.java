/*
 * Declares follow operations as RxJava sources: counts, lists and status updates each emit one
 * value or an error, while sync and local clearing signal only completion or error.
 */
package com.ixmevel.callevel.users.repository;

import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.profile.data.UserRelationshipRequest;
import com.ixmevel.callevel.users.data.remote.FollowInformation;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface FollowsRepository {
    Single<CalleVelFriend> updateFollowStatus(CalleVelFriend calleVelFriend, UserRelationshipRequest userRelationshipRequest);
    Single<Integer> getMyFollowersCount();
    Single<Integer> getMyFollowingCount();
    Single<List<CalleVelFriend>> getMyFollowers();
    Single<List<CalleVelFriend>> getMyFollowing();
    /**
     * The Maybe can complete without emitting a value, so callers must handle that empty case.
     */
    Maybe<FollowInformation> loadNextPageOfFollowInformation(long userId, int offset);
    Completable syncFollows();
    Completable clearAllLocalData();
}
