/*
 * Turns one friend JSON object into a CalleVelFriend in two passes. First, a Gson made from the
 * shared WebServiceUtil builder reads the whole element as a base Friend, and that Friend is
 * wrapped in a CalleVelFriend. Then a fixed set of optional keys is read straight from the same
 * object and copied onto the wrapper. A key is applied only when it is present, so an absent key
 * leaves the value the wrapper already holds.
 */
package com.ixmevel.callevel.friends.data.remote.api.serialize

import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel
import com.ixmevel.callevel.friends.data.model.Friend
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Objects

internal class CalleVelFriendDeserializer : JsonDeserializer<CalleVelFriend> {
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type?,
        jsonDeserializationContext: JsonDeserializationContext?
    ): CalleVelFriend {
        // A new Gson is built on each call from the shared builder. It parses the base Friend
        // fields here and the isElite flag below.
        val gson = WebServiceUtil.gsonBuilder().create()
        val friend = gson.fromJson(jsonElement, Friend::class.java)

        // Gson returns null for a JSON null element, and requireNonNull turns that into a
        // NullPointerException before any field is copied.
        val rkFriend = CalleVelFriend(Objects.requireNonNull(friend))
        val jsonObject = jsonElement.asJsonObject

        // The presence check does not guard against an explicit JSON null: a key holding null
        // still reaches asString or asLong, and those calls throw.
        if (jsonObject.has("name")) {
            rkFriend.name = jsonObject.get("name").asString
        }

        if (jsonObject.has("rkId")) {
            rkFriend.rkId = jsonObject.get("rkId").asLong
        }

        if (jsonObject.has("uuid")) {
            rkFriend.uuid = jsonObject.get("uuid").asString
        }

        if (jsonObject.has("isElite")) {
            // This flag goes through Gson rather than asBoolean, so Gson's own boolean conversion
            // rules decide the result.
            rkFriend.isElite = gson.fromJson(jsonObject.get("isElite"), Boolean::class.java)
        }

        if (jsonObject.has("mutualFriends")) {
            // Every element must convert with asLong or the call throws. An empty array still
            // replaces the mutual friends with an empty list.
            val ids = ArrayList<Long>()
            val mutualFriendsArray = jsonObject.get("mutualFriends").asJsonArray

            for (i in 0 until mutualFriendsArray.size()) {
                ids.add(mutualFriendsArray.get(i).asLong)
            }
            rkFriend.setMutualFriends(ids)
        }

        if (jsonObject.has("mutualFollowers")) {
            val ids = ArrayList<Long>()
            val mutualFollowersArray = jsonObject.get("mutualFollowers").asJsonArray

            for (i in 0 until mutualFollowersArray.size()) {
                ids.add(mutualFollowersArray.get(i).asLong)
            }

            rkFriend.setMutualFollowers(ids)
        }

        if (jsonObject.has("totalDistance")) {
            rkFriend.totalDistance = jsonObject.get("totalDistance").asInt
        }

        if (jsonObject.has("socialNetworkStatusTypeFollow")) {
            val statusTypeFollow = jsonObject.get("socialNetworkStatusTypeFollow").asString
            // Unknown strings get whatever fromStringValue returns for them; no check is made
            // here.
            rkFriend.setSocialNetworkStatusTypeFollow(
                SocialNetworkStatus
                    .fromStringValue(statusTypeFollow)
            )
        }

        if (jsonObject.has("socialNetworkStatusTypeFollowed")) {
            val statusTypeFollowed = jsonObject.get("socialNetworkStatusTypeFollowed").asString
            rkFriend.setSocialNetworkStatusTypeFollowed(
                SocialNetworkStatus
                    .fromStringValue(statusTypeFollowed)
            )
        }
        if (jsonObject.has("profilePrivacy")) {
            val strPrivacyLevel = jsonObject.get("profilePrivacy").asString
            // The server string is converted by the same AccountPrivacyLevel.fromServerValue that
            // ProfileDeserializer uses for its privacyLevel key.
            rkFriend.accountPrivacyLevel = AccountPrivacyLevel.fromServerValue(strPrivacyLevel)
        }

        return rkFriend
    }
}
