package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.ChallengeProgressSyncer

/**
 * The ChallengeProgressSyncer of this part, under the name these files use.
 */
typealias GroupChallengeProgressSyncer = ChallengeProgressSyncer
