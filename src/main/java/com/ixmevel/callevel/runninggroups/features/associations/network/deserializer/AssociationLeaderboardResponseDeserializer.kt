/*
 * Builds an AssociationLeaderboardResponse by hand from a JSON payload that holds a top-level
 * resultCode and a data object with the current user and three arrays of entries. The current user
 * is parsed inline and may carry trip stats. The leaderboard, leadingUsers and laggingUsers arrays
 * all go through the same private array extension, which builds entries without stats. A required
 * value that is absent raises an exception, so one bad entry fails the whole response instead of
 * being skipped.
 */
package com.ixmevel.callevel.runninggroups.features.associations.network.deserializer

import com.ixmevel.callevel.core.util.asNullableString
import com.ixmevel.callevel.runninggroups.features.associations.domain.LeaderboardEntry
import com.ixmevel.callevel.runninggroups.features.associations.network.response.AssociationLeaderboardResponse
import com.ixmevel.callevel.trips.data.statsBuilder.TripStats
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class AssociationLeaderboardResponseDeserializer : JsonDeserializer<AssociationLeaderboardResponse> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): AssociationLeaderboardResponse {
        // A null element is rejected first. The data and resultCode keys are then read without a
        // safe call, so both must be present or parsing stops before any entry is read.
        val jsonObject = json?.asJsonObject ?: throw JsonParseException("JSON element is null")
        val jsonData = jsonObject["data"].asJsonObject
        val resultCode = jsonObject["resultCode"].asInt
        // currentUser and its nested user object are required, while name and imageUri may be
        // absent, in which case the safe call leaves them null.
        val jsonCurrentUser = jsonData["currentUser"]?.asJsonObject ?: throw JsonParseException("current user is null")
        val currentUserUser = jsonCurrentUser["user"]?.asJsonObject ?: throw JsonParseException("user is null")
        // userId is required: a missing key makes the safe call yield null and the !! throws.
        val currentUserUserId = currentUserUser["userId"]?.asInt!!
        val currentUserUserName = currentUserUser["name"]?.asNullableString()
        val currentUserUserImageUri = currentUserUser["imageUri"]?.asNullableString()
        val currentUserLeaderboardUser = LeaderboardEntry.User(
            userId = currentUserUserId,
            name = currentUserUserName,
            imageUri = currentUserUserImageUri
        )
        val currentUserProgress = jsonCurrentUser["progress"]?.asDouble ?: throw JsonParseException("progress is null")
        val currentUserRank = jsonCurrentUser["rank"]?.asInt ?: throw JsonParseException("rank is null")
        // Only an explicit JSON null gives null stats. When stats is an object, totalTrips,
        // totalDistance and totalTime must all be present: for example {"stats": null} gives stats
        // = null, while {"stats": {"totalTrips": 3}} fails at totalDistance.
        val currentUserStats = if (!jsonCurrentUser["stats"].isJsonNull) {
            val currentUserStats = jsonCurrentUser["stats"].asJsonObject
            val currentUserStatsTotalTrips = currentUserStats["totalTrips"]?.asInt!!
            val currentUserStatsTotalDistance = currentUserStats["totalDistance"]?.asDouble!!
            val currentUserStatsTotalTime = currentUserStats["totalTime"]?.asDouble!!
            TripStats(
                totalTrips = currentUserStatsTotalTrips,
                totalDistance = currentUserStatsTotalDistance,
                totalTime = currentUserStatsTotalTime
            )
        } else {
            null
        }
        val currentUser = LeaderboardEntry(
            user = currentUserLeaderboardUser,
            progress = currentUserProgress,
            rank = currentUserRank,
            stats = currentUserStats
        )
        // The three arrays are parsed independently with identical rules: an empty array gives an
        // empty list, and entries keep their JSON order.
        val leaderboard = jsonData["leaderboard"].asJsonArray.getListOfLeaderboardEntries()
        val leadingUsers = jsonData["leadingUsers"].asJsonArray.getListOfLeaderboardEntries()
        val laggingUsers = jsonData["laggingUsers"].asJsonArray.getListOfLeaderboardEntries()
        return AssociationLeaderboardResponse(
            data = AssociationLeaderboardResponse.Data(
                currentUser = currentUser,
                leaderboard = leaderboard,
                leadingUsers = leadingUsers,
                laggingUsers = laggingUsers
            ),
            resultCode = resultCode
        )
    }

    /**
     * Maps each array element to a LeaderboardEntry and requires user, userId, progress and rank
     * on every element. No stats argument is passed, so any stats object on these entries is not
     * read.
     */
    private fun JsonArray.getListOfLeaderboardEntries(): List<LeaderboardEntry> {
        val listOfLeaderboardEntry = mutableListOf<LeaderboardEntry>()
        this.forEach { jsonElement ->
            val jsonLeaderboardEntry = jsonElement.asJsonObject
            val leaderboardEntryUser = jsonLeaderboardEntry["user"]?.asJsonObject ?: throw JsonParseException("user is null")
            val leaderboardEntryUserUserId = leaderboardEntryUser["userId"]?.asInt!!
            val leaderboardEntryUserUserName = leaderboardEntryUser["name"]?.asNullableString()
            val leaderboardEntryUserUserImageUri = leaderboardEntryUser["imageUri"]?.asNullableString()

            listOfLeaderboardEntry.add(
                LeaderboardEntry(
                    user = LeaderboardEntry.User(
                        userId = leaderboardEntryUserUserId,
                        name = leaderboardEntryUserUserName,
                        imageUri = leaderboardEntryUserUserImageUri
                    ),
                    progress = jsonLeaderboardEntry["progress"]?.asDouble ?: throw JsonParseException("progress is null"),
                    rank = jsonLeaderboardEntry["rank"]?.asInt ?: throw JsonParseException("rank is null")
                )
            )
        }

        return listOfLeaderboardEntry
    }
}
