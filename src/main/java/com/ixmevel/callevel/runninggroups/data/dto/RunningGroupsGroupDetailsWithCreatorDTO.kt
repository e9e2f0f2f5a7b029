/*
 * Pairs a group's details with an optional creator, which defaults to null.
 */
package com.ixmevel.callevel.runningGroups.data.dto

import com.ixmevel.callevel.respositories.creators.Creator

data class RunningGroupsGroupDetailsWithCreatorDTO(
    val detailsDTO: RunningGroupsGroupDetailsDTO,
    val creator: Creator? = null,
)
