/*
 * Works out a trigger's stored progress from the challenge's events and the trigger's threshold
 * alone, with no database or network call.
 */
package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeEventType
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.extensions.getProgressFromEventTypeAndId
import com.ixmevel.callevel.challenges.data.model.extensions.progressThreshold
import com.ixmevel.callevel.trips.model.Trip

/**
 * Turns the trigger's recorded TRIGGER_PROGRESS percent back into threshold units: 40 percent of
 * a 5000 m trigger is 2000.
 */
class ChallengeTriggerProgressProviderImpl : ChallengeTriggerProgressProvider {
    override fun fetchCachedTripTriggerProgress(challenge: Challenge, trigger: ChallengeTrigger, trip: Trip): Double =
        challenge.getProgressFromEventTypeAndId(ChallengeEventType.TRIGGER_PROGRESS, trigger.triggerId) / 100 * trigger.progressThreshold()

    companion object {
        // @JvmStatic lets Java callers write ChallengeTriggerProgressProviderImpl.newInstance()
        // without going through Companion.
        @JvmStatic
        fun newInstance(): ChallengeTriggerProgressProvider = ChallengeTriggerProgressProviderImpl()
    }
}
