/*
 * Hand-parses a Gson association response into AssociationResponseDTO without relying on
 * reflection. It reads the data array, the cursor object and the result code. It then walks each
 * data entry, reading its header fields and building item DTOs for the entry's type. Missing
 * required fields throw JsonParseException and abort the whole response. An entry whose type
 * string isn't a known RunningGroupAssociationType is logged and skipped. The raw type string is
 * kept in the DTO, so the domain mapper parses it again later.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociationType
import com.ixmevel.callevel.runningGroups.domain.association.asNullableString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class RunningGroupAssociationResponseDTODeserializer : JsonDeserializer<AssociationResponseDTO> {
    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): AssociationResponseDTO {
        // A null element, or one that isn't a JSON object, fails here before any field is read.
        val jsonObject = element?.asJsonObject ?: throw JsonParseException("JSON element is null")

        val associationItems = mutableListOf<AssociationDTO>()

        // These three reads have no null fallback, so the top-level object must carry data, cursor
        // and resultCode or parsing fails before any entry is read.
        val dataArray = jsonObject["data"].asJsonArray
        val cursorObject = jsonObject["cursor"].asJsonObject
        val resultCode = jsonObject["resultCode"].asInt

        // Entries are read in array order and each one is added only after all its items have
        // parsed. An empty data array yields an empty data list with the cursor and result code
        // still filled in.
        dataArray.forEach { dataElement ->
            // Temp store the association entries to add in the list of association items
            val assets = mutableListOf<AssociationItemDTO>()

            val dataObject = dataElement.asJsonObject

            // title, associationCollectionUuid, type and priority are required per entry and are
            // read before the type is checked. So an entry missing one of them throws even if its
            // type is unknown.
            val title = dataObject["title"]?.asString ?: throw JsonParseException("title is null")

            // subtitle is the only optional header field; the extension call decides what a
            // present subtitle element turns into.
            val subtitle = dataObject["subtitle"]?.asNullableString()

            val associationCollectionUuid =
                dataObject["associationCollectionUuid"]?.asString
                    ?: throw JsonParseException("associationCollectionUuid ID is null")

            val typeString =
                dataObject["type"]?.asString ?: throw JsonParseException("type is null")

            val priority =
                dataObject["priority"]?.asInt ?: throw JsonParseException("priority is null")

            // An empty associations array still produces an AssociationDTO, with an empty
            // associations list.
            val associationsArray = dataObject.getAsJsonArray("associations")

            // The catch spans the whole parse of this entry. Any IllegalArgumentException thrown
            // inside, including a NumberFormatException from a non-numeric number field, drops
            // only this entry and logs the unknown-type message. JsonParseException is not an
            // IllegalArgumentException, so a missing field still propagates.
            try {
                // valueOf throws IllegalArgumentException for a type name with no matching
                // constant; that is how unknown types reach the catch below.
                when (RunningGroupAssociationType.valueOf(typeString)) {
                    RunningGroupAssociationType.CHALLENGES ->
                        associationsArray.forEach { challengeJsonObject ->
                            val challengeObject = challengeJsonObject.asJsonObject

                            // Every challenge field except leaderboard is required; each missing
                            // one throws with its own message and fails the whole response.
                            val challengeId =
                                challengeObject["challengeId"]?.asString
                                    ?: throw JsonParseException("challengeId is null")

                            val challengeTitle =
                                challengeObject["title"]?.asString
                                    ?: throw JsonParseException("title is null")

                            val startTime =
                                challengeObject["startTime"]?.asLong
                                    ?: throw JsonParseException("start time is null")

                            val finishTime =
                                challengeObject["finishTime"]?.asLong
                                    ?: throw JsonParseException("finish time is null")

                            val image =
                                challengeObject["image"]?.asString
                                    ?: throw JsonParseException("image is null")

                            val challengeStatusString =
                                challengeObject["status"]?.asString
                                    ?: throw JsonParseException("status is null")

                            val progress =
                                challengeObject["progress"]?.asDouble
                                    ?: throw JsonParseException("progress is null")

                            val memberParticipantCount =
                                challengeObject["memberParticipantCount"]?.asInt
                                    ?: throw JsonParseException("member participant is null")

                            val iconImage =
                                challengeObject["iconImage"]?.asString
                                    ?: throw JsonParseException("iconImage is null")

                            // handling subObject leaderboard, enabled unless stated otherwise
                            val leaderboardObject = challengeObject["leaderboard"]?.asJsonObject
                            // A missing leaderboard object or a missing isEnabled both end up
                            // true. For example, "leaderboard": {} gives true, and "leaderboard":
                            // {"isEnabled": false} gives false.
                            val isEnabled = leaderboardObject?.get("isEnabled")?.asBoolean
                                ?: true

                            // status stays a raw string here; the mapper turns it into
                            // ChallengeStatus later.
                            assets.add(
                                AssociationItemDTO.ChallengeDTO(
                                    challengeId = challengeId,
                                    title = challengeTitle,
                                    startTime = startTime,
                                    finishTime = finishTime,
                                    image = image,
                                    status = challengeStatusString,
                                    progress = progress,
                                    memberParticipantCount = memberParticipantCount,
                                    iconImage = iconImage,
                                    leaderboard = AssociationItemDTO.ChallengeDTO.LeaderboardDTO(
                                        isEnabled
                                    )
                                )
                            )
                        }
                    // Custom workout items keep only uuid and title.
                    RunningGroupAssociationType.CUSTOM_WORKOUTS ->
                        associationsArray.forEach { customWorkoutJsonObject ->
                            val customWorkoutObject = customWorkoutJsonObject.asJsonObject
                            val uuid = customWorkoutObject["uuid"].asString
                                ?: throw JsonParseException("custom workout uuid is null")
                            val customWorkoutTitle = customWorkoutObject["title"].asString
                                ?: throw JsonParseException("custom workout title is null")

                            assets.add(
                                AssociationItemDTO.CustomWorkoutDTO(
                                    uuid = uuid,
                                    title = customWorkoutTitle
                                )
                            )
                        }

                    RunningGroupAssociationType.GUIDED_WORKOUTS ->
                        associationsArray.forEach { guidedWorkoutJsonObject ->
                            val guidedWorkoutsObject = guidedWorkoutJsonObject.asJsonObject

                            val uuid = guidedWorkoutsObject["uuid"].asString
                                ?: throw JsonParseException("guided workout uuid is null")

                            val internalName =
                                guidedWorkoutsObject["internalName"].asString
                                    ?: throw JsonParseException("guided workout internalName is null")

                            val workoutTitle = guidedWorkoutsObject["title"].asString
                                ?: throw JsonParseException("guided workout title is null")

                            val image = guidedWorkoutsObject["image"].asString
                                ?: throw JsonParseException("guided workout image is null")

                            // Subtitle is the one guided workout field read as nullable, so it may
                            // be absent in the domain model while the other five are required.
                            val subtitle = guidedWorkoutsObject["subtitle"].asNullableString()

                            // status stays a string; the mapper converts it to
                            // RGGuidedWorkoutStatus and converts uuid to a UUID.
                            val status = guidedWorkoutsObject["status"].asString
                                ?: throw JsonParseException("guided workout status is null")

                            assets.add(
                                AssociationItemDTO.GuidedWorkoutsDTO(
                                    uuid = uuid,
                                    internalName = internalName,
                                    title = workoutTitle,
                                    image = image,
                                    subtitle = subtitle,
                                    status = status
                                )
                            )
                        }

                    RunningGroupAssociationType.INFO_PAGES ->
                        associationsArray.forEach { infoPageJsonObject ->
                            val infoPageObject = infoPageJsonObject.asJsonObject
                            val internalName = infoPageObject["internalName"].asString
                                ?: throw JsonParseException("info page internal name is null")
                            val infoPageTitle = infoPageObject["title"].asString
                                ?: throw JsonParseException("info page title is null")
                            val image = infoPageObject["image"].asString
                                ?: throw JsonParseException("info page image is null")
                            // Unlike guided workouts, an info page subtitle is read as a required
                            // string.
                            val subtitle = infoPageObject["subtitle"].asString
                                ?: throw JsonParseException("info page subtitle is null")

                            assets.add(
                                AssociationItemDTO.InfoPageDTO(
                                    internalName = internalName,
                                    title = infoPageTitle,
                                    image = image,
                                    subtitle = subtitle
                                )
                            )
                        }
                }

                // At this point we've managed to get all the necessary information from the json object
                // We can construct the AssociationDTO and add it to the list
                val associationDTO = AssociationDTO(
                    associationCollectionUuid = associationCollectionUuid,
                    title = title,
                    subtitle = subtitle,
                    type = typeString,
                    priority = priority,
                    associations = assets
                )
                // An entry is appended only when its type was recognized and every item parsed, so
                // associationItems never holds a partly built entry.
                associationItems += associationDTO
            } catch (exception: IllegalArgumentException) {
                // The loop continues after this, so one unrecognized entry doesn't stop the
                // entries that follow it from being parsed.
                logE(this, "Received unknown association type: $typeString")
            }
        }

        // handling prev and next
        val prev =
            cursorObject["prev"]?.asNullableString()
        val next =
            cursorObject["next"]?.asNullableString()

        // The returned data list holds only the entries that were kept, in their original order.
        return AssociationResponseDTO(
            data = associationItems,
            cursor = CursorResponse(prev = prev, next = next),
            resultCode = resultCode
        )
    }
}
