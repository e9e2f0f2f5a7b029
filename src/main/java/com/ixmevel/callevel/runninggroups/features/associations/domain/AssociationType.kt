package com.ixmevel.callevel.runninggroups.features.associations.domain

import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociationType

/**
 * The RunningGroupAssociationType of the runninggroups part, under the name these screens use.
 */
typealias AssociationType = RunningGroupAssociationType
