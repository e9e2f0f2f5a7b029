/*
 * Turns a JSON object into a UserFollowProfileDto by reading both counts and mapping each element
 * of the two arrays through one shared CalleVelFriendDeserializer.
 */
package com.ixmevel.callevel.users.remote

import com.ixmevel.callevel.api.serialization.CalleVelFriendDeserializer
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class UserFollowProfileDtoDeserializer : JsonDeserializer<UserFollowProfileDto> {
    private val friendDeserializer = CalleVelFriendDeserializer()

    private fun JsonElement.convertToFriend(context: JsonDeserializationContext?) : CalleVelFriend {
        // The target type is passed as null, so only the element and the outer context reach the
        // friend deserializer.
        return friendDeserializer.deserialize(this, null, context)
    }

    override fun deserialize(json: JsonElement?, typeOf: Type?, context: JsonDeserializationContext?): UserFollowProfileDto {
        // A null element yields an empty profile with zero counts, while a missing field makes its
        // access throw instead of falling back.
        return json?.asJsonObject?.run {
            UserFollowProfileDto(
                followedCount = asJsonObject["followedCount"].asInt,
                followerCount = asJsonObject["followerCount"].asInt,
                followed = asJsonObject["followed"].asJsonArray.map { it.convertToFriend(context) },
                followers = asJsonObject["followers"].asJsonArray.map { it.convertToFriend(context) }
            )
        } ?: UserFollowProfileDto(followerCount = 0, followedCount = 0, followed = listOf(), followers = listOf() )
    }
}
