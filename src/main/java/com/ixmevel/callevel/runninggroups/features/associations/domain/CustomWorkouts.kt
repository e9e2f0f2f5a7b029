package com.ixmevel.callevel.runninggroups.features.associations.domain

import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupCustomWorkouts

/**
 * The RunningGroupCustomWorkouts of the runninggroups part, under the name these screens use.
 */
typealias CustomWorkouts = RunningGroupCustomWorkouts
