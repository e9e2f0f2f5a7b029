package com.ixmevel.callevel.runninggroups.features.events.data.mapper

import com.ixmevel.callevel.runningGroups.data.mappers.RunningGroupsEventDtoToDomainMapper

/**
 * The RunningGroupsEventDtoToDomainMapper of the runninggroups part, under the name these screens use.
 */
typealias EventDtoToDomainMapper = RunningGroupsEventDtoToDomainMapper
