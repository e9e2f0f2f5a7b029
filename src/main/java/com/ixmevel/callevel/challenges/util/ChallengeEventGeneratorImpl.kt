package com.ixmevel.callevel.challenges.util

import com.ixmevel.callevel.challenges.data.ChallengeEventsPersister
import com.ixmevel.callevel.challenges.data.ChallengeEventsPersisterImpl
import com.ixmevel.callevel.challenges.data.model.ChallengeEvent
import com.ixmevel.callevel.challenges.data.model.ChallengeEventType
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import java.util.Date

/**
 * Builds each event as the older RKBaseChallenge.generate*Event did (type, challenge id, time,
 * source, and the value and trigger id where there is one) and stores it.
 */
class ChallengeEventGeneratorImpl(
    private val challengeEventsPersister: ChallengeEventsPersister = ChallengeEventsPersisterImpl.newInstance()
) : ChallengeEventGenerator {

    override fun generateTriggerProgressEvent(challengeId: String, trigger: ChallengeTrigger, progress: Double, timestamp: Date, source: String) {
        save(challengeId, ChallengeEvent(ChallengeEventType.TRIGGER_PROGRESS, timestamp, source).apply {
            eventId = trigger.triggerId
            eventValue = progress
        })
    }

    override fun generateProgressEvent(challengeId: String, progress: Double, timestamp: Date, source: String) {
        save(challengeId, ChallengeEvent(ChallengeEventType.PROGRESS, timestamp, source).apply {
            eventValue = progress
            // The progress value doubles as the event id, as in the older challenge code.
            eventId = progress.toString()
        })
    }

    override fun generateCompleteEvent(challengeId: String, timestamp: Date, source: String) {
        save(challengeId, ChallengeEvent(ChallengeEventType.COMPLETE, timestamp, source))
    }

    private fun save(challengeId: String, event: ChallengeEvent) {
        event.challengeId = challengeId
        challengeEventsPersister.saveChallengeEvent(event)
    }
}
