/*
 * Because of the adapter annotation, Gson parses this response through
 * DeleteEventResponseDTODeserializer instead of mapping fields by reflection.
 */
package com.ixmevel.callevel.runningGroups.data.dto

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(DeleteEventResponseDTODeserializer::class)
data class RunningGroupsDeleteEventResponseDTO(
    val data: DeleteEventDataDTO,
    val resultCode: Int
)
