/*
 * Converts follow-list view events to find-users events, keeping the user data each carries.
 */
package com.ixmevel.callevel.users

import com.ixmevel.callevel.profile.followlist.viewmodel.FollowListEvent

internal object ViewEventMapper : (FollowListEvent.View) -> FindUsersViewEvent? {
    /**
     * Only the two click events map across; any other View event gives null.
     */
    override fun invoke(it: FollowListEvent.View) = when (it) {
        is FollowListEvent.View.UserCellButtonClicked -> FindUsersViewEvent.UserCellButtonClicked(it.userInformation)
        is FollowListEvent.View.UserCellClick -> FindUsersViewEvent.UserCellClicked(it.user)
        else -> null
    }
}
