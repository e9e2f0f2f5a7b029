/*
 * Builds intents for post-trip celebration screens by passing the stored context to the
 * celebration and challenge completion activities. The first-run and race-record screens use fixed
 * request codes 9 and 10.
 */
package com.ixmevel.callevel.trips.completetrip.modals.celebration

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.CelebrationActivity
import com.ixmevel.callevel.challenges.RKChallengeCompletionActivity
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.raceRecords.RaceRecordRank

class CelebrationActivityIntentCreatorWrapper(private val context: Context): CelebrationActivityIntentCreator {

    override fun getFirstRunIntentRequestCode(): Int = 9
    override fun getRaceRecordIntentRequestCode(): Int = 10

    override fun createFirstRunIntent(extras: Intent): Intent {
        return CelebrationActivity.createFirstRunIntent(context, extras)
    }

    override fun createRaceRecordIntent(
        extras: Intent,
        raceRecordRanks: List<RaceRecordRank>
    ): Intent {
        return CelebrationActivity.createRaceRecordIntent(context, extras, raceRecordRanks)
    }

    /**
     * This method is not an override, so a caller needs this concrete type, not the interface, to
     * build challenge intents. It passes the challenge's post-activity CTA URL and name.
     */
    fun createChallengeCompletionIntent(challenge: Challenge): Intent {
        return RKChallengeCompletionActivity.getStartingIntent(context, challenge.postActivityCompletionCTAUrl, challenge.name)
    }
}
