package com.ixmevel.callevel.runninggroups.features.associations.domain

import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupCreatorChallenges

/**
 * The RunningGroupCreatorChallenges of the runninggroups part, under the name these screens use.
 */
typealias CreatorChallenges = RunningGroupCreatorChallenges
