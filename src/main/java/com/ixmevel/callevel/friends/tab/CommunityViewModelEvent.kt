/*
 * Follower-count fetch results that CommunityViewModel emits; a failure carries no detail.
 */
package com.ixmevel.callevel.friends.tab

sealed class CommunityViewModelEvent {
    data class FollowerCountFetchSuccessful(val count : Int) : CommunityViewModelEvent()
    object FollowerCountFetchFailed : CommunityViewModelEvent()
}
