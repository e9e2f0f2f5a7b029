package com.ixmevel.callevel.profile.data

import androidx.annotation.StringRes
import com.ixmevel.callevel.pro.R

/**
 * The FollowStatus enum is used to represent the current relationship between two users.
 *
 * It contains six possible states that the relationship can be in.
 */
enum class FollowStatus(
    @StringRes val displayText: Int
) {
    /**
     * FollowStatus for when the user is currently following the other user.
     */
    FOLLOWING(R.string.findUsers_following),

    /**
     * FollowStatus for when a user has a pending follow request to the other user.
     */
    REQUESTED(R.string.findUsers_requested),

    /**
     * FollowStatus for when a user has sent an invitation to the other user.
     */
    SENT(R.string.global_button_sent),

    /**
     * FollowStatus for when a user is not following another user and has not requested to follow.
     */
    FOLLOW(R.string.findUsers_follow),

    /**
     * FollowStatus for when a user can be invited.
     */
    INVITE(R.string.global_button_invite),

    /**
     * FollowStatus for when a user is invited.
     */
    INVITED(R.string.findUsers_invited);

    /**
     * An empty companion lets other code declare extension functions on FollowStatus.Companion.
     * Each entry's displayText is a string resource id.
     */
    companion object
}
