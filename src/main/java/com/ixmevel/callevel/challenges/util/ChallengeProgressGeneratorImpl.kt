/*
 * Turns a challenge's stored progress into display text. getProgress reads the challenge-level
 * PROGRESS value, then chooses the title and description by exact shortName. "GetGoingChallenge"
 * uses string resources that differ between complete (at or above 100) and partial progress.
 * "TEST" gives fixed test text, and any other name gives empty strings. The object keeps no state
 * between calls.
 */
package com.ixmevel.callevel.challenges.util

import android.content.Context
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeEventType
import com.ixmevel.callevel.challenges.data.model.extensions.progressThreshold
import com.ixmevel.callevel.challenges.data.model.extensions.getProgressFromEventTypeAndId

object ChallengeProgressGeneratorImpl {

    private fun getProgressTitle(context: Context, challenge: Challenge, progress: Double): String {
        val challengeName = challenge.shortName
        val title: String = if (challengeName == "GetGoingChallenge") {
            if (progress >= 100.0) {
                context.getString(R.string.challenge_progress_complete_14day_title)
            } else {
                context.getString(R.string.challenge_progress_partial_14day_title)
            }
        } else if (challengeName == "TEST") {
            "TEST"
        } else {
            ""
        }

        return title
    }

    private fun getProgressDescription(context: Context, challenge: Challenge, progress: Double): String {
        val challengeName = challenge.shortName
        val description: String = if (challengeName == "GetGoingChallenge") {
            if (progress >= 100.0) {
                context.getString(R.string.challenge_progress_complete_14day_description, challenge.name)
            } else {
                // Both values stay 0 when there are no triggers or no trigger has an
                // activityCount. If several triggers qualify, the last one in the list wins.
                var goalProgressInMeters = 0.0
                var completionProgressInMeters = 0.0

                if (challenge.triggers != null) {

                    for (trigger in challenge.triggers!!) {
                        if (trigger.activityCount != null) {
                            completionProgressInMeters = trigger.progressThreshold()
                            // The stored percentage is scaled back to metres. For example, 40
                            // percent of a 5000 threshold gives 2000.
                            goalProgressInMeters = (challenge.getProgressFromEventTypeAndId(ChallengeEventType.TRIGGER_PROGRESS, trigger.triggerId) / 100) * completionProgressInMeters //interpolating value from percentage
                        }
                    }
                }

                // Both values are rounded to the nearest whole number. 1999.5 becomes 2000.
                val goalProgress = Math.round(goalProgressInMeters).toInt()
                val completionProgress = Math.round(completionProgressInMeters).toInt()
                // The format arguments are the name, the metres done, the goal and the metres
                // remaining. With the figures above that is 2000, 5000 and 3000.
                context.getString(R.string.challenge_progress_partial_14day_description, challenge.name, goalProgress, completionProgress, completionProgress - goalProgress)
            }
        } else if (challengeName == "TEST") {
            "Progress: $progress"
        } else {
            ""
        }

        return description
    }

    fun getProgress(context: Context, challenge: Challenge): ChallengeProgress {
        // The null id selects the overall PROGRESS value rather than any single trigger's value.
        val progress: Double = challenge.getProgressFromEventTypeAndId(ChallengeEventType.PROGRESS, null)
        val progressTitle = getProgressTitle(context, challenge, progress)
        val progressDescription = getProgressDescription(context, challenge, progress)
        return ChallengeProgress(progress, progressTitle, progressDescription)
    }
}
