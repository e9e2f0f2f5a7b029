/*
 * Declares reactive access to locally stored followers and followed users, kept as separate entity
 * types with mirrored methods. Each list and count query is a Single that emits one value or an
 * error, and each insert or remove returns a Completable that signals completion or an error once
 * the change is done.
 */
package com.ixmevel.callevel.users.data.dao;

import com.ixmevel.callevel.users.data.entities.FollowerEntity;
import com.ixmevel.callevel.users.data.entities.FollowingEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * A data access object for local followers and following data.
 */
public abstract class FollowsDao {

    public abstract Single<List<FollowerEntity>> getFollowers();

    public abstract Completable insertFollower(FollowerEntity follower);

    public abstract Completable removeFollower(FollowerEntity follower);

    public abstract Single<List<FollowingEntity>> getFollowing();

    public abstract Completable insertFollowing(FollowingEntity following);

    public abstract Completable removeFollowing(FollowingEntity following);

    public abstract Single<Integer> getFollowersCount();

    public abstract Single<Integer> getFollowingCount();
}
