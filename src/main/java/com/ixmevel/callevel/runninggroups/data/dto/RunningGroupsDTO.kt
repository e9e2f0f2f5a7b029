/*
 * Holds a list of group DTOs and a result code; @JsonAdapter makes Gson build it with
 * RunningGroupsRKServiceDeserializer instead of matching JSON keys to property names.
 */
package com.ixmevel.callevel.runningGroups.data.dto

import com.ixmevel.callevel.runningGroups.service.RunningGroupsRKServiceDeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(RunningGroupsRKServiceDeserializer::class)
data class RunningGroupsDTO (val groupDTOS: List<RunningGroupsGroupDTO>,
                             val resultCode :  Int)
