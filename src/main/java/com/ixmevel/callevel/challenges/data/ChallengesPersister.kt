/*
 * Declares the local store of challenges: clearing it, lookup by id, lists of all, expired,
 * ongoing, enrolled and invited challenges, and saving one or many. Lookups that may find nothing
 * return a nullable Challenge. The expired queries take a flag that selects group or non-group
 * challenges. ChallengesProviderImpl reads through this interface, and
 * GroupChallengeNotifSettingUpdaterImpl saves through it.
 */
package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.trips.model.Trip

/**
 * Local store of challenges and their related data (triggers, events, teams, localized texts).
 */
interface ChallengesPersister {
    fun deleteChallenges()

    fun getChallenge(challengeId: String?): Challenge?

    fun getChallenges(): List<Challenge>

    fun getDailyActiveChallenge(): Challenge?

    fun getExpiredChallenges(isGroupChallenges: Boolean): List<Challenge>

    fun getExpiredChallengesCount(isGroupChallenges: Boolean): Int

    /**
     * Challenges that are expired or have a COMPLETE event.
     */
    fun getExpiredOrCompletedChallenges(isGroupChallenges: Boolean): List<Challenge>

    fun getLatestChallengeInterstitial(): Challenge?

    fun getLatestOngoingChallengeWithAutoPopNote(trip: Trip): Challenge?

    fun getOngoingChallenges(): List<Challenge>

    fun getUserEnrolledActiveChallenges(): List<Challenge>

    fun getUserEnrolledActiveGroupChallenges(): List<Challenge>

    fun getUserInvitedActiveGroupChallenges(): List<Challenge>

    fun saveChallenge(challenge: Challenge)

    fun saveChallenges(challenges: List<Challenge>)
}
