/*
 * Holds one page of follow profile data, both counts, and a map from rkId to name for locally
 * followed users.
 */
package com.ixmevel.callevel.users.data.remote

import com.ixmevel.callevel.friends.data.model.CalleVelFriend

data class FollowInformation(
    val followingCount: Int,
    val followersCount: Int,
    val followers: List<CalleVelFriend>,
    val following: List<CalleVelFriend>,
    val currentFollowers: Map<Long, String>
)
