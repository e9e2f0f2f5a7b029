/*
 * Wraps an event's attendee data and a result code; Gson builds it through
 * RunningGroupsEventAttendeesDeserializer because of @JsonAdapter, so that deserializer, not the
 * property names, decides how JSON maps onto it.
 */
package com.ixmevel.callevel.runningGroups.data.dto

import com.ixmevel.callevel.runningGroups.service.RunningGroupsEventAttendeesDeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(RunningGroupsEventAttendeesDeserializer::class)
data class RunningGroupsEventAttendingListDTO(val data : RunningGroupsEventAttendingListDataDTO,
                                              val resultCode :  Int)
