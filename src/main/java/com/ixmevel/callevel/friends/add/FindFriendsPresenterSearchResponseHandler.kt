/*
 * Builds a deferred action for one search response: when run, it passes that response's users list
 * to the presenter's onGetUsersResponse. Holding both the presenter and the response lets the
 * action be created now and applied later.
 */
package com.ixmevel.callevel.friends.add

import com.ixmevel.callevel.api.responses.GetUsersResponse
import com.ixmevel.callevel.friends.data.model.CalleVelFriend

import kotlin.jvm.internal.Lambda

internal class `FindFriendsPresenter$buildSearchResponseObservable$2$1`(
    findFriendsPresenter: FindFriendsPresenter,
    getUsersResponse: GetUsersResponse
) : Lambda<Unit>(0), Function0<Unit> {
    @JvmField
    internal val `this$0`: FindFriendsPresenter = findFriendsPresenter

    @JvmField
    internal val `$it`: GetUsersResponse = getUsersResponse

    /**
     * The users list is read only when the action runs, from the response captured at
     * construction.
     */
    override fun invoke() {
        val findFriendsPresenter = `this$0`
        val users: List<CalleVelFriend> = `$it`.users
        findFriendsPresenter.onGetUsersResponse(users)
    }
}
