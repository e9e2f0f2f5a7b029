/*
 * Builds a status DTO from a JSON object by reading userId as a long and mapping the rsvpStatus
 * string onto the enum by exact constant name.
 */
package com.ixmevel.callevel.runningGroups.data.dto

import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class RunningGroupsEventStatusDeserializer : JsonDeserializer<RunningGroupsEventStatusDTO> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    )
    : RunningGroupsEventStatusDTO {
        if (json == null) {
            throw Exception("Json element is null")
        }

        // asJsonObject throws unless the element is an object, and a missing key makes the
        // accessor call fail.
        val userId = json.asJsonObject["userId"].asLong

        val rsvpStatusStr: String = json.asJsonObject["rsvpStatus"].asString

        // valueOf is case-sensitive and throws for any unmatched name, so an unknown status fails
        // the whole parse.
        val rsvpStatus: RunningGroupEventRsvpStatus = RunningGroupEventRsvpStatus.valueOf(rsvpStatusStr)

        return RunningGroupsEventStatusDTO(userId, rsvpStatus)
    }
}
