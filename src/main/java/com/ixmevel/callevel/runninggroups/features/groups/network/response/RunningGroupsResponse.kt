package com.ixmevel.callevel.runninggroups.features.groups.network.response

import com.ixmevel.callevel.runninggroups.features.groups.data.dto.RunningGroupDTO
import com.ixmevel.callevel.runninggroups.features.groups.network.deserializer.RunningGroupsServiceDeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * Represents the format of the response from the Running Groups endpoint
 * The JSON response object is converted into an instance of this class programmatically by Gson
 * Gson then delegates deserialization control to RunningGroupsServiceDeserializer since custom handling is required
 */
@JsonAdapter(RunningGroupsServiceDeserializer::class)
data class RunningGroupsResponse(
    val groups: List<RunningGroupDTO>,
    val resultCode: Int
)
