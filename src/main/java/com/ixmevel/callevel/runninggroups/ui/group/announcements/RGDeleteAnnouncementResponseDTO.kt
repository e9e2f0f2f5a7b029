/*
 * Pairs a delete response's announcement data with its result code; Gson hands its parsing to the
 * deserializer named in the JsonAdapter annotation.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import com.ixmevel.callevel.runningGroups.service.RunningGroupsDeleteAnnouncementResponseDTODeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(RunningGroupsDeleteAnnouncementResponseDTODeserializer::class)
data class RGDeleteAnnouncementResponseDTO(
    val data: RGDeleteAnnouncementDataDTO,
    val resultCode: Int
)
