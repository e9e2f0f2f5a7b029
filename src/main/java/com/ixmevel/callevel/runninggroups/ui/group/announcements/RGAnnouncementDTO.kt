/*
 * Holds the list of a running group's announcements; Gson hands its parsing to the deserializer
 * named in the JsonAdapter annotation.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupAnnouncementDTO
import com.ixmevel.callevel.runningGroups.service.RunningGroupsAnnouncementDTODeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(RunningGroupsAnnouncementDTODeserializer::class)
data class RGAnnouncementDTO(
    val announcements: List<RunningGroupAnnouncementDTO>
)
