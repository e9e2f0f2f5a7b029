/*
 * Works out how far a finished trip moves the user's challenges and records the matching events.
 * getChallengeCompletedByTrip calls getChallengesUpdatedByTrip. That method picks the stored
 * challenges the trip can affect and runs computeChallengeProgress on each one, which emits a
 * TRIGGER PROGRESS event per trigger. It then emits PROGRESS events and, where needed, COMPLETE
 * events, and saves each challenge with its events. The caller gets back a map from progress to
 * challenge and keeps the highest non-group entry, but only if it is at or above 100. newInstance
 * wires in the default persisters, provider and event generator.
 */
package com.ixmevel.callevel.challenges.util

import com.ixmevel.callevel.challenges.data.ChallengeEventsPersister
import com.ixmevel.callevel.challenges.data.ChallengeEventsPersisterImpl
import com.ixmevel.callevel.challenges.data.ChallengeTriggerProgressProvider
import com.ixmevel.callevel.challenges.data.ChallengeTriggerProgressProviderImpl
import com.ixmevel.callevel.challenges.data.ChallengesPersister
import com.ixmevel.callevel.challenges.data.ChallengesPersisterImpl
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeEventType
import com.ixmevel.callevel.challenges.data.model.ChallengeType
import com.ixmevel.callevel.challenges.data.model.extensions.progressFromTrip
import com.ixmevel.callevel.challenges.data.model.extensions.progressThreshold
import com.ixmevel.callevel.challenges.data.model.extensions.getProgressFromEventTypeAndId
import com.ixmevel.callevel.challenges.data.model.extensions.tripSatisfiesIncompleteTrigger
import com.ixmevel.callevel.trips.model.Trip
import java.util.Date

