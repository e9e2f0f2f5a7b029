/*
 * Declares the on-device follow lists as Rx calls, with followers and followed users kept apart:
 * each add or remove is a Completable, and each read is a Single of a whole list or of its size.
 */
package com.ixmevel.callevel.users.data.local

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The followers and followed users kept on the device.
 */
interface FollowsDataStore {
    fun addFollower(follower: CalleVelFriend): Completable

    fun getFollowers(): Single<List<CalleVelFriend>>

    fun getFollowersCount(): Single<Int>

    fun addFollowing(following: CalleVelFriend): Completable

    fun getFollowing(): Single<List<CalleVelFriend>>

    fun getFollowingCount(): Single<Int>

    fun removeFollower(user: CalleVelFriend): Completable

    fun removeFollowing(user: CalleVelFriend): Completable
}
