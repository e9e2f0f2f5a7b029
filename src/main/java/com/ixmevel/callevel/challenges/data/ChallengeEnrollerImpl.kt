/*
 * Turns joins, quits and third-party opt-ins into ChallengeEvent objects added to a Challenge. It
 * then stores the challenge and its events and asks the scheduler for an on-demand sync. Every
 * public method wraps its work in fromCallable or fromAction, so nothing is written until the
 * result is subscribed, and a failure while storing reaches the subscriber as an error.
 * fetchAndJoinChallenge first pulls and saves the challenge through the details syncer, then joins
 * that fresh copy.
 */
package com.ixmevel.callevel.challenges.data

import android.content.Context
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeEvent
import com.ixmevel.callevel.challenges.data.model.ChallengeEventType
import com.ixmevel.callevel.challenges.data.model.ChallengeTeam
import com.ixmevel.callevel.challenges.data.sync.ChallengesEventDataSyncScheduler
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

/**
 * Joins, quits and opts in as the older ChallengesManager did: the events are added to the
 * challenge, stored, and pushed to the server at once (ignoring the push's rate limit).
 */
class ChallengeEnrollerImpl(
    private val challengesPersister: ChallengesPersister,
    private val challengeEventsPersister: ChallengeEventsPersister,
    private val challengeDetailsSyncer: ChallengeDetailsSyncer,
    private val eventDataSyncScheduler: ChallengesEventDataSyncScheduler
) : ChallengeEnroller {

    companion object {
        /**
         * The persisters and the details syncer are built from their own factories; only the
         * scheduler comes from the caller.
         */
        fun newInstance(context: Context, eventDataSyncScheduler: ChallengesEventDataSyncScheduler): ChallengeEnroller {
            return ChallengeEnrollerImpl(
                ChallengesPersisterImpl.newInstance(),
                ChallengeEventsPersisterImpl.newInstance(),
                ChallengeDetailsSyncerImpl.newInstance(context),
                eventDataSyncScheduler
            )
        }
    }

    /**
     * A user already in the challenge gets AlreadyEnrolled and no new events. Otherwise a join, a
     * zero overall progress and a zero progress for each trigger are recorded, all at one time.
     */
    override fun joinChallenge(challenge: Challenge, team: ChallengeTeam?, analyticsSource: String): Single<ChallengeEnroller.Result> {
        return Single.fromCallable {
            if (challenge.isUserEnrolledInChallenge) {
                ChallengeEnroller.Result.AlreadyEnrolled
            } else {
                // One Date is shared by the join and every zero-progress event, so they all carry
                // the same timestamp.
                val joinTime = Date()
                challenge.addEventToChallenge(event(challenge, ChallengeEventType.JOIN, joinTime, analyticsSource).apply {
                    // With no team, the join is stored with a null team column.
                    teamId = team?.teamId
                })
                challenge.addEventToChallenge(event(challenge, ChallengeEventType.PROGRESS, joinTime, analyticsSource).apply {
                    eventValue = 0.0
                    // eventValue was just set to 0.0, so the overall progress event's id becomes
                    // the string "0.0".
                    eventId = eventValue.toString()
                })
                challenge.triggers.forEach { trigger ->
                    challenge.addEventToChallenge(event(challenge, ChallengeEventType.TRIGGER_PROGRESS, joinTime, analyticsSource).apply {
                        eventValue = 0.0
                        // Each trigger's progress event uses the trigger id as its event id.
                        // Example: a challenge with three triggers gets five events from one join:
                        // the join, the overall progress and three trigger progress events.
                        eventId = trigger.triggerId
                    })
                }
                // saveAndPush writes every event in challenge.events, not only the ones added
                // here.
                saveAndPush(challenge)
                ChallengeEnroller.Result.JoinedAndSyncingToServer(challenge)
            }
        }
    }

    override fun fetchAndJoinChallenge(challengeId: String, joinSource: String): Single<ChallengeEnroller.Result> {
        // Saving is on, so the challenge is stored before the join. If the server copy already
        // says the user is enrolled, the result is AlreadyEnrolled.
        return challengeDetailsSyncer.fetchChallengeDetails(challengeId, true)
            .flatMap { challenge -> joinChallenge(challenge, null, joinSource) }
    }

    /**
     * Records a quit whether or not the user is in the challenge, as the older code did.
     */
    override fun quitChallenge(challenge: Challenge, team: ChallengeTeam?, source: String): Completable {
        return Completable.fromAction {
            challenge.addEventToChallenge(event(challenge, ChallengeEventType.QUIT, Date(), source).apply {
                teamId = team?.teamId
            })
            saveAndPush(challenge)
        }
    }

    override fun optIntoThirdParty(challengeId: String, source: String): Completable {
        return Completable.fromAction {
            // Reads the stored copy, so the challenge must have been saved earlier. A missing one
            // fails the Completable with IllegalStateException and adds no event.
            val challenge = challengesPersister.getChallenge(challengeId)
                ?: throw IllegalStateException("No stored challenge $challengeId")
            challenge.addEventToChallenge(event(challenge, ChallengeEventType.THIRD_PARTY_OPT_IN, Date(), source))
            saveAndPush(challenge)
        }
    }

    private fun event(challenge: Challenge, type: ChallengeEventType, time: Date, source: String): ChallengeEvent =
        ChallengeEvent(type, time, source).apply { challengeId = challenge.challengeId }

    private fun saveAndPush(challenge: Challenge) {
        challengesPersister.saveChallenge(challenge)
        challengeEventsPersister.saveChallengeEvents(challenge.events)
        // Called after both writes, so the sync is requested only once the new events are in the
        // table; true is passed on every call.
        eventDataSyncScheduler.scheduleOnDemandSync(true)
    }
}
