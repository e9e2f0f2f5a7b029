/*
 * Bundles a Friend with its follow status, subtitle and mutual-follower data; only followStatus is
 * mutable.
 */
package com.ixmevel.callevel.profile.followlist.viewmodel

import com.ixmevel.callevel.profile.data.FollowStatus
import com.ixmevel.callevel.friends.data.model.Friend

data class UserInformation(
    val user: Friend, var followStatus: FollowStatus, val subtitle: UserSubtitleType,
    val randomMutualFollowerName: String?, val mutualFollowersCount: Int
)
