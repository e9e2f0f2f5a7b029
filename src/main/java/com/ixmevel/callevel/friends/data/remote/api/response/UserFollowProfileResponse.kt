/*
 * Holds followed and follower lists with their counts, which are stored fields and not taken from
 * the list sizes.
 */
package com.ixmevel.callevel.friends.data.remote.api.response

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.users.remote.UserFollowProfileDtoDeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * UserFollowProfileDtoDeserializer builds this type, and it does not extend WebServiceResponse.
 */
@JsonAdapter(UserFollowProfileDtoDeserializer::class)
data class UserFollowProfileResponse(
        val followed: List<CalleVelFriend>,
        val followers: List<CalleVelFriend>,
        val followedCount: Int,
        val followerCount: Int
)
