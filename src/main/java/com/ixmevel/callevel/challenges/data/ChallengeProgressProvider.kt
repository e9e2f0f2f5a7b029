package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.util.ChallengeProgressCalculator
import io.reactivex.Single

/**
 * A challenge's progress as its events record it, overall and per trigger, and (as the older
 * ChallengeProgressCalculator) the challenge a trip completes.
 */
interface ChallengeProgressProvider : ChallengeProgressCalculator {
    /**
     * The challenge's progress in percent.
     */
    fun getGenericProgress(challenge: Challenge): Single<Double>

    /**
     * The number of triggers (weeks, days) the user has completed.
     */
    fun getFreqActivityCountChallengeProgress(challenge: Challenge): Single<Int>

    /**
     * The number of days completed of a daily activity-count challenge.
     */
    fun getDailyFreqActivityCountChallengeProgress(challenge: Challenge): Single<Int>

    /**
     * The trigger's progress in percent. userId names the participant; null for the user.
     */
    fun getFrequencyActivityCountTriggerProgress(challenge: Challenge, trigger: ChallengeTrigger, userId: String? = null): Single<Int>

    /**
     * The meters done towards the trigger's cumulative distance.
     */
    fun getFrequencyCumulativeDistanceChallengeCompletedDistance(challenge: Challenge, trigger: ChallengeTrigger, userId: String? = null): Single<Double>

    /**
     * The seconds done towards the trigger's cumulative time.
     */
    fun getFrequencyCumulativeTimeChallengeCompletedTime(challenge: Challenge, trigger: ChallengeTrigger, userId: String? = null): Single<Long>
}
