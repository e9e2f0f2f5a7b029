/*
 * Shows the first-run celebration once, for the first run longer than five minutes, and records in
 * preferences that it was seen. buildModal reads the seen flag and the count of runs over 300
 * seconds synchronously on the calling thread, before any Single exists. handleResult sets the
 * flag once the modal comes back.
 */
package com.ixmevel.callevel.trips.completetrip.modals.celebration

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.completetrip.modals.BuildModalResult
import com.ixmevel.callevel.trips.completetrip.modals.ModalIntentInfo
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandler
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalResult
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Single

class PostTripFirstRunCelebrationModalHandler(private val preferenceManager: RKPreferenceManager, private val tripManager: TripManager, private val celebrationActivityIntentCreator: CelebrationActivityIntentCreator) : PostTripModalHandler() {

    companion object {
        fun newInstance(context: Context): PostTripModalHandler {
            return PostTripFirstRunCelebrationModalHandler(RKPreferenceManager.getInstance(context),
                TripManager.getInstance(context),
                CelebrationActivityIntentCreatorWrapper(context)
            )
        }
    }

    override val requestCode: Int = celebrationActivityIntentCreator.firstRunIntentRequestCode

    override fun buildModal(trip: Trip, extras: Intent): Single<BuildModalResult> {
        val showFirstRunCelebration = !preferenceManager.isFirstRunCelebrationSeen &&
                tripManager.getRunsLongerThanSeconds(5 * 60).apply {
                    if (this > 1) {
                        preferenceManager.isFirstRunCelebrationSeen = true
                    }
                } == 1L

        return if (showFirstRunCelebration) {
            Single.just(BuildModalResult.ModalRequired(ModalIntentInfo(
                celebrationActivityIntentCreator.createFirstRunIntent(extras),
                celebrationActivityIntentCreator.firstRunIntentRequestCode)))
        } else {
            Single.just(BuildModalResult.ModalNotRequired)
        }
    }

    /**
     * Every result code, including a cancel, marks the celebration as seen, so it is not offered
     * again.
     */
    override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?): PostTripModalResult {
        //if we got here, we saw a celebration or otherwise dismissed the modal. mark it as seen.
        preferenceManager.isFirstRunCelebrationSeen = true

        return PostTripModalResult.ContinueProcessing
    }
}
