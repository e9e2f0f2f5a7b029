/*
 * Combines two nullable SocialNetworkStatus values into one of four connection types: status sets
 * the following flag and otherStatus sets the follower flag.
 */
package com.ixmevel.callevel.profile.data

import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus

enum class SocialConnectionType(val string: String) {
    FOLLOWER("Follower"),
    FOLLOWING("Following"),
    BOTH("Both"),
    NEITHER("Neither");

    companion object {
        fun fromSocialNetworkStatus(status: SocialNetworkStatus?, otherStatus: SocialNetworkStatus?): SocialConnectionType {
            // Only COMPLETE or FRIENDS counts as true; null or any other status is false. For
            // example, status FRIENDS with otherStatus null gives FOLLOWING.
            val isFollowerBool = otherStatus == SocialNetworkStatus.COMPLETE || otherStatus == SocialNetworkStatus.FRIENDS
            val isFollowingBool = status == SocialNetworkStatus.COMPLETE || status == SocialNetworkStatus.FRIENDS

            return when {
                isFollowerBool && isFollowingBool -> BOTH
                isFollowerBool -> FOLLOWER
                isFollowingBool -> FOLLOWING
                else -> NEITHER
            }
        }
    }
}
