package com.ixmevel.callevel.runninggroups.features.associations.domain

import com.ixmevel.callevel.runningGroups.domain.association.ChallengeStatus

/**
 * The ChallengeStatus of the runninggroups part, under the name these screens use.
 */
typealias ChallengeStatus = ChallengeStatus
