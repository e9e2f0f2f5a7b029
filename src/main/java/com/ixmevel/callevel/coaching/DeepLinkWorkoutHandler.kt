/*
 * Imports a workout encoded in the "w" deep-link parameter and redirects to ViewWorkoutActivity to
 * show it. The decoder turns the string into workout info, and the saver writes that info to the
 * database. The trips module's workout persistor then looks the row up by the info's uuid to get
 * its id, so the save must come before the lookup. A missing parameter or a decode that returns
 * null yields NotSupported with a reason instead of a redirect.
 */
package com.ixmevel.callevel.coaching

import com.ixmevel.callevel.training.ViewWorkoutActivity
import android.content.Context
import android.os.Bundle
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.trips.TripsModule

class DeepLinkWorkoutHandler(
        private val decoder: WorkoutDecoder,
        private val decodeWorkoutSaver: DecodedWorkoutSaver
) : DeepLinkHandler {

    companion object {
        fun newInstance(context: Context): DeepLinkWorkoutHandler {
            val databaseManager = DatabaseManager.openDatabase(context)
            return DeepLinkWorkoutHandler(
                WorkoutDecoderImpl(),
                DecodedWorkoutSaverImpl(databaseManager)
            )
        }
    }

    override fun getResult(isExternal: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val encodedWorkout = params["w"]
        // Only absence is checked here, so an empty string still goes to the decoder, and its null
        // result decides the outcome.
        return if (encodedWorkout != null) {
            val info = decoder.decodeWorkout(encodedWorkout)
            if (info != null) {
                decodeWorkoutSaver.saveWorkoutInDB(info)
                // The workout's screen reads "workoutId" as the stored workout's row id.
                val id = TripsModule.getWorkoutsPersistor().getWorkoutByUniqueUuid(info.uuid).blockingGet()!!.id

                val bundle = Bundle()
                bundle.putLong("workoutId", id)
                val intentWrapper = NavIntentWrapper(ViewWorkoutActivity::class.java, bundle)
                DeepLinkResult.IntentRedirect(intentWrapper)
            } else {
                DeepLinkResult.NotSupported("Workout not decoded")
            }
        } else {
            DeepLinkResult.NotSupported("Null encoded workout")
        }
    }
}
