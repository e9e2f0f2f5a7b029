/*
 * Converts a running group events response into domain events, but only when its result code
 * equals the success code.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.runningGroups.service.RGEventsResponseDTO

internal class RunningGroupEventsResponseMapper(private val mapper: Mapper<RunningGroupsEventDTO, RunningGroupEvent, Unit>): Function1<RGEventsResponseDTO, List<RunningGroupEvent>> {
    override fun invoke(response: RGEventsResponseDTO): List<RunningGroupEvent> =
        if (response.resultCode == WebServiceResult.Success.resultCode) {
            // Each event DTO is mapped in order with Unit as the extra argument, so the list keeps
            // the response's order and size; empty data gives an empty list.
            response.data.map { mapper.mapItem(it, Unit) }
        } else {
            // Any other code throws, so no partial list is returned.
            throw Exception("Received non-success result code : " + response.resultCode)
        }
}
