package com.ixmevel.callevel.runningGroups

import com.ixmevel.callevel.friends.SocialServer

/** A public running group on the stand-in server, and its admin's events as the app's forms send them. */
object RiverRunnersGroup {
    const val UUID = "7d4b2a1e-0000-4000-8000-000000000002"
    const val NAME = "River Runners"

    fun addTo(social: SocialServer) {
        social.server.addRunningGroup(
            mapOf(
                "uuid" to UUID,
                "groupName" to NAME,
                "location" to mapOf("addressName" to "Riverside Park", "city" to "Boston", "country" to "US"),
                "locale" to "en",
                "privacyLevel" to "PUBLIC",
                "description" to "Tuesday tempo runs",
                "activityType" to "RUN",
                "level" to "ALL"
            )
        )
    }

    /** The account with the given access level in the group (MEMBER, MANAGER or ADMIN). */
    fun join(social: SocialServer, account: SocialServer.Account, accessLevel: String) {
        social.server.setRunningGroupAccessLevel(UUID, account.email, accessLevel)
    }

    /** An event the admin created (times in seconds, as the app's create form sends them); its uuid. */
    fun postEvent(social: SocialServer, admin: SocialServer.Account, name: String, startSeconds: Long): String {
        val body = social.request(
            "POST", "runningGroups/$UUID/events", admin.token,
            "{\"eventName\":\"$name\",\"startDate\":$startSeconds,\"endDate\":${startSeconds + 3600}," +
                "\"addressName\":\"Riverside Park\",\"address1\":\"1 River St\",\"address2\":\"\",\"city\":\"Boston\"," +
                "\"state\":\"MA\",\"country\":\"US\",\"postalZip\":\"02115\",\"latitude\":42.35,\"longitude\":-71.06," +
                "\"level\":2,\"terrain\":1,\"activityType\":0," +
                "\"maxCapacity\":20,\"email\":\"coach@river.example\",\"description\":\"Meet at the gate\"}"
        )
        return Regex("\"eventUuid\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }
}
