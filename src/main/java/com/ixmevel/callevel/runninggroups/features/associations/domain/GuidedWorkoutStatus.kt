package com.ixmevel.callevel.runninggroups.features.associations.domain

import com.ixmevel.callevel.runningGroups.domain.association.RGGuidedWorkoutStatus

/**
 * The RGGuidedWorkoutStatus of this part, under the name these files use.
 */
typealias GuidedWorkoutStatus = RGGuidedWorkoutStatus
