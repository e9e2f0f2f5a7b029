/*
 * Declares reading a challenge's triggers, or those of many grouped by challenge id, and saving
 * triggers for one challenge or for many in a map keyed by challenge id.
 */
package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger

/**
 * The challenge_triggers rows of the challenges.
 */
interface ChallengeTriggersPersister {
    fun getTriggers(challenge: Challenge): List<ChallengeTrigger>

    fun getTriggersForChallenges(challengeIds: List<String>): Map<String, List<ChallengeTrigger>>

    fun saveTriggers(challengeId: String, triggers: List<ChallengeTrigger>)

    fun saveTriggersBatch(triggersByChallengeId: Map<String, List<ChallengeTrigger>>)
}
