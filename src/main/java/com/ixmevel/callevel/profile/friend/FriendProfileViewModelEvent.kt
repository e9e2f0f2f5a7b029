/*
 * Sealed pair of outcomes for a profile load: loaded data, or an error without data.
 */
package com.ixmevel.callevel.profile.friend

sealed class FriendProfileViewModelEvent {
    data class ProfileLoaded(
        val profileInfo: FriendProfileInformation
    ) : FriendProfileViewModelEvent()

    object OnProfileLoadError : FriendProfileViewModelEvent()
}
