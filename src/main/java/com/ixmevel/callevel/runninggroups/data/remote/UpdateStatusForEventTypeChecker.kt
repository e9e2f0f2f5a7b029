/*
 * Checks the reply to an RSVP status change against the requested status and returns that status
 * when they match.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventStatusUpdateDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus

internal class UpdateStatusForEventTypeChecker(private val rsvpType: RunningGroupEventRsvpStatus):
    Function1<RunningGroupsEventStatusUpdateDTO, RunningGroupEventRsvpStatus> {
    override operator fun invoke(
        response: RunningGroupsEventStatusUpdateDTO
    ): RunningGroupEventRsvpStatus =
        if (response.resultCode == WebServiceResult.Success.resultCode && response.data.rsvpStatus == rsvpType) {
            response.data.rsvpStatus
        } else {
            throw Exception("Received non-success results code of ${response.resultCode} when updating user's rsvp status in event")
        }
}
