package com.ixmevel.callevel.challenges.util

import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import java.util.Date

/**
 * Records the progress events of a challenge that a trip produces. The events are stored unsynced
 * and go to the server with the next push of challenge events.
 */
interface ChallengeEventGenerator {
    /**
     * The progress (percent) of one trigger; the event id is the trigger's id.
     */
    fun generateTriggerProgressEvent(challengeId: String, trigger: ChallengeTrigger, progress: Double, timestamp: Date, source: String)

    /**
     * The overall progress (percent) of the challenge.
     */
    fun generateProgressEvent(challengeId: String, progress: Double, timestamp: Date, source: String)

    fun generateCompleteEvent(challengeId: String, timestamp: Date, source: String)
}
