/*
 * Holds one inbox notification as typed header fields plus a loosely typed JSONObject payload, and
 * reads payload keys on demand. Most getters fall back to null, -1 or an empty string when the
 * payload or a key is missing, and log the exception instead of throwing. getActivityStats is the
 * exception and throws. The companion builds instances either locally for follow-accepted events
 * or from a Gson API object. fromApiJson flattens type-specific API fields into the payload under
 * the key names the getters read. Equality and hashing go only by notificationId, so that field
 * must be set before an instance is compared or hashed.
 */
package com.ixmevel.callevel.notification

import com.ixmevel.callevel.notifications.data.NotificationType

import com.ixmevel.callevel.challenges.RKBaseChallenge
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.friends.data.model.Friend
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.UUID

open class old_Notification {
    /**
     * lateinit: reading this before it is assigned throws UninitializedPropertyAccessException.
     * Every factory in the companion assigns it.
     */
    lateinit var notificationType: NotificationType
    var jsonData: JSONObject? = null
    @JvmField
    var viewedTime: Date? = null
    lateinit var postTime: Date
    @JvmField
    var deleted = false
    lateinit var notificationId: UUID

    @JvmField
    var contentVersion = 0

    /**
     * Only JSONException is caught here. getChallengeDetails relies on the null result to return
     * early when challengeId is absent.
     */
    private fun getChallengeId(): String? {
        var challengeId: String? = null
        try {
            if (jsonData != null) {
                challengeId = jsonData!!.getString("challengeId")
            }
        } catch (e: JSONException) {
            LogUtil.e("NOTIFICATION", e.toString())
        }
        return challengeId
    }

    fun getMessage(): String? {
        var msg: String? = null
        try {
            if (jsonData != null) {
                msg = jsonData!!.getString("message")
            }
        } catch (e: Exception) {
            LogUtil.e("NOTIFICATION", e.toString())
        }
        return msg
    }

    fun getPersistedJsonData(): JSONObject? {
        return jsonData
    }

    private fun getFriendRequestAccepted(): Boolean? {
        var accepted: Boolean? = null
        try {
            if (jsonData != null) {
                accepted = jsonData!!.getBoolean("accepted")
            }
        } catch (e: Exception) {
            LogUtil.e("NOTIFICATION", e.toString())
        }
        return accepted
    }

    /**
     * ownerAccepted says whose decision the accepted flag records. The three follow-request
     * getters below branch on it.
     */
    private fun getOwnerAcceptedFriendRequest(): Boolean? {
        var accepted: Boolean? = null
        try {
            if (jsonData != null) {
                accepted = jsonData!!.getBoolean("ownerAccepted")
            }
        } catch (e: Exception) {
            LogUtil.e("NOTIFICATION", e.toString())
        }
        return accepted
    }

    /**
     * Returns an empty string rather than null when there is no payload or no name key, so callers
     * such as nameList need no null checks.
     */
    fun getDisplayName(): String {
        var name = ""
        try {
            name = if (jsonData != null) {
                jsonData!!.getString("name")
            } else {
                ""
            }
        } catch (e: JSONException) {
            LogUtil.e("NOTIFICATION", e.toString())
        }
        return name
    }

    /**
     * Returns -1 for a missing payload or key. fromApiJson also stores -1L when the API omits
     * userId, so callers cannot tell these cases apart.
     */
    fun getUserId(): Long {
        var id: Long = -1
        try {
            if (jsonData != null) {
                id = jsonData!!.getLong("userId")
            }
        } catch (e: JSONException) {
            LogUtil.e("NOTIFICATION", e.toString())
        }
        return id
    }

    /**
     * Reads avatarUrl. fromApiJson fills that key from the API's imageUri field.
     */
    fun getIcon(): String? {
        var iconUrl: String? = null
        try {
            if (jsonData != null) {
                iconUrl = jsonData!!.getString("avatarUrl")
            }
        } catch (e: JSONException) {
            LogUtil.e("NOTIFICATION", e.toString())
        }
        return iconUrl
    }

    fun getChallengeName(): String? {
        var challengeName: String? = null
        try {
            if (jsonData != null) {
                challengeName = jsonData!!.getString("challengeName")
            }
        } catch (e: Exception) {
            LogUtil.e("NOTIFICATION", e.toString())
        }
        return challengeName
    }



    fun getTripUUID(): String? {
        var tripUUID: String? = null
        try {
            if (jsonData != null) {
                tripUUID = jsonData!!.getString("tripUuid")
            }
        } catch (e: Exception) {
            LogUtil.e("NOTIFICATION", e.toString())
        }
        return tripUUID
    }

