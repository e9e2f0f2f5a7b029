/*
 * Carries a user's join status for a group and builds a Gson JsonObject from it.
 */
package com.ixmevel.callevel.runningGroups.data.dto

import com.google.gson.JsonObject
import java.util.Locale

data class RunningGroupsGroupStatusPayloadDTO(
    val userId: String,
    val joinStatus: String,
) {
    fun toPayload(): JsonObject = JsonObject().apply {
        addProperty("userId", userId)
        // Locale.ROOT keeps the case mapping the same on every device locale.
        addProperty("joinStatus", joinStatus.uppercase(Locale.ROOT))
    }
}
