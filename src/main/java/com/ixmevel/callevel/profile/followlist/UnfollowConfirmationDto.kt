/*
 * Carries the friend to unfollow as a custom click event for a modal.
 */
package com.ixmevel.callevel.profile.followlist

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.ui.modals.ClickEventDto

data class UnfollowConfirmationDto(val user: CalleVelFriend) : ClickEventDto.CustomClickEventDto()
