/*
 * Fetches one page of a user's follow profile from RKWebService and joins it with the locally
 * stored following list into a FollowInformation. It also sends follow status changes to the
 * server. The local FollowsDataStore is only read here, never written.
 */
package com.ixmevel.callevel.users.data.remote

import android.content.Context

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import com.ixmevel.callevel.users.FollowsFactory
import com.ixmevel.callevel.users.data.local.FollowsDataStore

import io.reactivex.Single

class FollowsDataSourceImpl(
        private val rkWebService: RKWebService,
        private val localDataStore: FollowsDataStore
): FollowsDataSource {

    companion object {
        /**
         * Number of entries asked for per request, passed with lastPageRetrieved to
         * getUserFollowProfile.
         */
        private const val PAGE_SIZE = 20

        fun newInstance(context: Context): FollowsDataSource {
            val rkWebService = WebServiceFactory.getRKWebService(context)
            val localDataStore = FollowsFactory.getDataStore(context)
            return FollowsDataSourceImpl(rkWebService, localDataStore)
        }
    }

    override fun loadNextPageOfFollowInformation(userId: Long, lastPageRetrieved: Int): Single<FollowInformation> {
        // zip waits for both Singles and fails if either fails. currentFollowers is built from
        // getFollowing and keyed by rkId: rows (5, Ann) and (7, Bo) give {5=Ann, 7=Bo}, and a
        // repeated rkId keeps the last name.
        return Single.zip(
                rkWebService.getUserFollowProfile(userId, lastPageRetrieved, PAGE_SIZE),
                localDataStore.getFollowing()
        ) { user, currentFollowers ->
                FollowInformation(
                        followingCount = user.followedCount,
                        followersCount = user.followerCount,
                        followers = user.followers,
                        following = user.followed,
                        currentFollowers = currentFollowers.associate { it.rkId to it.name }
                )
        }
    }

    override fun updateUserFollowStatus(user: CalleVelFriend, updatedStatus: UserRelationshipRequest): Single<CalleVelFriend> {
        // Sends updatedStatus as text. On success, both status fields are written onto the passed
        // user itself, and that same instance is emitted, so anyone holding it sees the new
        // statuses.
        return rkWebService.followUser(user.rkId, updatedStatus.toString())
                .map { networkStatusUserWrapper ->
                    user.socialNetworkStatusTypeFollow = networkStatusUserWrapper.socialNetworkStatusTypeFollow
                    user.socialNetworkStatusTypeFollowed = networkStatusUserWrapper.socialNetworkStatusTypeFollowed
                    user
                }
    }
}