    /**
     * Unlike the other getters, this one does not catch. A payload without activityType or meters
     * throws JSONException to the caller. fromApiJson stores meters as a string, which
     * JSONObject.getDouble parses when it is numeric.
     */
    @Throws(JSONException::class)
    fun getActivityStats(): ActivityStats? {
        if (jsonData != null) {
            val activityTypeValue = jsonData!!.getInt("activityType")
            val distance = jsonData!!.getDouble("meters")
            val type = ActivityType.activityTypeFromValue(activityTypeValue)
            return ActivityStats(type, distance)
        }
        return null
    }

    /**
     * Needs challengeId plus all five challenge keys. fromApiJson copies each key only when
     * present, so a missing key throws inside the try block and the result is null after logging.
     * The recipient name is optional.
     */
    fun getChallengeDetails(): ChallengeDetails? {
        if (jsonData == null) {
            return null
        }
        val id = getChallengeId() ?: return null
        var challengeDetails: ChallengeDetails? = null
        try {
            val name = jsonData!!.getString("challengeName")
            val period = RKBaseChallenge.RKGroupChallengeCreationPeriod.fromValue(jsonData!!.getInt("challengePeriod"))
            val target = jsonData!!.getDouble("challengeTarget")
            val targetType = RKBaseChallenge.RKGroupChallengeCreationType.fromValue(jsonData!!.getInt("challengeType"))
            val duration = jsonData!!.getInt("challengeDuration")
            val recipientName = if (jsonData!!.has("name")) jsonData!!.getString("name") else null
            challengeDetails = ChallengeDetails(id, name, period, target, targetType, duration, recipientName)
        } catch (exception: Exception) {
            LogUtil.e("NOTIFICATION", "Challenge Details Creation failed")
        }
        return challengeDetails
    }

    /**
     * Example: ownerAccepted=false, accepted=true gives true here, and null from the user-side
     * getters.
     */
    fun getFriendAcceptedFollowRequest(): Boolean? {
        val ownerAccepted = getOwnerAcceptedFriendRequest() ?: return null
        return if (!ownerAccepted) {
            getFriendRequestAccepted()
        } else {
            null
        }
    }

    /**
     * Example: ownerAccepted=true, accepted=false gives false here, true from
     * getUserRejectedFollowRequest and null from getFriendAcceptedFollowRequest.
     */
    fun getUserAcceptedFollowRequest(): Boolean? {
        val ownerAccepted = getOwnerAcceptedFriendRequest() ?: return null
        return if (ownerAccepted) {
            getFriendRequestAccepted()
        } else {
            null
        }
    }

    /**
     * Returns the negation of accepted, and only when ownerAccepted is true. A missing accepted
     * key gives null.
     */
    fun getUserRejectedFollowRequest(): Boolean? {
        val ownerAccepted = getOwnerAcceptedFriendRequest() ?: return null
        return if (!ownerAccepted) {
            null
        } else {
            val friendAccepted = getFriendRequestAccepted()
            if (friendAccepted != null) !friendAccepted else null
        }
    }

    /**
     * Reads an imageUri key. fromApiJson stores the API's imageUri under avatarUrl, so for
     * payloads it builds the lookup fails and the empty-string default is returned.
     */
    fun getImageUri(): String {
        var imageUri = ""

        try {
            imageUri = if (jsonData != null) {
                jsonData!!.getString("imageUri")
            } else {
                ""
            } ?: ""
        } catch (e: Exception) {
            LogUtil.e("NOTIFICATION", e.toString())
        }

        return imageUri
    }

    /**
     * Replaces the whole payload. It does not merge keys into the existing one.
     */
    fun addPersistedJsonData(json: JSONObject) {
        jsonData = json
    }

