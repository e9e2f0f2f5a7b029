/*
 * Serves the provider's progress queries from events already stored on a Challenge. Each query is
 * wrapped in Single.fromCallable, so the lookup runs at subscription and any exception reaches the
 * subscriber as an error. The trigger-level queries share triggerPercent, and the two
 * activity-count queries share completedTriggers.
 */
package com.ixmevel.callevel.challenges.util

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeEventType
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.extensions.getProgressFromEventTypeAndId
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Single

/**
 * Reads progress from the challenge's events: PROGRESS events carry the challenge's percent,
 * TRIGGER_PROGRESS events a trigger's percent (by trigger id), and a trigger counts as completed
 * at 100. Amounts are the trigger's percent of its threshold. Completion by a trip is left to the
 * ChallengeProgressCalculator.
 */
class ChallengeProgressProviderImpl(
    private val challengeProgressCalculator: ChallengeProgressCalculator
) : ChallengeProgressProvider {

    /**
     * The only query not read from events. It is passed straight to the calculator.
     */
    override fun getChallengeCompletedByTrip(trip: Trip, currentUserGuid: String): Challenge? =
        challengeProgressCalculator.getChallengeCompletedByTrip(trip, currentUserGuid)

    override fun getGenericProgress(challenge: Challenge): Single<Double> = Single.fromCallable {
        challenge.getProgressFromEventTypeAndId(ChallengeEventType.PROGRESS, null)
    }

    override fun getFreqActivityCountChallengeProgress(challenge: Challenge): Single<Int> =
        Single.fromCallable { completedTriggers(challenge) }

    /**
     * Returns the same count as the non-daily query.
     */
    override fun getDailyFreqActivityCountChallengeProgress(challenge: Challenge): Single<Int> =
        Single.fromCallable { completedTriggers(challenge) }

    /**
     * The percent itself, truncated: 66.7 becomes 66.
     */
    override fun getFrequencyActivityCountTriggerProgress(challenge: Challenge, trigger: ChallengeTrigger, userId: String?): Single<Int> =
        Single.fromCallable { triggerPercent(challenge, trigger).toInt() }

    /**
     * Example: a trigger at 40 percent with a cumulativeDistance of 5000 gives 2000. A null
     * threshold gives 0.
     */
    override fun getFrequencyCumulativeDistanceChallengeCompletedDistance(challenge: Challenge, trigger: ChallengeTrigger, userId: String?): Single<Double> =
        Single.fromCallable { triggerPercent(challenge, trigger) / 100 * (trigger.cumulativeDistance ?: 0.0) }

    /**
     * The product is truncated toward zero: 33.3 percent of 100 gives 33.3, which becomes 33.
     */
    override fun getFrequencyCumulativeTimeChallengeCompletedTime(challenge: Challenge, trigger: ChallengeTrigger, userId: String?): Single<Long> =
        Single.fromCallable { (triggerPercent(challenge, trigger) / 100 * (trigger.cumulativeTime ?: 0L)).toLong() }

    private fun triggerPercent(challenge: Challenge, trigger: ChallengeTrigger): Double =
        challenge.getProgressFromEventTypeAndId(ChallengeEventType.TRIGGER_PROGRESS, trigger.triggerId)

    /**
     * Null triggers count as none. Percents of 100, 99.9 and 120 give 2, since anything at or
     * above 100 counts.
     */
    private fun completedTriggers(challenge: Challenge): Int =
        challenge.triggers.orEmpty().count { triggerPercent(challenge, it) >= 100.0 }

    companion object {
        @JvmStatic
        fun newInstance(): ChallengeProgressProvider =
            ChallengeProgressProviderImpl(ChallengeProgressCalculatorImpl.newInstance())
    }
}
