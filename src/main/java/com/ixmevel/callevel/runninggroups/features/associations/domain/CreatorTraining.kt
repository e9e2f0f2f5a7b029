package com.ixmevel.callevel.runninggroups.features.associations.domain

import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupCreatorTraining

/**
 * The RunningGroupCreatorTraining of the runninggroups part, under the name these screens use.
 */
typealias CreatorTraining = RunningGroupCreatorTraining