    /**
     * Compares only notificationId. If either side has never had it assigned, this throws.
     */
    public override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is old_Notification) {
            return false
        }
        return other.notificationId == this.notificationId
    }

    public override fun hashCode(): Int {
        return notificationId.hashCode()
    }



    companion object {
        @Throws(JSONException::class)
        fun followUpdatedFromNotification(source: old_Notification, accepted: Boolean): old_Notification {
            val notification = old_Notification()
            notification.notificationType = NotificationType.FOLLOW_ACCEPTED
            notification.postTime = Date()
            notification.notificationId = UUID.randomUUID()
            val json = JSONObject()
            json.put("name", source.getDisplayName())
            json.put("avatarUrl", source.jsonData?.get("avatarUrl"))
            json.put("ownerAccepted", true)
            json.put("accepted", accepted)
            notification.jsonData = json
            return notification
        }

        /**
         * Same shape as followUpdatedFromNotification, but with accepted fixed to true. Name and
         * avatar come from the Friend.
         */
        fun followAcceptedNotificationFromFriend(friend: Friend): old_Notification {
            val notification = old_Notification()
            notification.notificationType = NotificationType.FOLLOW_ACCEPTED
            notification.postTime = Date()
            notification.notificationId = UUID.randomUUID()
            val json = JSONObject()
            json.put("name", friend.getName())
            json.put("avatarUrl", friend.getAvatarURI())
            json.put("ownerAccepted", true)
            json.put("accepted", true)
            notification.jsonData = json
            return notification
        }

        @Throws(Exception::class)
        fun fromApiJson(sourceJson: JsonObject): old_Notification {
            val notification = old_Notification()
            val jsonDataMap = mutableMapOf<String, Any>()

            val notificationUUID = UUID.fromString(sourceJson.get("notificationId").asString)
            notification.notificationId = notificationUUID

            notification.contentVersion =  if (sourceJson.has("contentVersion")) sourceJson.get("contentVersion").asInt else 0

            val type = NotificationType.fromValue(sourceJson.get("notificationType").asInt)
            // An unknown type code ends the parse with an exception, so notificationType is never
            // left unassigned.
            type?.let {
                notification.notificationType = it
            } ?: let {
                throw Exception("Not a valid notification")
            }

            // postTime and viewedTime are read as epoch milliseconds.
            notification.postTime = (Date(sourceJson.get("postTime").asLong))
            notification.viewedTime = if (sourceJson.has("viewedTime")) Date(sourceJson.get("viewedTime").asLong) else null
            notification.deleted = if (sourceJson.has("deleted")) sourceJson.get("deleted").asBoolean else false

            // First pass: the profile fields shared by the follow, like, comment and invitation
            // types. Absent fields fall back to an empty string or -1L.
            when (notification.notificationType) {
                NotificationType.FOLLOW_REQUEST,
                NotificationType.FOLLOW_ACCEPTED,
                NotificationType.FOLLOWED_BY,
                NotificationType.LIKE,
                NotificationType.COMMENT,
                NotificationType.GROUP_CHALLENGE_INVITATION -> {
                    jsonDataMap["avatarUrl"] = sourceJson["imageUri"]?.asString ?: ""
                    jsonDataMap["name"] = sourceJson["name"]?.asString ?: ""
                    jsonDataMap["userId"] = sourceJson["userId"]?.asLong  ?: -1L
                }
                else -> {
                    // Unhandled notification types
                }
            }

            // Second pass: the type-specific fields. For LIKE and COMMENT all four fields are
            // required, and meters is kept as a string.
            when (notification.notificationType) {
                NotificationType.LIKE, NotificationType.COMMENT  -> {
                    jsonDataMap["message"] = sourceJson.get("message").asString
                    jsonDataMap["tripUuid"] = sourceJson.get("tripUuid").asString
                    jsonDataMap["meters"] = sourceJson.get("meters").asString
                    jsonDataMap["activityType"] = sourceJson.get("activityType").asInt
                }
                NotificationType.FOLLOW_REQUEST,
                NotificationType.FOLLOW_ACCEPTED,
                NotificationType.FOLLOWED_BY -> {
                }
                // Each challenge key is copied only when present. Partial data therefore makes
                // getChallengeDetails return null rather than making the parse fail.
                NotificationType.GROUP_CHALLENGE_INVITATION -> {
                    if (sourceJson.has("challengeId")) {
                        jsonDataMap["challengeId"] = sourceJson["challengeId"].asString
                    }
                    if (sourceJson.has("challengeName")) {
                        jsonDataMap["challengeName"] = sourceJson["challengeName"].asString
                    }
                    if (sourceJson.has("challengeDuration")) {
                        jsonDataMap["challengeDuration"] = sourceJson["challengeDuration"].asInt
                    }
                    if (sourceJson.has("challengePeriod")) {
                        jsonDataMap["challengePeriod"] = sourceJson["challengePeriod"].asInt
                    }
                    if (sourceJson.has("challengeTarget")) {
                        jsonDataMap["challengeTarget"] = sourceJson["challengeTarget"].asDouble
                    }
                    if (sourceJson.has("challengeType")) {
                        jsonDataMap["challengeType"] = sourceJson["challengeType"].asInt
                    }
                }
                // This type gets no name, avatar or userId from the first pass, only the message.
                NotificationType.SHOE_TRACKER_SHOE_LIMIT -> jsonDataMap["message"] = sourceJson.get("message").asString
                else -> {
                    // Unhandled notification type
                }
            }

            // Every parsed item gets a non-null payload, which is empty for unhandled types.
            // Getters then hit their missing-key defaults rather than the null-payload branch.
            notification.jsonData = JSONObject(jsonDataMap.toMap())

            return notification
        }
    }
}
