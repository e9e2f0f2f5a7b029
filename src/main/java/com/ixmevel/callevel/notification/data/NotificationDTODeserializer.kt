/*
 * Turns a Gson tree for one page of notifications into a NotificationResponse that holds the
 * parsed DTOs and an optional paging timestamp. deserialize walks the "notifications" array in
 * order. For each entry it reads the required scalar fields, then builds each optional nested
 * section only when its key is present. It passes all the pieces to NotificationDTO.dto and keeps
 * only the non-null results. A missing required field throws and aborts the whole page, while an
 * entry rejected with IllegalArgumentException is logged and left out.
 */
package com.ixmevel.callevel.notification.data

import com.ixmevel.callevel.core.util.extensions.getOrNull
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.core.util.asNullableString
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Implements Gson's JsonDeserializer for NotificationResponse and keeps no state between calls.
 */
internal class NotificationDTODeserializer : JsonDeserializer<NotificationResponse> {

    /**
     * Never returns null. A JsonParseException or other non-IllegalArgumentException thrown while
     * reading any entry propagates out and discards the entries already parsed.
     */
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NotificationResponse {
        val elementObject = json?.asJsonObject ?: throw JsonParseException("JSON element is null")
        val notifications = mutableListOf<NotificationDTO>()

        // The page must carry a "notifications" array, and each of its elements is read as an
        // object.
        val array = elementObject.get("notifications").asJsonArray
        // An absent key and an explicit JSON null both give null. The `?: true` makes takeUnless
        // drop a missing element, so only a real value reaches asLong.
        val nextTimestamp = elementObject.get("nextTimestamp")
                .takeUnless { it?.isJsonNull ?: true }
                ?.asLong

        array.forEach { notification ->

            val notificationObject = notification.asJsonObject

            // These fields and status are mandatory. The elvis turns an absent key into a
            // JsonParseException that stops the whole page.
            val notificationId = notificationObject.get("notificationUuid")?.asString ?: throw JsonParseException("Notification ID is null")
            val notificationType = notificationObject.get("notificationType")?.asString ?: throw JsonParseException("Notification type is null")
            val postTime = notificationObject.get("postTime")?.asLong ?: throw JsonParseException("Notification time is null, but should never be")
            // Uses the same null handling as nextTimestamp: an absent key or JSON null leaves
            // viewedTime null.
            val viewedTime = notificationObject.get("viewedTime").takeUnless { it?.isJsonNull ?: true }?.asLong
            val status = notificationObject.get("status")?.asString ?: throw JsonParseException("status is null")

            // Built only when "comments" is present; otherwise NotificationDTO.dto receives null.
            val theComments: CommentDTO? = notificationObject
                    .get("comments")
                    ?.asJsonObject
                    ?.let { comments ->

                        val userNames = comments.get("names")?.asJsonArray?.map { user ->
                            val nameObject = user.asJsonObject
                            val userName = nameObject.get("name")?.asNullableString()
                            // Each listed user must carry userId. If it is missing, `!!` throws
                            // NullPointerException, which nothing here catches.
                            val userId = nameObject.get("userId")?.asLong!!
                            // A missing image becomes "", so every UserDTO built in these lists
                            // gets a non-null imageUri.
                            val userImageUri = nameObject.get("imageUri")?.asNullableString() ?: ""

                            UserDTO(userName, userId, userImageUri)
                        } ?: emptyList()

                        // A missing count defaults to 0 whatever the list size. For example, two
                        // names and no key give a CommentDTO with two users and a count of 0.
                        val unique = comments
                                .get("uniqueCommenters")
                                ?.asInt ?: 0

                        CommentDTO(userNames, unique)
                    }

            // Parsed the same way as comments, except that the count comes from "numberOfLikes".
            val theLikes: LikeDTO? = notificationObject
                    .get("likes")
                    ?.asJsonObject
                    ?.let { likes ->
                        val userNames = likes.get("names")?.asJsonArray?.map { user ->
                            val nameObject = user.asJsonObject
                            val userName = nameObject.get("name")?.asNullableString()
                            val userId = nameObject.get("userId")?.asLong!!
                            val userImageUri = nameObject.get("imageUri")?.asNullableString() ?: ""

                            UserDTO(userName, userId, userImageUri)
                        } ?: emptyList()
                        val likeNumber = likes
                                .get("numberOfLikes")
                                ?.asInt ?: 0
                        LikeDTO(userNames, likeNumber)
                    }

            val theChallenge: ChallengeDTO? = notificationObject.get("challenge")
                    ?.asJsonObject
                    ?.let { challenge ->
                        val name = challenge
                                .get("challengeName")
                                ?.asString
                        val id = challenge.get("challengeId")?.asString
                        // An absent id or name becomes "" rather than null.
                        ChallengeDTO(challengeId = id ?: "", challengeName = name ?: "")
                    }


            val theUser: UserDTO? = notificationObject.get("user")?.asJsonObject?.let { user ->
                val userName = user.get("name")?.asNullableString()
                val imageUri = user.get("imageUri")?.asNullableString()
                val userId = user.get("userId")?.asLong
                // Unlike the users inside comments and likes, this userId is optional and falls
                // back to 0, and a missing name becomes "".
                UserDTO(name = userName ?: "", userId = userId ?: 0, imageUri = imageUri ?: "")
            }

            val theTrip: TripDTO? = notificationObject.get("trip")?.asJsonObject?.let { trip ->
                val uuid = trip.get("tripUuid")?.asString
                val distance = trip.get("distanceMeters")?.asDouble
                val activityType = trip.get("activityType")?.asString
                TripDTO(tripUuid = uuid ?: "", distanceMeters = distance ?: 0.0, activityType = activityType ?: "")
            }

            val theAchievement: ProgressAchievementDTO? = notificationObject.get("achievement")?.asJsonObject?.let { achievement ->
                val achievementId = achievement.get("achievementUUID")?.asString
                val internalName = achievement.get("internalName")?.asString
                ProgressAchievementDTO(achievementUUID = achievementId ?: "", internalName = internalName ?: "")
            }

            val theInfopage: InfoPageDTO? = notificationObject.get("infoPage")?.asJsonObject?.let { infoPage ->
                val name = infoPage.get("internalName")?.asString
                // The JsonNull check makes an explicit null behave like an absent key, ending as
                // "" below. A present value is converted to String by a fresh Gson instance.
                val iconUrl = infoPage.getOrNull("notificationIconUrl")
                        ?.takeUnless { it is JsonNull }
                        ?.let { Gson().fromJson(it, String::class.java) }
                val text = infoPage.getOrNull("notificationText")
                        ?.takeUnless { it is JsonNull }
                        ?.let { Gson().fromJson(it, String::class.java) }
                InfoPageDTO(internalName = name ?: "", notificationIconUrl = iconUrl ?: "", notificationText = text ?: "")
            }

            val theRunningGroup: RunningGroupDTO? = notificationObject.get("runningGroup")?.asJsonObject?.let { runningGroup ->
                val groupUuid = runningGroup.get("groupUuid")?.asString ?: throw JsonParseException("Running Groups need a groupUuid")
                val groupName = runningGroup.get("groupName")?.asString ?: throw JsonParseException("Running Groups need a groupName")
                val groupIcon = runningGroup.get("groupIcon")?.asNullableString()
                RunningGroupDTO(groupUuid = groupUuid, groupName = groupName, groupIcon = groupIcon)
            }

            // Unknown notification types raise IllegalArgumentException; they are logged and skipped.
            try {
                // The string template calls fromApiProperty eagerly, whatever logD does with the
                // message. An unrecognised type therefore throws here, before NotificationDTO.dto
                // runs.
                logD(this, "trying to grab notification type before populating the whole object: ${NotificationType.fromApiProperty(notificationType)}")
                // A null result from dto drops the entry silently. Accepted entries keep the order
                // of the array.
                NotificationDTO.dto(
                    notificationId = notificationId,
                    notificationType = notificationType,
                    postTime = postTime,
                    viewedTime = viewedTime,
                    status = status,
                    comments = theComments,
                    likes = theLikes,
                    challenge = theChallenge,
                    user = theUser,
                    infoPage = theInfopage,
                    trip = theTrip,
                    achievementDTO = theAchievement,
                    runningGroup = theRunningGroup
                )?.let {
                    notifications.add(it)
                }

            } catch (e: IllegalArgumentException) {
                // The loop continues with the next entry.
                logE(this, "Received unknown notification type: $notificationType")
            }
        }

        // nextTimestamp is returned even if every entry was skipped. For example, an array of only
        // unknown types gives an empty list together with the page's timestamp.
        return NotificationResponse(notifications, nextTimestamp)
    }
}
