/*
 * Events the view model sends its view: a loaded profile or a load failure.
 */
package com.ixmevel.callevel.friends.ui.friend.profile

sealed class FriendProfileViewModelEvent {
    data class ProfileLoaded(val profileInfo: FriendProfileInformation) :
        FriendProfileViewModelEvent()

    object OnProfileLoadError : FriendProfileViewModelEvent()
}
