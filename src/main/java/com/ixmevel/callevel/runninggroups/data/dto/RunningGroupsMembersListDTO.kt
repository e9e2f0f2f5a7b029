/*
 * Gson's @JsonAdapter sends parsing of this member-list response to
 * RunningGroupsMembersDeserializer; data may be null beside the integer result code.
 */
package com.ixmevel.callevel.runningGroups.data.dto

import com.ixmevel.callevel.runningGroups.service.RunningGroupsMembersDeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(RunningGroupsMembersDeserializer::class)
data class RunningGroupsMembersListDTO(
    val data: RunningGroupsMembersListDataDTO?,
    val resultCode: Int
)
