/*
 * Keeps the local copy of a user's followers and followed users by turning each CalleVelFriend
 * into a FollowerEntity or FollowingEntity row for the FollowsDatabase DAO, and back again. Writes
 * store both social network statuses and the privacy level as toString text. Reads parse that text
 * with SocialNetworkStatus.fromStringValue and AccountPrivacyLevel.fromServerValue. Every method
 * returns the DAO's Completable or Single, mapped where needed, and newInstance supplies the
 * database from a Context.
 */
package com.ixmevel.callevel.users.data.local

import android.content.Context

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel
import com.ixmevel.callevel.users.data.db.FollowsDatabase
import com.ixmevel.callevel.users.data.entities.FollowerEntity
import com.ixmevel.callevel.users.data.entities.FollowingEntity

import io.reactivex.Completable
import io.reactivex.Single

/**
 * The constructor is internal, so code outside this module gets an instance through newInstance,
 * which looks up the database from a Context.
 */
class FollowsDataStoreImpl internal constructor(
        private val database: FollowsDatabase
): FollowsDataStore {

    override fun addFollower(follower: CalleVelFriend): Completable {
        // Copies every CalleVelFriend field into a new FollowerEntity; the statuses and privacy
        // level are written as their toString text, and that exact text is what getFollowers later
        // passes to the parsers.
        return database.followsDao().insertFollower(FollowerEntity(
                rkId = follower.rkId,
                name = follower.name,
                totalDistance = follower.totalDistance,
                avatarUri = follower.avatarURI,
                socialNetworkStatusFollow = follower.socialNetworkStatusTypeFollow.toString(),
                socialNetworkStatusFollowed = follower.socialNetworkStatusTypeFollowed.toString(),
                privacyLevel = follower.accountPrivacyLevel.toString(),
                isElite = follower.isElite
        ))
    }

    override fun getFollowers(): Single<List<CalleVelFriend>> {
        // The DAO emits entity rows, and the outer map converts the whole list to CalleVelFriend
        // objects, so an error from the DAO, or a parser that throws, makes this Single fail.
        return database.followsDao().getFollowers()
                .map {
                    // Builds a new CalleVelFriend for every row on each emission. An empty list
                    // maps to an empty list.
                    it.map { followerEntity ->
                        CalleVelFriend().apply {
                            rkId = followerEntity.rkId
                            name = followerEntity.name
                            totalDistance = followerEntity.totalDistance
                            // Both status fields and privacy level are parsed from stored text, so
                            // a field added to CalleVelFriend needs a line here and in
                            // addFollower.
                            socialNetworkStatusTypeFollow = SocialNetworkStatus.fromStringValue(followerEntity.socialNetworkStatusFollow)
                            socialNetworkStatusTypeFollowed = SocialNetworkStatus.fromStringValue(followerEntity.socialNetworkStatusFollowed)
                            avatarURI = followerEntity.avatarUri
                            accountPrivacyLevel = AccountPrivacyLevel.fromServerValue(followerEntity.privacyLevel)
                            isElite = followerEntity.isElite
                        }
                    }
                }
    }

    /**
     * Returned as the DAO gives it, with no mapping; the number comes from the DAO query, not from
     * the size of the getFollowers list.
     */
    override fun getFollowersCount(): Single<Int> {
        return database.followsDao().getFollowersCount()
    }

    /**
     * Does the same field copy as addFollower, but builds a FollowingEntity and stores it through
     * insertFollowing, so followed users are kept as a separate entity type.
     */
    override fun addFollowing(following: CalleVelFriend): Completable {
        return database.followsDao().insertFollowing(FollowingEntity(
                rkId = following.rkId,
                name = following.name,
                totalDistance = following.totalDistance,
                avatarUri = following.avatarURI,
                socialNetworkStatusFollow = following.socialNetworkStatusTypeFollow.toString(),
                socialNetworkStatusFollowed = following.socialNetworkStatusTypeFollowed.toString(),
                privacyLevel = following.accountPrivacyLevel.toString(),
                isElite = following.isElite
        ))
    }

    override fun getFollowing(): Single<List<CalleVelFriend>> {
        // Same row-to-CalleVelFriend mapping as getFollowers; FollowsDataSourceImpl reads this
        // list to build FollowInformation.currentFollowers.
        return database.followsDao().getFollowing()
                .map {
                    it.map { followingEntity ->
                        CalleVelFriend().apply {
                            rkId = followingEntity.rkId
                            name = followingEntity.name
                            totalDistance = followingEntity.totalDistance
                            socialNetworkStatusTypeFollow = SocialNetworkStatus.fromStringValue(followingEntity.socialNetworkStatusFollow)
                            socialNetworkStatusTypeFollowed = SocialNetworkStatus.fromStringValue(followingEntity.socialNetworkStatusFollowed)
                            avatarURI = followingEntity.avatarUri
                            accountPrivacyLevel = AccountPrivacyLevel.fromServerValue(followingEntity.privacyLevel)
                            isElite = followingEntity.isElite
                        }
                    }
                }
    }

    override fun getFollowingCount(): Single<Int> {
        return database.followsDao().getFollowingCount()
    }

    override fun removeFollower(user: CalleVelFriend): Completable {
        // Builds the entity from the caller's user instead of reading the stored row, so the DAO
        // receives the caller's current field values; how the row to delete is matched is decided
        // by removeFollower in the DAO.
        return database.followsDao().removeFollower(
                FollowerEntity(
                        rkId = user.rkId,
                        name = user.name,
                        totalDistance = user.totalDistance,
                        avatarUri = user.avatarURI,
                        socialNetworkStatusFollow = user.socialNetworkStatusTypeFollow.toString(),
                        socialNetworkStatusFollowed = user.socialNetworkStatusTypeFollowed.toString(),
                        privacyLevel = user.accountPrivacyLevel.toString(),
                        isElite = user.isElite
                )
        )
    }

    override fun removeFollowing(user: CalleVelFriend): Completable {
        // Mirrors removeFollower for followed users, building a FollowingEntity from the given
        // user.
        return database.followsDao().removeFollowing(
                FollowingEntity(
                        rkId = user.rkId,
                        name = user.name,
                        totalDistance = user.totalDistance,
                        avatarUri = user.avatarURI,
                        socialNetworkStatusFollow = user.socialNetworkStatusTypeFollow.toString(),
                        socialNetworkStatusFollowed = user.socialNetworkStatusTypeFollowed.toString(),
                        privacyLevel = user.accountPrivacyLevel.toString(),
                        isElite = user.isElite
                )
        )
    }

    companion object {
        fun newInstance(context: Context): FollowsDataStore {
            // FollowsDatabase.getInstance supplies the database for the Context, and each call
            // wraps it in a new FollowsDataStoreImpl.
            return FollowsDataStoreImpl(FollowsDatabase.getInstance(context))
        }
    }
}
