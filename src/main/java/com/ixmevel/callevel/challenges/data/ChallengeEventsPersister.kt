package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeEvent
import java.util.Date

/**
 * The events of the user's challenges (joins, quits, progress...) in the challenge_events table.
 * An event the server has not acknowledged yet has no event_uuid.
 */
interface ChallengeEventsPersister {
    fun saveChallengeEvent(event: ChallengeEvent)

    /**
     * A null list saves nothing.
     */
    fun saveChallengeEvents(events: List<ChallengeEvent>?)

    /**
     * Writes the events through one compiled statement; the caller holds the transaction.
     */
    fun saveChallengeEventsPreparedStatement(events: List<ChallengeEvent>)

    /**
     * Newest first.
     */
    fun getEventsForChallenge(challenge: Challenge): List<ChallengeEvent>

    /**
     * By challenge id; a challenge without events has no entry.
     */
    fun getEventsForChallenges(challengeIds: List<String>): Map<String, List<ChallengeEvent>>

    /**
     * The events of the types the app pushes (ChallengeEventType.sendToServer) that have no
     * event_uuid yet.
     */
    fun getUnSyncedChallengeEvents(): List<ChallengeEvent>

    /**
     * Drops the progress events computed on the device that the server has not acknowledged; a
     * pull brings the server's own.
     */
    fun deleteUnsyncedChallengeProgressEvents()

    /**
     * The time of the newest stored event, or null when there is none.
     */
    fun getTimestampOfLatestChallengeEvent(): Date?
}
