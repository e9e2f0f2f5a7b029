package com.ixmevel.callevel.challenges.data

import android.content.Context
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeEventType
import com.ixmevel.callevel.challenges.data.model.ChallengeProgressed
import com.ixmevel.callevel.challenges.data.model.extensions.satisfiedByTrip
import com.ixmevel.callevel.core.extensions.idToUUID
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.data.statsBuilder.TripStats
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Challenges from the local store, and from the web service (through the details syncer) when the
 * store has no copy. Stats and progress are worked out from the saved trips and the stored
 * challenge events of this device's user.
 */
class ChallengesProviderImpl(
    private val challengesPersister: ChallengesPersister,
    private val challengeDetailsSyncer: ChallengeDetailsSyncer,
    private val tripsPersister: TripsPersister
) : ChallengesProvider {

    companion object {
        fun newInstance(context: Context): ChallengesProvider {
            return ChallengesProviderImpl(
                ChallengesPersisterImpl.newInstance(),
                ChallengeDetailsSyncerImpl.newInstance(context),
                TripsModule.tripsPersister
            )
        }
    }

    override fun fetchCachedChallenge(challengeId: String): Maybe<Challenge> {
        return Maybe.fromCallable<Challenge> { challengesPersister.getChallenge(challengeId) }
            .subscribeOn(Schedulers.io())
    }

    override fun fetchCachedChallenges(): Single<List<Challenge>> {
        return Single.fromCallable { challengesPersister.getChallenges() }
            .subscribeOn(Schedulers.io())
    }

    override fun fetchCachedLatestOngoingChallengeWithAutoPopNote(trip: Trip): Maybe<Challenge> {
        return Maybe.fromCallable<Challenge> { challengesPersister.getLatestOngoingChallengeWithAutoPopNote(trip) }
            .subscribeOn(Schedulers.io())
    }

    override fun fetchChallenge(challengeId: String): Single<Challenge> {
        // The stored copy first; the web service only when there is none.
        return fetchCachedChallenge(challengeId)
            .switchIfEmpty(challengeDetailsSyncer.fetchChallenge(challengeId))
            .subscribeOn(Schedulers.io())
    }

    override fun fetchChallenge(challengeId: String, forceRefresh: Boolean): Single<Challenge> {
        if (!forceRefresh) return fetchChallenge(challengeId)
        return challengeDetailsSyncer.fetchChallenge(challengeId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * For each joined challenge with PROGRESS events in the period: the last progress recorded
     * before the period (0 without one) and how much the last one recorded in it adds to that.
     */
    override fun fetchChallengeProgressMadeBetweenStartAndEndDate(startDate: Long, endDate: Long): Single<List<ChallengeProgressed>> {
        return Single.fromCallable {
            challengesPersister.getChallenges()
                .filter { it.isUserEnrolledInChallenge }
                .mapNotNull { challenge ->
                    val progressEvents = challenge.events.orEmpty()
                        .filter { it.eventType == ChallengeEventType.PROGRESS && it.eventTimestamp != null }
                        .sortedBy { it.eventTimestamp!!.time }
                    val previous = progressEvents.lastOrNull { it.eventTimestamp!!.time < startDate }?.eventValue ?: 0.0
                    val latest = progressEvents.lastOrNull { it.eventTimestamp!!.time in startDate..endDate }
                    if (latest != null && latest.eventValue > previous) {
                        ChallengeProgressed(challenge, previous, latest.eventValue - previous)
                    } else {
                        null
                    }
                }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Totals of the saved trips that count for the challenge: those in its time span that meet
     * one of its triggers. The saved trips are this device's user's, so only that user has any.
     */
    override fun fetchChallengeTripStats(challengeUuid: String, userId: Int): Single<TripStats> {
        // Callers pass the challenge's id in UUID form; the store may hold it with or without
        // the dashes.
        val challengeId = challengeUuid.replace("-", "")
        return Maybe.fromCallable<Challenge> {
            challengesPersister.getChallenge(challengeId) ?: challengesPersister.getChallenge(challengeId.idToUUID())
        }
            .switchIfEmpty(challengeDetailsSyncer.fetchChallenge(challengeId))
            .flatMap { challenge ->
                val start = challenge.startTime ?: Date(0)
                val end = challenge.finishTime ?: Date()
                tripsPersister.getTripsBetweenStartAndEndDate(start, end).map { trips ->
                    val counted = trips.filter { trip -> challenge.triggers.any { it.satisfiedByTrip(trip) } }
                    TripStats(
                        totalTrips = counted.size,
                        totalDistance = counted.sumOf { it.distance },
                        totalTime = counted.sumOf { it.elapsedTimeInSeconds.toDouble() }
                    )
                }
            }
            .subscribeOn(Schedulers.io())
    }

    override fun fetchUserEnrolledActiveGroupChallenges(): Single<List<Challenge>> {
        return Single.fromCallable { challengesPersister.getUserEnrolledActiveGroupChallenges() }
            .subscribeOn(Schedulers.io())
    }

    override fun fetchUserInvitedActiveGroupChallenges(): Single<List<Challenge>> {
        return Single.fromCallable { challengesPersister.getUserInvitedActiveGroupChallenges() }
            .subscribeOn(Schedulers.io())
    }
}
