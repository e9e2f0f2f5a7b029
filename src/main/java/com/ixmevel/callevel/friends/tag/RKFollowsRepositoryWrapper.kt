/*
 * Combines the user's followers and followed users into one connections list with duplicates
 * removed, and runs the work on the io scheduler.
 */
package com.ixmevel.callevel.friends.tag

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.users.repository.FollowsRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class RKFollowsRepositoryWrapper(private val followsRepository: FollowsRepository) : RKConnectionsFetcher {
    override fun getFollowConnections(): Single<List<CalleVelFriend>> {
        return Single.zip(
            followsRepository.getMyFollowers(),
            followsRepository.getMyFollowing(),
            BiFunction { followers, following ->
                val joinedFollowersAndFollowing = followers + following
                // distinctBy keeps the first entry for each rkId, so someone in both lists appears
                // once, taken from the followers list.
                joinedFollowersAndFollowing.distinctBy { it.rkId }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }
}
