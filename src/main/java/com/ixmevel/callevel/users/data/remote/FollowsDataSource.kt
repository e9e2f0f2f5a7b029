/*
 * Declares the web side of follows as Rx Singles: paged loading of follow information for a user
 * id, and a follow status change that emits a CalleVelFriend.
 */
package com.ixmevel.callevel.users.data.remote

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import io.reactivex.Single

/**
 * Follow lists and follow requests on the web API.
 */
interface FollowsDataSource {
    fun loadNextPageOfFollowInformation(userId: Long, lastPageRetrieved: Int): Single<FollowInformation>

    fun updateUserFollowStatus(user: CalleVelFriend, updatedStatus: UserRelationshipRequest): Single<CalleVelFriend>
}
