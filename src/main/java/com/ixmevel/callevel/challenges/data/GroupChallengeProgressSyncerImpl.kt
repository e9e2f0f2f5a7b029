package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.ChallengeProgressSyncerImpl

/**
 * The ChallengeProgressSyncerImpl of this part, under the name these files use.
 */
typealias GroupChallengeProgressSyncerImpl = ChallengeProgressSyncerImpl
