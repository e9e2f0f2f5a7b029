/*
 * Converts the JSON body of a notifications request into a NotificationsResponse of typed
 * notification DTOs, plus a paging timestamp and a result code. For each entry of
 * data.notifications it reads the header fields that every notification needs. It copies whichever
 * optional sections are present into small Bundles, gathered under fixed keys in one shared
 * Bundle. It then passes the header and that Bundle to the DTO creator that NotificationsModule
 * registers for the parsed NotificationType. Entries whose type fails to parse or has no
 * registered creator are skipped, while a missing required header field fails the whole response;
 * user lists inside sections come from parseUserBundles.
 */
package com.ixmevel.callevel.notifications.network.deserializer

import android.os.Bundle
import com.ixmevel.callevel.core.util.extensions.getOrNull
import com.ixmevel.callevel.core.util.asNullableString
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.data.dto.NotificationDTO
import com.ixmevel.callevel.notifications.module.NotificationsModule
import com.ixmevel.callevel.notifications.network.response.NotificationsResponse
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Gson deserializer for NotificationsResponse; it keeps no fields, so one instance can be reused
 * across calls.
 */
class NotificationsResponseDeserializer : JsonDeserializer<NotificationsResponse> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NotificationsResponse? {
        // A null element fails immediately, and a non-object element makes asJsonObject throw, so
        // the body must be a JSON object.
        val jsonObject = json?.asJsonObject ?: throw JsonParseException("JSON element is null")

        // "data", "resultCode" and data.notifications are read without null checks, so the body
        // must contain all three.
        val data = jsonObject.get("data").asJsonObject
        val resultCode = jsonObject.get("resultCode").asInt
        val notificationDtos = mutableListOf<NotificationDTO>()
        val notificationsArray = data.get("notifications").asJsonArray
        val nextTimestampElement = data["nextTimestamp"]
        // An absent key and an explicit JSON null both yield a null nextTimestamp; the check is
        // needed because Gson's asLong throws on JsonNull.
        val nextTimestamp = if (nextTimestampElement == null || nextTimestampElement.isJsonNull) {
            null
        } else {
            nextTimestampElement.asLong
        }

