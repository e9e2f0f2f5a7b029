/*
 * Handles a deep link that carries an encoded workout in the w parameter. It decodes the string
 * and saves the result synchronously through the DecodedWorkoutSaver. It then redirects to
 * ViewWorkoutActivity with the decoded uuid as the workoutId extra. A missing parameter or a
 * failed decode returns NotSupported with a reason and saves nothing.
 */
package com.ixmevel.callevel.training

import android.content.Context
import android.os.Bundle

import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.trips.TripsModule

class DeepLinkWorkoutHandler(private val decoder: WorkoutDecoder,
                             private val decodeWorkoutSaver: DecodedWorkoutSaver): DeepLinkHandler {
    override fun getResult(isUserLoggedIn: Boolean, link: String, params: MutableMap<String, String>): DeepLinkResult {
        val workoutStr = params[PARAMS_ENCODED_WORKOUT]
        workoutStr?.let {
            val decodedWorkout = decoder.decodeWorkout(it)
            decodedWorkout?.let {
                // The redirect below is built whether or not the saver stores anything, so a
                // workout that is already stored still gets the redirect.
                decodeWorkoutSaver.saveWorkoutInDB(it)

                //intent to ViewWorkoutActivity with uuid of the workout
                val workoutId = decodedWorkout.uuid
                val bundle = Bundle()
                bundle.putLong("workoutId", workoutId.toLong())
                val activityIntent = NavIntentWrapper(ViewWorkoutActivity::class.java, bundle)
                return  DeepLinkResult.IntentRedirect(activityIntent)
            }
            return DeepLinkResult.NotSupported("Workout not decoded")
        } ?: return DeepLinkResult.NotSupported("Null encoded workout")
    }

    companion object{
        @JvmStatic
        fun newInstance(context: Context): DeepLinkWorkoutHandler {
            val workoutsPersistor = TripsModule.getWorkoutsPersistor()
            val decodeWorkoutSaverImpl = DecodedWorkoutSaverImpl(workoutsPersistor)
            return DeepLinkWorkoutHandler(WorkoutDecoderImpl(), decodeWorkoutSaverImpl)
        }
        const val PARAMS_ENCODED_WORKOUT = "w"
    }

}
