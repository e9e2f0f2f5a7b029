package com.ixmevel.callevel.runninggroups.features.associations.domain

import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation

/**
 * The RunningGroupAssociation of the runninggroups part, under the name these screens use.
 */
typealias Association = RunningGroupAssociation
