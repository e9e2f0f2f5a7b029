/*
 * Holds a user's followed and follower lists with their counts, built by Gson through the
 * deserializer named in its annotation.
 */
package com.ixmevel.callevel.users.remote

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(UserFollowProfileDtoDeserializer::class)
internal data class UserFollowProfileDto(
    val followed: List<CalleVelFriend>,
    val followers: List<CalleVelFriend>,
    val followedCount: Int,
    val followerCount: Int
)
