package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.ChallengeProgressPersister

/**
 * The ChallengeProgressPersister of this part, under the name these files use.
 */
typealias GroupChallengeProgressPersister = ChallengeProgressPersister
