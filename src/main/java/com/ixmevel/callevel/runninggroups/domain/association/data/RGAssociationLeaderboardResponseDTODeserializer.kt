/*
 * Turns a JSON response object into an AssociationLeaderboardResponseDTO. deserialize reads the
 * result code and the data object. It builds the current user's entry, with optional trip stats,
 * by hand. It then passes the leaderboard, leadingUsers and laggingUsers arrays to
 * getListOfLeaderboardEntries. Required fields that are missing raise JsonParseException, or
 * NullPointerException where the code uses !! or unchecked access.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

import com.ixmevel.callevel.runningGroups.domain.association.asNullableString
import com.ixmevel.callevel.trips.data.statsBuilder.TripStats
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class RGAssociationLeaderboardResponseDTODeserializer :
    JsonDeserializer<AssociationLeaderboardResponseDTO> {
    /**
     * Maps each array element to a LeaderboardEntry, keeping the array order. Stats are never read
     * here, so these entries keep the default null stats.
     */
    private fun getListOfLeaderboardEntries(jsonArray: JsonArray): List<LeaderboardEntry> {
        return jsonArray.mapTo(mutableListOf()) { jsonEntry ->
            val jsonObject = jsonEntry.asJsonObject
            // A missing "user" key makes get return null, which the elvis turns into a
            // JsonParseException.
            val userObject = jsonObject.get("user")?.asJsonObject
                ?: throw JsonParseException("user is null")

            // userId is forced with !!, so a missing userId fails with NullPointerException rather
            // than JsonParseException.
            val user =
                LeaderboardEntry.User(
                    userId = userObject.get("userId")?.asInt!!,
                    name = userObject.get("name")?.asNullableString(),
                    imageUri = userObject.get("imageUri")?.asNullableString()
                )
            // As the lambda's last expression, this entry is the one added to the list.
            LeaderboardEntry(
                user = user,
                progress = jsonObject.get("progress")?.asDouble
                    ?: throw JsonParseException("progress is null"),
                rank = jsonObject.get("rank")?.asInt
                    ?: throw JsonParseException("rank is null"),
            )
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AssociationLeaderboardResponseDTO {
        // Null input is rejected before any field is read.
        val jsonResponse =
            json?.asJsonObject ?: throw JsonParseException("JSON element is null")
        // data and resultCode have no null checks, so an absent key makes the member call throw
        // NullPointerException.
        val data = jsonResponse.get("data").asJsonObject
        val resultCode = jsonResponse.get("resultCode").asInt

        // currentUser is required and goes through the same user, progress and rank checks as the
        // list entries.
        val currentUserObject = data.get("currentUser")
            ?.asJsonObject
            ?: throw JsonParseException("current user is null")
        val user =
            currentUserObject.get("user")?.asJsonObject
                ?: throw JsonParseException("user is null")
        val currentUser =
            LeaderboardEntry.User(
                userId = user.get("userId")?.asInt!!,
                name = user.get("name")
                    ?.asNullableString(),
                imageUri = user.get("imageUri")
                    ?.asNullableString()
            )
        val currentLeaderboardEntry =
            LeaderboardEntry(
                user = currentUser,
                progress = currentUserObject.get("progress")?.asDouble
                    ?: throw JsonParseException("progress is null"),
                rank = currentUserObject.get("rank")?.asInt
                    ?: throw JsonParseException("rank is null"),
                stats = if (currentUserObject.get("stats")?.isJsonNull != false) {
                    // The condition "!= false" is true when the stats key is absent and also when
                    // it holds JSON null. So both {"stats": null} and a missing key give null
                    // stats.
                    null
                } else {
                    // Only a present, non-null stats value reaches here. It must be an object
                    // whose totalTrips, totalDistance and totalTime are all present, because of
                    // the !! checks.
                    currentUserObject.get("stats")
                        .asJsonObject
                }?.let { jsonObject ->
                    TripStats(
                        totalTrips = jsonObject.get("totalTrips")
                            ?.asInt!!,
                        totalDistance = jsonObject.get("totalDistance")?.asDouble!!,
                        totalTime = jsonObject.get("totalTime")?.asDouble!!,
                    )
                }
            )

        // All three arrays are required, and each is parsed by the same helper.
        val leaderboard = getListOfLeaderboardEntries(data.get("leaderboard").asJsonArray)
        val leadingUsers = getListOfLeaderboardEntries(data.get("leadingUsers").asJsonArray)
        val laggingUsers = getListOfLeaderboardEntries(data.get("laggingUsers").asJsonArray)

        // Stats appear only on currentUser; the list entries carry null stats.
        return AssociationLeaderboardResponseDTO(
            data = LeaderBoardResponse(
                currentUser = currentLeaderboardEntry,
                leaderboard = leaderboard,
                leadingUsers = leadingUsers,
                laggingUsers = laggingUsers,
            ),
            resultCode = resultCode,
        )
    }
}
