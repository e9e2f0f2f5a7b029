/*
 * Events the unfollow confirmation modal sends: a confirmation with the full user, or a dismissal.
 */
package com.ixmevel.callevel.profile.followlist

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel
import com.ixmevel.callevel.ui.modals.ModalEvent

sealed class UnfollowConfirmationModalEvent : ModalEvent.CustomModalEvent() {
    data class UnfollowConfirmed(val user: CalleVelFriend) : UnfollowConfirmationModalEvent()
    /**
     * Dismiss carries only the user's rkId and privacy level, not the user itself.
     */
    data class Dismiss(val rkId: Long, val userPrivacyLevel: AccountPrivacyLevel) :
        UnfollowConfirmationModalEvent()
}
