/*
 * Maps a Unit signal to a CtaClicked event of type INVITE_GROUP_CHALLENGE.
 */
package com.ixmevel.callevel.users

internal object InviteGroupChallengeCtaEvent : (Unit) -> FindUsersViewEvent.CtaClicked {
    override fun invoke(it: Unit) = FindUsersViewEvent.CtaClicked(ConnectToFollowCtaType.INVITE_GROUP_CHALLENGE)
}
