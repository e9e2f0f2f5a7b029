/*
 * Declares the events for a follow list screen with tabs. View events carry user actions and tab
 * resume from the screen, while ViewModel events carry state updates and requests to open other
 * screens. Both are sealed, so a `when` over either can cover every case.
 */
package com.ixmevel.callevel.friends.ui.followlist.viewmodel

import com.ixmevel.callevel.profile.followlist.viewmodel.FollowList
import com.ixmevel.callevel.friends.ui.followlist.type.FollowListType
import com.ixmevel.callevel.profile.followlist.viewmodel.UserInformation
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto
import com.ixmevel.callevel.friends.data.model.Friend

sealed class FollowListEvent {
    /**
     * Events sent from the screen; objects are used where an action carries no data.
     */
    sealed class View {
        // region: User Actions
        object LoadMoreUsers : View()
        data class UserCellButtonClicked(val userInformation: UserInformation) : View()
        data class UserCellClick(val user: Friend) : View()
        object FindFriendsClicked : View()
        /**
         * wasTabPressedByUser tells a tap on the tab apart from a tab selected in code.
         */
        data class TabSelected(val listType: FollowListType, val wasTabPressedByUser: Boolean) : View()
        // endregion

        // region: Lifecycle
        data class OnTabResume(val initiallySelectedTab: FollowListType) : View()
        // endregion
    }

    /**
     * The regions split events that change screen state from ones that start outside work.
     */
    sealed class ViewModel {
        // region: Events that modify state
        data class UpdateFollowList(
            val followers: FollowList,
            val following: FollowList,
            val clearList: Boolean
        ) : ViewModel()

        data class UpdateFollowCount(val followers: Int, val following: Int) : ViewModel()

        /**
         * The flags say, per list, whether to add the user when absent or to remove them from
         * following.
         */
        data class UserInfoUpdated(
            val userInformation: UserInformation,
            val addIfAbsentFollowers: Boolean,
            val addIfAbsentFollowing: Boolean,
            val removeFromFollowing: Boolean,
            val isCurrentUser: Boolean
        ) : ViewModel()

        /**
         * The Int request code travels alongside the invite link string.
         */
        data class InviteRequested(
            val requestCode: Int,
            val inviteLink: String
        ) : ViewModel()

        data class ConfirmUnfollow(val dialogInfo: UnfollowConfirmationDto): ViewModel()
        /**
         * Pairs with ConfirmUnfollow to close the dialog it opened.
         */
        object DismissUnfollowDialog : ViewModel()
        // endregion

        // region: Events that trigger outside work
        object ShowFindUsers : ViewModel()
        /**
         * Carries the Friend whose profile should be shown.
         */
        data class ShowUserProfile(val user: Friend) : ViewModel()
        // endregion
    }
}
