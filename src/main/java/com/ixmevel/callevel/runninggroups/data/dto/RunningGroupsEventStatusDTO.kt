/*
 * Holds a user's RSVP status as the typed enum. Gson builds it through the deserializer named in
 * the annotation.
 */
package com.ixmevel.callevel.runningGroups.data.dto

import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(RunningGroupsEventStatusDeserializer::class)
data class RunningGroupsEventStatusDTO(
    val userId: Long,
    val rsvpStatus: RunningGroupEventRsvpStatus
)
