package com.ixmevel.callevel.users

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.profile.data.UserRelationshipRequest

import io.reactivex.Observable

/**
 * Provide status changes (e.g. follow, unfollow) of a RK user
 */
interface FollowStatusEventProvider {

    /**
     * Pairs a user with the relationship status that user has just moved to.
     */
    data class FollowStatusEvent(
            val user: CalleVelFriend,
            val newUserRelationshipStatus: UserRelationshipRequest
    )

    /**
     * Emits one event per status change as an RxJava Observable.
     */
    fun getFollowStatusEvents(): Observable<FollowStatusEvent>
}
