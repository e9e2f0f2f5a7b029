/*
 * Decides, after a trip ends, whether to open a race record celebration and what to open when it
 * closes. buildModal yields the celebration intent, and handleResult turns that screen's result
 * into either a chained first-run intent or a signal to continue. The intent creator supplies both
 * intents and both request codes.
 */
package com.ixmevel.callevel.trips.completetrip.modals.celebration

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.preference.RaceRecordsSharedPrefsManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.completetrip.modals.BuildModalResult
import com.ixmevel.callevel.trips.completetrip.modals.ModalIntentInfo
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandler
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalResult
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Single

/**
 * Gets all records for trip and if a non-first run celebration needs to display it
 * generates the appropriate intent.
 *
 * If the celebration result has a record, the handler generates a first run intent to
 * further display any first run data, otherwise allows the view logic to continue.
 */
class PostTripRaceRecordModalHandler(
    private val rkPreferenceManager: RKPreferenceManager,
    private val raceRecordRankProvider: RaceRecordRankProvider,
    private val celebrationActivityIntentCreator: CelebrationActivityIntentCreator
) : PostTripModalHandler() {

    /**
     * Read once when the handler is constructed, from the same creator call that buildModal makes
     * again.
     */
    override val requestCode = celebrationActivityIntentCreator.getRaceRecordIntentRequestCode()

    /**
     * Records are looked up at call time and wrapped with Single.just, so the Single carries an
     * already finished value. Example: first-run seen and two records gives ModalRequired;
     * first-run not yet seen gives ModalNotRequired without querying records at all.
     */
    override fun buildModal(trip: Trip, extras: Intent): Single<BuildModalResult> {
        if (rkPreferenceManager.isFirstRunCelebrationSeen()) {
            val records = raceRecordRankProvider.getRecordsForNewTrip(trip)
            if (records.isNotEmpty()) {
                val intent = celebrationActivityIntentCreator.createRaceRecordIntent(extras, records)
                return Single.just(BuildModalResult.ModalRequired(
                    ModalIntentInfo(intent, celebrationActivityIntentCreator.getRaceRecordIntentRequestCode())
                ))
            }
        }
        return Single.just(BuildModalResult.ModalNotRequired)
    }

    override fun handleResult(requestCode: Int, resultCode: Int, intent: Intent?): PostTripModalResult {
        // requestCode and resultCode are not checked here; a null intent or one lacking the
        // recordRank extra falls through to ContinueProcessing.
        if (intent != null && intent.hasExtra("recordRank")) {
            val newIntent = celebrationActivityIntentCreator.createFirstRunIntent(intent)
            return PostTripModalResult.ModalIntercept(
                ModalIntentInfo(newIntent, celebrationActivityIntentCreator.getFirstRunIntentRequestCode())
            )
        }

        return PostTripModalResult.ContinueProcessing
    }

    companion object {
        fun newInstance(context: Context): PostTripModalHandler {
            // The preference and record-storage singletons get the application context, while the
            // intent creator wrapper gets the context as passed.
            return PostTripRaceRecordModalHandler(
                RKPreferenceManager.getInstance(context.applicationContext),
                RaceRecordsManagerWrapper(RaceRecordsSharedPrefsManager.getInstance(context.applicationContext)),
                CelebrationActivityIntentCreatorWrapper(context)
            )
        }
    }
}
