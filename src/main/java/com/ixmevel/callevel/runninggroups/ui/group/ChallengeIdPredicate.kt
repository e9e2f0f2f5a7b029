/*
 * Tests whether a challenge's id equals the id fixed when the predicate is built.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupChallenge

class ChallengeIdPredicate(private val challengeId: String) : (RunningGroupChallenge) -> Boolean {
    override fun invoke(challenge: RunningGroupChallenge): Boolean {
        // String equality, so the match is exact and case-sensitive.
        return challenge.challengeId == challengeId
    }
}
