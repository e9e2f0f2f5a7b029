package com.ixmevel.callevel.runninggroups.features.associations.domain

import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupChallenge

/**
 * The RunningGroupChallenge of the runninggroups part, under the name these screens use.
 */
typealias Challenge = RunningGroupChallenge
