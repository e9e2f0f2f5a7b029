/*
 * Defines the closed set of follow-list events, split into View and ViewModel families so that a
 * `when` over either family can be exhaustive without an else branch. Cases with no arguments are
 * singleton objects, and the rest are data classes compared by value.
 */
package com.ixmevel.callevel.profile.followlist.viewmodel

import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto

sealed class FollowListEvent {
    sealed class View : FollowListEvent() {
        object FindFriendsClicked : View()
        object LoadMoreUsers : View()
        data class UserCellButtonClicked(val userInformation: UserInformation) : View()
        data class UserCellClick(val user: Friend) : View()
        data class TabSelected(val listType: ListType) : View()
        data class OnTabResume(val initiallySelectedTab: ListType) : View()
    }
    sealed class ViewModel : FollowListEvent() {
        data class ConfirmUnfollow(val dialogInfo: UnfollowConfirmationDto) : ViewModel()
        /**
         * The four booleans are independent fields with no defaults, so every caller must set each
         * one explicitly.
         */
        data class UserInfoUpdated(
            val userInformation: UserInformation,
            val addIfAbsentFollowers: Boolean,
            val addIfAbsentFollowing: Boolean,
            val removeFromFollowing: Boolean,
            val isCurrentUser: Boolean
        ) : ViewModel()
        data class InviteRequested(val requestCode: Int, val inviteLink: String): ViewModel()
        data class UpdateFollowCount(val followers: Int, val following: Int) : ViewModel()
        /**
         * Both lists and the clearList flag travel in one event, so followers and following always
         * arrive together.
         */
        data class UpdateFollowList(val followers: FollowList, val following: FollowList, val clearList: Boolean): ViewModel()
        data class ShowUserProfile(val user: Friend): ViewModel()
        object ShowFindUsers: ViewModel()
    }
}
