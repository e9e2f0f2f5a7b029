package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.ChallengeCreationStubPersister

/**
 * The ChallengeCreationStubPersister of this part, under the name these files use.
 */
typealias GroupChallengeCreationStubPersister = ChallengeCreationStubPersister
