/*
 * Carries one user's RSVP status for an event and builds a Gson JsonObject from it.
 */
package com.ixmevel.callevel.runningGroups.data.dto

import com.google.gson.JsonObject

data class RunningGroupsEventStatusPayloadDTO(
    val userId: Long,
    val rsvpStatus: String,
) {
    fun toPayload(): JsonObject = JsonObject().apply {
        addProperty("userId", userId)
        // Kotlin's uppercase() ignores the device locale, so "going" is sent as "GOING".
        addProperty("rsvpStatus", rsvpStatus.uppercase())
    }
}