class ChallengeProgressCalculatorImpl(
        private val challengeTriggerProgressProvider: ChallengeTriggerProgressProvider,
        private val challengesPersister: ChallengesPersister,
        private val challengeEventsPersister: ChallengeEventsPersister,
        private val challengeEventGenerator: ChallengeEventGenerator) : ChallengeProgressCalculator {

    /**
     * Each trigger adds up to 100/totalTriggers percent. Example with two triggers: the first
     * already has a TRIGGER event and adds 50. The second has 3 cached plus 2 from this trip
     * against a threshold of 10, so it reaches 50 percent and adds 25, giving 75 in total.
     * Progress events are emitted along the way as a side effect.
     */
    private fun computeChallengeProgress(challenge: Challenge, trip: Trip, recordedBy: String): Double {
        // The fold below only runs over a non-null list. An empty list returns 0.0 without
        // dividing, so a zero here never reaches the division.
        val totalTriggers = challenge.triggers?.size ?: 0
        var challengeActivated = false
        var totalProgress = challenge.triggers?.foldIndexed(0.0) {
            _, challengeProgress, trigger ->

            if (challenge.events?.any {
                        // The triggerId must match exactly, case included. A finished trigger adds
                        // its full share, but it emits no event and does not mark the challenge as
                        // activated.
                        event -> event.eventType == ChallengeEventType.TRIGGER && event.eventId.equals(trigger.triggerId, ignoreCase = false) } == true) {
                return@foldIndexed challengeProgress + (100.0 / totalTriggers)
            }

            val tripProgress = trigger.progressFromTrip(trip)
            val deviceTotalTriggerProgress: Double = challengeTriggerProgressProvider.fetchCachedTripTriggerProgress(challenge, trigger, trip)
            val newTotalTriggerProgress: Double = deviceTotalTriggerProgress + tripProgress

            //we calculate progress in terms of percentage
            val combinedProgress = Math.min((newTotalTriggerProgress / trigger.progressThreshold()), 1.0) * 100.0
            // We generate TRIGGER PROGRESS event once progress has started, once user has started an activity
            if (combinedProgress > 0) {
                // TEAM events carry only this trip's share, for example 2 / 10 → 20. All other
                // challenge types carry the combined device-and-trip percentage.
                if (challenge.challengeType == ChallengeType.TEAM) {
                    // Here we want progress of just trip that is uploaded.
                    val teamProgress = Math.min((tripProgress / trigger.progressThreshold()), 1.0) * 100.0
                    challengeEventGenerator.generateTriggerProgressEvent(challenge.challengeId, trigger, teamProgress, Date(), recordedBy)
                } else {
                    challengeEventGenerator.generateTriggerProgressEvent(challenge.challengeId, trigger, combinedProgress, Date(), recordedBy)
                }
                challengeActivated = true
            }
            return@foldIndexed challengeProgress + (combinedProgress / totalTriggers)
        } ?: 0.0

        totalProgress = Math.min(totalProgress, 100.0)

        // If no trigger gained progress from this trip, the result is 0. This holds even when
        // finished triggers added their shares above.
        if (!challengeActivated) {
            totalProgress = 0.0
        }

        return totalProgress
    }

    /**
     * Keyed by progress, so challenges with equal progress replace each other here. Only the last
     * one is returned, though each one is saved with its events.
     */
    private fun getChallengesUpdatedByTrip(trip: Trip, recordedBy: String): Map<Double, Challenge> {
        // Every stored challenge is read. Only those that are active, enrolled, not completed and
        // have an incomplete trigger satisfied by the trip go on to be computed.
        val activeChallenges = challengesPersister.getChallenges()
        val eligibleChallenges = mutableListOf<Challenge>()

        for (challenge in activeChallenges) {
            if (challenge.isActiveChallenge() && challenge.isUserEnrolledInChallenge &&
                    !challenge.isCompleted() && challenge.tripSatisfiesIncompleteTrigger(trip)) {
                eligibleChallenges.add(challenge)
            }
        }

        val updatedChallenges = mutableMapOf<Double, Challenge>()
        val challengesToSave = mutableListOf<Challenge>()

        for (challenge in eligibleChallenges) {
            var progress = computeChallengeProgress(challenge, trip, recordedBy)

            // previous PROGRESS event value of this challenge
            val progressFromEvent = challenge.getProgressFromEventTypeAndId(ChallengeEventType.PROGRESS, null)

            // only TEAM challenges take the previous progress event value into account.
            // For INDIVIDUAL challenges, it is simply the COMBINED trigger progress
            if (challenge.challengeType == ChallengeType.TEAM) {
                // For a TEAM challenge, the computed 60 minus a previous 40 gives a recorded
                // progress of 20.
                progress -= progressFromEvent
            }

            updatedChallenges[progress] = challenge
            challengesToSave.add(challenge)

            val currentTime = Date()
            // Generate PROGRESS event
            challengeEventGenerator.generateProgressEvent(challenge.challengeId, progress, currentTime, recordedBy)

            // If we have completed the input challenge, generate a COMPLETE event.
            if (progress >= 100.0) {
                challengeEventGenerator.generateCompleteEvent(challenge.challengeId, currentTime, recordedBy)
            }
        }

        // When no challenge qualified, nothing is saved.
        if (updatedChallenges.isEmpty()) {
            return updatedChallenges
        }

        // Saving runs only after events have been generated for every eligible challenge, and it
        // writes each challenge followed by its events list.
        challengesToSave.forEach {
            challenge -> challengesPersister.saveChallenge(challenge);
                challengeEventsPersister.saveChallengeEvents(challenge.events)
        }

        return updatedChallenges
    }

    /**
     * Only keys strictly above 0 can win, so a zero or negative progress never selects a
     * challenge. A later entry with an equal key does not replace an earlier one. For example,
     * with keys 40 and 100 the result is the 100 challenge, and with 40 alone it is null.
     */
    override fun getChallengeCompletedByTrip(trip: Trip, source: String): Challenge? {
        val challenges = getChallengesUpdatedByTrip(trip, source)
        var completedChallenge: Challenge? = null
        var greatestProgress = 0.0

        for (challenge in challenges) {
            if (challenge.value?.isGroupChallenge == true) {
                continue //skipping group challenge from completion.
            }

            if (challenge.key > greatestProgress) {
                greatestProgress = challenge.key
                completedChallenge = challenge.value
            }
        }

        return if (greatestProgress >= 100.0) completedChallenge else null
    }

    companion object {
        /**
         * Builds a calculator from the default implementation of each dependency.
         */
        fun newInstance(): ChallengeProgressCalculator {
            val challengeTriggerProgressProvider = ChallengeTriggerProgressProviderImpl.newInstance()
            val challengesPersister = ChallengesPersisterImpl.newInstance()
            val challengeEventsPersister = ChallengeEventsPersisterImpl.newInstance()
            val challengeEventGenerator = ChallengeEventGeneratorImpl()
            return ChallengeProgressCalculatorImpl(challengeTriggerProgressProvider, challengesPersister, challengeEventsPersister, challengeEventGenerator)
        }
    }
}
