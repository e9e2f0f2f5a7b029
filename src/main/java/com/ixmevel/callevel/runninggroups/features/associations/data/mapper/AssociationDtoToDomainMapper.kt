package com.ixmevel.callevel.runninggroups.features.associations.data.mapper

import com.ixmevel.callevel.runningGroups.domain.association.data.RunningGroupAssociationDtoToDomainMapper

/**
 * The RunningGroupAssociationDtoToDomainMapper of the runninggroups part, under the name these screens use.
 */
internal typealias AssociationDtoToDomainMapper = RunningGroupAssociationDtoToDomainMapper
