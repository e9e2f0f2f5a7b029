package com.ixmevel.callevel.runninggroups.features.associations.domain

import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupCreatorFavorites

/**
 * The RunningGroupCreatorFavorites of the runninggroups part, under the name these screens use.
 */
typealias CreatorFavorites = RunningGroupCreatorFavorites
