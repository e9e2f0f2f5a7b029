package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeProgressed
import com.ixmevel.callevel.trips.data.statsBuilder.TripStats
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Read access to challenges: the local store ("cached") and the server.
 */
interface ChallengesProvider {
    /**
     * Completes empty when nothing is stored under the id.
     */
    fun fetchCachedChallenge(challengeId: String): Maybe<Challenge>

    fun fetchCachedChallenges(): Single<List<Challenge>>

    /**
     * The ongoing challenge with auto-populated notes that the trip counts towards, if any.
     */
    fun fetchCachedLatestOngoingChallengeWithAutoPopNote(trip: Trip): Maybe<Challenge>

    fun fetchChallenge(challengeId: String): Single<Challenge>

    /**
     * With [forceRefresh], the server's copy (saved over the stored one); else as [fetchChallenge].
     */
    fun fetchChallenge(challengeId: String, forceRefresh: Boolean): Single<Challenge>

    /**
     * The challenges that progressed between the two epoch-millisecond dates.
     */
    fun fetchChallengeProgressMadeBetweenStartAndEndDate(startDate: Long, endDate: Long): Single<List<ChallengeProgressed>>

    fun fetchChallengeTripStats(challengeUuid: String, userId: Int): Single<TripStats>

    fun fetchUserEnrolledActiveGroupChallenges(): Single<List<Challenge>>

    fun fetchUserInvitedActiveGroupChallenges(): Single<List<Challenge>>
}