        for (notificationElement in notificationsArray) {

            // Every array entry must itself be a JSON object.
            val notificationObject = notificationElement.asJsonObject

            // The elvis only covers a missing key; ID, type, post time and status are required,
            // and losing any of them throws JsonParseException out of deserialize, failing the
            // whole response rather than skipping this entry.
            val notificationID = notificationObject["notificationUuid"]?.asString
                ?: throw JsonParseException("Notification ID is null")

            val notificationType = notificationObject["notificationType"]?.asString
                ?: throw JsonParseException("Notification type is null")

            val notificationTime = notificationObject["postTime"]?.asLong
                ?: throw JsonParseException("Notification time is null, but should never be")

            val viewedTimeElement = notificationObject["viewedTime"]
            // An absent or JSON-null viewedTime becomes null; any other value must be numeric.
            val viewedTime = if (viewedTimeElement == null || viewedTimeElement.isJsonNull) {
                null
            } else {
                viewedTimeElement.asLong
            }

            val status = notificationObject["status"]?.asString
                ?: throw JsonParseException("status is null")

            // Per-notification Bundle; each block below adds one sub-Bundle under its own key only
            // when that section's object is present, so a notification may carry any subset of
            // these keys, including none.
            val notificationData = Bundle()
            notificationObject["comments"]?.asJsonObject?.let { commentsDataObject ->
                val namesArrayList = parseUserBundles(
                    commentsDataObject["users"] ?: commentsDataObject["names"]
                )
                val recentCommentUuid = commentsDataObject["recentComment"]?.asJsonObject
                    ?.get("commentUuid")?.asNullableString()
                val uniqueCommenters = commentsDataObject["uniqueCommenters"]?.asInt
                val commentsBundle = Bundle().apply {
                    putParcelableArrayList("names", namesArrayList)
                    // Missing counts are stored as 0, e.g. a comments object without
                    // uniqueCommenters gives uniqueCommenters = 0.
                    putInt("uniqueCommenters", uniqueCommenters ?: 0)
                    putString("recentCommentUuid", recentCommentUuid)
                }
                notificationData.putBundle("commentsData", commentsBundle)
            }

            notificationObject["likes"]?.asJsonObject?.let { likeDataObject ->
                val namesArrayList = parseUserBundles(
                    likeDataObject["users"] ?: likeDataObject["names"]
                )
                val numberOfLikes = likeDataObject["numberOfLikes"]?.asInt
                val likesBundle = Bundle().apply {
                    putParcelableArrayList("names", namesArrayList)
                    putInt("numberOfLikes", numberOfLikes ?: 0)
                }
                notificationData.putBundle("likesData", likesBundle)
            }

            notificationObject["replies"]?.asJsonObject?.let { repliesDataObject ->
                val usersArrayList = parseUserBundles(repliesDataObject["users"])
                val uniqueRepliers = repliesDataObject["uniqueRepliers"]?.asInt
                val recentReply = repliesDataObject["recentReply"]?.asJsonObject
                val repliesBundle = Bundle().apply {
                    putParcelableArrayList("users", usersArrayList)
                    putInt("uniqueRepliers", uniqueRepliers ?: 0)
                    // The recent reply contributes its commentUuid, under the same key name the
                    // comments section uses, and its replyUuid.
                    putString("recentCommentUuid", recentReply?.get("commentUuid")?.asNullableString())
                    putString("recentReplyUuid", recentReply?.get("replyUuid")?.asNullableString())
                }
                notificationData.putBundle("repliesData", repliesBundle)
            }

            notificationObject["challenge"]?.asJsonObject?.let { challengeDataObject ->
                val challengeName = challengeDataObject["challengeName"]?.asString
                val challengeId = challengeDataObject["challengeId"]?.asString
                val challengeBundle = Bundle().apply {
                    putString("challengeId", challengeId)
                    putString("challengeName", challengeName)
                }
                notificationData.putBundle("challengeData", challengeBundle)
            }

            notificationObject["user"]?.asJsonObject?.let { userDataObject ->
                val userName = userDataObject["name"]?.asNullableString()
                val imageUri = userDataObject["imageUri"]?.asNullableString()
                // A missing userId becomes 0L, the same default parseUserBundles uses.
                val userId = userDataObject["userId"]?.asLong ?: 0L
                val userBundle = Bundle().apply {
                    putString("name", userName)
                    putLong("userId", userId)
                    putString("imageUri", imageUri)
                }
                notificationData.putBundle("userData", userBundle)
            }

            notificationObject["trip"]?.asJsonObject?.let { tripDataObject ->
                val tripUuid = tripDataObject["tripUuid"]?.asString
                // Both a missing and a JSON-null distance become 0.0; for example {"tripUuid":"t"}
                // yields distanceMeters = 0.0.
                val distanceMeters = tripDataObject["distanceMeters"]?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
                val activityType = tripDataObject["activityType"]?.asString
                val tripBundle = Bundle().apply {
                    putString("tripUuid", tripUuid)
                    putDouble("distanceMeters", distanceMeters)
                    putString("activityType", activityType)
                }
                notificationData.putBundle("tripData", tripBundle)
            }

            notificationObject["achievement"]?.asJsonObject?.let { achievementDataObject ->
                val achievementUUID = achievementDataObject.get("achievementUUID")?.asString
                val internalName = achievementDataObject.get("internalName")?.asString
                val achievementBundle = Bundle().apply {
                    putString("achievementUUID", achievementUUID)
                    putString("internalName", internalName)
                }
                notificationData.putBundle("achievementData", achievementBundle)
            }

            notificationObject["infoPage"]?.asJsonObject?.let { infoPageObject ->
                val internalName = infoPageObject.get("internalName")?.asString ?: ""
                // Missing or JSON-null values skip the conversion and fall back to the empty
                // default; other values are converted to String by a new Gson instance.
                val notificationIconUrl = infoPageObject.asJsonObject.getOrNull(
                    "notificationIconUrl"
                )?.takeIf {
                    !it.isJsonNull
                }?.let { Gson().fromJson(it, String::class.java) } ?: ""

                val notificationText = infoPageObject.asJsonObject.getOrNull(
                    "notificationText"
                )?.takeIf {
                    !it.isJsonNull
                }?.let { Gson().fromJson(it, String::class.java) } ?: ""

                val infoPageBundle = Bundle().apply {
                    putString("internalName", internalName)
                    putString("notificationIconUrl", notificationIconUrl)
                    putString("notificationText", notificationText)
                }
                notificationData.putBundle("infoPageData", infoPageBundle)
            }

            // A running-group section must carry groupUuid and groupName; if either is missing,
            // the JsonParseException ends the whole parse, since the try below catches only
            // IllegalArgumentException and these checks sit outside it.
            notificationObject["runningGroup"]?.asJsonObject?.let { runningGroupObject ->

                val groupUuid = runningGroupObject["groupUuid"]?.asString
                    ?: throw JsonParseException("Running Groups need a groupUuid")

                val groupName = runningGroupObject["groupName"]?.asString
                    ?: throw JsonParseException("Running Groups need a groupName")

                val groupIcon = runningGroupObject["groupIcon"]?.asNullableString()
                val runningGroupBundle = Bundle().apply {
                    putString("groupUuid", groupUuid)
                    putString("groupName", groupName)
                    putString("groupIcon", groupIcon)
                }
                notificationData.putBundle("runningGroupData", runningGroupBundle)
            }

            // Likewise, an announcement without announcementUuid fails the whole response; its
            // title is optional.
            notificationObject["announcement"]?.asJsonObject?.let { announcementObject ->
                val announcementUuid = announcementObject["announcementUuid"]?.asString
                    ?: throw JsonParseException("Running Groups announcement needs an announcementUuid")

                val title = announcementObject["title"]?.asNullableString()
                val announcementBundle = Bundle().apply {
                    putString("announcementUuid", announcementUuid)
                    putString("title", title)
                }
                notificationData.putBundle("announcementData", announcementBundle)
            }

            notificationObject["streak"]?.asJsonObject?.let { streakObject ->
                val streakUuid = streakObject["streakUuid"]?.asString
                val streakType = streakObject["streakType"]?.asString
                val streakBundle = Bundle().apply {
                    putString("streakUuid", streakUuid)
                    putString("streakType", streakType)
                }
                notificationData.putBundle("streakData", streakBundle)
            }

            // Only an IllegalArgumentException, whether from fromApiProperty or from the creator,
            // is caught, and it drops just this entry after logging; other exceptions still
            // propagate.
            try {
                val notificationObjectType = NotificationType.fromApiProperty(notificationType)
                logD("trying to grab notification type before populating the whole object: $notificationObjectType")
                val notificationConverter =
                    NotificationsModule.notificationDtoCreatorMap[notificationObjectType]
                // A type with no entry in notificationDtoCreatorMap gives a null converter and
                // therefore no DTO, so the entry is dropped without any log.
                val notificationObject = notificationConverter?.createDto(
                    notificationID, notificationType, notificationTime,
                    viewedTime, status, notificationData
                )
                if (notificationObject != null) {
                    notificationDtos.add(notificationObject)
                }
            } catch (e: IllegalArgumentException) {
                logE("Received unknown notification type: $notificationType")
            }
        }

        // DTOs keep the order of the JSON array, minus skipped entries.
        return NotificationsResponse(
            NotificationsResponse.Data(notificationDtos, nextTimestamp),
            resultCode
        )
    }
}
