/*
 * Maps an event attending-list response into the domain attending list, after checking that the
 * result code is the success code.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventAttendingListDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupMember
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventAttendingList
import java.util.Date

internal object EventAttendingListMapper : (RunningGroupsEventAttendingListDTO) -> RunningGroupsEventAttendingList {
    override fun invoke(dto: RunningGroupsEventAttendingListDTO): RunningGroupsEventAttendingList {
        if (dto.resultCode != WebServiceResult.Success.resultCode) {
            throw Exception("Received non-success result code of ${dto.resultCode}")
        }

        // Map DTO into the desired result object.
        return RunningGroupsEventAttendingList(
            dto.data.numAttendees,
            dto.data.attendees.map {
                // Each attendee becomes a RunningGroupMember, in the same order as the response;
                // the access level arrives as a name and is resolved by
                // RunningGroupsAccessLevel.accessLevelFromName.
                RunningGroupMember(
                    id = it.userId,
                    name = it.name,
                    profilePicture = it.profilePicture,
                    joinDate = Date(it.joinDate),
                    accessLevel = RunningGroupsAccessLevel.accessLevelFromName(it.accessLevel),
                    totalDistance = it.totalDistance
                )
            }
        )
    }
}
