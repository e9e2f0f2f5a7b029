package com.ixmevel.callevel.challenges.util

import com.ixmevel.callevel.challenges.data.ChallengeProgressProvider as DataChallengeProgressProvider

/**
 * The challenges' progress provider under the name the list and the post-trip files use.
 */
typealias ChallengeProgressProvider = DataChallengeProgressProvider
