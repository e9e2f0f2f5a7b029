/*
 * Parses the associations feed into an AssociationsResponse made of a resultCode, a cursor with
 * optional prev and next, and a list of association collections. For each element of data the
 * shared fields are read first, then its type string picks how the nested associations array is
 * mapped into info page, challenge, guided workout or custom workout item DTOs. Collections whose
 * type is not an AssociationType constant name are logged and left out, while a missing required
 * field throws JsonParseException and fails the whole response. The output keeps the order of the
 * data array, with one item list built per collection.
 */
package com.ixmevel.callevel.runninggroups.features.associations.network.deserializer

import com.ixmevel.callevel.core.util.asNullableString
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.features.associations.data.dto.AssociationDTO
import com.ixmevel.callevel.runninggroups.features.associations.data.dto.AssociationItemDTO
import com.ixmevel.callevel.runninggroups.features.associations.domain.AssociationType
import com.ixmevel.callevel.runninggroups.features.associations.network.response.AssociationsResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class AssociationResponseDeserializer : JsonDeserializer<AssociationsResponse> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): AssociationsResponse {
        val jsonObject = json?.asJsonObject ?: throw JsonParseException("JSON element is null")
        // Filled in data-array order, and a collection is added only after all of its items have
        // been mapped.
        val associations = mutableListOf<AssociationDTO>()

        val jsonArray = jsonObject["data"].asJsonArray
        // The cursor must be present as an object; its prev and next keys are read only when the
        // response is built at the end.
        val jsonCursor = jsonObject["cursor"].asJsonObject
        val resultCode = jsonObject["resultCode"].asInt
        jsonArray.forEach { jsonAssociation ->
            val currentAssociations = mutableListOf<AssociationItemDTO>()
            val association = jsonAssociation.asJsonObject
            // These shared fields are read before the type check, so a missing title, collection
            // uuid, type or priority throws JsonParseException out of deserialize. This happens
            // even for a collection whose type would otherwise be skipped.
            val associationTitle = association["title"]?.asString ?: throw JsonParseException("title is null")
            val associationSubtitle = association["subtitle"]?.asNullableString()
            val associationAssociationCollectionUuid = association["associationCollectionUuid"]?.asString ?: throw JsonParseException("associationCollectionUuid is null")
            val associationType = association["type"]?.asString ?: throw JsonParseException("type is null")
            val associationPriority = association["priority"]?.asInt ?: throw JsonParseException("priority is null")
            // Taken as-is here and iterated only inside the matching type branch below.
            val associationAssociationArray = association.getAsJsonArray("associations")

            // Associations of an unknown type are logged and skipped
            try {
                // valueOf needs the exact constant name, case included: "CHALLENGES" matches,
                // while "challenges" throws IllegalArgumentException and lands in the catch below.
                val associationTypesEnumerationType = AssociationType.valueOf(associationType)

                when (associationTypesEnumerationType) {
                    AssociationType.INFO_PAGES -> {
                        associationAssociationArray.forEach { cAssociation ->
                            val innerAssociation = cAssociation.asJsonObject
                            // Info pages read internalName, title, image and subtitle as plain
                            // strings; this subtitle does not go through asNullableString, unlike
                            // the collection subtitle.
                            val innerAssociationInternalName = innerAssociation["internalName"].asString ?: throw JsonParseException("info page internal name is null")
                            val innerAssociationTitle = innerAssociation["title"].asString ?: throw JsonParseException("info page title is null")
                            val innerAssociationImage = innerAssociation["image"].asString ?: throw JsonParseException("info page image is null")
                            val innerAssociationSubtitle = innerAssociation["subtitle"].asString ?: throw JsonParseException("info page subtitle is null")

                            currentAssociations.add(
                                AssociationItemDTO.InfoPageDTO(
                                    internalName = innerAssociationInternalName,
                                    title = innerAssociationTitle,
                                    image = innerAssociationImage,
                                    subtitle = innerAssociationSubtitle
                                )
                            )
                        }
                    }

                    AssociationType.CHALLENGES -> {
                        associationAssociationArray.forEach { cAssociation ->
                            val innerAssociation = cAssociation.asJsonObject
                            // Each of these challenge fields is required. startTime and finishTime
                            // are read as longs and passed through unchanged.
                            val innerAssociationChallengeId = innerAssociation["challengeId"]?.asString ?: throw JsonParseException("challengeId is null")
                            val innerAssociationTitle = innerAssociation["title"]?.asString ?: throw JsonParseException("title is null")
                            val innerAssociationStartTime = innerAssociation["startTime"]?.asLong ?: throw JsonParseException("start time is null")
                            val innerAssociationFinishTime = innerAssociation["finishTime"]?.asLong ?: throw JsonParseException("finish time is null")
                            val innerAssociationImage = innerAssociation["image"]?.asString ?: throw JsonParseException("image is null")
                            val innerAssociationStatus = innerAssociation["status"]?.asString ?: throw JsonParseException("status is null")
                            val innerAssociationProgress = innerAssociation["progress"]?.asDouble ?: throw JsonParseException("progress is null")
                            val innerAssociationMemberParticipantCount = innerAssociation["memberParticipantCount"]?.asInt ?: throw JsonParseException("member participant is null")
                            val innerAssociationIconImage = innerAssociation["iconImage"]?.asString ?: throw JsonParseException("iconImage is null")
                            // The leaderboard object is optional. For example, no leaderboard key,
                            // or {"leaderboard": {}}, leaves the DTO flag true, and only
                            // "isEnabled": false turns it off.
                            val leaderboard = innerAssociation["leaderboard"]?.asJsonObject

                            // Leaderboard counts as enabled unless the response says otherwise
                            val leaderboardIsEnabled = leaderboard?.get("isEnabled")?.asBoolean ?: true

                            currentAssociations.add(
                                AssociationItemDTO.ChallengeDTO(
                                    challengeId = innerAssociationChallengeId,
                                    title = innerAssociationTitle,
                                    startTime = innerAssociationStartTime,
                                    finishTime = innerAssociationFinishTime,
                                    image = innerAssociationImage,
                                    status = innerAssociationStatus,
                                    progress = innerAssociationProgress,
                                    memberParticipantCount = innerAssociationMemberParticipantCount,
                                    iconImage = innerAssociationIconImage,
                                    leaderboard = AssociationItemDTO.ChallengeDTO.LeaderboardDTO(leaderboardIsEnabled)
                                )
                            )
                        }
                    }

                    AssociationType.GUIDED_WORKOUTS -> {
                        associationAssociationArray.forEach { cAssociation ->
                            val innerAssociation = cAssociation.asJsonObject
                            // Of the guided workout fields only subtitle goes through
                            // asNullableString; uuid, internalName, title, image and status are
                            // read as strings.
                            val innerAssociationUuid = innerAssociation["uuid"].asString ?: throw JsonParseException("guided workout uuid is null")
                            val innerAssociationInternalName = innerAssociation["internalName"].asString ?: throw JsonParseException("guided workout internalName is null")
                            val innerAssociationTitle = innerAssociation["title"].asString ?: throw JsonParseException("guided workout title is null")
                            val innerAssociationImage = innerAssociation["image"].asString ?: throw JsonParseException("guided workout image is null")
                            val innerAssociationSubtitle = innerAssociation["subtitle"].asNullableString()
                            val innerAssociationStatus = innerAssociation["status"].asString ?: throw JsonParseException("guided workout status is null")

                            currentAssociations.add(
                                AssociationItemDTO.GuidedWorkoutsDTO(
                                    uuid = innerAssociationUuid,
                                    internalName = innerAssociationInternalName,
                                    title = innerAssociationTitle,
                                    image = innerAssociationImage,
                                    subtitle = innerAssociationSubtitle,
                                    status = innerAssociationStatus
                                )
                            )
                        }
                    }

                    AssociationType.CUSTOM_WORKOUTS -> {
                        associationAssociationArray.forEach { cAssociation ->
                            val innerAssociation = cAssociation.asJsonObject
                            // A custom workout item keeps only uuid and title; any other keys on
                            // the item are not read.
                            val innerAssociationUuid = innerAssociation["uuid"].asString ?: throw JsonParseException("custom workout uuid is null")
                            val innerAssociationTitle = innerAssociation["title"].asString ?: throw JsonParseException("custom workout title is null")

                            currentAssociations.add(
                                AssociationItemDTO.CustomWorkoutDTO(
                                    uuid = innerAssociationUuid,
                                    title = innerAssociationTitle
                                )
                            )
                        }
                    }
                }

                // type is stored as the raw string rather than the parsed enum, and priority is
                // passed through without any sorting of the list here.
                associations.add(
                    AssociationDTO(
                        associationCollectionUuid = associationAssociationCollectionUuid,
                        title = associationTitle,
                        subtitle = associationSubtitle,
                        type = associationType,
                        priority = associationPriority,
                        associations = currentAssociations
                    )
                )
            } catch (e: IllegalArgumentException) {
                // Only the type name is logged. The collection is dropped and the loop goes on to
                // the next element of data.
                logE(this, "Received unknown association type: $associationType")
            }
        }

        // A missing prev or next key yields null through the safe call, while the cursor object
        // itself was already required above.
        return AssociationsResponse(
            data = associations,
            cursor = AssociationsResponse.Cursor(
                prev = jsonCursor["prev"]?.asNullableString(),
                next = jsonCursor["next"]?.asNullableString()
            ),
            resultCode = resultCode
        )
    }
}
