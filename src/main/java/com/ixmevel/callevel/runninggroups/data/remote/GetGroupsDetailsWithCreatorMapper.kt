/*
 * Pairs a fetched Creator with the group details DTO captured at construction, producing the
 * combined details-with-creator DTO.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.respositories.creators.Creator
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDetailsDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDetailsWithCreatorDTO

/**
 * The DTO is fixed per instance, so a new mapper is needed for each group's details.
 */
internal class GetGroupsDetailsWithCreatorMapper(private val dto: RunningGroupsGroupDetailsDTO) :
    (Creator) -> RunningGroupsGroupDetailsWithCreatorDTO {
    override fun invoke(it: Creator): RunningGroupsGroupDetailsWithCreatorDTO {
        return RunningGroupsGroupDetailsWithCreatorDTO(dto, it)
    }
}
