/*
 * Inputs the fragment feeds to CommunityViewModel.init: one starts a follower-count fetch, and two
 * only log clicks.
 */
package com.ixmevel.callevel.friends.tab

sealed class CommunityFragmentViewEvent {
    object FollowersCountRequest : CommunityFragmentViewEvent()
    object ShowFindUsersPressed : CommunityFragmentViewEvent()
    object ShowFollowersListPressed : CommunityFragmentViewEvent()
}
